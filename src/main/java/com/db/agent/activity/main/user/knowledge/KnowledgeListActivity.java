package com.db.agent.activity.main.user.knowledge;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.db.agent.R;
import com.db.agent.base.BaseActivity;
import com.db.agent.common.adapter.MyFragmentPagerAdapter;

/**
 * 知识管理: on-shelf (index 0, loads at once) and off-shelf (index 1, loads when its tab is
 * first shown) lists in two tabs.
 */
public class KnowledgeListActivity extends BaseActivity {

    /**
     * Layout with the title bar, the pager and mXTabLayout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.acty_knowledge_list;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.tv_title)).setText("知识管理");
        findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        // Tabs follow addFragment order: index 0 "已上架" first, then index 1 "已下架".
        adapter.addFragment(ShelfFragment.getInstance(0), "已上架");
        adapter.addFragment(ShelfFragment.getInstance(1), "已下架");
        viewPager.setAdapter(adapter);
        ((XTabLayout) findViewById(R.id.mXTabLayout)).setupWithViewPager(viewPager);
    }
}
