/*
 * Wires DynamicDetailActivity's layout to its fields and click handlers, then removes that wiring
 * again. The constructor looks up each required view by id in a source view and casts it into the
 * activity's field. For clickable views it also installs a debouncing listener that calls the
 * activity method of the same name, and it keeps that view here. unbind later nulls every activity
 * field, detaches those listeners and clears the kept views, so it must run once, after the
 * constructor, and never twice.
 */
package com.db.agent.activity.main.dynamic.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.db.agent.R;
import com.db.agent.common.ui.widget.LikesView;
import com.gcssloop.widget.RCImageView;

/**
 * Holds the activity it populated plus one View per click binding; these references let unbind
 * detach listeners even from a view that has no field on the activity.
 */
public class DynamicDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled as the first step of unbind; a null here is how a second
   * unbind call is detected.
   */
  private DynamicDetailActivity target;

  /**
   * Each ...ClickView field keeps the view a click listener was installed on, nine in all. unbind
   * reads every one of them, so none may be null when it runs.
   */
  private View avatarClickView;

  private View ellipsizeClickView;

  private View oneClickView;

  private View playVideoClickView;

  private View reportClickView;

  private View commentNumClickView;

  private View moreClickView;

  private View zhuanfaClickView;

  private View topLeftClickView;

  /**
   * Uses the window's decor view as the search root, so the activity must already have its content
   * view set; otherwise the required lookups below fail.
   */
  @UiThread
  public DynamicDetailActivity_ViewBinding(DynamicDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException if its id is absent from source, so a layout missing
   * any of these ids fails at bind time rather than later with a null field. target is final
   * because the anonymous listeners capture it.
   */
  @UiThread
  public DynamicDetailActivity_ViewBinding(final DynamicDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message. findRequiredView returns the raw
    // View, and castView checks it against RCImageView, so the same View object becomes both the
    // field and the listener host.
    view = Utils.findRequiredView(source, R.id.item_avatar, "field 'item_avatar' and method 'item_avatar'");
    target.item_avatar = Utils.castView(view, R.id.item_avatar, "field 'item_avatar'", RCImageView.class);
    avatarClickView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener has not yet been re-enabled on the main thread, so a double tap calls item_avatar
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.item_avatar();
      }
    });
    target.item_user_name = Utils.findRequiredViewAsType(source, R.id.item_user_name, "field 'item_user_name'", TextView.class);
    target.item_child = Utils.findRequiredViewAsType(source, R.id.item_child, "field 'item_child'", TextView.class);
    target.item_content = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'item_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ellipsize, "field 'btn_ellipsize' and method 'btn_ellipsize'");
    target.btn_ellipsize = Utils.castView(view, R.id.btn_ellipsize, "field 'btn_ellipsize'", TextView.class);
    ellipsizeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_ellipsize();
      }
    });
    target.item_time = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'item_time'", TextView.class);
    target.item_txt_praise = Utils.findRequiredViewAsType(source, R.id.item_txt_praise, "field 'item_txt_praise'", TextView.class);
    target.item_praise = Utils.findRequiredViewAsType(source, R.id.item_praise, "field 'item_praise'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_one, "field 'img_one' and method 'img_one'");
    target.img_one = Utils.castView(view, R.id.img_one, "field 'img_one'", ImageView.class);
    oneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.img_one();
      }
    });
    target.img_video = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'img_video'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_play_video, "field 'btn_play_video' and method 'btn_play_video'");
    target.btn_play_video = Utils.castView(view, R.id.btn_play_video, "field 'btn_play_video'", ImageView.class);
    playVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_play_video();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.layout_video = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'layout_video'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_report, "field 'btn_report' and method 'btn_report'");
    target.btn_report = Utils.castView(view, R.id.btn_report, "field 'btn_report'", TextView.class);
    reportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_report();
      }
    });
    target.layout_praise_comment = Utils.findRequiredViewAsType(source, R.id.layout_praise_comment, "field 'layout_praise_comment'", LinearLayout.class);
    target.layout_praise = Utils.findRequiredViewAsType(source, R.id.layout_praise, "field 'layout_praise'", LinearLayout.class);
    target.praiseRecyclerView = Utils.findRequiredViewAsType(source, R.id.praiseRecyclerView, "field 'praiseRecyclerView'", RecyclerView.class);
    target.mLikesView = Utils.findRequiredViewAsType(source, R.id.mLikesView, "field 'mLikesView'", LikesView.class);
    target.commentRecyclerView = Utils.findRequiredViewAsType(source, R.id.commentRecyclerView, "field 'commentRecyclerView'", RecyclerView.class);
    // line is bound with no type check, so the activity field receives a plain View.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.item_comment = Utils.findRequiredViewAsType(source, R.id.item_comment, "field 'item_comment'", ImageView.class);
    target.layout_comment_more = Utils.findRequiredViewAsType(source, R.id.layout_comment_more, "field 'layout_comment_more'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.item_comment_num, "field 'item_comment_num' and method 'item_comment_num'");
    target.item_comment_num = Utils.castView(view, R.id.item_comment_num, "field 'item_comment_num'", TextView.class);
    commentNumClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.item_comment_num();
      }
    });
    target.item_view_see = Utils.findRequiredViewAsType(source, R.id.item_view_see, "field 'item_view_see'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btn_more' and method 'btn_more'");
    target.btn_more = Utils.castView(view, R.id.btn_more, "field 'btn_more'", ImageButton.class);
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_more();
      }
    });
    // The layout id videoplayer is stored in the field jzvdStd; because the names differ, renaming
    // either side means updating this lookup.
    target.jzvdStd = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'jzvdStd'", JzvdStd.class);
    view = Utils.findRequiredView(source, R.id.layout_zhuanfa, "field 'layout_zhuanfa' and method 'layout_zhuanfa'");
    target.layout_zhuanfa = Utils.castView(view, R.id.layout_zhuanfa, "field 'layout_zhuanfa'", LinearLayout.class);
    zhuanfaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layout_zhuanfa();
      }
    });
    target.img_zhuanfa = Utils.findRequiredViewAsType(source, R.id.img_zhuanfa, "field 'img_zhuanfa'", ImageView.class);
    target.txt_zhuanfa_title = Utils.findRequiredViewAsType(source, R.id.txt_zhuanfa_title, "field 'txt_zhuanfa_title'", TextView.class);
    target.txt_zhuanfa_detail = Utils.findRequiredViewAsType(source, R.id.txt_zhuanfa_detail, "field 'txt_zhuanfa_detail'", TextView.class);
    // Bound for its click only. The activity has no field for this view, so topLeftClickView is
    // the only reference unbind can use to clear its listener.
    view = Utils.findRequiredView(source, R.id.btn_top_left, "method 'btn_top_left'");
    topLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_top_left();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicDetailActivity target = this.target;
    // The first call nulls this.target before doing any clearing, so a repeat call sees null and
    // throws instead of clearing an activity twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree after unbinding.
    target.item_avatar = null;
    target.item_user_name = null;
    target.item_child = null;
    target.item_content = null;
    target.btn_ellipsize = null;
    target.item_time = null;
    target.item_txt_praise = null;
    target.item_praise = null;
    target.img_one = null;
    target.img_video = null;
    target.btn_play_video = null;
    target.mRecyclerView = null;
    target.layout_video = null;
    target.btn_report = null;
    target.layout_praise_comment = null;
    target.layout_praise = null;
    target.praiseRecyclerView = null;
    target.mLikesView = null;
    target.commentRecyclerView = null;
    target.line = null;
    target.item_comment = null;
    target.layout_comment_more = null;
    target.item_comment_num = null;
    target.item_view_see = null;
    target.btn_more = null;
    target.jzvdStd = null;
    target.layout_zhuanfa = null;
    target.img_zhuanfa = null;
    target.txt_zhuanfa_title = null;
    target.txt_zhuanfa_detail = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which
    // captures target; clearing the field then drops this binding's own reference to the view.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    ellipsizeClickView.setOnClickListener(null);
    ellipsizeClickView = null;
    oneClickView.setOnClickListener(null);
    oneClickView = null;
    playVideoClickView.setOnClickListener(null);
    playVideoClickView = null;
    reportClickView.setOnClickListener(null);
    reportClickView = null;
    commentNumClickView.setOnClickListener(null);
    commentNumClickView = null;
    moreClickView.setOnClickListener(null);
    moreClickView = null;
    zhuanfaClickView.setOnClickListener(null);
    zhuanfaClickView = null;
    topLeftClickView.setOnClickListener(null);
    topLeftClickView = null;
  }
}
