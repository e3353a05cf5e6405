/*
 * Lists comments for the item whose id arrives in the launch Intent, fetched page by page, and
 * lets the user reply to or delete a comment. setData wires the refresh layout and recycler view,
 * then calls getList. Pull-to-refresh, load-more, a successful reply and a successful delete all
 * funnel back into getList, and they share the page and totalPage counters. Tapping a row's
 * content records its source_id and id and opens a DialogComment, whose submit callback posts the
 * reply through comment. After a reply, EventBus broadcasts refreshDynamic.
 */
package com.db.agent.activity.main.dynamic.comment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.db.agent.base.BaseActivity;
import com.db.agent.common.ui.keyboard.DialogComment;
import com.db.agent.common.ui.keyboard.KeyBoardUtils;
import com.db.agent.common.util.DataCenter;
import com.db.agent.common.util.T;
import com.db.agent.common.util.http.OkHttpHelper;
import com.db.agent.common.util.lib_mgson.MGson;
import com.db.agent.entity.BaseBean;
import com.db.agent.entity.CommentBean;
import com.db.agent.entity.EventBusBean;
import com.gcssloop.widget.RCImageView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class CommentListActivity extends BaseActivity implements DialogComment.OnDialogCommentListener {

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private CanRVAdapter adapter;

    /**
     * Page to request next: 1 means replace the list and higher values append. totalPage comes
     * from the last successful response and caps load-more.
     */
    private int page = 1;
    private int totalPage = 1;

    @BindView(R.id.layout_no_data)
    LinearLayout layout_no_data;
    @BindView(R.id.btn_refresh)
    TextView btn_refresh;
    @BindView(R.id.img_no_data)
    ImageView img_no_data;

    /**
     * The reply dialog is created lazily in toEdit. editTextClose holds the input box reported by
     * the last successful submit.
     */
    private DialogComment dailogComment;
    private EditText editTextClose;

    /**
     * Reply target captured from the tapped row; both stay at 0 until a row's content is tapped.
     */
    private int source_id=0;
    private int comment_id =0;

    /**
     * True when toEdit must build a new dialog. It is set false once one exists and back to true
     * after a successful reply.
     */
    private boolean isShowDailog = true;

    @Override
    protected int getLayoutId() {
        return R.layout.acty_default_list;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setData() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("评论");
        initRefreshLayout();
        setRefreshLayout();
        setRecyclerView();
        // The first page loads right away, without waiting for a pull.
        getList();
    }

    @OnClick(R.id.btn_top_left)
    void btn_top_left() {
        close();
    }

    public void initRefreshLayout() {
        SinaRefreshView headView = new SinaRefreshView(activity);
        headView.setArrowResource(R.mipmap.ic_refresh_arrow);
        headView.setTextColor(getResources().getColor(R.color.grey_500));
        refreshLayout.setHeaderView(headView);
        LoadingView loadView = new LoadingView(activity);
        refreshLayout.setBottomView(loadView);
        refreshLayout.setOverScrollRefreshShow(false);
        // Auto load-more calls onLoadMore when the list reaches its end, without a pull-up
        // gesture.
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
                // Resetting to page 1 makes getList replace the rows rather than append them.
                page = 1;
                getList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Example: with page 2 and totalPage 3, page 3 is fetched. At page 3 the spinner
                // stops and a no-more-data toast shows instead.
                if (page < totalPage) {
                    page++;
                    getList();
                } else {
                    refreshLayout.finishLoadmore();
                    T.showShort(activity, "没有更多数据");
                }
            }
        });
    }

    public void setRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        // Each row shows the commenter's avatar, display name, creation time and text, bound from
        // a CommentBean.ListBean.
        adapter = new CanRVAdapter<CommentBean.ListBean>(mRecyclerView, R.layout.item_dynamic_comment_) {
            @Override
            protected void setView(CanHolderHelper helper, int i, CommentBean.ListBean listBean) {

                // If the avatar fails to load, Glide shows the default avatar drawable instead.
                Glide.with(activity).load(DataCenter.getPicUrl(listBean.getUser().getAvatarUrl(), "small"))
                        .error(R.mipmap.ic_default_avatar)
                        .into((RCImageView) helper.getView(R.id.item_avatar));

                DataCenter.setDefaultName(listBean.getUser().getNickname(), listBean.getUser().getUsername(), helper.getTextView(R.id.item_user_name));
                helper.setText(R.id.item_time,listBean.getCreated_at());

                TextView content = helper.getTextView(R.id.item_content);
                // A reply is shown with the replied-to name in colour before the text; the values
                // are HTML-escaped, so markup typed by users shows as text.
                if (listBean.getReply()!=null&&!TextUtils.isEmpty(listBean.getReply())) {
                    content.setText(Html.fromHtml("<font color='#336199'>"+ TextUtils.htmlEncode(listBean.getReply()) + "</font>"+" : "+TextUtils.htmlEncode(String.valueOf(listBean.getContent()))));
                }else {
                    content.setText(listBean.getContent());
                }
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {
                // Registering these child views routes their clicks to onItemChildClick below,
                // together with the row position.
                helper.setItemChildClickListener(R.id.item_avatar);
                helper.setItemChildClickListener(R.id.layout_content);
                helper.setItemChildClickListener(R.id.btn_del);
            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View view, int i) {
                super.onItemChildClick(view, i);
                // The row is read from the adapter by position, so it matches the list as last set
                // or extended by getList.
                final CommentBean.ListBean itemBean = (CommentBean.ListBean) adapter.getItem(i);
                switch (view.getId()) {
                    case R.id.btn_del:
                        delCommentDialog(itemBean.getId());
                        break;
                    case R.id.layout_content:
                        // The row's source_id and its own id become the reply target for the next
                        // submit.
                        source_id = itemBean.getSource_id();
                        comment_id = itemBean.getId();
                        String nickname = itemBean.getUser().getNickname();
                        // The hint prefixes "回复" to the nickname, falling back to the username
                        // when the nickname is null or empty.
                        if (nickname!=null&&!TextUtils.isEmpty(nickname)) {
                            toEdit("回复"+nickname);
                        }else {
                            toEdit("回复"+itemBean.getUser().getUsername());
                        }
                        break;
                }
            }
        });
    }

    public void toEdit(String hint) {

        // The first call, and the first call after a successful reply, build a new dialog with
        // this hint and register the activity for its submit callback. Other calls reuse the
        // existing dialog and reopen the keyboard on editTextClose.
        if (isShowDailog) {
            isShowDailog = false;
            dailogComment = new DialogComment(activity, hint);
            dailogComment.setCommentOnDialogListener(this);
        } else {
            KeyBoardUtils.openKeybord(editTextClose, getApplicationContext());
        }
        // Both paths pass the hint to isShow, so a reused dialog is also handed the newly tapped
        // row's hint.
        dailogComment.isShow(hint);
    }

    @Override
    public void onSubmitClick(String content, EditText et_comment) {
        // The ids are the ones captured when the row was tapped.
        comment(source_id,comment_id,content,et_comment);
    }

    private void comment(int source_id, int comment_id, String content, final EditText et_comment) {
        // The request sends the captured source_id and comment_id as decimal strings, together
        // with the typed text.
        HashMap<String, String> params = new HashMap<>();
        params.put("source_id", String.valueOf(source_id));
        params.put("comment_id", String.valueOf(comment_id));
        params.put("content", content);
        okHttpHelper.requestPost("v3", "https://api.agent-app.example/api/commentsDynamicTopic", params, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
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
                // Only a parsed response with code 0 counts as success. Then the submitted
                // EditText is kept and isShowDailog is reset, so the next reply builds a fresh
                // dialog.
                if (baseBean!=null&&baseBean.getCode()==0) {
                    editTextClose = et_comment;
                    isShowDailog = true;

                    // The keyboard is closed on the submitted input before the dialog is
                    // dismissed.
                    KeyBoardUtils.closeKeybord(editTextClose, activity);
                    dailogComment.dismiss();

                    // Restarts from page 1 so the new comment appears; refreshDynamic tells other
                    // screens the comments changed.
                    page = 1;
                    getList();

                    EventBus.getDefault().post(new EventBusBean(EventBusBean.refreshDynamic));
                }
                // The server's message is toasted on both success and failure, but only when the
                // response parsed.
                if (baseBean != null) {
                    T.showShort(activity,baseBean.getMessage());
                }
            }
        });
    }

    public void getList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // The item id comes from the launch Intent under key "id" and is sent with every page
        // request.
        params.put("id", getIntent().getStringExtra("id"));
        okHttpHelper.requestPost("v3", "https://api.agent-app.example/api/getCommentsList", params, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
                showLoading(false);
            }

            @Override
            public void error() {
                // A network failure on page 1 only stops the refresh spinner. On a later page it
                // stops the load-more spinner and undoes the increment, e.g. page 3 goes back to
                // 2.
                if (page==1) {
                    refreshLayout.finishRefreshing();
                }else {
                    refreshLayout.finishLoadmore();
                    page--;
                }
                hideLoading();
                // Rows already shown stay visible after a failure. Only an empty list shows the
                // no-network placeholder, with its button made non-clickable.
                if (adapter.getItemCount()>0){
                    layout_no_data.setVisibility(View.GONE);
                }else{
                    layout_no_data.setVisibility(View.VISIBLE);
                    btn_refresh.setText(getResources().getText(R.string.data_no_net));
                    btn_refresh.setTextColor(getResources().getColor(R.color.main_top_txt_o));
                    btn_refresh.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    btn_refresh.setClickable(false);
                    img_no_data.setImageResource(R.mipmap.ic_no_net);
                }
            }

            @Override
            public void response(String response) {
                hideLoading();
                CommentBean commentBean = MGson.newGson().fromJson(response, CommentBean.class);
                if (commentBean!=null&&commentBean.getCode()==0) {
                    // totalPage is updated only from a response with code 0, so a failed response
                    // keeps the previous cap.
                    totalPage = commentBean.getTotalPage();
                    if (page==1) {
                        // An empty first page clears the old rows explicitly. Otherwise page 1
                        // replaces the list and later pages append to it.
                        if (commentBean.getList()==null||commentBean.getList().size()==0) {
                            adapter.clear();
                        }
                        adapter.setList(commentBean.getList());
                    }else {
                        adapter.addMoreList(commentBean.getList());
                    }
                }
                // Which spinner stops depends on the kind of request: page 1 ends a refresh and
                // any later page ends a load-more.
                if (page==1) {
                    refreshLayout.finishRefreshing();
                }else {
                    refreshLayout.finishLoadmore();
                    // A failed load-more steps the page back, so the next load-more asks for
                    // the same page again.
                    if (commentBean==null||commentBean.getCode()!=0) {
                        page--;
                    }
                }
                // An empty adapter after any response, including a failed one, shows the no-data
                // placeholder.
                if (adapter.getItemCount()>0){
                    layout_no_data.setVisibility(View.GONE);
                }else{
                    layout_no_data.setVisibility(View.VISIBLE);
                    btn_refresh.setText("暂无数据");
                    btn_refresh.setTextColor(getResources().getColor(R.color.main_top_txt_n));
                    btn_refresh.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    btn_refresh.setClickable(false);
                    img_no_data.setImageResource(R.mipmap.ic_no_data_dynamic);
                }
            }
        });
    }

    /**
     * Asks for confirmation before deleting. Only the positive button calls delComment with the
     * row's id; the negative button just closes the dialog.
     */
    public void delCommentDialog(final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示");
        builder.setMessage("是否删除评论?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                delComment(id);
            }
        });
        builder.setNegativeButton("取消", null);
        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton is called after show because the dialog's buttons exist only once it is shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.main_top_txt_n));
    }

    private void delComment(int id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        okHttpHelper.requestPost("v3", "https://api.agent-app.example/api/del_comments", params, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
                showLoading(false);
            }

            @Override
            public void error() {
                hideLoading();
            }

            @Override
            public void response(String response) {
                hideLoading();
                BaseBean bean = MGson.newGson().fromJson(response, BaseBean.class);
                // A response that does not parse shows nothing.
                if (bean != null && bean.getCode() == 0) {
                    // A successful delete reloads from page 1, so the list is refetched from the
                    // start and paging restarts.
                    page = 1;
                    getList();
                }
                if (bean != null) {
                    T.showShort(activity, bean.getMessage());
                }
            }
        });
    }
}
