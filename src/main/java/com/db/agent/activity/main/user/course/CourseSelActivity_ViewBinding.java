/*
 * Connects CourseSelActivity's list, empty-state views and three click handlers to its fields, and
 * unbind reverses this. The one-argument constructor uses the window's decor view as the root, so
 * it has to run after the activity's content view is set. Each clickable view is kept in a private
 * field so unbind can detach its listener. A second unbind throws.
 */
package com.db.agent.activity.main.user.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.db.agent.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class CourseSelActivity_ViewBinding implements Unbinder {
    private CourseSelActivity target;

    /**
     * The three clickable views, kept so unbind can clear their listeners.
     */
    private View view2131296784;
    private View view2131296377;
    private View view2131296373;

    @UiThread
    public CourseSelActivity_ViewBinding(CourseSelActivity target) {
        // The decor view contains the whole content view, so every id lookup below searches the
        // full screen.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CourseSelActivity_ViewBinding(final CourseSelActivity target, View source) {
        this.target = target;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.layout_no_data = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layout_no_data'", LinearLayout.class);
        target.btn_refresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btn_refresh'", TextView.class);
        View view;
        // tv_right is both a field, whose text and visibility setData changes, and a click target.
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'tv_right'");
        target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
        view2131296784 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_right();
            }
        });
        // btn_top_left and btn_sure are bound only for clicks, so the activity has no field for
        // either of them.
        view = Utils.findRequiredView(source, R.id.btn_top_left, "method 'btn_top_left'");
        view2131296377 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_top_left();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sure, "method 'btn_sure'");
        view2131296373 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_sure();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is cleared before the views, so a repeated call throws at the check above.
        CourseSelActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.refreshLayout = null;
        target.mRecyclerView = null;
        target.layout_no_data = null;
        target.btn_refresh = null;
        target.tv_right = null;

        // Listeners are removed before the references are dropped, so later taps do not reach the
        // old activity.
        view2131296784.setOnClickListener(null);
        view2131296784 = null;
        view2131296377.setOnClickListener(null);
        view2131296377 = null;
        view2131296373.setOnClickListener(null);
        view2131296373 = null;
    }
}
