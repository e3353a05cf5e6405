/*
 * Shows three tabbed pages of updates, each a DynamicItemFragment created with index 0, 1 or 2,
 * paged by a ViewPager whose tabs the XTabLayout takes from the adapter's titles. setData builds
 * the pager and lazyLoad does nothing here.
 */
package com.db.agent.activity.main.dynamic;

import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.db.agent.R;
import com.db.agent.base.BaseFragment;
import com.db.agent.common.adapter.MyFragmentPagerAdapter;

/**
 * 动态
 */

public class DynamicFragment extends BaseFragment {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.mXTabLayout3)
    XTabLayout mXTabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic;
    }

    @Override
    protected void setData() {
        setupViewPager();
    }

    private void setupViewPager() {
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        adapter.addFragment(DynamicItemFragment.getInstance(0), "机构动态");
        adapter.addFragment(DynamicItemFragment.getInstance(1), "老师动态");
        adapter.addFragment(DynamicItemFragment.getInstance(2), "成员动态");
        viewPager.setAdapter(adapter);
        mXTabLayout.setupWithViewPager(viewPager);
        // With only three pages, a limit of 3 keeps every page alive when switching tabs, so none
        // is destroyed and rebuilt.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void lazyLoad() {

    }
}
