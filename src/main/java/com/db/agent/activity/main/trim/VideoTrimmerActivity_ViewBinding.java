/*
 * Binds VideoTrimmerActivity's trimmerView field to the view with id trimmerView, searching the
 * window's decor view unless another root view is passed, and sets the field back to null on
 * unbind.
 */
package com.db.agent.activity.main.trim;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.db.agent.R;
import com.db.agent.common.ui.widget.trimmer.VideoTrimmerView;

public class VideoTrimmerActivity_ViewBinding implements Unbinder {
  private VideoTrimmerActivity target;

  @UiThread
  public VideoTrimmerActivity_ViewBinding(VideoTrimmerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoTrimmerActivity_ViewBinding(VideoTrimmerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has another type; the string names
    // the field in that error.
    target.trimmerView = Utils.findRequiredViewAsType(source, R.id.trimmerView, "field 'trimmerView'", VideoTrimmerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoTrimmerActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trimmerView = null;
  }
}
