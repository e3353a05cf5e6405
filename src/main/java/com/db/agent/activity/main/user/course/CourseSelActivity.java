/*
 * Shows a paged server list of courses, lets the user mark one, and returns that course's id and
 * name to the caller. setData builds the refresh header, footer and list, and then starts a
 * refresh. Both pull-to-refresh and load-more go through getCourseList, which shares page and
 * total with the refresh listener. The current pick is held in two places: the sel flag on each
 * item and the "id" extra of this activity's own intent. btn_sure reads the flags and finishes
 * with RESULT_OK. A refreshCourse event on the EventBus reloads page 1, and tv_right opens a web
 * page for adding a course.
 */
package com.db.agent.activity.main.user.course;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanOnItemListener;
import com.canyinghao.canadapter.CanRVAdapter;
import com.db.agent.R;
import com.db.agent.activity.main.web.WebOtherActivity;
import com.db.agent.base.BaseActivity;
import com.db.agent.common.util.ActivityUtil;
import com.db.agent.common.util.DataCenter;
import com.db.agent.common.util.T;
import com.db.agent.common.util.http.OkHttpHelper;
import com.db.agent.common.util.lib_mgson.MGson;
import com.db.agent.entity.EventBusBean;
import com.db.agent.entity.TableCourseSelBean;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseSelActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_no_data)
    LinearLayout layout_no_data;
    @BindView(R.id.btn_refresh)
    TextView btn_refresh;
    @BindView(R.id.tv_right)
    TextView tv_right;

    /**
     * page is the 1-based page last asked for, and total is the page count from the last
     * successful response. total starts at 1, so load-more asks for nothing until a response
     * reports more pages.
     */
    private int page = 1, total = 1;
    /**
     * The adapter is stored raw, so every item read from it is cast back to
     * TableCourseSelBean.DataBean.
     */
    private CanRVAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.acty_default_list_btn;
    }

    @OnClick(R.id.btn_top_left)
    void btn_top_left() {
        close();
    }

    @OnClick(R.id.tv_right)
    void tv_right() {
        // Opens WebOtherActivity with a title and the URL that DataCenter.addCourse builds. A
        // finished add is expected to come back as a refreshCourse event.
        HashMap<String, Object> map = new HashMap<>();
        map.put("title", "新增课程");
        map.put("url", DataCenter.addCourse(activity));
        ActivityUtil.switchToNoFlag(activity, WebOtherActivity.class, map);
    }

    @OnClick(R.id.btn_sure)
    void btn_sure() {
        // id 0 stands for nothing picked, so a course whose id is 0 could never be returned. The
        // loop keeps the last flagged row, and the item click keeps at most one row flagged.
        int id = 0;
        String name = "";
        for (int i = 0; i < adapter.getItemCount(); i++) {
            TableCourseSelBean.DataBean bean = (TableCourseSelBean.DataBean) adapter.getItem(i);
            if (bean.isSel()) {
                id = bean.getId();
                name = bean.getC_name();
            }
        }
        if (id == 0) {
            T.showShort(activity, "请选择课程");
            return;
        }
        // The caller gets an int "id" and a String "name" only with RESULT_OK. Leaving through
        // btn_top_left sets no result.
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        setResult(Activity.RESULT_OK, intent);
        close();
    }

    @Override
    protected void initData() {
        // This registration is paired with the unregister in onDestroy. Without that unregister
        // the bus would keep a finished activity and still send it events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onMessageEvent(EventBusBean eventBusBean) {
        // course list changed, reload from the first page
        if (eventBusBean.getTag() == EventBusBean.refreshCourse) {
            page = 1;
            getCourseList();
        }
    }

    @Override
    protected void setData() {
        // tv_title has no bound field, so it is looked up here on every setData call.
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择课程");
        tv_right.setText("新增");
        tv_right.setVisibility(View.VISIBLE);
        // The listener and the adapter must exist before startRefresh. The refresh it starts runs
        // onRefresh, which loads page 1, and that response writes into the adapter.
        initRefreshLayout();
        setRefreshLayout();
        setRecyclerView();
        refreshLayout.startRefresh();
    }


    public void initRefreshLayout() {
        SinaRefreshView headerView = new SinaRefreshView(activity);
        headerView.setArrowResource(R.mipmap.ic_refresh_arrow);
        headerView.setTextColor(getResources().getColor(R.color.grey_500));
        refreshLayout.setHeaderView(headerView);

        LoadingView bottomView = new LoadingView(activity);
        refreshLayout.setBottomView(bottomView);
        refreshLayout.setOverScrollRefreshShow(false);
        // Auto load-more makes reaching the list's bottom call onLoadMore, which is what pages
        // through the courses.
        refreshLayout.setAutoLoadMore(true);
    }

    public void setRefreshLayout() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullDownReleasing(refreshLayout, fraction);
            }

            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingDown(refreshLayout, fraction);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                getCourseList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // With total 3, load-more asks for page 2 and then page 3. Once page is 3 it only
                // stops the footer and shows the no-more-data message.
                if (page < total) {
                    page++;
                    getCourseList();
                } else {
                    refreshLayout.finishLoadmore();
                    T.showShort(activity, "没有更多数据");
                }
            }
        });
    }


    public void setRecyclerView() {
        //布局管理器
        final LinearLayoutManager manager = new LinearLayoutManager(activity);
        //设置滚动方向
        manager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // Each row shows the selected or unselected circle from the sel flag, together with the
        // course name and tag. Changing a flag needs notifyDataSetChanged before the rows redraw.
        adapter = new CanRVAdapter<TableCourseSelBean.DataBean>(mRecyclerView, R.layout.item_course_sel) {
            @Override
            protected void setView(CanHolderHelper helper, int i, TableCourseSelBean.DataBean dataBean) {
                if (dataBean.isSel()) {
                    helper.setImageResource(R.id.img_sel, R.mipmap.ic_sel_circle_p);
                } else {
                    helper.setImageResource(R.id.img_sel, R.mipmap.ic_sel_circle_n);
                }
                helper.setText(R.id.item_name, dataBean.getC_name());
                helper.setText(R.id.item_detail, "属性：" + dataBean.getTag());
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {
                // Only the child with id item reports clicks, and those clicks reach
                // onItemChildClick below.
                helper.setItemChildClickListener(R.id.item);
            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                super.onItemChildClick(view, position);
                TableCourseSelBean.DataBean bean = (TableCourseSelBean.DataBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.item:
                        // Clearing every row before marking this one keeps at most one row
                        // selected; tapping an already selected row changes nothing. The pick
                        // replaces the caller's "id", so later pages re-mark it, not the old one.
                        if (!bean.isSel()) {
                            for (int i = 0; i < adapter.getItemCount(); i++) {
                                TableCourseSelBean.DataBean bean_o = (TableCourseSelBean.DataBean) adapter.getItem(i);
                                bean_o.setSel(false);
                            }
                            bean.setSel(true);
                            getIntent().putExtra("id", bean.getId());
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
    }

    //获取课程列表
    private void getCourseList() {
        HashMap<String, String> params = new HashMap<>();
        // The request needs a logged-in user, because c_id comes from the login data. status is
        // always 1, and page picks the page to fetch.
        params.put("c_id", String.valueOf(mUserInfo.getLoginData().getUser().getC_id()));
        params.put("page", String.valueOf(page));
        params.put("status", String.valueOf(1));
        // start does nothing; error and response both finish whichever indicator matches page.
        okHttpHelper.requestPost("v3", "https://api.sample-courses.example/api/getAppCourseList", params, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {

            }

            @Override
            public void error() {
                // page tells which indicator is running: 1 came from a refresh, larger values from
                // load-more; a failed load-more page is rolled back so it is asked for again.
                if (page == 1) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                    page--;
                }
                // When rows are already shown, a failure keeps them and hides the empty view. With
                // no rows, btn_refresh turns into a clickable yellow retry button.
                if (adapter.getItemCount() > 0) {
                    layout_no_data.setVisibility(View.GONE);
                } else {
                    layout_no_data.setVisibility(View.VISIBLE);
                    btn_refresh.setText("重新刷新");
                    btn_refresh.setTextColor(getResources().getColor(android.R.color.white));
                    btn_refresh.setBackgroundResource(R.drawable.btn_solid_yellow_radius_15);
                    btn_refresh.setClickable(true);
                }
            }

            @Override
            public void response(String responseStr) {
                // The parsed code decides success, and 0 means the list and total can be used.
                TableCourseSelBean mTableCourseSelBean = MGson.newGson().fromJson(responseStr, TableCourseSelBean.class);
                // A non-zero code leaves the list and total unchanged, yet the indicators below
                // are still finished, and a refused load-more page is rolled back.
                if (mTableCourseSelBean.getCode() == 0) {
                    // total is updated only on success, so after a refused response load-more
                    // keeps using the previous count.
                    total = mTableCourseSelBean.getTotalPage();
                    if (page == 1) {
                        // Page 1 replaces the rows, and an empty or null list clears the adapter
                        // first. Later pages are appended with addMoreList.
                        if (mTableCourseSelBean.getList() == null || mTableCourseSelBean.getList().size() == 0) {
                            adapter.clear();
                        }
                        adapter.setList(mTableCourseSelBean.getList());
                    } else {
                        adapter.addMoreList(mTableCourseSelBean.getList());
                    }
                }
                if (page == 1) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                    if (mTableCourseSelBean.getCode() != 0) {
                        page--;
                    }
                }
                if (adapter.getItemCount() > 0) {
                    layout_no_data.setVisibility(View.GONE);
                    // Re-marks the course under "id" (the caller's, until the user picks another),
                    // so the current choice shows as selected after each page arrives.
                    int id = getIntent().getIntExtra("id", 0);
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        TableCourseSelBean.DataBean bean = (TableCourseSelBean.DataBean) adapter.getItem(i);
                        if (id == bean.getId()) {
                            bean.setSel(true);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // An empty list after a response gives a different empty state than a failure:
                    // btn_refresh becomes a flat, grey, unclickable label that points to the add
                    // action at the top right.
                    layout_no_data.setVisibility(View.VISIBLE);
                    btn_refresh.setText("右上角新增课程");
                    btn_refresh.setTextColor(getResources().getColor(R.color.main_top_txt_n));
                    btn_refresh.setBackgroundColor(getResources().getColor(R.color.background));
                    btn_refresh.setClickable(false);
                }
            }
        });
    }

}
