/*
 * Connects a CommentListActivity to its views. The one-argument constructor uses the window's
 * decor view as the search root. The two-argument constructor fills five view fields and routes
 * clicks on the top-left button to btn_top_left. unbind clears those fields and the listener, and
 * a second unbind throws.
 */
package com.db.agent.activity.main.dynamic.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.db.agent.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class CommentListActivity_ViewBinding implements Unbinder {
  private CommentListActivity target;

  /**
   * Keeps the top-left button so that unbind can remove its click listener later.
   */
  private View view2131296377;

  @UiThread
  public CommentListActivity_ViewBinding(CommentListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentListActivity_ViewBinding(final CommentListActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.layout_no_data = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layout_no_data'", LinearLayout.class);
    target.img_no_data = Utils.findRequiredViewAsType(source, R.id.img_no_data, "field 'img_no_data'", ImageView.class);
    target.btn_refresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btn_refresh'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_top_left, "method 'btn_top_left'");
    view2131296377 = view;
    // DebouncingOnClickListener filters rapid repeat clicks and passes the rest to doClick, which
    // calls btn_top_left on the activity.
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
    CommentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.layout_no_data = null;
    target.img_no_data = null;
    target.btn_refresh = null;

    // Removing the listener drops the anonymous listener's reference to the activity, so the
    // button no longer calls into it.
    view2131296377.setOnClickListener(null);
    view2131296377 = null;
  }
}
