/*
 * Shows either a points ("score") or a cash balance with its monthly history, chosen by the
 * intent's "flag" extra. setData labels the screen and wires the pull-to-refresh layout and the
 * list adapter. It then starts a refresh and fetches the current total through getData. Each
 * refresh resets page to 1 and calls getList, while load-more raises page until it reaches
 * totalPage, taken from the last successful reply. The month sent with every list request is read
 * from btn_time's text, which the month picker rewrites. The empty-state view is shown or hidden
 * after each reply or failure, according to the adapter's item count.
 */
package com.db.agent.activity.main.user.recharge;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.db.agent.R;
import com.db.agent.base.BaseActivity;
import com.db.agent.common.util.StringUtils;
import com.db.agent.common.util.T;
import com.db.agent.common.util.http.OkHttpHelper;
import com.db.agent.common.util.lib_mgson.MGson;
import com.db.agent.entity.FeeInfoBean;
import com.db.agent.entity.TradeBean;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class TradeDetailActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_no_data)
    LinearLayout layout_no_data;
    @BindView(R.id.img_no_data)
    ImageView img_no_data;
    @BindView(R.id.btn_refresh)
    TextView btn_refresh;
    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.txt_data)
    TextView txt_data;
    /**
     * Holds the selected month: it is displayed, and getList reads it back as the request date,
     * with "本月" mapped to the current month.
     */
    @BindView(R.id.btn_time)
    TextView btn_time;

    @OnClick(R.id.btn_top_left)
    void btn_top_left() {
        close();
    }

    @OnClick(R.id.btn_time)
    void btn_time() {
        // YEAR_MONTH limits the picker to year and month, matching the no-day string format that
        // the request date uses.
        TimePickerView pvTime = new TimePickerView(activity, TimePickerView.Type.YEAR_MONTH);
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        // The picker runs from fifty years back to fifty years on, so earlier years' history can
        // be chosen.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 50, calendar.get(Calendar.YEAR) + 50);
        // The picker opens on today, does not wrap around past either end of the range, and can be
        // dismissed without a choice.
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                btn_time.setText(StringUtils.ConverToStringNoDay(date));
                // The picked month goes into btn_time's text, which getList reads as the date (the
                // same month form as the default); refreshing restarts from page 1 with it.
                refreshLayout.startRefresh();
            }
        });
        pvTime.show();


    }

    /**
     * Page being requested. Page 1 means a refresh, and higher values come from load-more and are
     * rolled back when they fail.
     */
    private int page = 1;
    /**
     * Starts at 1, so a load-more before any successful reply stops at once with the "no more
     * data" toast.
     */
    private int totalPage = 1;
    /**
     * Raw-typed adapter built in setRecyclerView; its item count decides whether the empty view is
     * shown.
     */
    private CanRVAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.acty_trade_detail;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setData() {
        // Any flag other than "score", including a missing extra, selects the cash variant; the
        // same test is repeated in getList, getData and the row binder.
        if ("score".equals(getIntent().getStringExtra("flag"))) {
            TextView title = (TextView) findViewById(R.id.tv_title);
            title.setText("积分详情");
            txt_name.setText("当前积分：");
        } else {
            TextView title = (TextView) findViewById(R.id.tv_title);
            title.setText("余额详情");
            txt_name.setText("当前余额：");
        }
        // The header, footer and listener are set up before startRefresh, so its onRefresh call
        // loads page 1 through getList; getData then fetches the total in a separate request.
        initRefreshLayout();
        setRefreshLayout();
        setRecyclerView();
        refreshLayout.startRefresh();
        getData();
    }

    /**
     * 初始化刷新控件
     */
    public void initRefreshLayout() {
        //设置头部
        SinaRefreshView headerView = new SinaRefreshView(activity);
        headerView.setArrowResource(R.mipmap.ic_refresh_arrow);
        headerView.setTextColor(getResources().getColor(R.color.grey_500));
        refreshLayout.setHeaderView(headerView);
        //设置底部
        LoadingView loadingView = new LoadingView(activity);
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOverScrollRefreshShow(false);
        // Load-more fires by itself when the list reaches the bottom.
        refreshLayout.setAutoLoadMore(true);

    }


    /**
     * 设置刷新数据
     */
    public void setRefreshLayout() {
        //刷新监听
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
                // A refresh always restarts at page 1, and the rows are replaced when that reply
                // arrives.
                page = 1;
                getList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Example: with totalPage 3, load-more asks for pages 2 and 3; the next attempt
                // only closes the footer and shows the toast.
                if (page < totalPage) {
                    page += 1;
                    getList();
                } else {
                    // The footer is finished here too, since no request will finish it.
                    refreshLayout.finishLoadmore();
                    T.showShort(activity, "没有更多数据");
                }
            }
        });
    }

    /**
     * 设置RecyclerView
     */

    public void setRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Each row shows the score or the cash amount, chosen by the same flag test, along with
        // the title and creation time.
        adapter = new CanRVAdapter<TradeBean.ListBean>(mRecyclerView, R.layout.item_trade_detail) {
            @Override
            protected void setView(CanHolderHelper helper, int pos, TradeBean.ListBean item) {
                String price;
                if ("score".equals(getIntent().getStringExtra("flag"))) {
                    price = item.getScore();
                } else {
                    price = item.getCash();
                }
                helper.setText(R.id.txt_price, price);
                // Amounts arrive as strings; any that contains a minus sign is coloured main_red,
                // and the others use main_top_txt_p.
                if (price.contains("-")) {
                    helper.setTextColorRes(R.id.txt_price, R.color.main_red);
                } else {
                    helper.setTextColorRes(R.id.txt_price, R.color.main_top_txt_p);
                }
                helper.setText(R.id.txt_name, item.getTitle());
                helper.setText(R.id.txt_time, item.getCreated_at());
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Posts one page of the history to the cash list or the score list endpoint and merges the
     * reply into the adapter.
     */
    public void getList() {
        String url = "https://api.agent-service.example/api/getAgentCashLogList";
        if ("score".equals(getIntent().getStringExtra("flag"))) {
            url = "https://api.agent-service.example/api/getAgentScoreList";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("c_id", String.valueOf(mUserInfo.getLoginData().getUser().getC_id()));
        // Example: on first load the button reads "本月", so today's month is sent in the picker's
        // format; after a pick, the chosen month text is sent unchanged.
        if ("本月".equals(btn_time.getText().toString())) {
            map.put("date", StringUtils.ConverToStringNoDay(new Date()));
        } else {
            map.put("date", btn_time.getText().toString());
        }

        okHttpHelper.requestPost("v3", url, map, new OkHttpHelper.OnOkHttpCallBack() {

            @Override
            public void start() {
                showLoading(false);
            }

            @Override
            public void error() {
                // page tells whether the header (page 1) or the footer (later pages) is running,
                // so that the right one is finished.
                if (page == 1) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                    page -= 1;
                }
                hideLoading();
                // When rows are already shown a failed request leaves them as they were (a failed
                // later page is rolled back, so it is asked for again); the no-network view appears
                // only on an empty list.
                if (adapter.getItemCount() > 0) {
                    layout_no_data.setVisibility(View.GONE);
                } else {
                    // The empty state shows the no-network text and image, and its button is made
                    // non-clickable.
                    layout_no_data.setVisibility(View.VISIBLE);
                    btn_refresh.setText(getResources().getText(R.string.data_no_net));

                    btn_refresh.setTextColor(getResources().getColor(R.color.main_top_txt_o));
                    btn_refresh.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    img_no_data.setImageResource(R.mipmap.ic_no_net);
                    btn_refresh.setClickable(false);
                }

            }

            @Override
            public void response(String result) {
                hideLoading();
                // A null bean or a non-zero code leaves the list and totalPage unchanged, yet the
                // header or footer is still finished below, and such a later page is rolled back.
                TradeBean bean = MGson.newGson().fromJson(result, TradeBean.class);
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        // totalPage is replaced on every successful reply, so it follows the month
                        // that was just requested.
                        totalPage = bean.getTotalPage();
                        if (page == 1) {
                            // A null or empty list first clears the adapter, so switching to a
                            // month with no entries leaves no rows from the previous month.
                            if (bean.getList() == null || bean.getList().size() == 0) {
                                adapter.clear();
                            }
                            adapter.setList(bean.getList());
                        } else {
                            // Later pages are appended below the rows already shown.
                            adapter.addMoreList(bean.getList());
                        }
                    }
                }

                if (page == 1) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                    // Only a later page is rolled back; page 1 is never decremented.
                    if (bean == null || bean.getCode() != 0) {
                        page -= 1;
                    }
                }
                // Decided after merging. Example: a refresh for a month with no records empties
                // the adapter and shows "暂无数据" with the no-data image.
                if (adapter.getItemCount() > 0) {
                    layout_no_data.setVisibility(View.GONE);
                } else {
                    layout_no_data.setVisibility(View.VISIBLE);
                    btn_refresh.setText("暂无数据");
                    btn_refresh.setTextColor(getResources().getColor(R.color.main_top_txt_n));
                    btn_refresh.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    img_no_data.setImageResource(R.mipmap.ic_no_data_dynamic);
                    btn_refresh.setClickable(false);
                }

            }

        });
    }

    /**
     * Fetches the current total with type 0 from the fee-info endpoint and shows the score or cash
     * field in txt_data. A null bean or a non-zero code leaves txt_data unchanged.
     */
    public void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("c_id", String.valueOf(mUserInfo.getLoginData().getUser().getC_id()));
        map.put("type", String.valueOf(0));
        okHttpHelper.requestPost("v3", "https://api.agent-service.example/api/getFeeInfo", map, new OkHttpHelper.OnOkHttpCallBack() {

            @Override
            public void start() {

            }

            @Override
            public void error() {

            }

            @Override
            public void response(String result) {
                FeeInfoBean bean = MGson.newGson().fromJson(result, FeeInfoBean.class);
                if (bean != null && bean.getCode() == 0) {
                    if ("score".equals(getIntent().getStringExtra("flag"))) {
                        txt_data.setText(bean.getScore());
                    } else {
                        txt_data.setText(bean.getCash());
                    }
                }
            }
        });

    }


}
