/*
 * Connects DynamicSendAgentActivity's views and click handlers to its layout and later releases
 * them. The constructor resolves each required id in the source view, assigns fields and installs
 * debouncing listeners that call the activity's same-named methods. It keeps each view that
 * carries a listener so unbind can detach it. unbind must follow the constructor exactly once: it
 * nulls the activity fields, then clears the seven listeners.
 */
package com.db.agent.activity.main.dynamic.send;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.db.agent.R;
import com.gcssloop.widget.RCImageView;

public class DynamicSendAgentActivity_ViewBinding implements Unbinder {
  private DynamicSendAgentActivity target;

  /**
   * Five of these seven views (who-can-see, delete video, top-left, video and picture) have no
   * field on the activity, so these references are the only way unbind can reach them.
   */
  private View tvRightClickView;

  private View layoutVideoClickView;

  private View whoCanSeeClickView;

  private View delVideoClickView;

  private View topLeftClickView;

  private View videoClickView;

  private View picClickView;

  /**
   * Searches from the decor view, which only contains these ids once the activity's content view
   * has been set.
   */
  @UiThread
  public DynamicSendAgentActivity_ViewBinding(DynamicSendAgentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a mismatched view type throws from the Utils lookups here, so the layout must
   * define every id below with the expected type.
   */
  @UiThread
  public DynamicSendAgentActivity_ViewBinding(final DynamicSendAgentActivity target, View source) {
    this.target = target;

    View view;
    // tv_right is both a field and a click target: the View found once is cast to TextView for the
    // field and also given the listener.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'tv_right'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    tvRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_right();
      }
    });
    // The layout id mRecyclerView lands in the field recyclerView, so matching the two takes this
    // line rather than a search by name.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_media_sel = Utils.findRequiredViewAsType(source, R.id.layout_media_sel, "field 'layout_media_sel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_video, "field 'layout_video' and method 'layout_video'");
    target.layout_video = Utils.castView(view, R.id.layout_video, "field 'layout_video'", RelativeLayout.class);
    layoutVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layout_video();
      }
    });
    target.img_video = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'img_video'", RCImageView.class);
    target.edit_content = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'edit_content'", EditText.class);
    target.layout_zhuanfa = Utils.findRequiredViewAsType(source, R.id.layout_zhuanfa, "field 'layout_zhuanfa'", LinearLayout.class);
    target.img_zhuanfa = Utils.findRequiredViewAsType(source, R.id.img_zhuanfa, "field 'img_zhuanfa'", ImageView.class);
    target.txt_zhuanfa_title = Utils.findRequiredViewAsType(source, R.id.txt_zhuanfa_title, "field 'txt_zhuanfa_title'", TextView.class);
    target.txt_zhuanfa_detail = Utils.findRequiredViewAsType(source, R.id.txt_zhuanfa_detail, "field 'txt_zhuanfa_detail'", TextView.class);
    target.txt_see_status = Utils.findRequiredViewAsType(source, R.id.txt_see_status, "field 'txt_see_status'", TextView.class);
    target.teacherRecyclerView = Utils.findRequiredViewAsType(source, R.id.teacherRecyclerView, "field 'teacherRecyclerView'", RecyclerView.class);
    target.classRecyclerView = Utils.findRequiredViewAsType(source, R.id.classRecyclerView, "field 'classRecyclerView'", RecyclerView.class);
    target.studentRecyclerView = Utils.findRequiredViewAsType(source, R.id.studentRecyclerView, "field 'studentRecyclerView'", RecyclerView.class);
    // From here on, each view is bound for its click only; it appears neither among the activity's
    // fields nor in the field-clearing part of unbind.
    view = Utils.findRequiredView(source, R.id.layout_who_can_see, "method 'layout_who_can_see'");
    whoCanSeeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layout_who_can_see();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_del_video, "method 'btn_del_video'");
    delVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_del_video();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_top_left, "method 'btn_top_left'");
    topLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_top_left();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video, "method 'btn_video'");
    videoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_video();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pic, "method 'btn_pic'");
    picClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_pic();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicSendAgentActivity target = this.target;
    // this.target is cleared before anything else, which is what makes a repeated call hit this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_right = null;
    target.recyclerView = null;
    target.layout_media_sel = null;
    target.layout_video = null;
    target.img_video = null;
    target.edit_content = null;
    target.layout_zhuanfa = null;
    target.img_zhuanfa = null;
    target.txt_zhuanfa_title = null;
    target.txt_zhuanfa_detail = null;
    target.txt_see_status = null;
    target.teacherRecyclerView = null;
    target.classRecyclerView = null;
    target.studentRecyclerView = null;

    // The listeners capture target, so detaching them removes the views' references back to the
    // activity through this binding.
    tvRightClickView.setOnClickListener(null);
    tvRightClickView = null;
    layoutVideoClickView.setOnClickListener(null);
    layoutVideoClickView = null;
    whoCanSeeClickView.setOnClickListener(null);
    whoCanSeeClickView = null;
    delVideoClickView.setOnClickListener(null);
    delVideoClickView = null;
    topLeftClickView.setOnClickListener(null);
    topLeftClickView = null;
    videoClickView.setOnClickListener(null);
    videoClickView = null;
    picClickView.setOnClickListener(null);
    picClickView = null;
  }
}
