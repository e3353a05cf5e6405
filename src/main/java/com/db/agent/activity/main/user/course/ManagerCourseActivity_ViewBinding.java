/*
 * Connects ManagerCourseActivity to its layout: each bound id is looked up, checked for type and
 * assigned to the matching field, and tv_right and btn_top_left get click handlers that call the
 * activity's methods. Those two views are kept so unbind can detach their listeners. Construct it
 * after the content view is in place; unbind nulls everything and may run only once.
 */
package com.db.agent.activity.main.user.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.db.agent.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ManagerCourseActivity_ViewBinding implements Unbinder {
    private ManagerCourseActivity target;

    private View view2131296377;
    private View view2131296784;

    @UiThread
    public ManagerCourseActivity_ViewBinding(ManagerCourseActivity target) {
        // The one-argument form searches the window's decor view, which contains the activity's
        // content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ManagerCourseActivity_ViewBinding(final ManagerCourseActivity target, View source) {
        this.target = target;

        View view;
        // These lookups throw if an id is missing or has another view type; the quoted description
        // names the field in that error.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.txt_time = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txt_time'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'tv_right'");
        target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
        view2131296784 = view;
        // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap calls
        // tv_right once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_right();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_top_left, "method 'btn_top_left'");
        view2131296377 = view;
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
        ManagerCourseActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of touching the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.scrollView = null;
        target.mRecyclerView = null;
        target.txt_time = null;
        target.tv_right = null;

        // Removing the listeners drops the views' references to the activity.
        view2131296784.setOnClickListener(null);
        view2131296784 = null;
        view2131296377.setOnClickListener(null);
        view2131296377 = null;
    }
}
