/*
 * Shows a paged list of students for the logged-in user's c_id, lets the user tick rows, and
 * re-ticks rows that match an earlier selection passed in as JSON. setData prepares the refresh
 * layout, builds the adapter and requests page 1. A pull-down resets page to 1, and load-more
 * advances it while it is below total. Each response either replaces the adapter list (page 1) or
 * appends to it, then ticks the new rows that match studentList. The page, total, adapter and
 * studentList fields are shared by the listeners and the HTTP callback, so setValue only affects
 * responses that arrive after it is called.
 */
package com.db.agent.activity.main.dynamic.send.see;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanOnItemListener;
import com.canyinghao.canadapter.CanRVAdapter;
import com.db.agent.R;
import com.db.agent.base.BaseFragment;
import com.db.agent.common.sharedPreferences.UserInfo;
import com.db.agent.common.ui.dialog.DialogHelper;
import com.db.agent.common.util.DataCenter;
import com.db.agent.common.util.T;
import com.db.agent.common.util.http.OkHttpHelper;
import com.db.agent.common.util.lib_mgson.MGson;
import com.db.agent.entity.SelStudentBean;
import com.db.agent.entity.SendDynamicSelStudentBean;
import com.gcssloop.widget.RCImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SeeStudentFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_no_data)
    LinearLayout layout_no_data;
    @BindView(R.id.btn_refresh)
    TextView btn_refresh;
    /**
     * Created in setRecyclerView and null until setData has run; setAllSel, getAdapter callers and
     * the HTTP callback all depend on it.
     */
    private CanRVAdapter adapter;
    /**
     * Earlier selection filled by setValue; it is only read to re-tick rows and is never cleared
     * here, so repeated setValue calls add up.
     */
    private List<SendDynamicSelStudentBean> studentList = new ArrayList<>();
    /**
     * Page last requested: starts at 1, is reset by pull-down, is raised by load-more, and is
     * lowered again when a later page fails.
     */
    private int page = 1;
    /**
     * Page count from the last successful response; because it starts at 1, load-more asks for
     * nothing until a response raises it.
     */
    private int total = 1;

    public static SeeStudentFragment getInstance() {
        return new SeeStudentFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_default;
    }

    @Override
    protected void initData() {
        super.initData();
        // The base class does not read these flags and lazyLoad is empty here, so they start no
        // load; setData fetches the list.
        isPrepared = true;
        mFirstLoadPending = true;
    }

    @Override
    protected void setData() {
        // Order matters: the adapter and listener must exist before getStudentList, whose callback
        // reads adapter and refreshLayout.
        initRefreshLayout();
        setRefreshLayout();
        setRecyclerView();
        getStudentList();
    }

    /**
     * Returns the adapter whose rows carry the isSel ticks; it is null before setData.
     */
    public CanRVAdapter getAdapter() {
        return adapter;
    }

    /**
     * Ticks only rows already loaded, so pages loaded later arrive unticked unless they match
     * studentList; calling this before setRecyclerView throws NullPointerException because adapter
     * is still null.
     */
    public void setAllSel() {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            SelStudentBean.ListBean item = (SelStudentBean.ListBean) adapter.getItem(i);
            item.setSel(true);
        }
        adapter.notifyDataSetChanged();
    }

    //    初始化 TwinklingRefreshLayout
    public void initRefreshLayout() {
        SinaRefreshView headerView = new SinaRefreshView(activity);
        headerView.setArrowResource(R.mipmap.ic_refresh_arrow);
        headerView.setTextColor(getResources().getColor(R.color.grey_500));
        refreshLayout.setHeaderView(headerView);

        LoadingView bottomView = new LoadingView(activity);
        refreshLayout.setBottomView(bottomView);
        // Over-scrolling does not show the refresh header, and auto load-more lets the layout
        // start onLoadMore without an explicit pull-up.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setAutoLoadMore(true);
    }

    //    设置 TwinklingRefreshLayout
    public void setRefreshLayout() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingDown(refreshLayout, fraction);
            }

            @Override
            public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullDownReleasing(refreshLayout, fraction);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Going back to page 1 makes the response replace the whole list instead of
                // appending.
                page = 1;
                getStudentList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Example: with total 3 and page 3, no request is made, the footer closes and a
                // no-more-data toast shows; with page 2 it asks for page 3.
                if (page < total) {
                    page += 1;
                    getStudentList();
                } else {
                    refreshLayout.finishLoadmore();
                    T.showShort(activity, "没有更多数据");
                }
            }
        });
    }

    //    初始化 RecyclerView
    public void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //设置适配器
        adapter = new CanRVAdapter<SelStudentBean.ListBean>(mRecyclerView, R.layout.item_teacher_sel) {
            @Override
            protected void setView(CanHolderHelper helper, int position, SelStudentBean.ListBean item) {
                // The radio icon mirrors isSel, so any change to the flag needs a notify to show.
                if (item.isSel()) {
                    helper.setImageResource(R.id.img_sel, R.mipmap.list_radio_selected);
                } else {
                    helper.setImageResource(R.id.img_sel, R.mipmap.list_radio_normal);
                }
                helper.setText(R.id.item_name, item.getB_name());
                // The detail line shows the parent's name after a fixed label.
                helper.setText(R.id.item_detail, "家长：" + item.getU_name());
                // Loads the "small" picture URL from DataCenter through the application context,
                // and shows the default avatar both while loading and when the load fails.
                Glide.with(mContext.getApplicationContext())
                        .load(DataCenter.getPicUrl(item.getAvatarUrl(), "small"))
                        .error(R.mipmap.ic_default_avatar)
                        .placeholder(R.mipmap.ic_default_avatar)
                        .into((RCImageView) helper.getView(R.id.item_avatar));
                // The call button is hidden in every row.
                helper.setVisibility(R.id.btn_call, View.GONE);
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {
                // Both child ids are registered so their clicks reach onItemChildClick below.
                helper.setItemChildClickListener(R.id.item);
                helper.setItemChildClickListener(R.id.btn_call);
            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                super.onItemChildClick(view, position);
                SelStudentBean.ListBean item = (SelStudentBean.ListBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.item:
                        if (!item.isSel()) {
                            item.setSel(true);
                        } else {
                            item.setSel(false);
                        }
                        // Redraws the whole list after a single toggle.
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.btn_call:
                        // Opens the call dialog with the tapped row's mobile number.
                        DialogHelper.callPhoneDialog(activity, R.style.Dialog_Normal, item.getMobile());
                        break;
                }

            }
        });
    }

    /**
     * Parses a JSON array of SendDynamicSelStudentBean and appends it to studentList; a null or
     * empty result leaves the list unchanged.
     */
    public void setValue(String studentListJson) {
        Gson gson = new Gson();
        List<SendDynamicSelStudentBean> studentList = gson.fromJson(studentListJson, new TypeToken<List<SendDynamicSelStudentBean>>() {
        }.getType());
        if (studentList != null && studentList.size() > 0) {
            this.studentList.addAll(studentList);
        }
    }

    /**
     * 获取学生列表
     */
    private void getStudentList() {
        HashMap<String, String> params = new HashMap<>();
        // c_id comes from the login data stored by UserInfo; page is the current counter and type
        // is fixed at 1.
        params.put("c_id", String.valueOf(UserInfo.getDefaultInstant(activity).getLoginData().getUser().getC_id()));
        params.put("page", String.valueOf(page));
        params.put("type", String.valueOf(1));
        okHttpHelper.requestPost("v3",
                "https://api.school-app.example/api/getStudentsList",
                params,
                new OkHttpHelper.OnOkHttpCallBack() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void response(String response) {
                        // Cleared on any response, whatever its code; error() leaves it unchanged.
                        mFirstLoadPending = false;
                        SelStudentBean vo = MGson.newGson().fromJson(response, SelStudentBean.class);
                        // First row this answer brings: 0 when it replaces the list, the old end
                        // when it appends, and none on a non-zero code.
                        int first = vo.getCode() == 0 && page == 1 ? 0 : adapter.getItemCount();
                        // total changes only on success, so a failed response keeps the old page
                        // limit.
                        if (vo.getCode() == 0) {
                            total = vo.getTotalPage();
                            if (page == 1) {
                                // An empty first page clears the rows left from before, then
                                // setList installs the new list.
                                if (vo.getList() == null || vo.getList().size() == 0) {
                                    adapter.clear();
                                }
                                adapter.setList(vo.getList());
                            } else {
                                // Later pages are appended after the rows already shown.
                                adapter.addMoreList(vo.getList());
                            }
                        }
                        // page 1 means an initial load or a pull-down, so the header animation is
                        // ended; otherwise the footer is closed.
                        if (page == 1) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                            // A failed page is asked for again by the next load-more.
                            if (vo.getCode() != 0) {
                                page--;
                            }
                        }
                        // Empty state depends on the adapter, not the response, so a failed
                        // refresh keeps old rows and the list stays visible.
                        if (adapter.getItemCount() > 0) {
                            layout_no_data.setVisibility(View.GONE);
                            // Ticks the rows this answer brought that match an earlier selection;
                            // rows loaded before keep the user's ticks.
                            if (studentList != null && studentList.size() > 0) {
                                // Example: with 20 rows and page 2 bringing 20 more, only indexes
                                // 20 to 39 are checked, each against every stored selection.
                                for (int i = first; i < adapter.getItemCount(); i++) {
                                    SelStudentBean.ListBean item = (SelStudentBean.ListBean) adapter.getItem(i);
                                    for (int j = 0; j < studentList.size(); j++) {
                                        SendDynamicSelStudentBean sel = studentList.get(j);
                                        // Only stored entries with cc_id 0 count, matched on b_id;
                                        // a matching row is ticked and is never unticked here.
                                        if (sel.getCc_id() == 0 && item.getB_id() == sel.getB_id()) {
                                            item.setSel(true);
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // The empty panel reuses btn_refresh as a grey no-data message.
                            layout_no_data.setVisibility(View.VISIBLE);
                            btn_refresh.setText("暂无数据");
                            btn_refresh.setTextColor(getResources().getColor(R.color.grey_500));
                        }
                    }

                    @Override
                    public void error() {
                        // On failure the page number is rolled back, so the next load-more asks
                        // for the failed page again.
                        if (page == 1) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                            page--;
                        }
                        // Rows from earlier pages stay after a failure, so the empty panel appears
                        // only when the adapter holds nothing.
                        if (adapter.getItemCount() > 0) {
                            layout_no_data.setVisibility(View.GONE);
                        } else {
                            layout_no_data.setVisibility(View.VISIBLE);
                            btn_refresh.setText("暂无数据");
                            btn_refresh.setTextColor(getResources().getColor(R.color.grey_500));
                        }
                    }
                });
    }

    /**
     * Empty, so loading is started from setData alone.
     */
    @Override
    protected void lazyLoad() {

    }
}
