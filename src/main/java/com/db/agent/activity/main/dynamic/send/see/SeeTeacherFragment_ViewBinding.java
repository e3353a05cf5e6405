/*
 * Attaches the four views SeeTeacherFragment reads (the refresh layout, the list, the empty panel
 * and its text) by looking up each id in the given root view and casting it to the field's type,
 * and detaches them in unbind. The constructor must run before setData uses these fields, and a
 * missing or wrongly typed view fails here.
 */
package com.db.agent.activity.main.dynamic.send.see;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.db.agent.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class SeeTeacherFragment_ViewBinding implements Unbinder {
  private SeeTeacherFragment target;

  @UiThread
  public SeeTeacherFragment_ViewBinding(SeeTeacherFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.layout_no_data = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layout_no_data'", LinearLayout.class);
    target.btn_refresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btn_refresh'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeeTeacherFragment target = this.target;
    // unbind works once: target is cleared first, so a second call throws, and the fragment's view
    // fields are nulled so it keeps no references to those views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.layout_no_data = null;
    target.btn_refresh = null;
  }
}
