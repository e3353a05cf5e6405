/*
 * Binds the views of a DynamicItemFragment from its inflated layout and clears them again. The
 * constructor looks up each id in source and stores the cast view in the matching fragment field.
 * unbind nulls those same fields and may be called only once per binding.
 */
package com.db.agent.activity.main.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.db.agent.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class DynamicItemFragment_ViewBinding implements Unbinder {
  private DynamicItemFragment target;

  @UiThread
  public DynamicItemFragment_ViewBinding(DynamicItemFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field when the id is absent
    // from source or the view has another type, so the layout must contain all seven ids.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.layout_no_data = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layout_no_data'", LinearLayout.class);
    target.img_no_data = Utils.findRequiredViewAsType(source, R.id.img_no_data, "field 'img_no_data'", ImageView.class);
    target.btn_refresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btn_refresh'", TextView.class);
    target.layout_red_num = Utils.findRequiredViewAsType(source, R.id.layout_red_num, "field 'layout_red_num'", LinearLayout.class);
    target.txt_red_num = Utils.findRequiredViewAsType(source, R.id.txt_red_num, "field 'txt_red_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind reach the exception above instead of
    // nulling the fields again.
    this.target = null;

    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.layout_no_data = null;
    target.img_no_data = null;
    target.btn_refresh = null;
    target.layout_red_num = null;
    target.txt_red_num = null;
  }
}
