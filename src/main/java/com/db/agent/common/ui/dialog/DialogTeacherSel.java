/*
 * Shows a fixed-size modal dialog that lists the teachers for the logged-in user's c_id, loaded
 * page by page over HTTP, where rows can be ticked on and off and each row has a call button.
 * initDialog must run first: it builds the dialog, wires the pull-to-refresh and the list, and
 * starts the first refresh, which loads page 1 through getTeacherList. show then opens the dialog
 * and, after a short delay, ticks rows whose id matches an item in the caller's adapter. The
 * confirm button passes the dialog's adapter to the registered ClickListener once at least one row
 * is ticked.
 */
package com.db.agent.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanOnItemListener;
import com.canyinghao.canadapter.CanRVAdapter;
import com.db.agent.AppContext;
import com.db.agent.R;
import com.db.agent.common.sharedPreferences.UserInfo;
import com.db.agent.common.util.DataCenter;
import com.db.agent.common.util.T;
import com.db.agent.common.util.http.OkHttpHelper;
import com.db.agent.common.util.lib_mgson.MGson;
import com.db.agent.entity.SelTeacherBean;
import com.gcssloop.widget.RCImageView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.HashMap;

public class DialogTeacherSel
{
    /**
     * Must be an Activity, because show and initDialog cast it to read isFinishing and the window
     * manager.
     */
    private Context mContext;
    /**
     * Created by initDialog; show only opens it once it exists and the Activity is not finishing.
     */
    private Dialog dialog;
    /**
     * Holds SelTeacherBean.ListBean rows, and each row's sel flag is the selection state that the
     * confirm button counts and the listener receives.
     */
    private CanRVAdapter adapter;

    /**
     * Page currently loaded, starting at 1; onRefresh resets it to 1 and onLoadMore advances it
     * while it is below total; a failed load-more steps it back.
     */
    private int page = 1;
    /**
     * Page count from the last response with code 0; starting at 1 means load-more reports no more
     * data until a response says there are more pages.
     */
    private int total = 1;

    TwinklingRefreshLayout refreshLayout;
    RecyclerView mRecyclerView;
    LinearLayout layout_no_data;
    TextView btn_refresh;

    public DialogTeacherSel(Context mContext)
    {
        this.mContext = mContext;
    }

    /**
     * Preselects rows chosen elsewhere: tempAdapter is read as SelTeacherBean.ListBean items, and
     * a dialog row is ticked when its id equals that of an item within the inner loop's range.
     * Rows are only set here, never cleared, and the delayed task reads adapter, so initDialog
     * must have run.
     */
    public void show(final CanRVAdapter tempAdapter)
    {
        // The matching runs 500 ms later on this thread's looper, after dialog.show below, so it
        // only touches rows the adapter holds at that moment.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                for (int i = 0; i < adapter.getItemCount(); ++i)
                {
                    SelTeacherBean.ListBean bean = (SelTeacherBean.ListBean) adapter.getItem(i);
                    for (int j = 0; j < tempAdapter.getItemCount() - 1; ++j)
                    {
                        SelTeacherBean.ListBean bean_temp = (SelTeacherBean.ListBean) tempAdapter.getItem(j);
                        if (bean_temp.getId() == bean.getId())
                            bean.setSel(true);
                    }
                }

                adapter.notifyDataSetChanged();
            }
        }, 500);

        // Skips showing when the Activity is finishing, when initDialog has not built the dialog,
        // or when the dialog is already visible, so repeated calls do not stack.
        if (!((Activity) mContext).isFinishing() && dialog != null && !dialog.isShowing())
        {
            dialog.show();
        }
    }

    public void dismiss()
    {
        if (dialog != null)
            dialog.dismiss();
    }

    private ClickListener mClickListener;

    public void setClickListener(ClickListener mClickListener)
    {
        this.mClickListener = mClickListener;
    }

    /**
     * Receives the dialog's adapter on confirm; the caller reads each row's sel flag to find the
     * chosen teachers.
     */
    public interface ClickListener
    {
        void click(CanRVAdapter adapter);
    }

    /**
     * The three setup calls must finish before startRefresh, because the refresh callback calls
     * getTeacherList, which writes into adapter, refreshLayout and the empty view.
     */
    public void initDialog()
    {
        dialog = new Dialog(mContext, R.style.Dialog_Normal);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog_teacher_sel, null);

        refreshLayout = (TwinklingRefreshLayout) inflate.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.mRecyclerView);
        layout_no_data = (LinearLayout) inflate.findViewById(R.id.layout_no_data);
        btn_refresh = (TextView) inflate.findViewById(R.id.btn_refresh);

        initRefreshLayout();
        setRefreshLayout();
        setRecyclerView();
        // The first page is fetched through the refresh callback, which sets page to 1 and calls
        // getTeacherList.
        refreshLayout.startRefresh();

        inflate.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });

        inflate.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Counts ticked rows across everything loaded. With none, a toast asks the user to
                // pick a teacher and the listener is not called; setClickListener must have been
                // called before this runs.
                int sel = 0;
                for (int i = 0; i < adapter.getItemCount(); i++)
                {
                    SelTeacherBean.ListBean bean = (SelTeacherBean.ListBean) adapter.getItem(i);
                    if (bean.isSel())
                        sel++;
                }

                if (sel == 0)
                {
                    T.showShort(mContext, "请选择老师");
                    return;
                }

                mClickListener.click(adapter);
            }
        });

        // Back presses and outside taps are ignored, so the dialog closes through dismiss(),
        // either from the close button or from a caller.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(inflate);
        Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width is the display width less 32 dp and height is a fixed 500 dp; for example, a 1080
        // px display where dp2px(32) returns 96 gives a 984 px wide dialog.
        lp.width = d.getWidth() - AppContext.getApp().dp2px(32);
        lp.height = AppContext.getApp().dp2px(500);
        dialog.getWindow().setAttributes(lp);
    }

    public void initRefreshLayout()
    {
        SinaRefreshView sinaRefreshView = new SinaRefreshView(mContext);
        sinaRefreshView.setArrowResource(R.mipmap.ic_refresh_arrow);
        sinaRefreshView.setTextColor(mContext.getResources().getColor(R.color.grey_500));
        refreshLayout.setHeaderView(sinaRefreshView);
        LoadingView loadingView = new LoadingView(mContext);
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOverScrollRefreshShow(false);
        // Auto load-more asks for the next page when the list is scrolled to its end, subject to
        // the page < total check in onLoadMore.
        refreshLayout.setAutoLoadMore(true);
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
                // A refresh always restarts from page 1, and the response for that page replaces
                // the list instead of appending to it.
                page = 1;
                getTeacherList();
            }

            //                上拉加载更多方法
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout)
            {
                super.onLoadMore(refreshLayout);

                // Example: with total 3, loads at page 1 and 2 advance it to 2 and 3; at page 3
                // the footer closes and a no-more-data toast shows without a request.
                if (page < total)
                {
                    page++;
                    getTeacherList();
                } else
                {
                    refreshLayout.finishLoadmore();
                    T.showShort(mContext, "没有更多数据");
                }
            }
        });
    }

    public void setRecyclerView()
    {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Rows show a radio icon driven by sel, plus name, signature and avatar; the icon is set
        // again on every bind, so recycled views show the right state.
        adapter = new CanRVAdapter<SelTeacherBean.ListBean>(mRecyclerView, R.layout.item_teacher_sel)
        {
            @Override
            protected void setView(CanHolderHelper helper, int position, SelTeacherBean.ListBean bean)
            {
                if (bean.isSel())
                    helper.setImageResource(R.id.img_sel, R.mipmap.list_radio_selected);
                else
                    helper.setImageResource(R.id.img_sel, R.mipmap.list_radio_normal);

                helper.setText(R.id.item_name, bean.getName());
                helper.setText(R.id.item_detail, bean.getU_signature());

                // The default avatar covers both loading and a failed load of the small picture
                // URL.
                Glide.with(mContext.getApplicationContext()).load(DataCenter.getPicUrl(bean.getAvatarUrl(), "small"))
                        .error(R.mipmap.ic_default_avatar)
                        .placeholder(R.mipmap.ic_default_avatar).into((RCImageView) helper.getView(R.id.item_avatar));
            }

            @Override
            protected void setItemListener(CanHolderHelper helper)
            {
                helper.setItemChildClickListener(R.id.item);
                helper.setItemChildClickListener(R.id.btn_call);
            }
        };

        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemListener(new CanOnItemListener()
        {
            @Override
            public void onItemChildClick(View view, int position)
            {
                super.onItemChildClick(view, position);
                SelTeacherBean.ListBean bean = (SelTeacherBean.ListBean) adapter.getItem(position);


                switch (view.getId())
                {
                    case R.id.item:
                        // Toggles this row only, so any number of teachers can be ticked at once;
                        // notifyDataSetChanged redraws the radio icons.
                        if (!bean.isSel())
                        {
                            bean.setSel(true);
                        } else
                        {
                            bean.setSel(false);
                        }

                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.btn_call:
                        // The call button opens the shared call dialog with the teacher's mobile
                        // number and leaves the selection unchanged.
                        DialogHelper.callPhoneDialog(mContext, R.style.Dialog_Normal, bean.getMobile());
                        break;
                }
            }


        });
    }

    /**
     * Posts the logged-in user's c_id and the current page. The response either replaces the list
     * (page 1) or is appended to it, then the matching refresh or load-more indicator is closed
     * and the empty view is toggled.
     */
    private void getTeacherList()
    {
        HashMap<String, String> lMap = new HashMap<>();
        lMap.put("c_id", String.valueOf(UserInfo.getDefaultInstant(mContext).getLoginData().getUser().getC_id()));
        lMap.put("page", String.valueOf(page));

        new OkHttpHelper(mContext).requestPost("v3", "https://api.campus-app.example/api/getTeacherList", lMap, new OkHttpHelper.OnOkHttpCallBack()
        {
            @Override
            public void start()
            {

            }

            @Override
            public void response(String result)
            {
                SelTeacherBean bean = MGson.newGson().fromJson(result, SelTeacherBean.class);

                // Only code 0 updates total and the rows; any other code leaves the rows already
                // shown as they are.
                if (bean.getCode() == 0)
                {
                    total = bean.getTotalPage();

                    if (page == 1)
                    {
                        // An empty or missing first page clears the old rows, so the empty view
                        // appears below.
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
                // A refused later page is asked for again by the next load-more.
                if (bean.getCode() != 0 && page > 1)
                    page--;

                // The empty view depends on the row count after this response, so a refused later
                // page keeps earlier rows visible.
                if (adapter.getItemCount() > 0)
                {
                    layout_no_data.setVisibility(View.GONE);
                } else
                {
                    layout_no_data.setVisibility(View.VISIBLE);
                    btn_refresh.setText("暂无数据");
                    btn_refresh.setTextColor(mContext.getResources().getColor(R.color.grey_500));
                }
            }

            @Override
            public void error()
            {
                // The indicator that closes depends on page, which still holds the page that was
                // asked for.
                if (page == 1)
                    refreshLayout.finishRefreshing();
                else
                    refreshLayout.finishLoadmore();
                // A failed later page is asked for again by the next load-more.
                if (page > 1)
                    page--;

                if (adapter.getItemCount() > 0)
                {
                    layout_no_data.setVisibility(View.GONE);
                } else
                {
                    layout_no_data.setVisibility(View.VISIBLE);
                    btn_refresh.setText("暂无数据");
                    btn_refresh.setTextColor(mContext.getResources().getColor(R.color.grey_500));
                }
            }
        });
    }

}
