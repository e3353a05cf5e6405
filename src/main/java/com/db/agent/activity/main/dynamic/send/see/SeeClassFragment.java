/*
 * Shows the logged-in user's classes as an expandable, selectable list, with a nested list of
 * children inside each class, and lets the user tick whole classes or single children. setValue
 * stores earlier picks as parsed class and student lists. setData builds the refresh header and
 * the outer adapter, then fetches classes with getClassList, whose response rebuilds each class's
 * status and child ticks from those stored picks. Selection lives on the beans: a class's
 * selStatus is 0 for none, 1 for all and 2 for some, and each child holds its own sel flag.
 */
package com.db.agent.activity.main.dynamic.send.see;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.db.agent.entity.CourseClassBean;
import com.db.agent.entity.SendDynamicSelStudentBean;
import com.gcssloop.widget.RCImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SeeClassFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_no_data)
    LinearLayout layout_no_data;
    @BindView(R.id.btn_refresh)
    TextView btn_refresh;

    /**
     * Outer adapter over class beans, created in the no-argument setRecyclerView; getAdapter
     * returns null, and setAllSel and getClassIndex fail, until setData has run.
     */
    private CanRVAdapter adapter;

    /**
     * Earlier-picked classes from setValue; only their cc_id values are read, to choose which
     * loaded classes get their status rebuilt after a load.
     */
    private List<CourseClassBean.ListBean> classList = new ArrayList<>();
    /**
     * Earlier-picked children from setValue; on every load that leaves rows, each entry's cc_id
     * picks a class and its b_id picks the child to tick.
     */
    private List<SendDynamicSelStudentBean> studentList = new ArrayList<>();

    /**
     * Not sent in the request params; getClassList reads it to choose between replacing and
     * appending the list and between ending a refresh or a load-more.
     */
    private int page = 1;
    /**
     * Page count from the last response with code 0; onLoadMore compares page to it before
     * fetching again.
     */
    private int total = 1;

    public static SeeClassFragment getInstance() {
        return new SeeClassFragment();
    }

    /**
     * Returns the outer class adapter, which is null until setData has built it.
     */
    public CanRVAdapter getAdapter() {
        return adapter;
    }

    /**
     * Marks every loaded class as fully selected and ticks every child in it. A class whose
     * getBaby() is null has no child to tick.
     */
    public void setAllSel() {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            CourseClassBean.ListBean item = (CourseClassBean.ListBean) adapter.getItem(i);
            item.setSelStatus(1);
            for (int j = 0; item.getBaby() != null && j < item.getBaby().size(); j++) {
                item.getBaby().get(j).setSel(true);
            }
        }
        // One notify redraws every class row, and each open row rebuilds its child list so the new
        // ticks show.
        adapter.notifyDataSetChanged();
    }

    /**
     * Parses two JSON arrays of earlier picks and appends them, and an empty or absent array
     * leaves its list unchanged. The picks only take effect when a getClassList response arrives,
     * so this must run before then. Calling it twice appends duplicates, which raises the counts
     * getClassMateCount returns.
     */
    public void setValue(String classes, String students) {
        List<CourseClassBean.ListBean> cList = new Gson().fromJson(classes, new TypeToken<List<CourseClassBean.ListBean>>() {
        }.getType());
        if (cList != null && cList.size() > 0) {
            classList.addAll(cList);
        }
        List<SendDynamicSelStudentBean> sList = new Gson().fromJson(students, new TypeToken<List<SendDynamicSelStudentBean>>() {
        }.getType());
        if (sList != null && sList.size() > 0) {
            studentList.addAll(sList);
        }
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
    protected int getLayoutId() {
        return R.layout.fragment_default;
    }

    @Override
    protected void setData() {
        // The header, listener and adapter must exist before getClassList, because its response
        // writes into refreshLayout and adapter.
        initRefreshLayout();
        setRefreshLayout();
        setRecyclerView();

        getClassList();
    }

    @Override
    protected void lazyLoad() {

    }

    public void initRefreshLayout() {
        SinaRefreshView headerView = new SinaRefreshView(activity);
        headerView.setArrowResource(R.mipmap.ic_refresh_arrow);
        headerView.setTextColor(getResources().getColor(R.color.grey_500));
        refreshLayout.setHeaderView(headerView);
        // Only pull-down refresh is enabled on this layout.
        refreshLayout.setEnableLoadmore(false);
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
                // Resetting to 1 makes the response replace the list and finish refreshing instead
                // of loading more.
                page = 1;
                getClassList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // With page 2 and total 3, page becomes 3 and a fetch starts; with page 3 and
                // total 3, the load-more spinner is stopped and a toast is shown instead.
                if (page < total) {
                    page = page + 1;
                    getClassList();
                } else {
                    refreshLayout.finishLoadmore();
                    T.showShort(activity, "没有更多数据");
                }
            }
        });
    }

    public void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Each class row shows its selection radio, expand arrow and name. When the row is open
        // and has children, it also shows a nested child list built by the three-argument
        // setRecyclerView.
        adapter = new CanRVAdapter<CourseClassBean.ListBean>(mRecyclerView,
                R.layout.item_course_type_class) {
            @Override
            protected void setView(CanHolderHelper helper, int position, CourseClassBean.ListBean classBean) {

                // 0 draws the empty radio, 1 the full one, and any other value, such as 2, the
                // half one.
                int selStatus = classBean.getSelStatus();
                if (selStatus == 1) {
                    helper.setImageResource(R.id.img_sel, R.mipmap.list_radio_selected);
                } else if (selStatus == 0) {
                    helper.setImageResource(R.id.img_sel, R.mipmap.list_radio_normal);
                } else {
                    helper.setImageResource(R.id.img_sel, R.mipmap.list_radio_selected_half);
                }

                if (classBean.isOpen()) {
                    helper.setImageResource(R.id.item_open_status, R.mipmap.icon_btn_shou);
                } else {
                    helper.setImageResource(R.id.item_open_status, R.mipmap.icon_btn_zhankai);
                }
                helper.setText(R.id.item_name, classBean.getName());

                // This local shadows the fragment's field; it is this row's own inner list.
                RecyclerView mRecyclerView = (RecyclerView) helper.getView(R.id.mRecyclerView);
                if (classBean.getBaby() != null && classBean.getBaby().size() > 0) {
                    if (classBean.isOpen()) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // The nested adapter is built again on every bind of an open row. The row
                        // position is passed so that a child click can update this class's status.
                        SeeClassFragment.this.setRecyclerView(mRecyclerView, classBean.getBaby(), position);
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {
                helper.setItemChildClickListener(R.id.item);
                helper.setItemChildClickListener(R.id.img_sel);
            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                super.onItemChildClick(view, position);

                // Clicking the row toggles expansion; clicking the radio changes the whole class.
                CourseClassBean.ListBean courseBean = (CourseClassBean.ListBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.item:
                        if (!courseBean.isOpen()) {
                            courseBean.setOpen(true);
                        } else {
                            courseBean.setOpen(false);
                        }
                        adapter.notifyDataSetChanged();
                        break;

                    case R.id.img_sel:
                        // A status of 0 goes to 1 and ticks every child, while 1 and 2 both go to
                        // 0 and clear every child. Any other status is left as it is. A class
                        // whose getBaby() is null changes status only.
                        int classSelStatus = courseBean.getSelStatus();
                        if (classSelStatus == 0) { // 全选
                            courseBean.setSelStatus(1);

                            for (int i = 0; courseBean.getBaby() != null && i < courseBean.getBaby().size(); i++) {
                                courseBean.getBaby().get(i).setSel(true);
                            }
                        } else if (classSelStatus == 1) { // 全不选
                            courseBean.setSelStatus(0);
                            for (int i = 0; courseBean.getBaby() != null && i < courseBean.getBaby().size(); i++) {
                                courseBean.getBaby().get(i).setSel(false);
                            }
                        } else if (classSelStatus == 2) { // 半选
                            courseBean.setSelStatus(0);
                            for (int i = 0; courseBean.getBaby() != null && i < courseBean.getBaby().size(); i++) {
                                courseBean.getBaby().get(i).setSel(false);
                            }
                        }
                        // Rebinding rebuilds the child lists of open rows, so their ticks match
                        // the new class status.
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    /**
     * Builds the nested child list for one class row. Each child row shows a tick, the child's
     * name, the parent's name and an avatar, and the call button is hidden. parentPosition is the
     * class's index in the outer adapter and is captured for the click handler.
     */
    public void setRecyclerView(RecyclerView mRecyclerView, List<CourseClassBean.ListBean.BabyBean> list, int parentPosition) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // This local named adapter shadows the field, which is why the class list is reached below
        // as SeeClassFragment.this.adapter.
        CanRVAdapter adapter = new CanRVAdapter<CourseClassBean.ListBean.BabyBean>(mRecyclerView,
                R.layout.item_class_sel_) {
            @Override
            protected void setView(CanHolderHelper helper, int position, CourseClassBean.ListBean.BabyBean item) {
                if (item.isSel()) {
                    helper.setImageResource(R.id.img_sel, R.mipmap.list_radio_selected);
                } else {
                    helper.setImageResource(R.id.img_sel, R.mipmap.list_radio_normal);
                }
                helper.setText(R.id.item_name, item.getB_name());
                helper.setText(R.id.item_detail, "家长：" + item.getU_name());
                // The avatar URL is resolved with the small size tag, and the default avatar shows
                // while loading and on failure.
                Glide.with(mContext.getApplicationContext())
                        .load(DataCenter.getPicUrl(item.getAvatarUrl(), "small"))
                        .error(R.mipmap.ic_default_avatar)
                        .placeholder(R.mipmap.ic_default_avatar)
                        .into((RCImageView) helper.getView(R.id.item_avatar));
                helper.setVisibility(R.id.btn_call, View.GONE);
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {
                helper.setItemChildClickListener(R.id.btn_call);
                helper.setItemChildClickListener(R.id.item);
            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.setList(list);

        adapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                super.onItemChildClick(view, position);

                CourseClassBean.ListBean.BabyBean item = (CourseClassBean.ListBean.BabyBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.item:
                        if (!item.isSel()) {
                            item.setSel(true);
                        } else {
                            item.setSel(false);
                        }
                        adapter.notifyDataSetChanged();

                        // After the toggle, the class status is recomputed from all of its
                        // children and written to the class at parentPosition. The outer notify
                        // then rebinds that row, which builds this child list again.
                        int status = babySelStatus(adapter);
                        CourseClassBean.ListBean classItem = (CourseClassBean.ListBean) SeeClassFragment.this.adapter.getItem(parentPosition);
                        classItem.setSelStatus(status);
                        SeeClassFragment.this.adapter.notifyDataSetChanged();
                        break;

                    case R.id.btn_call:
                        // Opens a phone dialog for the child's mobile number.
                        DialogHelper.callPhoneDialog(activity, R.style.Dialog_Normal, item.getMobile());
                        break;
                }
            }
        });
    }

    /**
     * Counts the ticked children in the given child adapter: none gives 0, all gives 1, and
     * anything else gives 2. With 4 children and 1 ticked, num is 1, which is neither 0 nor 4, so
     * the result is 2. An empty adapter gives 0 because num == 0 is checked first.
     */
    public int babySelStatus(CanRVAdapter adapter) {
        int status = 0;
        int num = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if(((CourseClassBean.ListBean.BabyBean)adapter.getItem(i)).isSel()){
                num = num + 1;
            }
        }
        if(num == 0){
            status = 0;
        } else if(num == adapter.getItemCount()){
            status = 1;
        } else {
            status = 2;
        }
        return status;
    }

    /**
     * Posts the user's c_id from stored login data. On page 1 the response replaces the list,
     * otherwise it appends, then ends the matching spinner and reapplies the stored picks.
     */
    private void getClassList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("c_id", UserInfo.getDefaultInstant(activity).getLoginData().getUser().getC_id() + "");
        okHttpHelper.requestPost("v3", "https://api.agent-service.example/api/getAgentClassList", params, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
            }

            @Override
            public void response(String response) {
                // Cleared on any response, whatever its code.
                mFirstLoadPending = false;
                CourseClassBean bean = MGson.newGson().fromJson(response, CourseClassBean.class);
                // A non-zero code leaves the list and total unchanged, but the spinner below is
                // still ended.
                if (bean.getCode() == 0) {
                    total = bean.getTotalPage();
                    if (page == 1) {
                        // An empty first page clears the adapter first, so classes from an earlier
                        // load do not stay.
                        if (bean.getList() == null || bean.getList().size() == 0) {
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

                // The stored picks are reapplied after every response that leaves rows in the
                // list, so a pull-down refresh applies them again to whatever list is now shown.
                if (adapter.getItemCount() > 0) {
                    layout_no_data.setVisibility(View.GONE);

                    // Rebuilds each matching class's status from how many earlier-picked children
                    // share its cc_id. For example, 3 picked out of a class of 3 children gives 1,
                    // and 1 picked gives 2. The size comes from the loaded class's children, not
                    // from the earlier list's.
                    if (classList != null && classList.size() > 0) {
                        // For each loaded class, the inner loop looks for a stored class with the
                        // same cc_id. A class listed twice in classList is set twice to the same
                        // status.
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            CourseClassBean.ListBean item = (CourseClassBean.ListBean) adapter.getItem(i);
                            for (int j = 0; j < classList.size(); j++) {
                                CourseClassBean.ListBean listBean = classList.get(j);
                                if (item.getCc_id() == listBean.getCc_id()) {
                                    int classMateCount = getClassMateCount(item.getCc_id());
                                    if (classMateCount == 0) {
                                        item.setSelStatus(0);
                                    } else {
                                        if (item.getBaby() != null && classMateCount == item.getBaby().size()) {
                                            item.setSelStatus(1);
                                        } else {
                                            item.setSelStatus(2);
                                        }
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    if (studentList != null && studentList.size() > 0) {
                        for (int i = 0; i < studentList.size(); i++) {
                            SendDynamicSelStudentBean sendDynamicSelStudentBean = studentList.get(i);
                            // Only entries with a positive cc_id are applied. getClassIndex
                            // returns -1 when the class is not in the loaded list, and such an
                            // entry is skipped.
                            if (sendDynamicSelStudentBean.getCc_id() > 0) {
                                int classIndex = getClassIndex(sendDynamicSelStudentBean.getCc_id());
                                if (classIndex == -1) {
                                    continue;
                                }
                                CourseClassBean.ListBean item = (CourseClassBean.ListBean) adapter.getItem(classIndex);
                                List<CourseClassBean.ListBean.BabyBean> babys = item.getBaby();
                                if (babys != null && babys.size() > 0) {
                                    for (int j = 0; j < babys.size(); j++) {
                                        CourseClassBean.ListBean.BabyBean nurseryBabyBean = babys.get(j);
                                        // b_id is compared only within the class matched by cc_id,
                                        // so an entry ticks a child only under its own class.
                                        if (sendDynamicSelStudentBean.getB_id() == nurseryBabyBean.getB_id()) {
                                            nurseryBabyBean.setSel(true);
                                        }
                                    }
                                }
                            }
                        }
                        // Only child ticks are set here; class statuses come from the loop above
                        // and are not recomputed from these ticks.
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // No rows: show the empty layout and set its text and colour.
                    layout_no_data.setVisibility(View.VISIBLE);
                    btn_refresh.setText("暂无数据");
                    btn_refresh.setTextColor(getResources().getColor(R.color.grey_500));
                }
            }

            @Override
            public void error() {
                // On failure the current list is kept; only the spinner ends, and the empty layout
                // follows the current row count.
                if (page == 1) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }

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
     * Counts stored picked children whose cc_id equals the given one. With stored cc_ids 5, 5 and
     * 7, cc_id 5 gives 2 and cc_id 9 gives 0.
     */
    public int getClassMateCount(int cc_id) {
        int count = 0;
        for (int i = 0; i < studentList.size(); i++) {
            if (cc_id == studentList.get(i).getCc_id()) {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * Linear search of the loaded classes that returns the first index whose cc_id matches, or -1
     * when none does or the list is empty.
     */
    public int getClassIndex(int cc_id) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            CourseClassBean.ListBean item = (CourseClassBean.ListBean) adapter.getItem(i);
            if (cc_id == item.getCc_id()) {
                return i;
            }
        }
        return -1;
    }

}
