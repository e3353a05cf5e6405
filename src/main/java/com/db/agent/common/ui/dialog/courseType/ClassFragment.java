/*
 * Shows, inside a fragment, the classes for the logged-in user's c_id as a list where one class
 * can be picked with its radio icon and any class can be expanded to show its children in a nested
 * list. setData wires the refresh header, the class list and its click handling, then starts a
 * refresh that loads the list through getClassList. Picking a class clears every other pick and
 * passes the adapter to the SingleClickListener, while clear() removes all picks. Each expanded
 * row builds its own child adapter, whose rows show a child, the parent's name and a call button.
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
import com.db.agent.entity.CourseClassBean;
import com.gcssloop.widget.RCImageView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.HashMap;
import java.util.List;

public class ClassFragment extends BaseFragment
{

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_no_data)
    LinearLayout layout_no_data;
    @BindView(R.id.btn_refresh)
    TextView btn_refresh;

    /**
     * Holds CourseClassBean.ListBean rows; sel marks the picked class and open marks an expanded
     * row.
     */
    private CanRVAdapter adapter;
    /**
     * Load-more is turned off in initRefreshLayout, so page normally stays at 1 and every response
     * replaces the list.
     */
    private int page = 1;
    private int total = 1;

    /**
     * Optional, because the pick handler checks it for null before calling it.
     */
    private SingleClickListener mSingleClickListener;

    public void setSingleClickListener(SingleClickListener mSingleClickListener)
    {
        this.mSingleClickListener = mSingleClickListener;
    }

    public static ClassFragment getInstance()
    {
        ClassFragment fragment = new ClassFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_default;
    }

    @Override
    protected void lazyLoad()
    {

    }

    /**
     * The refresh listener and adapter must exist before startRefresh leads to getClassList, which
     * writes into both.
     */
    @Override
    protected void setData()
    {
        initRefreshLayout();
        setRefreshLayout();
        setRecyclerView();
        refreshLayout.startRefresh();
    }

    /**
     * Unticks every loaded class and redraws, leaving the rows and their expanded state in place.
     */
    public void clear()
    {
        for (int i = 0; i < adapter.getItemCount(); i++)
        {
            CourseClassBean.ListBean bean = (CourseClassBean.ListBean) adapter.getItem(i);
            bean.setSel(false);
        }

        adapter.notifyDataSetChanged();
    }

    public void initRefreshLayout()
    {
        SinaRefreshView sinaRefreshView = new SinaRefreshView(activity);
        sinaRefreshView.setArrowResource(R.mipmap.ic_refresh_arrow);
        sinaRefreshView.setTextColor(getResources().getColor(R.color.grey_500));
        refreshLayout.setHeaderView(sinaRefreshView);
        // With load-more off, scrolling does not reach the onLoadMore branch below.
        refreshLayout.setEnableLoadmore(false);
    }

    public void setRefreshLayout()
    {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter()
        {
            @Override
            public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction)
            {
                super.onPullDownReleasing(refreshLayout, fraction);
            }

            //                头部刷新
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction)
            {
                super.onPullingDown(refreshLayout, fraction);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout)
            {
                page = 1;
                getClassList();
            }

            //                上拉加载更多方法
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout)
            {
                super.onLoadMore(refreshLayout);

                if (page < total)
                {
                    page++;
                    getClassList();
                } else
                {
                    refreshLayout.finishLoadmore();
                    T.showShort(activity, "没有更多数据");
                }
            }
        });
    }

    public void setRecyclerView()
    {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        adapter = new CanRVAdapter<CourseClassBean.ListBean>(mRecyclerView, R.layout.item_course_type_class)
        {
            @Override
            protected void setView(CanHolderHelper helper, int position, CourseClassBean.ListBean bean)
            {
                // Both icons are set from sel and open on every bind, so recycled rows do not keep
                // another row's state.
                if (bean.isSel())
                    helper.setImageResource(R.id.img_sel, R.mipmap.list_radio_selected);
                else
                    helper.setImageResource(R.id.img_sel, R.mipmap.list_radio_normal);

                if (bean.isOpen())
                {
                    helper.setImageResource(R.id.item_open_status, R.mipmap.icon_btn_shou);
                } else
                {
                    helper.setImageResource(R.id.item_open_status, R.mipmap.icon_btn_zhankai);
                }

                helper.setText(R.id.item_name, bean.getName());

                // This local shadows the fragment's list field and refers to the nested list
                // inside the row.
                RecyclerView mRecyclerView = (RecyclerView) helper.getView(R.id.mRecyclerView);

                // The nested list shows only when the row is open and has children.
                // ClassFragment.this selects the fragment's two-argument overload, which builds a
                // fresh child adapter on each bind of an open row.
                if (bean.getBaby() != null && bean.getBaby().size() > 0)
                {
                    if (bean.isOpen())
                    {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        ClassFragment.this.setRecyclerView(mRecyclerView, bean.getBaby());
                    } else
                    {
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else
                {
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            protected void setItemListener(CanHolderHelper helper)
            {
                helper.setItemChildClickListener(R.id.item);
                helper.setItemChildClickListener(R.id.img_sel);
            }
        };

        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemListener(new CanOnItemListener()
        {
            @Override
            public void onItemChildClick(View view, int position)
            {
                super.onItemChildClick(view, position);
                CourseClassBean.ListBean bean = (CourseClassBean.ListBean) adapter.getItem(position);

                switch (view.getId())
                {
                    // Tapping the row body toggles expansion and leaves the pick unchanged.
                    case R.id.item:
                        if (!bean.isOpen())
                        {
                            bean.setOpen(true);
                        } else
                        {
                            bean.setOpen(false);
                        }

                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.img_sel:
                        // Single choice: picking a new class first unticks all loaded rows, while
                        // tapping a class that is already picked leaves it picked. Either way the
                        // listener is told, so it can read the one row with sel set.
                        if (!bean.isSel())
                        {
                            for (int i = 0; i < adapter.getItemCount(); ++i)
                            {
                                CourseClassBean.ListBean bean_temp = (CourseClassBean.ListBean) adapter.getItem(i);
                                bean_temp.setSel(false);
                            }
                            bean.setSel(true);
                            adapter.notifyDataSetChanged();
                        }

                        if (mSingleClickListener != null)
                        {
                            mSingleClickListener.click(adapter);
                        }
                        break;
                }
            }


        });
    }

    /**
     * Fills one row's nested list, creating a new vertical layout manager and adapter on every
     * call and showing dataList as given.
     */
    public void setRecyclerView(RecyclerView recyclerView, List<CourseClassBean.ListBean.BabyBean> dataList)
    {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        final CanRVAdapter<CourseClassBean.ListBean.BabyBean> childAdapter = new CanRVAdapter<CourseClassBean.ListBean.BabyBean>(recyclerView, R.layout.item_class_sel)
        {
            @Override
            protected void setView(CanHolderHelper helper, int position, CourseClassBean.ListBean.BabyBean bean)
            {
                helper.setText(R.id.item_name, bean.getB_name());
                // Child rows show the child's name, then a "家长：" (parent) label followed by the
                // parent's name.
                helper.setText(R.id.item_detail, "家长：" + bean.getU_name());

                Glide.with(mContext.getApplicationContext()).load(DataCenter.getPicUrl(bean.getAvatarUrl(), "small"))
                        .error(R.mipmap.ic_default_avatar)
                        .placeholder(R.mipmap.ic_default_avatar).into((RCImageView) helper.getView(R.id.item_avatar));
            }

            @Override
            protected void setItemListener(CanHolderHelper helper)
            {
                helper.setItemChildClickListener(R.id.btn_call);
            }
        };

        recyclerView.setAdapter(childAdapter);
        childAdapter.setList(dataList);
        childAdapter.setOnItemListener(new CanOnItemListener()
        {
            @Override
            public void onItemChildClick(View view, int position)
            {
                super.onItemChildClick(view, position);
                CourseClassBean.ListBean.BabyBean bean = (CourseClassBean.ListBean.BabyBean) childAdapter.getItem(position);
                switch (view.getId())
                {
                    case R.id.btn_call:
                        // The call button opens the shared call dialog with the child's mobile
                        // number.
                        DialogHelper.callPhoneDialog(activity, R.style.Dialog_Normal, bean.getMobile());
                        break;
                }
            }
        });


    }


    /**
     * Sends only c_id, with no page parameter. Code 0 updates total and replaces or appends rows,
     * then the indicator that matches page is closed.
     */
    private void getClassList()
    {
        HashMap<String, String> lMap = new HashMap<>();
        lMap.put("c_id", String.valueOf(UserInfo.getDefaultInstant(activity).getLoginData().getUser().getC_id()));

        okHttpHelper.requestPost("v3", "https://api.campus-app.example/api/getCourseTableClassList", lMap, new OkHttpHelper.OnOkHttpCallBack()
        {
            @Override
            public void start()
            {

            }

            @Override
            public void response(String result)
            {
                CourseClassBean bean = MGson.newGson().fromJson(result, CourseClassBean.class);

                if (bean.getCode() == 0)
                {
                    total = bean.getTotalPage();

                    if (page == 1)
                    {
                        if (bean.getList() == null || bean.getList().size() == 0)
                        {
                            adapter.clear();
                        }

                        adapter.setList(bean.getList());

                    } else
                    {
                        adapter.addMoreList(bean.getList());
                    }
                }

                if (page == 1)
                    refreshLayout.finishRefreshing();
                else
                    refreshLayout.finishLoadmore();


                // The empty view reflects the rows left after this reply, so a refused refresh
                // keeps earlier rows visible.
                if (adapter.getItemCount() > 0)
                {
                    layout_no_data.setVisibility(View.GONE);
                } else
                {
                    layout_no_data.setVisibility(View.VISIBLE);
                    btn_refresh.setText("暂无数据");
                    btn_refresh.setTextColor(getResources().getColor(R.color.grey_500));
                }
            }

            @Override
            public void error()
            {
                // On failure page is left unchanged, and only the indicator and the empty view are
                // updated.
                if (page == 1)
                    refreshLayout.finishRefreshing();
                else
                    refreshLayout.finishLoadmore();

                if (adapter.getItemCount() > 0)
                {
                    layout_no_data.setVisibility(View.GONE);
                } else
                {
                    layout_no_data.setVisibility(View.VISIBLE);
                    btn_refresh.setText("暂无数据");
                    btn_refresh.setTextColor(getResources().getColor(R.color.grey_500));
                }
            }
        });
    }
}
