/*
 * Assigns the four views ClassFragment reads by id from a given root view, and clears them again
 * on unbind.
 */
package com.db.agent.common.ui.dialog.courseType;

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

public class ClassFragment_ViewBinding implements Unbinder
{
    /**
     * Set in the constructor and nulled in unbind, marking whether the bindings are still live.
     */
    private ClassFragment target;

    @UiThread
    public ClassFragment_ViewBinding(ClassFragment target, View source)
    {
        this.target = target;

        // Each lookup throws an exception naming the field if the view is missing or has another
        // type.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.layout_no_data = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layout_no_data'", LinearLayout.class);
        target.btn_refresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btn_refresh'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ClassFragment target = this.target;
        // A second unbind throws because the first one nulled target, and the fields are nulled so
        // the fragment drops its view references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.mRecyclerView = null;
        target.layout_no_data = null;
        target.btn_refresh = null;
    }
}
