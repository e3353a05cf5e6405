package com.db.agent.activity.main.user.knowledge;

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

/**
 * Binds ShelfFragment's list, pull-to-refresh layout and empty-state views. Each id is required,
 * so a layout without one of them throws at bind time.
 */
public class ShelfFragment_ViewBinding implements Unbinder {
    private ShelfFragment target;

    @UiThread
    public ShelfFragment_ViewBinding(ShelfFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.btn_refresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btn_refresh'", TextView.class);
        target.img_no_data = Utils.findRequiredViewAsType(source, R.id.img_no_data, "field 'img_no_data'", ImageView.class);
        target.layout_no_data = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layout_no_data'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShelfFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Once target is null, a second unbind throws IllegalStateException.
        this.target = null;

        // Nulling these fields after the views are gone lets them be collected while the fragment
        // instance lives on.
        target.mRecyclerView = null;
        target.refreshLayout = null;
        target.btn_refresh = null;
        target.img_no_data = null;
        target.layout_no_data = null;
    }
}
