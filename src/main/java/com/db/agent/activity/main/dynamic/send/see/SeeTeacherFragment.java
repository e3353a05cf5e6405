/*
 * Shows a paged list of teachers for the logged-in user's c_id, lets the user tick rows, and
 * re-ticks rows whose id matches an earlier selection passed in as JSON. setData prepares the
 * refresh layout, builds the adapter and requests page 1. A pull-down resets page to 1, and
 * load-more advances it while it is below total. Each response replaces the list on page 1 or
 * appends to it, then re-ticks the newly brought rows. The page, total, adapter and teacherList
 * fields are shared by the listeners and the HTTP callback.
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
import com.db.agent.common.ui.dialog.DialogHelper;
import com.db.agent.common.util.DataCenter;
import com.db.agent.common.util.T;
import com.db.agent.common.util.http.OkHttpHelper;
import com.db.agent.common.util.lib_mgson.MGson;
import com.db.agent.entity.SelTeacherBean;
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

public class SeeTeacherFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_no_data)
    LinearLayout layout_no_data;
    @BindView(R.id.btn_refresh)
    TextView btn_refresh;
    /**
     * Created in setRecyclerView and null until setData runs; setAllSel and the HTTP callback
     * depend on it.
     */
    private CanRVAdapter adapter;
    /**
     * Earlier selection, of the same row type as the list, filled by setValue; never cleared here,
     * so repeated setValue calls add up.
     */
    private List<SelTeacherBean.ListBean> teacherList = new ArrayList<>();
    /**
     * Page last requested: starts at 1, is reset by pull-down, is raised by load-more, and is
     * lowered when a later page fails.
     */
    private int page = 1;
    /**
     * Page count from the last successful response; starting at 1 blocks load-more until a
     * response raises it.
     */
    private int total = 1;

    public static SeeTeacherFragment getInstance() {
        return new SeeTeacherFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_default;
    }

    @Override
    protected void setData() {
        // The adapter and listener must exist before getTeacherList, whose callback reads adapter
        // and refreshLayout.
        initRefreshLayout();
        setRefreshLayout();
        setRecyclerView();
        getTeacherList();
    }

    @Override
    protected void lazyLoad() {

    }

    public CanRVAdapter getAdapter() {
        return adapter;
    }

    /**
     * Ticks only rows already loaded; calling it before setRecyclerView throws
     * NullPointerException because adapter is still null.
     */
    public void setAllSel() {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            SelTeacherBean.ListBean item = (SelTeacherBean.ListBean) adapter.getItem(i);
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
                // Going back to page 1 makes the response replace the whole list.
                page = 1;
                getTeacherList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Example: with total 2 and page 2, the footer closes with a no-more-data toast;
                // with page 1 it asks for page 2.
                if (page < total) {
                    page += 1;
                    getTeacherList();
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
        // Each row binds a SelTeacherBean.ListBean into the same item layout the student list
        // uses.
        adapter = new CanRVAdapter<SelTeacherBean.ListBean>(mRecyclerView, R.layout.item_teacher_sel) {
            @Override
            protected void setView(CanHolderHelper helper, int position, SelTeacherBean.ListBean item) {
                if (item.isSel()) {
                    helper.setImageResource(R.id.img_sel, R.mipmap.list_radio_selected);
                } else {
                    helper.setImageResource(R.id.img_sel, R.mipmap.list_radio_normal);
                }
                helper.setText(R.id.item_name, item.getName());
                // The detail line shows the teacher's signature text.
                helper.setText(R.id.item_detail, item.getU_signature());
                // Loads the "small" picture URL through the application context, and shows the
                // default avatar while loading and on failure.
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
                SelTeacherBean.ListBean item = (SelTeacherBean.ListBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.item:
                        if (!item.isSel()) {
                            item.setSel(true);
                        } else {
                            item.setSel(false);
                        }
                        // Redraws the whole list after one toggle so the radio icon follows isSel.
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
     * Parses a JSON array of rows and appends it to teacherList; only responses arriving after
     * this call use the new entries.
     */
    public void setValue(String teacherListJson) {
        Gson gson = new Gson();
        List<SelTeacherBean.ListBean> teacherList = gson.fromJson(teacherListJson, new TypeToken<List<SelTeacherBean.ListBean>>() {
        }.getType());
        if (teacherList != null && teacherList.size() > 0) {
            this.teacherList.addAll(teacherList);
        }
    }

    /**
     * 获取教师列表
     */
    private void getTeacherList() {
        HashMap<String, String> params = new HashMap<>();
        // c_id comes from mUserInfo's login data; unlike the student request, no type is sent.
        params.put("c_id", String.valueOf(mUserInfo.getLoginData().getUser().getC_id()));
        params.put("page", String.valueOf(page));
        // A new helper is created for each request.
        OkHttpHelper httpHelper = new OkHttpHelper(activity);
        httpHelper.requestPost("v3",
                "https://api.school-app.example/api/getTeacherList",
                params,
                new OkHttpHelper.OnOkHttpCallBack() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void response(String response) {
                        SelTeacherBean vo = MGson.newGson().fromJson(response, SelTeacherBean.class);
                        // First row this answer brings: 0 when it replaces the list, the old end
                        // when it appends, and none on a non-zero code.
                        int first = vo.getCode() == 0 && page == 1 ? 0 : adapter.getItemCount();
                        if (vo.getCode() == 0) {
                            // total changes only on success, so a failed response keeps the old
                            // page limit.
                            total = vo.getTotalPage();
                            if (page == 1) {
                                // An empty first page clears the old rows before setList installs
                                // the new list.
                                if (vo.getList() == null || vo.getList().size() == 0) {
                                    adapter.clear();
                                }
                                adapter.setList(vo.getList());
                            } else {
                                // Later pages are appended after the rows already shown.
                                adapter.addMoreList(vo.getList());
                            }
                        }
                        // page 1 ends the header animation; other pages close the footer.
                        if (page == 1) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                            // A failed page is asked for again by the next load-more.
                            if (vo.getCode() != 0) {
                                page--;
                            }
                        }
                        // Empty state depends on the adapter's row count, so a failed refresh
                        // keeps old rows visible.
                        if (adapter.getItemCount() > 0) {
                            layout_no_data.setVisibility(View.GONE);
                            // Restores ticks for earlier selections by comparing ids on the rows
                            // this answer brought; rows loaded before keep the user's ticks.
                            if (teacherList != null && teacherList.size() > 0) {
                                // Example: with 15 rows and page 2 bringing 15 more, indexes 15 to
                                // 29 are checked against every stored entry.
                                for (int i = first; i < adapter.getItemCount(); i++) {
                                    SelTeacherBean.ListBean item = (SelTeacherBean.ListBean) adapter.getItem(i);
                                    for (int j = 0; j < teacherList.size(); j++) {
                                        SelTeacherBean.ListBean sel = teacherList.get(j);
                                        // Any stored entry with the same id ticks the row; nothing
                                        // here unticks one.
                                        if (item.getId() == sel.getId()) {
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
                        // The page counter is decremented on failure, so a retry of load-more asks
                        // for the failed page again.
                        if (page == 1) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                            page--;
                        }
                        // Earlier pages stay after a failure, so the empty panel shows only when
                        // the adapter holds nothing.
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

}
