/*
 * Shows a paged, pull-to-refresh list of students for the logged-in user's c_id, and lets the user
 * toggle a selection mark on each row. It can also pre-mark rows that another adapter already
 * holds. A refresh comes from a pull, from lazyLoad or from show; it resets page to 1 and calls
 * getStudentList, while load-more raises page as long as it is below total. The response callback
 * replaces or appends rows, updates total, ends the running animation and toggles the empty view;
 * when show has set tempAdapter, it also marks matching rows. Each row click flips that row's flag
 * and hands the whole adapter to the SingleClickListener.
 */
package com.db.agent.common.ui.dialog.courseType;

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
import com.db.agent.common.util.click.SingleClickListener;
import com.db.agent.common.util.http.OkHttpHelper;
import com.db.agent.common.util.lib_mgson.MGson;
import com.db.agent.entity.SelStudentBean;
import com.gcssloop.widget.RCImageView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.HashMap;

/**
 * 学生选择列表
 */
public class StudentFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_no_data)
    LinearLayout layout_no_data;
    @BindView(R.id.btn_refresh)
    TextView btn_refresh;

    /**
     * page is the last page requested, and total is the page count from the latest successful
     * response; because total starts at 1, load-more requests nothing until a response has set it.
     */
    private int page = 1, total=1;
    /**
     * The adapter is only created in setRecyclerView, so clear, showSelected and getStudentList
     * depend on setData having run first.
     */
    private CanRVAdapter adapter;
    private SingleClickListener mSingleClickListener;
    /**
     * tempAdapter stays null until show is called, and while it is null responses skip
     * showSelected.
     */
    private CanRVAdapter tempAdapter;//获取之前已选的

    /**
     * After every row toggle the listener receives the whole adapter, not the toggled row, so it
     * has to read the selection itself.
     */
    public void setSingleClickListener(SingleClickListener mSingleClickListener){
        this.mSingleClickListener=mSingleClickListener;
    }

    /**
     * Unmarks every row currently loaded; rows fetched later keep whatever sel value they arrive
     * with.
     */
    public void clear(){
        for (int i=0;i < adapter.getItemCount();i++){
            SelStudentBean.ListBean listBean = (SelStudentBean.ListBean) adapter.getItem(i);
            listBean.setSel(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps the given adapter for matching, then restarts the refresh; that reloads page 1, and
     * its response calls showSelected against this adapter.
     */
    public void show(CanRVAdapter adapter){
        tempAdapter=adapter;
        refreshLayout.startRefresh();
    }

    /**
     * Sets the flag on each loaded row whose b_id equals that of a tempAdapter row; nothing here
     * unmarks a row, so rows already flagged stay flagged.
     */
    public void showSelected(){
        for (int i=0;i < adapter.getItemCount();i++){
            SelStudentBean.ListBean listBean = (SelStudentBean.ListBean) adapter.getItem(i);
            // The inner loop stops before tempAdapter's last position, so that item is never
            // compared; with 3 items, only positions 0 and 1 are checked.
            for (int j=0;j < tempAdapter.getItemCount()-1;j++){
                SelStudentBean.ListBean tempBean= (SelStudentBean.ListBean) tempAdapter.getItem(j);
                // b_id is an int, so == compares the values.
                if(tempBean.getB_id()==listBean.getB_id()){
                    listBean.setSel(true);
                }
            }

        }
        adapter.notifyDataSetChanged();
    }

    public static StudentFragment getInstance() {
        StudentFragment fragment = new StudentFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_default;
    }

    @Override
    protected void initData() {
        super.initData();
        // Marks the fragment as prepared and still waiting for its first load, so lazyLoad may
        // start the refresh once the page is visible.
        isPrepared = true;
        mFirstLoadPending = true;
    }

    @Override
    protected void setData() {
        // Styles the header and footer first, then attaches the refresh listener, then builds the
        // adapter that the listener's callbacks fill.
        initRefreshLayout();
        setRefreshLayout();
        setRecyclerView();

    }

    @Override
    protected void lazyLoad() {
        // Loads only when the view is ready, the page is visible and nothing has loaded yet;
        // response clears mFirstLoadPending, so later visibility changes do not reload.
        if (!isPrepared || !isVisible || !mFirstLoadPending) {
            return;
        }
        refreshLayout.startRefresh();
    }

    /**
     * 设置下拉刷新样式
     */
    public void initRefreshLayout() {
        SinaRefreshView headerView = new SinaRefreshView(activity);

        headerView.setArrowResource(R.mipmap.ic_refresh_arrow);
        headerView.setTextColor(getResources().getColor(R.color.grey_500));
        refreshLayout.setHeaderView(headerView);
        LoadingView footerView = new LoadingView(activity);
        refreshLayout.setBottomView(footerView);

        // Turns off the header shown on over-scroll, and lets reaching the bottom trigger
        // onLoadMore by itself.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setAutoLoadMore(true);
    }

    /**
     * 下拉刷新
     */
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
                // Going back to page 1 makes the response replace the list instead of appending to
                // it.
                page = 1;
                getStudentList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Example: at page 2 with total 3, this requests page 3; at page 3 with total 3,
                // it closes the footer and shows a "no more data" toast instead.
                if (page < total) {
                    page++;
                    getStudentList();
                } else {
                    refreshLayout.finishLoadmore();
                    T.showShort(activity, "没有更多数据");
                }
            }

        });
    }

    /**
     * 初始化 RecyclerView
     */
    public void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new CanRVAdapter<SelStudentBean.ListBean>(mRecyclerView, R.layout.item_teacher_sel) {
            @Override
            protected void setView(CanHolderHelper helper, int position, SelStudentBean.ListBean s) {
                // The radio icon mirrors the row's sel flag, so any change to the flag needs
                // notifyDataSetChanged before it shows.
                if(s.isSel()){
                    helper.setImageResource(R.id.img_sel,R.mipmap.list_radio_selected);
                }else {
                    helper.setImageResource(R.id.img_sel,R.mipmap.list_radio_normal);
                }
                helper.setText(R.id.item_name,s.getB_name());
                helper.setText(R.id.item_detail,"家长："+s.getU_name());
                // Loads the avatar at the small size through DataCenter.getPicUrl, showing the
                // default avatar while loading and on failure; the application context ties the
                // request to the application's lifecycle, not the fragment's.
                Glide.with(mContext.getApplicationContext())
                        .load(DataCenter.getPicUrl(s.getAvatarUrl(),"small"))
                        .error(R.mipmap.ic_default_avatar)
                        .placeholder(R.mipmap.ic_default_avatar)
                        .into((RCImageView) helper.getView(R.id.item_avatar));

            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {
                helper.setItemChildClickListener(R.id.item);
                helper.setItemChildClickListener(R.id.btn_call);
            }
        };

        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemListener(new CanOnItemListener() {

            @Override
            public void onItemChildClick(View view, int position) {
                super.onItemChildClick(view, position);
                final SelStudentBean.ListBean bean = (SelStudentBean.ListBean) adapter.getItem(position);

                switch (view.getId()) {

                    case R.id.item:
                        // Flips the flag and redraws all rows, then passes the adapter to the
                        // listener if one is set.
                        if(!bean.isSel()){
                            bean.setSel(true);
                        }else {
                            bean.setSel(false);
                        }
                        adapter.notifyDataSetChanged();
                        if(mSingleClickListener!=null)
                            mSingleClickListener.click(adapter);
                        break;

                    case R.id.btn_call:
                        // Opens the call dialog with the row's mobile number.
                        DialogHelper.callPhoneDialog(activity, R.style.Dialog_Normal, bean.getMobile());
                        break;

                }
            }

        });

    }

    /**
     * 学生列表
     */
    private void getStudentList() {
        HashMap<String, String> map = new HashMap<>();
        // The request sends the logged-in user's c_id, the current page and a fixed type of 2.
        map.put("c_id", String.valueOf(UserInfo.getDefaultInstant(activity).getLoginData().getUser().getC_id()));
        map.put("page", String.valueOf(page));
        map.put("type", String.valueOf(2));

        okHttpHelper.requestPost("v3", "https://api.service.example/api/getStudentsList", map, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
            }

            @Override
            public void error() {
                // The page value tells which animation is running: page 1 means a refresh, and a
                // higher page means a load-more.
                if (page == 1) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
                // A failed later page is asked for again by the next load-more.
                if (page > 1) {
                    page--;
                }
                // The empty view appears only when no rows remain, so a failed later page keeps
                // the rows already shown.
                if (adapter.getItemCount() > 0) {
                    layout_no_data.setVisibility(View.GONE);
                } else {
                    layout_no_data.setVisibility(View.VISIBLE);
                    btn_refresh.setText("暂无数据");
                    btn_refresh.setTextColor(getResources().getColor(R.color.grey_500));
                }
            }

            @Override
            public void response(String info) {
                // Any response clears the first-load flag, even one with a non-zero code.
                mFirstLoadPending = false;
                SelStudentBean bean = MGson.newGson().fromJson(info, SelStudentBean.class);
                // Only code 0 updates total and the rows; for any other code the list stays as it
                // was.
                if (bean.getCode() == 0) {
                    total = bean.getTotalPage();
                    if (page == 1) {
                        // On page 1 an empty or missing list clears the adapter before setList,
                        // which removes the rows left from an earlier refresh.
                        if(bean.getList()==null || bean.getList().size()==0){
                            adapter.clear();
                        }
                        adapter.setList(bean.getList());
                    } else {
                        adapter.addMoreList(bean.getList());
                    }
                }

                if (page == 1) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
                // A refused later page is asked for again by the next load-more.
                if (bean.getCode() != 0 && page > 1) {
                    page--;
                }

                if (adapter.getItemCount() > 0) {
                    layout_no_data.setVisibility(View.GONE);
                } else {
                    layout_no_data.setVisibility(View.VISIBLE);
                    btn_refresh.setText("暂无数据");
                    btn_refresh.setTextColor(getResources().getColor(R.color.grey_500));
                }

                // Pre-marking runs after every response, so rows appended by load-more are also
                // matched against tempAdapter.
                if(tempAdapter!=null)
                showSelected();
            }
        });

    }

}
