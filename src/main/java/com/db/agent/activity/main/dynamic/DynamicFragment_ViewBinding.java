package com.db.agent.activity.main.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.db.agent.R;

/**
 * Binds the pager and its tab strip onto DynamicFragment. Both ids are required, and a second
 * unbind throws.
 */
public class DynamicFragment_ViewBinding implements Unbinder {
    private DynamicFragment target;

    @UiThread
    public DynamicFragment_ViewBinding(DynamicFragment target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        // The field mXTabLayout is bound to the id mXTabLayout3.
        target.mXTabLayout = Utils.findRequiredViewAsType(source, R.id.mXTabLayout3, "field 'mXTabLayout'", XTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DynamicFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        // Nulling the fields lets the old views be collected while the fragment itself lives on.
        target.mXTabLayout = null;
    }
}
