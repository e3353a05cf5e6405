/*
 * Binds the four views that SeeClassFragment's fields need, looking each one up by id in the given
 * root view and requiring it to exist with the expected type. unbind sets all four fields back to
 * null and drops the target, so a second unbind throws.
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

public class SeeClassFragment_ViewBinding implements Unbinder {
    private SeeClassFragment target;

    @UiThread
    public SeeClassFragment_ViewBinding(SeeClassFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.layout_no_data = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layout_no_data'", LinearLayout.class);
        target.btn_refresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btn_refresh'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SeeClassFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes any later unbind fail the null check above.
        this.target = null;

        target.refreshLayout = null;
        target.mRecyclerView = null;
        target.layout_no_data = null;
        target.btn_refresh = null;
    }
}
