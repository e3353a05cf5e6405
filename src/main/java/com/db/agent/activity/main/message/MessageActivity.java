/*
 * Shows a paged list of messages fetched from the server for a "type" taken from the launching
 * intent, inside a pull-to-refresh layout that also loads further pages when scrolled to the end.
 * setData builds the header and footer views, the refresh listener and the adapter, then starts a
 * refresh. The refresh listener resets page to 1 before calling getList, and load-more advances
 * page while it is below totalPage. getList replaces or appends adapter rows depending on page,
 * and both of its callbacks close the matching spinner and toggle the empty view. On each resume
 * getNumList asks the server for a count and starts another refresh when that count is nonzero.
 */
package com.db.agent.activity.main.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanOnItemListener;
import com.canyinghao.canadapter.CanRVAdapter;
import com.db.agent.R;
import com.db.agent.activity.main.dynamic.detail.DynamicDetailActivity;
import com.db.agent.base.BaseActivity;
import com.db.agent.common.util.ActivityUtil;
import com.db.agent.common.util.DataCenter;
import com.db.agent.common.util.ParseContent;
import com.db.agent.common.util.T;
import com.db.agent.common.util.http.OkHttpHelper;
import com.db.agent.common.util.lib_mgson.MGson;
import com.db.agent.entity.BaseBean;
import com.db.agent.entity.EventBusBean;
import com.db.agent.entity.MessageBean;
import com.gcssloop.widget.RCImageView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MessageActivity extends BaseActivity {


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

    /**
     * One-based page number that getList requests; its callbacks use page == 1 to tell a full
     * refresh from a load-more, and step it back when a load-more fails.
     */
    private int page=1;
    /**
     * Set from every successful response; starting at 1 means a load-more before any answer only
     * shows the no-more-data toast.
     */
    private int totalPage=1;
    private CanRVAdapter adapter;



    /**
     * Checks for new messages each time the screen comes back to the foreground; getNumList
     * returns at once when the user is not logged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        getNumList();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.acty_default;
    }

    @OnClick({R.id.btn_top_left})
    void btn_top_left() {
        close();
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void setData() {

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("消息");

        initRefreshLayout();
        setRefreshLayout();
        setRecyclerView();
        // startRefresh runs the listener installed just above, so the first page loads through the
        // same onRefresh path as a pull-down; the listener and adapter must exist before this
        // call.
        refreshLayout.startRefresh();
    }

    public void initRefreshLayout() {
        SinaRefreshView sinaRefreshView = new SinaRefreshView(activity);
        sinaRefreshView.setArrowResource(R.mipmap.ic_refresh_arrow);
        sinaRefreshView.setTextColor(getResources().getColor(R.color.grey_500));
        refreshLayout.setHeaderView(sinaRefreshView);

        LoadingView loadingView = new LoadingView(activity);
        refreshLayout.setBottomView(loadingView);

        refreshLayout.setOverScrollRefreshShow(false);
        // Load-more fires on reaching the end of the list, without the user pulling up.
        refreshLayout.setAutoLoadMore(true);
    }


    public void setRefreshLayout() {

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshL) {
                // Resetting page first makes getList ask for page 1 and replace the rows rather
                // than append to them.
                page=1;
                getList();
            }

            @Override
            public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullDownReleasing(refreshLayout, fraction);
            }

            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingDown(refreshLayout, fraction);
            }



            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Example: at page 2 with totalPage 3 this requests page 3; at page 3 the footer
                // is closed and a toast is shown instead, with no request sent.
                if (page<totalPage){
                    page+=1;
                    getList();
                }else {
                    refreshLayout.finishLoadmore();
                    T.showShort(activity,"没有更多数据");

                }

            }


        });

    }

    public void setRecyclerView() {


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        // Each row layout holds both a praise block and a comment block; because rows are
        // recycled, setView sets the visibility of both blocks every time so a reused row never
        // shows both.
        adapter = new CanRVAdapter<MessageBean.ListBean>(mRecyclerView, R.layout.item_message_one) {

            @Override
            protected void setView(CanHolderHelper helper, int posi, MessageBean.ListBean bean) {
                String content = bean.getContent();

                // Messages without content are praise notifications, the rest are comments
                if(content==null || TextUtils.isEmpty(content)){
                    helper.setVisibility(R.id.layout_comment,View.GONE);
                    helper.setVisibility(R.id.layout_praise,View.VISIBLE);
                    // Avatars load at the "small" size with the default avatar on error; the
                    // application context is passed to Glide rather than the activity.
                    Glide.with(activity.getApplicationContext()).load(DataCenter.getPicUrl(bean.getUser().getAvatarUrl(),"small")).error(R.mipmap.ic_default_avatar).into((RCImageView) helper.getView(R.id.item_avatar_praise));
                    helper.setText(R.id.item_who_do_praise,bean.getTitle());
                    helper.setText(R.id.item_time_praise,bean.getTime());
                }else {
                    helper.setVisibility(R.id.layout_comment,View.VISIBLE);
                    helper.setVisibility(R.id.layout_praise,View.GONE);
                    Glide.with(activity.getApplicationContext()).load(DataCenter.getPicUrl(bean.getUser().getAvatarUrl(),"small")).error(R.mipmap.ic_default_avatar).into((RCImageView) helper.getView(R.id.item_avatar));
                    helper.setText(R.id.item_who_do,bean.getTitle());
                    helper.setText(R.id.item_time,bean.getTime());
                    helper.setText(R.id.item_content,bean.getContent());
                }

            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {
            }

        };
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemListener(new CanOnItemListener(){

            @Override
            public void onRVItemClick(ViewGroup parent, View view, int posi) {
                super.onRVItemClick(parent, view, posi);
                // Only rows with type 0 and a nonzero id open the detail screen, passing the id as
                // a string under "id"; clicks on any other row do nothing.
                MessageBean.ListBean listBean = (MessageBean.ListBean) adapter.getItem(posi);
                if(listBean.getType()==0&& listBean.getId()!=0) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("id", String.valueOf(listBean.getId()));

                    ActivityUtil.switchTo(activity, DynamicDetailActivity.class, params);

                }


            }
        });

    }


    public void getList() {


        HashMap<String, String> postParams = new HashMap<>();

        // The list type comes from the intent extra, so the same screen serves whichever type the
        // caller passes; page is read at call time.
        postParams.put("type", getIntent().getStringExtra("type"));
        postParams.put("page", String.valueOf(page));


        okHttpHelper.requestPost("v3", "https://api.campus-service.example/api/getAgentMessageList", postParams, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {

                showLoading(false);
            }

            @Override
            public void error() {

                // A failed first page only closes the refresh; a failed load-more also undoes the
                // increment made in onLoadMore, so scrolling down again retries that same page.
                if (page == 1) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                    page--;
                }
                hideLoading();

                // Rows already shown stay visible after a failed request; the no-network view
                // appears only when the list is empty.
                if (adapter.getItemCount()>0) {
                    layout_no_data.setVisibility(View.GONE);
                } else {
                    layout_no_data.setVisibility(View.VISIBLE);
                    btn_refresh.setText(getResources().getText(R.string.data_no_net));
                    btn_refresh.setTextColor(getResources().getColor(R.color.main_top_txt_o));
                    btn_refresh.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    img_no_data.setImageResource(R.mipmap.ic_no_net);
                    btn_refresh.setClickable(false);
                }

            }

            @Override
            public void response(String str) {

                hideLoading();

                MessageBean bean = MGson.newGson().fromJson(str, MessageBean.class);
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        // totalPage is stored before the rows are applied, so the next onLoadMore
                        // compares against the newest value.
                        totalPage=bean.getTotalPage();

                        if (page == 1) {

                            // An empty first page clears the old rows explicitly before setList,
                            // so stale messages do not linger after a refresh that returns
                            // nothing.
                            if(bean.getList()==null || bean.getList().size()==0){
                                adapter.clear();
                            }

                            adapter.setList(bean.getList());
                        } else {
                            // Later pages are appended to the rows already shown.
                            adapter.addMoreList(bean.getList());
                       }

                        // EventBus subscribers receive the refreshRed event after every successful
                        // load, whether first page or later.
                        EventBus.getDefault().post(new EventBusBean(EventBusBean.refreshRed));

                    }
                }

                // The spinner is closed even when the body is null or has a nonzero code, so the
                // layout never stays stuck refreshing; such a load-more steps the page back so the
                // next one asks for the same page.
                if (page == 1) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                    if (bean == null || bean.getCode() != 0) {
                        page--;
                    }
                }


                // An empty but successful result shows its own icon and text, distinct from the
                // no-network view set in error.
                if (adapter.getItemCount()>0) {
                    layout_no_data.setVisibility(View.GONE);
                } else {
                    layout_no_data.setVisibility(View.VISIBLE);
                    btn_refresh.setText("暂无数据");
                    btn_refresh.setTextColor(getResources().getColor(R.color.main_top_txt_n));
                    btn_refresh.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    img_no_data.setImageResource(R.mipmap.ic_msg_no_data);
                    btn_refresh.setClickable(false);
                }
            }

        });
    }

    // Reloads the list when the server reports new messages
    private void getNumList() {

        // Without a login no request is made, so no automatic refresh happens on resume.
        if(!mUserInfo.getIsLogin()){
            return;
        }

        HashMap<String, String> postParams = new HashMap<>();


        okHttpHelper.requestPost("v3", "https://api.campus-service.example/api/getAgentNum", postParams, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {


            }

            // A failed count request is ignored; the list keeps whatever it already shows.
            @Override
            public void error() {

            }

            @Override
            public void response(String str) {

                BaseBean bean = MGson.newGson().fromJson(str, BaseBean.class);
                if (bean != null) {
                    if (bean.getCode() == 0) {

                        // The count is read from the raw response under "num" rather than from
                        // BaseBean; any value that is non-blank and not exactly "0" starts a
                        // refresh, which reloads page 1.
                        String number = ParseContent.getExistWord(str, "num");
                        if(!TextUtils.isEmpty(number) && !"0".equals(number)){
                            refreshLayout.startRefresh();
                        }

                    }
                }


            }

        });
    }


}
