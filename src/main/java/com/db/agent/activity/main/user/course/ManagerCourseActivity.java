/*
 * Shows the logged-in user's course timetable as a three-level list: months, then the days of an
 * expanded month, then the class sessions of each day. setData wires the scroll view, the
 * pull-to-refresh header and the month adapter, then starts a refresh whose onRefresh calls
 * getData. The response fills the month adapter and stores the server date in currentDate, which
 * session rows compare against to colour their day badge. Tapping a month flips its expanded flag,
 * and expanded months build day and session adapters while binding. Session rows open edit, copy
 * or DynamicSendAgentActivity screens, or delete the session after a confirmation dialog, and an
 * EventBus refreshManagerTable event reloads everything.
 */
package com.db.agent.activity.main.user.course;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanOnItemListener;
import com.canyinghao.canadapter.CanRVAdapter;
import com.db.agent.R;
import com.db.agent.activity.main.dynamic.send.DynamicSendAgentActivity;
import com.db.agent.base.BaseActivity;
import com.db.agent.common.util.ActivityUtil;
import com.db.agent.common.util.StringUtils;
import com.db.agent.common.util.T;
import com.db.agent.common.util.http.OkHttpHelper;
import com.db.agent.common.util.lib_mgson.MGson;
import com.db.agent.entity.BaseBean;
import com.db.agent.entity.EventBusBean;
import com.db.agent.entity.ManagerCourseBean;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：课表管理界面
 */
public class ManagerCourseActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.txt_time)
    TextView txt_time;
    @BindView(R.id.tv_right)
    TextView tv_right;

    //当前日期
    private String currentDate = "";

    /**
     * Month adapter. getData's response writes into it, so it must exist before the first fetch;
     * setData builds it before calling startRefresh.
     */
    private CanRVAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.acty_manager_course;
    }

    @Override
    protected void initData() {
        // Paired with the unregister in onDestroy; without that, the EventBus default instance
        // would keep referencing this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; only the refreshManagerTable tag triggers a full reload and every
     * other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean eventBusBean) {
        //接收到分发到事件
        if(eventBusBean.getTag() == EventBusBean.refreshManagerTable){
            getData();
        }
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.tv_title)).setText("课表管理");
        tv_right.setText("添加");
        tv_right.setVisibility(View.VISIBLE);
        // Order matters: startRefresh fires onRefresh, which calls getData, so the header, the
        // refresh listener and the adapter must be installed first.
        initScroll();
        initRefreshLayout();
        setRefreshLayout();
        setRecyclerView();
        refreshLayout.startRefresh();
    }

    /**
     * 监听滚动 解决滑动冲突
     */
    public void initScroll() {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Pull-to-refresh is enabled only while the scroll view sits at the top. For
                // example, at scrollY 120 it is disabled, so a downward drag scrolls the content
                // instead of pulling the header.
                if (scrollY <= 0) {
                    refreshLayout.setNestedScrollingEnabled(true);
                    refreshLayout.setEnableOverScroll(true);
                    refreshLayout.setEnableRefresh(true);
                } else {
                    refreshLayout.setNestedScrollingEnabled(false);
                    refreshLayout.setEnableOverScroll(false);
                    refreshLayout.setEnableRefresh(false);
                }
            }
        });
    }

    /**
     * 初始化下拉刷新控件
     */
    public void initRefreshLayout() {
        //设置头部
        SinaRefreshView headerView = new SinaRefreshView(activity);
        headerView.setArrowResource(R.mipmap.ic_refresh_arrow);
        headerView.setTextColor(getResources().getColor(R.color.grey_500));
        //设置头部控件，关闭加载更多
        refreshLayout.setHeaderView(headerView);
        // getData fetches the whole timetable in one request, so there is nothing to load more.
        refreshLayout.setEnableLoadmore(false);
    }

    public void setRefreshLayout() {
        // Only onRefresh does work; the other overrides just forward to the adapter defaults.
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
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }
        });
    }

    /***
     * 设置列表
     */
    public void setRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);
        adapter = new CanRVAdapter<ManagerCourseBean.ListBean>(mRecyclerView, R.layout.item_manager_course) {
            @Override
            protected void setView(CanHolderHelper holder, int position, ManagerCourseBean.ListBean listBean) {
                holder.setText(R.id.item_month, listBean.getMonthStr());
                // A count above zero gets the suffix, so 3 shows "3堂课未销". Zero sets empty text so
                // a recycled row does not keep an old count.
                if (listBean.getNum() > 0) {
                    holder.setText(R.id.item_number, listBean.getNum() + "堂课未销");
                } else {
                    holder.setText(R.id.item_number,"");
                }

                if (listBean.isSel()) {
                    holder.setImageResource(R.id.item_open_status, R.mipmap.icon_btn_shou);
                } else {
                    holder.setImageResource(R.id.item_open_status, R.mipmap.icon_btn_zhankai);
                }

                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.mRecyclerView);

                // The day list is shown only when the month is expanded and has at least one day.
                // A null or empty list hides it even when expanded, and a collapsed month never
                // builds the inner adapter.
                if (listBean.getDay() != null && listBean.getDay().size() > 0) {
                    if (listBean.isSel()) {
                        recyclerView.setVisibility(View.VISIBLE);
                        // Builds a new layout manager and adapter on each bind, so every
                        // notifyDataSetChanged rebuilds the inner lists of all visible expanded
                        // months.
                        setItemRecyclerView(recyclerView, listBean.getDay());
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            protected void setItemListener(CanHolderHelper holder) {
                // Only R.id.item is child-clickable; the listener below receives the adapter
                // position of the tapped month.
                holder.setItemChildClickListener(R.id.item);
            }
        };

        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View v, int position) {
                super.onItemChildClick(v, position);
                // The expanded flag lives in the bean, so it survives view recycling. For example,
                // tapping a collapsed month sets isSel to true, and the full rebind then shows its
                // day list.
                ManagerCourseBean.ListBean monthBean = (ManagerCourseBean.ListBean) adapter.getItem(position);
                if (monthBean.isSel()) {
                    monthBean.setSel(false);
                } else {
                    monthBean.setSel(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setItemRecyclerView(RecyclerView recyclerView, List<ManagerCourseBean.ListBean.DayBean> list) {
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        // Each day row only hosts a session list. The day label and date are passed down so the
        // session rows can show and colour the day.
        CanRVAdapter<ManagerCourseBean.ListBean.DayBean> adapter = new CanRVAdapter<ManagerCourseBean.ListBean.DayBean>(recyclerView, R.layout.item_manager_course_one) {
            @Override
            protected void setView(CanHolderHelper holder, int position, ManagerCourseBean.ListBean.DayBean dayBean) {
                RecyclerView mRecyclerView = (RecyclerView) holder.getView(R.id.mRecyclerView);
                setChildRecyclerView(mRecyclerView, dayBean.getChild(), dayBean.getDay(),dayBean.getDate());
            }

            @Override
            protected void setItemListener(CanHolderHelper holder) {
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setList(list);
    }

    public void setChildRecyclerView(RecyclerView mRecyclerView, List<ManagerCourseBean.ListBean.DayBean.ChildBean> list, String day,String date) {
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);
        CanRVAdapter adapter = new CanRVAdapter<ManagerCourseBean.ListBean.DayBean.ChildBean>(mRecyclerView, R.layout.item_manager_course_child) {
            @Override
            protected void setView(CanHolderHelper holder, int position, ManagerCourseBean.ListBean.DayBean.ChildBean childBean) {
                // Only the first session of a day shows the day label. Later rows use INVISIBLE
                // rather than GONE, so they keep the label's space.
                if (position == 0) {
                    holder.setText(R.id.item_day, day);
                    holder.setVisibility(R.id.item_day, View.VISIBLE);
                }else{
                    holder.setVisibility(R.id.item_day, View.INVISIBLE);
                }
                holder.setText(R.id.item_time, childBean.getTimeStr());
                String class_status = childBean.getClass_status();
                // The exact status text "已结课" gets one colour; any other text, including null,
                // gets main_yellow.
                if ("已结课".equals(class_status)) {
                    holder.setTextColorRes(R.id.item_status, R.color.main_top_txt_c);
                } else {
                    holder.setTextColorRes(R.id.item_status, R.color.main_yellow);
                }
                holder.setText(R.id.item_status, childBean.getClass_status());

                int status = childBean.getStatus();
                // Status 1 shows the "动态销课" action and the edit button. Status 3 and every other
                // value show a finished label and hide edit. The click handler checks for status 1
                // again before acting.
                if (status == 1) {
                    holder.setText(R.id.btn_status, "动态销课");
                    holder.setVisibility(R.id.btn_edit, View.VISIBLE);
                    holder.setTextColorRes(R.id.btn_status, R.color.main_blue);
                } else if (status == 3) {
                    holder.setText(R.id.btn_status, "已调课");
                    holder.setVisibility(R.id.btn_edit, View.GONE);
                    holder.setTextColorRes(R.id.btn_status, R.color.main_top_txt_o);
                }else{
                    holder.setText(R.id.btn_status, "已销课");
                    holder.setVisibility(R.id.btn_edit, View.GONE);
                    holder.setTextColorRes(R.id.btn_status, R.color.main_top_txt_o);
                }


                holder.setText(R.id.item_class_name, childBean.getCc_name());
                holder.setText(R.id.item_teacher, "老师：" + childBean.getT_name());
                holder.setText(R.id.item_class, "教室：" + childBean.getClass_room());
                holder.setText(R.id.item_course, "课程：" + childBean.getCa_name());
                holder.setText(R.id.item_number, "人数：" + childBean.getCo() + "人");

                // Compares the row's date with the currentDate from the last getData response: the
                // same moment or later gets the yellow badge, earlier gets the gray one. If either
                // parse throws, the trace is printed and the background is left as a previous bind
                // set it.
                try {
                    Date itemDate = StringUtils.ConverToDate_(date);
                    // The local currentDate shadows the field, so the field is read through
                    // ManagerCourseActivity.this.
                    Date currentDate = StringUtils.ConverToDate_(ManagerCourseActivity.this.currentDate);
                    if (itemDate.getTime() >= currentDate.getTime()) {
                        holder.setBackgroundRes(R.id.item_day, R.drawable.circle_yellow_deep);
                    } else {
                        holder.setBackgroundRes(R.id.item_day, R.drawable.circle_gray);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void setItemListener(CanHolderHelper holder) {
                // Five children are clickable, but R.id.item has no case in the switch below, so a
                // tap on the row body does nothing.
                holder.setItemChildClickListener(R.id.item);
                holder.setItemChildClickListener(R.id.btn_status);
                holder.setItemChildClickListener(R.id.btn_edit);
                holder.setItemChildClickListener(R.id.btn_copy);
                holder.setItemChildClickListener(R.id.btn_del);
            }
        };
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View v, int position) {
                super.onItemChildClick(v, position);
                ManagerCourseBean.ListBean.DayBean.ChildBean dataBean = (ManagerCourseBean.ListBean.DayBean.ChildBean) adapter.getItem(position);
                // The row view comes from the layout manager by position, so the row must be laid
                // out at click time. The SwipeMenuLayout is fetched for the edit and copy cases,
                // which close it.
                SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) mRecyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.mSwipeMenuLayout);

                switch (v.getId()) {
                    case R.id.btn_status:
                        // Only status 1 opens DynamicSendAgentActivity, with flag destroyTable,
                        // the session id as ct_id, and cc_id; taps on rows with any other status
                        // are ignored.
                        if (dataBean.getStatus() == 1) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("flag", "destroyTable");
                            map.put("ct_id", String.valueOf(dataBean.getId()));
                            map.put("cc_id", String.valueOf(dataBean.getCc_id()));
                            ActivityUtil.switchTo(activity, DynamicSendAgentActivity.class, map);
                        }
                        break;
                    case R.id.btn_edit:
                        // The swipe menu is closed and the stored time map is reset to an empty
                        // string before leaving for the edit screen. The copy case below does the
                        // same.
                        swipeMenuLayout.quickClose();
                        mUserInfo.setTimeMap("");
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("flag", "edit");
                        map.put("id", String.valueOf(dataBean.getId()));
                        map.put("ca_id", String.valueOf(dataBean.getCa_id()));
                        ActivityUtil.switchTo(activity, CreateCourseEditActivity.class, map);
                        break;
                    case R.id.btn_copy:
                        swipeMenuLayout.quickClose();
                        mUserInfo.setTimeMap("");
                        // Copy passes id, c_id, cc_id and ca_id to CreateCourseActivity, while
                        // edit passes only id and ca_id to CreateCourseEditActivity.
                        HashMap<String, Object> copyMap = new HashMap<>();
                        copyMap.put("flag", "copy");
                        copyMap.put("id", String.valueOf(dataBean.getId()));
                        copyMap.put("c_id", String.valueOf(dataBean.getC_id()));
                        copyMap.put("cc_id", String.valueOf(dataBean.getCc_id()));
                        copyMap.put("ca_id", String.valueOf(dataBean.getCa_id()));
                        ActivityUtil.switchTo(activity, CreateCourseActivity.class, copyMap);
                        break;
                    case R.id.btn_del:
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("温馨提示");
                        builder.setMessage("是否确定删除动态?");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position captured at click time is passed along; del removes
                                // that index from this day's session adapter, not from the month
                                // adapter.
                                del(adapter, dataBean.getId(), position);
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        // Button colours are set after show(), because getButton returns the
                        // buttons only once the dialog has been created.
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.main_top_txt_n));
                        break;
                }
            }
        });
        adapter.setList(list);
    }

    @OnClick(R.id.tv_right)
    void tv_right() {
        // Resets the time map the same way edit and copy do, then opens CreateCourseActivity with
        // no extras.
        mUserInfo.setTimeMap("");
        ActivityUtil.switchTo(activity, CreateCourseActivity.class);
    }

    @OnClick(R.id.btn_top_left)
    void btn_top_left() {
        close();
    }

    public void getData() {
        HashMap<String, String> map = new HashMap<>();
        // The user's c_id is the only parameter; a successful reply replaces the whole month list.
        map.put("c_id", String.valueOf(mUserInfo.getLoginData().getUser().getC_id()));
        okHttpHelper.requestPost("v3", "https://api.course-portal.example/api/getAgentCourseTimeTableList", map, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
            }

            @Override
            public void error() {
                // Both error and response end the refresh animation; otherwise the header would
                // stay in its refreshing state.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void response(String json) {
                refreshLayout.finishRefreshing();
                ManagerCourseBean managerCourseBean = MGson.newGson().fromJson(json, ManagerCourseBean.class);
                // Only code 0 updates the list and the date. Any other code keeps the previous
                // list and shows no message.
                if (managerCourseBean.getCode() == 0) {
                    adapter.setList(managerCourseBean.getList());
                    // currentDate feeds both this header text and the badge comparison in
                    // setChildRecyclerView.
                    currentDate = managerCourseBean.getDate();
                    txt_time.setText("当前日期："+currentDate);
                }
            }
        });
    }

    /**
     * Deletes one session by id. The adapter and position identify the row to drop from the day
     * list the user tapped, and only code 0 removes it.
     */
    public void del(CanRVAdapter adapter, int id, int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        okHttpHelper.requestPost("v3", "https://api.course-portal.example/api/delAgentTimeTable", map, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
                // The loading indicator stays up from start until error or response hides it.
                showLoading(false);
            }

            @Override
            public void error() {
                hideLoading();
            }

            @Override
            public void response(String json) {
                hideLoading();
                BaseBean baseBean = MGson.newGson().fromJson(json, BaseBean.class);
                if (baseBean != null) {
                    if (baseBean.getCode() == 0) {
                        adapter.removeItem(position);
                    }
                    // The server message is toasted for success and failure alike; a null parse
                    // result shows nothing.
                    T.showShort(activity, baseBean.getMessage());
                }
            }
        });
    }
}
