/*
 * Shows one tab of a paged feed of posts in a pull-to-refresh list and handles the actions on each
 * post: like, comment or reply, delete, hide, share, relay, report and deleting a comment.
 * getDynamicList sends the current page and the tab index to the server. On page 1 it replaces the
 * adapter's rows, and on later pages it appends them. Posting a comment, deleting a comment or an
 * EventBus refresh event resets page to 1 and reloads, while like, delete and hide patch the
 * loaded rows in place. Tapping a row's more button records currentPosition, and every
 * DialogDynamicMore callback reads the row at that position. Comment and reply share source_id and
 * comment_id, which are set before toEdit opens the input dialog and read when its submit callback
 * fires.
 */
package com.db.agent.activity.main.dynamic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanOnItemListener;
import com.canyinghao.canadapter.CanRVAdapter;
import com.db.agent.R;
import com.db.agent.activity.auth.LoginActivity;
import com.db.agent.activity.main.dynamic.comment.CommentListActivity;
import com.db.agent.activity.main.dynamic.detail.DynamicDetailActivity;
import com.db.agent.activity.main.dynamic.send.DynamicSendAgentActivity;
import com.db.agent.activity.main.image.ImageShowActivity;
import com.db.agent.activity.main.web.WebOtherActivity;
import com.db.agent.base.BaseFragment;
import com.db.agent.common.ui.dialog.DialogDynamicMore;
import com.db.agent.common.ui.keyboard.DialogComment;
import com.db.agent.common.ui.keyboard.KeyBoardUtils;
import com.db.agent.common.ui.widget.LikesView;
import com.db.agent.common.ui.widget.extextview.ExpandTextView;
import com.db.agent.common.util.ActivityUtil;
import com.db.agent.common.util.DataCenter;
import com.db.agent.common.util.GsonUtils;
import com.db.agent.common.util.ParseContent;
import com.db.agent.common.util.StringUtils;
import com.db.agent.common.util.T;
import com.db.agent.common.util.http.OkHttpHelper;
import com.db.agent.common.util.lib_mgson.MGson;
import com.db.agent.common.util.share.ShareUtil;
import com.db.agent.entity.BaseBean;
import com.db.agent.entity.DynamicBean;
import com.db.agent.entity.EventBusBean;
import com.db.agent.entity.FirstMediaBean;
import com.db.agent.entity.LikeBean;
import com.db.agent.entity.MediaBean;
import com.db.agent.entity.UserBean;
import com.gcssloop.widget.RCImageView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both dialog listener interfaces so the fragment itself receives the comment dialog's
 * submit and the action dialog's menu choices; it passes itself as the listener in
 * initDialogDynamicMore and toEdit.
 */
public class DynamicItemFragment extends BaseFragment implements DialogComment.OnDialogCommentListener, DialogDynamicMore.ClickListener {

    /**
     * Butter Knife fills these fields from the view ids named in each annotation; the list, the
     * refresh container and the empty-state views are all driven from getDynamicList's callbacks.
     */
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.layout_no_data)
    LinearLayout layout_no_data;
    @BindView(R.id.img_no_data)
    ImageView img_no_data;
    @BindView(R.id.btn_refresh)
    TextView btn_refresh;
    /**
     * The badge text and its container are set only by getNumList: the container is shown with the
     * count when the server reports a non-zero number and hidden otherwise.
     */
    @BindView(R.id.txt_red_num)
    TextView txt_red_num;
    @BindView(R.id.layout_red_num)
    LinearLayout layout_red_num;

    /**
     * The feed adapter, created in setRecyclerView. Network responses and dialog callbacks fetch
     * rows from it by position, so setData builds it before the first refresh can start.
     */
    private CanRVAdapter adapter;

    /**
     * One-based page number sent with each list request. When it is 1 the response replaces all
     * rows; when it is higher the rows are appended. For example, at page 2 of 3 a load-more asks
     * for page 3, and if that fails page drops back to 2.
     */
    private int page = 1;
    /**
     * Copied from the last successful list response. It starts at 1, so a load-more before any
     * success only closes the footer and shows the no-more toast.
     */
    private int totalPage = 1;

    /**
     * Set only from the fragment arguments in onCreate; it decides which tab auto-refreshes on
     * first show and whether the action dialog offers the relay entry.
     */
    private int index;// 0最新  1只看老师  2只看家长
    /**
     * Built once in setData and reconfigured for each row before showing; the request callbacks
     * dismiss it after a successful action.
     */
    private DialogDynamicMore mDialogDynamicMore;
    /**
     * Adapter position of the row whose more button was last tapped; it stays -1 until the first
     * tap. Every dialog callback reads adapter.getItem(currentPosition), and the delete and hide
     * confirmations read the field again when confirmed.
     */
    private int currentPosition = -1;

    /**
     * Created by toEdit when isShowDailog is true and reused by later calls until a comment is
     * posted successfully.
     */
    private DialogComment dailogComment;

    /**
     * source_id is the post a comment attaches to and comment_id the comment being replied to, 0
     * meaning a new top-level comment. comment() and a tap on a comment's text set them;
     * onSubmitClick reads them.
     */
    private int source_id = 0;
    private int comment_id = 0;

    /**
     * When true, the next toEdit builds a new DialogComment; when false, it reuses the existing
     * one and reopens the keyboard. toEdit clears it and a successful comment sets it back.
     */
    private boolean isShowDailog = true;
    /**
     * Assigned only in the comment response, from the input field of the submitted dialog; the
     * keyboard is closed on it then and reopened on it by later toEdit calls.
     */
    private EditText editTextClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tab index is read here, before onCreateView runs setData, which relies on it.
        Bundle bundle = getArguments();
        // Missing arguments fall back to tab 0, the tab that refreshes itself from setData.
        index = bundle != null ? bundle.getInt("index", 0) : 0;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData, so the fragment stops receiving refresh events
        // once destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread, which this handler needs because
     * it changes page and starts a request whose callbacks update views. Tags other than
     * refreshDynamic are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean event) {
        switch (event.getTag()) {
            // A comment or a new post elsewhere reloads the list from page 1.
            case EventBusBean.refreshDynamic:
                page = 1;
                getDynamicList();
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Marks the fragment ready and still needing its first load. lazyLoad checks these flags,
        // and the first successful response clears mFirstLoadPending.
        isPrepared = true;
        mFirstLoadPending = true;
        // Registers for refresh events; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Factory that stores the tab index in the arguments bundle, where onCreate reads it back; the
     * same index is later sent as the type field of each list request.
     */
    public static DynamicItemFragment getInstance(int index) {
        DynamicItemFragment mFragment = new DynamicItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected void setData() {
        // Order matters: the refresh listener and the adapter must exist before startRefresh,
        // because the refresh leads to getDynamicList, whose response writes into the adapter.
        // Only tab 0 starts here; tabs 1 and 2 wait for lazyLoad.
        initDialogDynamicMore();
        initRefreshLayout();
        setRefreshLayout();
        setRecyclerView();
        if (index == 0 && mFirstLoadPending) {
            refreshLayout.startRefresh();
        }
    }

    public void initDialogDynamicMore() {
        mDialogDynamicMore = new DialogDynamicMore(activity, this);
    }

    /**
     * Sets the pull-down header with its arrow and text colour and a loading footer; auto
     * load-more lets the footer's onLoadMore fire when the user reaches the end of the list.
     */
    public void initRefreshLayout() {
        SinaRefreshView headerView = new SinaRefreshView(activity);
        headerView.setArrowResource(R.mipmap.ic_refresh_arrow);
        headerView.setTextColor(getResources().getColor(R.color.grey_500));
        refreshLayout.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(activity);

        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setAutoLoadMore(true);
    }

    /**
     * Only onRefresh and onLoadMore change state; the two pull-down overrides just hand on to the
     * adapter base class.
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
                // 下拉刷新
                page = 1;
                // Pull-down always restarts from the first page, so the response replaces the rows
                // instead of appending.
                getDynamicList();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // 上拉加载
                if (page < totalPage) {
                    // The page counter is advanced before the request. A failed load-more steps it
                    // back, so the next attempt asks for the failed page again.
                    ++page;
                    getDynamicList();
                } else {
                    // Once page has reached totalPage, for example page 3 of 3, the footer is
                    // closed at once and no request is sent.
                    refreshLayout.finishLoadmore();
                    T.showShort(activity, "没有更多数据");
                }
            }
        });
    }

    public void setRecyclerView() {
        // 设置recycleView的布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // The feed scrolls vertically; each row hosts its own nested grid, likes view and comment
        // list, bound in setView.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // 设置recycleView的适配器
        adapter = new CanRVAdapter<DynamicBean.ListBean>(mRecyclerView, R.layout.item_dynamic_item) {
            @Override
            protected void setView(CanHolderHelper helper, int position, DynamicBean.ListBean item) {
                // 浏览数量
                int c_read = item.getC_read();
                // 已读
                if (c_read > 0) {
                    // For a c_read of 12 the label reads 浏览12次; zero or a negative count hides it.
                    helper.setText(R.id.item_view_see, "浏览" + c_read + "次");
                    helper.setVisibility(R.id.item_view_see, View.VISIBLE);
                } else {
                    helper.setVisibility(R.id.item_view_see, View.GONE);
                }
                // 转发
                if (item.isRelay()) {
                    helper.setVisibility(R.id.layout_zhuanfa, View.VISIBLE);
                    helper.setVisibility(R.id.img_zhuanfa, View.VISIBLE);
                    helper.setVisibility(R.id.txt_zhuanfa_title, View.VISIBLE);
                    helper.setVisibility(R.id.txt_zhuanfa_detail, View.VISIBLE);
                    // A relayed post whose relay or relay author is missing keeps the block
                    // visible but hides the avatar and title and shows the deleted-post text.
                    if (item.getRelay() != null && item.getRelay().getUser() != null) {
                        Glide.with(activity.getApplicationContext())
                                .load(DataCenter.getPicUrl(item.getRelay().getUser().getAvatarUrl(), "small"))
                                .error(R.color.grey_200)
                                .into(helper.getImageView(R.id.img_zhuanfa));
                        helper.setText(R.id.txt_zhuanfa_title, item.getRelay().getUser().getUsername());
                        // With no text on the relayed post, the line falls back to its creation
                        // time, as 于 <created_at> 发布的动态.
                        if (item.getRelay().getContent() != null && !TextUtils.isEmpty(item.getRelay().getContent())) {
                            helper.setText(R.id.txt_zhuanfa_detail, item.getRelay().getContent());
                        } else {
                            helper.setText(R.id.txt_zhuanfa_detail, "于 " + item.getRelay().getCreated_at() + " 发布的动态");
                        }
                    } else {
                        helper.setVisibility(R.id.img_zhuanfa, View.GONE);
                        helper.setVisibility(R.id.txt_zhuanfa_title, View.GONE);
                        helper.setVisibility(R.id.txt_zhuanfa_detail, View.VISIBLE);
                        helper.setText(R.id.txt_zhuanfa_detail, "该动态已被删除");
                    }
                } else {
                    helper.setVisibility(R.id.layout_zhuanfa, View.GONE);
                }
                // 头像
                Glide.with(activity)
                        .load(DataCenter.getPicUrl(item.getUser().getAvatarUrl(), "small"))
                        .error(R.mipmap.ic_default_avatar)
                        .into((RCImageView) helper.getView(R.id.item_avatar));
                // 用户名
                helper.setText(R.id.item_user_name, item.getUser().getName());
                // 全文按钮
                helper.getTextView(R.id.btn_ellipsize);
                // 内容
                ExpandTextView content = (ExpandTextView) helper.getTextView(R.id.item_content);
                content.setText(item.getContent());
                // 孩子
                if (item.getUser().getC_type() == 1) {
                    // Reached only for users with c_type 1; the child line is shown only when
                    // their babyStr is non-empty.
                    if (item.getUser().getBabyStr() != null && !TextUtils.isEmpty(item.getUser().getBabyStr())) {
                        helper.setText(R.id.item_child, "子女：" + item.getUser().getBabyStr());
                        helper.setVisibility(R.id.item_child, View.VISIBLE);
                    } else {
                        helper.setVisibility(R.id.item_child, View.GONE);
                    }
                } else {
                    helper.setVisibility(R.id.item_child, View.GONE);
                }
                // 时间
                helper.setText(R.id.item_time, item.getCreated_at());
                // 点赞数量
                helper.setText(R.id.item_txt_praise, String.valueOf(item.getUp()));
                // 点赞图片
                if (item.getUserIsUp() == 1) {
                    // A userIsUp of exactly 1 selects the filled like icon; any other value shows
                    // the outline icon.
                    helper.setImageResource(R.id.item_praise, R.mipmap.ic_praise_icon_p);
                } else {
                    helper.setImageResource(R.id.item_praise, R.mipmap.ic_praise_icon);
                }
                // 图片
                List<MediaBean> media = item.getMedia();
                // Only the first media entry's type is checked. If it is video, the row shows the
                // player with that entry's video and its path as thumbnail. Otherwise two or more
                // entries go into the three-column grid, for example 5 images as rows of 3 and 2,
                // and exactly one goes into img_one.
                if (media != null && media.size() > 0) {
                    if ("video".equals(media.get(0).getType())) {
                        // 显示视频
                        helper.setVisibility(R.id.mRecyclerView, View.GONE);
                        helper.setVisibility(R.id.img_one, View.GONE);
                        helper.setVisibility(R.id.layout_video, View.VISIBLE);
                        JzvdStd jzVideo = (JzvdStd) helper.getView(R.id.videoplayer);
                        // Arguments to setUp are the video source, an empty title, and the normal
                        // (in-row) screen mode.
                        jzVideo.setUp(media.get(0).getVideo(), "", Jzvd.SCREEN_NORMAL);
                        Glide.with(activity)
                                .load(DataCenter.getPicUrl(media.get(0).getPath(), "small"))
                                .error(R.mipmap.ic_default_bg)
                                .into(jzVideo.thumbImageView);
                    } else {
                        helper.setVisibility(R.id.layout_video, View.GONE);
                        if (item.getMedia().size() > 1) {
                            // 显示图片
                            helper.setVisibility(R.id.mRecyclerView, View.VISIBLE);
                            helper.setVisibility(R.id.img_one, View.GONE);
                            setPicRecyclerView((RecyclerView) helper.getView(R.id.mRecyclerView), item.getMedia());
                        } else {
                            // 显示图片
                            helper.setVisibility(R.id.mRecyclerView, View.GONE);
                            helper.setVisibility(R.id.img_one, View.VISIBLE);
                            Glide.with(activity)
                                    .load(DataCenter.getPicUrl(media.get(0).getPath(), "small"))
                                    .error(R.mipmap.ic_default_bg)
                                    .into(helper.getImageView(R.id.img_one));
                        }
                    }
                } else {
                    helper.setVisibility(R.id.mRecyclerView, View.GONE);
                    helper.setVisibility(R.id.layout_video, View.GONE);
                    helper.setVisibility(R.id.img_one, View.GONE);
                }
                // The likes and comments panel has four cases from comments_co and up: both zero
                // hides the panel, likes only, comments only, and both, where the divider line is
                // shown between them.
                if (item.getComments_co() == 0 && item.getUp() == 0) {
                    helper.setVisibility(R.id.layout_praise_comment, View.GONE);
                } else if (item.getComments_co() == 0 && item.getUp() != 0) {
                    // 点赞
                    setPraiseRecyclerView((LikesView) helper.getView(R.id.mLikesView), item.getUp_user());
                    helper.setVisibility(R.id.layout_praise_comment, View.VISIBLE);
                    helper.setVisibility(R.id.layout_praise, View.VISIBLE);
                    helper.setVisibility(R.id.line, View.GONE);
                    helper.setVisibility(R.id.commentRecyclerView, View.GONE);
                    helper.setVisibility(R.id.item_comment, View.GONE);
                    helper.setVisibility(R.id.layout_comment_more, View.GONE);
                } else if (item.getComments_co() != 0 && item.getUp() == 0) {
                    helper.setVisibility(R.id.layout_praise_comment, View.VISIBLE);
                    helper.setVisibility(R.id.layout_praise, View.GONE);
                    helper.setVisibility(R.id.line, View.GONE);
                    // 全部评论
                    if (item.getComments_co() > 3) {
                        // Above three comments a link to the full list is added; comments_co 5
                        // gives 全部回复5条, and the embedded comments still show below it.
                        helper.setVisibility(R.id.layout_comment_more, View.VISIBLE);
                        helper.setText(R.id.item_comment_num, "全部回复" + item.getComments_co() + "条");
                        helper.setVisibility(R.id.commentRecyclerView, View.VISIBLE);
                        helper.setVisibility(R.id.item_comment, View.VISIBLE);
                        // 评论
                        setCommentRecyclerView((RecyclerView) helper.getView(R.id.commentRecyclerView), item.getComments(), item.getUid());
                    } else {
                        helper.setVisibility(R.id.layout_comment_more, View.GONE);
                        // For one to three comments the section is shown only when the embedded
                        // comment list is non-empty.
                        if (item.getComments() != null && item.getComments().size() > 0) {
                            helper.setVisibility(R.id.commentRecyclerView, View.VISIBLE);
                            helper.setVisibility(R.id.item_comment, View.VISIBLE);
                            // 评论
                            setCommentRecyclerView((RecyclerView) helper.getView(R.id.commentRecyclerView), item.getComments(), item.getUid());
                        } else {
                            helper.setVisibility(R.id.commentRecyclerView, View.GONE);
                            helper.setVisibility(R.id.item_comment, View.GONE);
                        }
                    }
                } else {
                    helper.setVisibility(R.id.layout_praise_comment, View.VISIBLE);
                    helper.setVisibility(R.id.layout_praise, View.VISIBLE);
                    helper.setVisibility(R.id.line, View.VISIBLE);
                    // 点赞
                    setPraiseRecyclerView((LikesView) helper.getView(R.id.mLikesView), item.getUp_user());
                    // 全部评论
                    if (item.getComments_co() > 3) {
                        helper.setVisibility(R.id.layout_comment_more, View.VISIBLE);
                        helper.setText(R.id.item_comment_num, "全部回复" + item.getComments_co() + "条");
                        helper.setVisibility(R.id.commentRecyclerView, View.VISIBLE);
                        helper.setVisibility(R.id.item_comment, View.VISIBLE);
                        // 评论
                        setCommentRecyclerView((RecyclerView) helper.getView(R.id.commentRecyclerView), item.getComments(), item.getUid());
                    } else {
                        helper.setVisibility(R.id.layout_comment_more, View.GONE);
                        if (item.getComments() != null && item.getComments().size() > 0) {
                            helper.setVisibility(R.id.commentRecyclerView, View.VISIBLE);
                            helper.setVisibility(R.id.item_comment, View.VISIBLE);
                            // 评论
                            setCommentRecyclerView((RecyclerView) helper.getView(R.id.commentRecyclerView), item.getComments(), item.getUid());
                        } else {
                            helper.setVisibility(R.id.commentRecyclerView, View.GONE);
                            helper.setVisibility(R.id.item_comment, View.GONE);
                        }
                    }
                }
                // 举报
                if (mUserInfo.getLoginData().getUser().getUid() == item.getUser().getUid()) {
                    // The report button is hidden on the viewer's own posts, matched by the
                    // logged-in user's uid.
                    helper.setVisibility(R.id.btn_report, View.GONE);
                } else {
                    helper.setVisibility(R.id.btn_report, View.VISIBLE);
                }

                // The comment icon uses the pressed image when userIsComment is exactly 1.
                if (item.getUserIsComment() == 1) {
                    helper.setImageResource(R.id.item_comment, R.mipmap.ic_comment_icon_p);
                } else {
                    helper.setImageResource(R.id.item_comment, R.mipmap.ic_comment_icon_n);
                }
            }

            // Registers which child views report clicks; the listener below turns them into
            // actions by view id.
            @Override
            protected void setItemListener(CanHolderHelper helper) {
                helper.setItemChildClickListener(R.id.item);
                helper.setItemChildClickListener(R.id.btn_more);
                helper.setItemChildClickListener(R.id.btn_play_video);
                helper.setItemChildClickListener(R.id.item_avatar);
                helper.setItemChildClickListener(R.id.item_user_name);
                helper.setItemChildClickListener(R.id.item_comment_num);
                helper.setItemChildLongClickListener(R.id.item);
                helper.setItemChildClickListener(R.id.img_one);
                helper.setItemChildClickListener(R.id.btn_report);
                helper.setItemChildClickListener(R.id.layout_zhuanfa);
            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                super.onItemChildClick(view, position);
                // The row is looked up by position before the switch, so every case works on the
                // tapped post.
                DynamicBean.ListBean item = (DynamicBean.ListBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.btn_more:
                        currentPosition = position;
                        // Own posts offer delete. Other people's posts offer report and the "boom"
                        // entry. The relay entry is hidden on tab 0.
                        if (item.getUser().getUid() == mUserInfo.getLoginData().getUser().getUid()) {
                            mDialogDynamicMore.setShowDel(true);
                            mDialogDynamicMore.setShowReport(false);
                            mDialogDynamicMore.setShowBoom(false);
                        } else {
                            mDialogDynamicMore.setShowDel(false);
                            mDialogDynamicMore.setShowReport(true);
                            mDialogDynamicMore.setShowBoom(true);
                        }
                        if (index == 0) {
                            mDialogDynamicMore.setShowReply(false);
                        } else {
                            mDialogDynamicMore.setShowReply(true);
                        }
                        mDialogDynamicMore.initDialog();
                        mDialogDynamicMore.show();
                        break;
                    case R.id.btn_report:
                        // Reporting needs a login; logged-out users are sent to the login screen
                        // instead. The report page address carries the post id and the viewer's
                        // hash id, the same address report() builds.
                        if (!mUserInfo.getIsLogin()) {
                            ActivityUtil.switchTo(activity, LoginActivity.class);
                        } else {
                            HashMap<String, Object> reportParams = new HashMap<>();
                            reportParams.put("title", "投诉");
                            reportParams.put("url", "https://share.host.example/report/" + item.getId() + "/0/0/" + mUserInfo.getLoginData().getUser().getHashId() + "/1");
                            ActivityUtil.switchTo(activity, WebOtherActivity.class, reportParams);
                        }
                        break;
                    case R.id.btn_play_video:
                        List<MediaBean> medias = item.getMedia();
                        if (medias != null) {
                            medias.size();
                        }
                        break;
                    // Opens the full comment list, passing the post id as a string.
                    case R.id.item_comment_num:
                        // 查看更多评论
                        HashMap<String, Object> commentParams = new HashMap<>();
                        commentParams.put("id", String.valueOf(item.getId()));
                        ActivityUtil.switchTo(activity, CommentListActivity.class, commentParams);
                        break;
                    case R.id.img_one:
                        // Looks the single image view up again through the layout manager, so the
                        // viewer can scale up from it. This only works while the row is on screen.
                        ImageView ivShareImage = (ImageView) mRecyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.img_one);
                        ImageShowActivity.startImageActivity(activity, ivShareImage, DataCenter.getPicUrl(item.getMedia().get(0).getPath(), "medium"));
                        break;
                    case R.id.layout_zhuanfa:
                        // Only a relay that still exists with a positive id opens its detail
                        // screen; a deleted relay's block does nothing when tapped.
                        if (item.getRelay() != null && item.getRelay().getId() > 0) {
                            HashMap<String, Object> relayParams = new HashMap<>();
                            relayParams.put("id", String.valueOf(item.getRelay().getId()));
                            ActivityUtil.switchTo(activity, DynamicDetailActivity.class, relayParams);
                        }
                        break;
                }
            }
        });
        // Nothing happens on attach; on detach, a row that is playing the current video stops it.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // 正在播放的视频滑出屏幕时停止播放（全屏除外）
                Jzvd player = view.findViewById(R.id.videoplayer);
                // All three must be non-null before the row's source can be compared with the
                // current player.
                if (player != null && Jzvd.CURRENT_JZVD != null && player.jzDataSource != null) {
                    // The detached row is matched to the global current player by URL, since the
                    // player view itself may be reused by other rows.
                    if (player.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                        // A fullscreen video keeps playing even though its row has scrolled out of
                        // view.
                        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                            Jzvd.releaseAllVideos();
                        }
                    }
                }
            }
        });
    }

    // 图片
    public void setPicRecyclerView(RecyclerView recyclerView, List<MediaBean> data) {
        // Returns without touching the grid for a null or empty list; the feed only calls this
        // with two or more images.
        if (data == null || data.size() == 0) {
            return;
        }
        // imageUrls holds the medium-size address of every image for the viewer, while the cells
        // load the small size. imageViews is filled by position as cells bind, and both arrays go
        // to the viewer with the tapped index.
        final ImageView[] imageViews = new ImageView[data.size()];
        final String[] imageUrls = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            imageUrls[i] = DataCenter.getPicUrl(data.get(i).getPath(), "medium");
        }
        // A new layout manager and adapter are set on every bind, since the grid view is reused
        // across different posts.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.getItemDecorationCount();
        CanRVAdapter<MediaBean> adapter = new CanRVAdapter<MediaBean>(recyclerView, R.layout.item_more_img_) {
            @Override
            protected void setView(CanHolderHelper helper, int position, MediaBean media) {
                Glide.with(activity)
                        .load(DataCenter.getPicUrl(media.getPath(), "small"))
                        .error(R.mipmap.ic_default_bg)
                        .into(helper.getImageView(R.id.item_img));
                imageViews[position] = helper.getImageView(R.id.item_img);
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {
                helper.setItemChildClickListener(R.id.item_img);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setList(data);
        adapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                super.onItemChildClick(view, position);
                ImageShowActivity.startImageActivity(activity, imageViews, imageUrls, position);
            }
        });
    }

    // 点赞
    public void setPraiseRecyclerView(LikesView mLikesView, List<UserBean> likeBeans) {
        // Copies each liker's uid, c_id, t_id, username and c_type into a LikeBean and hands the
        // whole list to LikesView with its size as the count. The feed calls this only when the
        // post's up count is non-zero.
        List<LikeBean> listLikes = new ArrayList<>();
        for (int i = 0; i < likeBeans.size(); i++) {
            listLikes.add(new LikeBean(likeBeans.get(i).getUid(), likeBeans.get(i).getC_id(), likeBeans.get(i).getT_id(), likeBeans.get(i).getUsername(), likeBeans.get(i).getC_type()));
        }
        mLikesView.setList(listLikes, listLikes.size());
        mLikesView.notifyDataSetChanged();
    }

    // 评论
    public void setCommentRecyclerView(RecyclerView recyclerView, List<DynamicBean.ListBean.CommentBean> data, final int ParentId) {
        // ParentId is the post author's uid, passed in from the row, so the post owner can delete
        // any comment under the post. A null or empty list returns before anything is set.
        if (data == null || data.size() == 0) {
            return;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        CanRVAdapter<DynamicBean.ListBean.CommentBean> adapter = new CanRVAdapter<DynamicBean.ListBean.CommentBean>(recyclerView, R.layout.item_dynamic_comment) {
            @Override
            protected void setView(CanHolderHelper helper, final int position, DynamicBean.ListBean.CommentBean item) {
                // 头像
                Glide.with(activity)
                        .load(DataCenter.getPicUrl(item.getUser().getAvatarUrl(), "small"))
                        .error(R.mipmap.ic_default_avatar)
                        .into((RCImageView) helper.getView(R.id.item_avatar));
                // 用户名
                DataCenter.setDefaultName(item.getUser().getNickname(), item.getUser().getUsername(), helper.getTextView(R.id.item_user_name));
                // 时间
                helper.setText(R.id.item_time, item.getCreated_at());
                // 内容
                TextView content = helper.getTextView(R.id.item_content);
                // A reply shows the replied-to name in colour, then " : " and the text; both parts
                // are HTML-escaped first, so markup characters in user text appear literally.
                // Reply X with content hi shows as a coloured X followed by : hi.
                if (item.getReply() != null && !TextUtils.isEmpty(item.getReply())) {
                    content.setText(Html.fromHtml("<font color='#336199'>" + TextUtils.htmlEncode(item.getReply()) + "</font> : " + TextUtils.htmlEncode(String.valueOf(item.getContent()))));
                } else {
                    content.setText(item.getContent());
                }
                // Only the last comment shows the layout_null view at its bottom.
                if (position == data.size() - 1) {
                    helper.setVisibility(R.id.layout_null, View.VISIBLE);
                } else {
                    helper.setVisibility(R.id.layout_null, View.GONE);
                }
                // 删除
                if (ParentId == mUserInfo.getLoginData().getUser().getUid() || item.getUser().getUid() == mUserInfo.getLoginData().getUser().getUid()) {
                    // The delete button appears when the viewer owns the post or wrote the
                    // comment.
                    helper.setVisibility(R.id.btn_del, View.VISIBLE);
                } else {
                    helper.setVisibility(R.id.btn_del, View.GONE);
                }
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {
                helper.setItemChildClickListener(R.id.item_avatar);
                helper.setItemChildClickListener(R.id.layout_content);
                helper.setItemChildClickListener(R.id.btn_del);
            }
        };
        recyclerView.setAdapter(adapter);
        // A tap on the delete button asks for confirmation, and a tap on the comment text starts a
        // reply; avatar taps are registered but not acted on.
        adapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View v, int position) {
                super.onItemChildClick(v, position);
                DynamicBean.ListBean.CommentBean item = (DynamicBean.ListBean.CommentBean) adapter.getItem(position);
                int id = v.getId();
                if (id != R.id.btn_del) {
                    if (id == R.id.layout_content) {
                        // Replying targets the comment's own source post and the comment's id; the
                        // hint prefers the nickname and falls back to the username when the
                        // nickname is null or empty.
                        source_id = item.getSource_id();
                        comment_id = item.getId();
                        String nickName = item.getUser().getNickname();
                        if (nickName != null && TextUtils.isEmpty(nickName) == false) {
                            // 回复
                            toEdit("回复" + nickName);
                        } else {
                            // 回复
                            toEdit("回复" + item.getUser().getUsername());
                        }
                    }
                } else {
                    delCommentDialog(item.getId());
                }
            }
        });
        // The data is set after the listener is attached.
        adapter.setList(data);
    }

    /**
     * Returns unless the fragment is visible, prepared and still waiting for its first successful
     * load. Tab 0 starts its own refresh in setData, so only tabs 1 and 2 refresh from here.
     */
    @Override
    protected void lazyLoad() {
        if (!isVisible || !isPrepared || !mFirstLoadPending) {
            return;
        }
        // 刷新
        if (index == 1 || index == 2) {
            // startRefresh shows the header and leads to onRefresh, which reloads page 1.
            page = 1;
            refreshLayout.startRefresh();
        }
    }

    /**
     * 获取动态列表
     */
    public void getDynamicList() {
        // Sends the page, the logged-in user's c_id and the tab index as type; the response
        // callbacks rely on page still holding the requested page.
        final HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("c_id", String.valueOf(mUserInfo.getLoginData().getUser().getC_id()));
        params.put("type", String.valueOf(index));
        okHttpHelper.requestPost("v3", "https://api.host.example/api/getAgentDynamicList", params, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
            }

            @Override
            public void error() {
                // A failed first page closes the header. A failed later page closes the footer and
                // steps page back so the same page is asked for next time.
                if (page == 1) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                    page--;
                }
                hideLoading();
                // Rows already loaded stay visible after a failure; only an empty list switches to
                // the no-network state, with the button made unclickable.
                if (adapter.getItemCount() > 0) {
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
            public void response(String body) {
                hideLoading();
                // Cleared on any response, even a non-zero code, so lazyLoad will not start
                // another automatic load. The error path leaves it set, so a failed first load can
                // be retried by lazyLoad.
                mFirstLoadPending = false;
                DynamicBean dynamicBean = MGson.newGson().fromJson(body, DynamicBean.class);
                // A null result or a non-zero code leaves the list and totalPage as they were, but
                // the refresh indicators below still close and a failed load-more steps the page
                // back.
                if (dynamicBean != null && dynamicBean.getCode() == 0) {
                    totalPage = dynamicBean.getTotalPage();
                    if (page == 1) {
                        // Page 1 clears the adapter before setting the new list, so rows from an
                        // earlier refresh never mix with the new ones.
                        adapter.clear();
                        adapter.setList(dynamicBean.getList());
                    } else {
                        adapter.addMoreList(dynamicBean.getList());
                    }
                }
                // The indicator that started the request is closed here whether or not the body
                // parsed.
                if (page == 1) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                    if (dynamicBean == null || dynamicBean.getCode() != 0) {
                        page--;
                    }
                }
                // The empty state is chosen after merging, so it appears only when no rows remain
                // at all.
                if (adapter.getItemCount() == 0) {
                    layout_no_data.setVisibility(View.VISIBLE);
                    // Tab 0 invites the user to publish with the + button; other tabs just say
                    // there are no posts.
                    if (index == 0) {
                        btn_refresh.setText(Html.fromHtml("暂无动态，点击<font color='#FF9900'>下方+号</font><br>按钮发布一个吧"));
                    } else {
                        btn_refresh.setText("暂无动态");
                    }
                    btn_refresh.setTextColor(getResources().getColor(R.color.main_top_txt_n));
                    btn_refresh.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    img_no_data.setImageResource(R.mipmap.ic_have_no_dynamic);
                    btn_refresh.setClickable(false);
                } else {
                    layout_no_data.setVisibility(View.GONE);
                }
            }
        });
    }

    private void clickNumber(int id) {
    }

    /**
     * 点赞
     *
     * @param id
     */
    private void praise(int id, final int position) {
        // Sends the post id; the handler flips the local like state for the row at the given
        // position instead of reloading the list.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        okHttpHelper.requestPost("v3", "https://api.host.example/api/DynamicTopicUp", params, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
                showLoading(false);
            }

            @Override
            public void error() {
                hideLoading();
            }

            @Override
            public void response(String body) {
                hideLoading();
                BaseBean baseBean = MGson.newGson().fromJson(body, BaseBean.class);
                // The local patch and dismissing the dialog happen only when the server returns
                // code 0.
                if (baseBean != null && baseBean.getCode() == 0) {
                    DynamicBean.ListBean item = (DynamicBean.ListBean) adapter.getItem(position);
                    int up = item.getUp();
                    List<UserBean> upUser = item.getUp_user();
                    // Already liked: up drops by one and the viewer's entry is removed from
                    // up_user by uid. For example, up 4 with the viewer liked becomes 3, with
                    // userIsUp 0.
                    if (item.getUserIsUp() == 1) {
                        item.setUp(up - 1);
                        int myLikeIndex = -1;
                        for (int i = 0; i < upUser.size(); i++) {
                            if (upUser.get(i).getUid() == mUserInfo.getLoginData().getUser().getUid()) {
                                myLikeIndex = i;
                                break;
                            }
                        }
                        if (myLikeIndex != -1) {
                            upUser.remove(myLikeIndex);
                        }
                        item.setUp_user(upUser);
                        item.setUserIsUp(0);
                    } else {
                        // Not yet liked: up rises by one and a UserBean built from the login data
                        // is appended, so the likes view shows the viewer without a reload.
                        item.setUp(up + 1);
                        UserBean tmpUpUser = new UserBean();
                        tmpUpUser.setId(mUserInfo.getLoginData().getUser().getUid());
                        tmpUpUser.setUid(mUserInfo.getLoginData().getUser().getUid());
                        tmpUpUser.setAvatarUrl(mUserInfo.getLoginData().getUser().getAvatarUrl());
                        tmpUpUser.setNickname(mUserInfo.getLoginData().getUser().getNickname());
                        // For identity 3 the liker's display name is the login user's t_name;
                        // otherwise it is the username.
                        if (mUserInfo.getIdentity() == 3) {
                            tmpUpUser.setUsername(mUserInfo.getLoginData().getUser().getT_name());
                        } else {
                            tmpUpUser.setUsername(mUserInfo.getLoginData().getUser().getUsername());
                        }
                        tmpUpUser.setT_id(mUserInfo.getLoginData().getUser().getT_id());
                        tmpUpUser.setC_id(mUserInfo.getLoginData().getUser().getC_id());
                        upUser.add(tmpUpUser);
                        item.setUserIsUp(1);
                    }
                    // Rebinding all rows refreshes the count, the icon and the likes view of the
                    // patched row.
                    adapter.notifyDataSetChanged();
                    mDialogDynamicMore.dismiss();
                }
                // The server's message is shown for success and for error codes alike; a body that
                // does not parse shows nothing.
                if (baseBean != null) {
                    T.showShort(activity, baseBean.getMessage());
                }
            }
        });
    }

    /**
     * 打开键盘评论
     */
    public void toEdit(String comment) {
        // The first call, or the first after a successful comment, builds a new dialog with this
        // hint and registers the fragment for its submit. Later calls reuse the dialog and reopen
        // the keyboard on editTextClose.
        if (isShowDailog) {
            isShowDailog = false;
            dailogComment = new DialogComment(activity, comment);
            dailogComment.setCommentOnDialogListener(this);
        } else {
            KeyBoardUtils.openKeybord(editTextClose, getActivity().getApplicationContext());
        }

        // Shows the dialog with the given hint, so a reused dialog switches between comment and
        // reply prompts.
        dailogComment.isShow(comment);
    }

    /**
     * Called by DialogComment on submit; the target post and comment come from the fields set
     * before toEdit opened the dialog.
     */
    @Override
    public void onSubmitClick(String content, EditText editText) {
        comment(source_id, comment_id, content, editText);
    }

    /**
     * 发表评论
     */
    private void comment(int source_id, int comment_id, String content, final EditText editText) {
        // Sends the post id, the comment being replied to (0 for a new comment) and the text.
        HashMap<String, String> params = new HashMap<>();
        params.put("source_id", String.valueOf(source_id));
        params.put("comment_id", String.valueOf(comment_id));
        params.put("content", content);
        okHttpHelper.requestPost("v3", "https://api.host.example/api/commentsDynamicTopic", params, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
                showLoading(false);
            }

            @Override
            public void error() {
                hideLoading();
            }

            @Override
            public void response(String body) {
                hideLoading();
                BaseBean baseBean = MGson.newGson().fromJson(body, BaseBean.class);
                // The cleanup and reload run only when the server returns code 0; on failure the
                // dialog stays open with the typed text.
                if (baseBean != null && baseBean.getCode() == 0) {
                    // Keeps the submitted field so later toEdit calls can reopen the keyboard on
                    // it.
                    editTextClose = editText;
                    // Makes the next toEdit build a new dialog instead of reusing this one.
                    isShowDailog = true;
                    KeyBoardUtils.closeKeybord(editTextClose, activity);
                    dailogComment.dismiss();

                    // Reloads from page 1 so the new comment appears in the post's embedded
                    // comment list.
                    page = 1;
                    getDynamicList();

                    // A comment can be started from the action dialog, so it is closed here as
                    // well.
                    mDialogDynamicMore.dismiss();
                }
                if (baseBean != null) {
                    T.showShort(activity, baseBean.getMessage());
                }
            }
        });
    }

    /**
     * The adapter parameter hides the field of the same name; on code 0 the row at position is
     * removed locally without reloading.
     */
    public void del(CanRVAdapter adapter, int id, final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        okHttpHelper.requestPost("v3", "https://api.host.example/api/delDynamic", params, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
                showLoading(false);
            }

            @Override
            public void error() {
                hideLoading();
            }

            @Override
            public void response(String body) {
                hideLoading();
                BaseBean baseBean = MGson.newGson().fromJson(body, BaseBean.class);
                if (baseBean != null && baseBean.getCode() == 0) {
                    // Removing by position keeps the rest of the list and the current page in
                    // place.
                    adapter.removeItem(position);
                    mDialogDynamicMore.dismiss();
                }
                if (baseBean != null) {
                    T.showShort(activity, baseBean.getMessage());
                }
            }
        });
    }

    /**
     * Hides another user's post through its own request; on code 0 the row is removed locally, as
     * in del.
     */
    public void boom(CanRVAdapter adapter, int id, final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        okHttpHelper.requestPost("v3", "https://api.host.example/api/hidden_comments", params, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
                showLoading(false);
            }

            @Override
            public void error() {
                hideLoading();
            }

            @Override
            public void response(String body) {
                hideLoading();
                BaseBean baseBean = MGson.newGson().fromJson(body, BaseBean.class);
                if (baseBean != null && baseBean.getCode() == 0) {
                    adapter.removeItem(position);
                    mDialogDynamicMore.dismiss();
                }
                if (baseBean != null) {
                    T.showShort(activity, baseBean.getMessage());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge count is fetched again on every resume, so it reflects changes made on other
        // screens.
        getNumList();
    }

    /**
     * Fetches the post badge count for the logged-in user's c_id; network errors leave the badge
     * as it was.
     */
    private void getNumList() {
        // Logged-out users get no badge request; the badge container is hidden, as the response
        // handler hides it when there is no count.
        if (mUserInfo.getIsLogin() == false) {
            layout_red_num.setVisibility(View.GONE);
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        params.put("c_id", String.valueOf(mUserInfo.getLoginData().getUser().getC_id()));
        okHttpHelper.requestPost("v3", "https://api.host.example/api/getAgentNum", params, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
            }

            @Override
            public void error() {
            }

            @Override
            public void response(String body) {
                // A body that does not parse returns at once, and a non-zero code also leaves the
                // badge unchanged.
                BaseBean baseBean = GsonUtils.getObject(body, BaseBean.class);
                if (baseBean == null) {
                    return;
                }
                if (baseBean.getCode() == 0) {
                    // The count is pulled from the raw body by key instead of from the parsed
                    // bean; for a value of 7 the badge shows 7.
                    String dynamicNum = ParseContent.getExistWord(body, "dynamic_num");
                    // An empty value or the string 0 hides the badge.
                    if (!TextUtils.isEmpty(dynamicNum) && !"0".equals(dynamicNum)) {
                        layout_red_num.setVisibility(View.VISIBLE);
                        txt_red_num.setText(dynamicNum);
                    } else {
                        layout_red_num.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Asks before deleting a comment; only the confirm button triggers delComment with the
     * captured id.
     */
    public void delCommentDialog(final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示").setMessage("是否删除评论?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 删除评论
                delComment(id);
            }
        }).setNegativeButton("取消", null);
        AlertDialog dialog = builder.create();
        // The buttons are recoloured after show, because AlertDialog.getButton returns its buttons
        // only once the dialog has been shown.
        dialog.show();
        // 修改确定取消颜色
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.main_top_txt_n));
    }

    /**
     * Sends the comment id to the delete endpoint; the comment list is refreshed through a full
     * page 1 reload.
     */
    private void delComment(int id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        okHttpHelper.requestPost("v3", "https://api.host.example/api/del_comments", params, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
                showLoading(false);
            }

            @Override
            public void error() {
                hideLoading();
            }

            @Override
            public void response(String body) {
                hideLoading();
                BaseBean baseBean = MGson.newGson().fromJson(body, BaseBean.class);
                // A successful delete reloads from page 1; a body that does not parse shows
                // nothing.
                if (baseBean != null && baseBean.getCode() == 0) {
                    page = 1;
                    getDynamicList();
                }
                if (baseBean != null) {
                    T.showShort(activity, baseBean.getMessage());
                }
            }
        });
    }

    /**
     * Shares the post at currentPosition; wxCircleShare differs only in the second argument to
     * shareWx, 0 here and 1 there.
     */
    @Override
    public void wxShare() {
        // 分享给朋友
        DynamicBean.ListBean item = (DynamicBean.ListBean) adapter.getItem(currentPosition);
        String shareUrl = DataCenter.toShare(activity, item.getId(), 0);
        FirstMediaBean firstMedia = item.getFirstMedia();
        // The picture is the first media item's small image, or an empty string when that item or
        // its path is missing or empty.
        String picUrl = firstMedia != null && firstMedia.getPath() != null && !TextUtils.isEmpty(firstMedia.getPath())
                ? DataCenter.getPicUrl(firstMedia.getPath(), "small") : "";
        String mTitle = item.getTitle();
        // Only an exactly empty title falls back to share_title; a null title is passed on
        // unchanged.
        if ("".equals(mTitle)) {
            mTitle = item.getShare_title();
        }
        String mContent = item.getContent();
        ShareUtil shareUtil = new ShareUtil(activity);
        // The post text is passed twice, in the fifth and last positions; the dialog is dismissed
        // once the share has been started.
        shareUtil.shareWx(activity, 0, shareUrl, mTitle, mContent, picUrl, mContent);
        mDialogDynamicMore.dismiss();
    }

    @Override
    public void wxCircleShare() {
        // 分享至朋友圈
        DynamicBean.ListBean item = (DynamicBean.ListBean) adapter.getItem(currentPosition);
        String shareUrl = DataCenter.toShare(activity, item.getId(), 0);
        FirstMediaBean firstMedia = item.getFirstMedia();
        String picUrl = firstMedia != null && firstMedia.getPath() != null && !TextUtils.isEmpty(firstMedia.getPath())
                ? DataCenter.getPicUrl(firstMedia.getPath(), "small") : "";
        String mTitle = item.getTitle();
        if ("".equals(mTitle)) {
            mTitle = item.getShare_title();
        }
        String mContent = item.getContent();
        ShareUtil shareUtil = new ShareUtil(activity);
        // Same building of address, picture, title and text as wxShare, with 1 as the second
        // argument.
        shareUtil.shareWx(activity, 1, shareUrl, mTitle, mContent, picUrl, mContent);
        mDialogDynamicMore.dismiss();
    }

    /**
     * Opens the send screen in relay mode for the selected post; the post id goes in as an int,
     * unlike the string ids passed to the detail screens.
     */
    @Override
    public void relay() {
        // 转发
        DynamicBean.ListBean item = (DynamicBean.ListBean) adapter.getItem(currentPosition);

        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", "relay");
        params.put("dynamicId", item.getId());
        ActivityUtil.switchTo(activity, DynamicSendAgentActivity.class, params);
        mDialogDynamicMore.dismiss();
    }

    @Override
    public void praise() {
        // 点赞
        DynamicBean.ListBean item = (DynamicBean.ListBean) adapter.getItem(currentPosition);
        // The like request carries the row position, which its handler patches; the action dialog
        // closes only after a successful response.
        praise(item.getId(), currentPosition);
    }

    @Override
    public void comment() {
        // 评论
        DynamicBean.ListBean item = (DynamicBean.ListBean) adapter.getItem(currentPosition);
        // comment_id 为 0 表示新增评论
        source_id = item.getId();
        comment_id = 0;
        // Opens the input dialog with the new-comment hint; the submit then posts to source_id
        // with comment_id 0.
        toEdit("请输入评论内容");
    }

    @Override
    public void copy() {
        // 复制
        DynamicBean.ListBean item = (DynamicBean.ListBean) adapter.getItem(currentPosition);
        // Copies the post's text and confirms with a toast, without any request.
        StringUtils.copy(activity, item.getContent());
        T.showShort(activity, "复制成功");
        mDialogDynamicMore.dismiss();
    }

    @Override
    public void del() {
        // 删除
        final DynamicBean.ListBean item = (DynamicBean.ListBean) adapter.getItem(currentPosition);
        // Ownership is checked again here, so a delete choice on someone else's post does nothing.
        if (item.getUser().getUid() == mUserInfo.getLoginData().getUser().getUid()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("温馨提示").setMessage("是否确定删除动态?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // currentPosition is read when the user confirms, and that position is the row
                    // del removes on success.
                    del(adapter, item.getId(), currentPosition);
                }
            }).setNegativeButton("取消", null);
            AlertDialog dialog = builder.create();
            dialog.show();
            // 修改确定取消颜色
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.main_top_txt_n));
        }
    }

    @Override
    public void boom() {
        // 炸掉
        final DynamicBean.ListBean item = (DynamicBean.ListBean) adapter.getItem(currentPosition);
        // Hiding is offered only for other users' posts; on the viewer's own post the choice does
        // nothing.
        if (item.getUser().getUid() != mUserInfo.getLoginData().getUser().getUid()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("温馨提示").setMessage("是否确定炸掉动态?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // As in del, currentPosition is read at confirmation and names the row removed
                    // on success.
                    boom(adapter, item.getId(), currentPosition);
                }
            }).setNegativeButton("取消", null);
            AlertDialog dialog = builder.create();
            dialog.show();
            // 修改确定取消颜色
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.main_top_txt_n));
        }
    }

    @Override
    public void report() {
        // 打开h5
        DynamicBean.ListBean item = (DynamicBean.ListBean) adapter.getItem(currentPosition);
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", "投诉");
        // Builds the same report page address as the row's report button, from the post id and the
        // viewer's hash id.
        params.put("url", "https://share.host.example/report/" + item.getId() + "/0/0/" + mUserInfo.getLoginData().getUser().getHashId() + "/1");
        ActivityUtil.switchTo(activity, WebOtherActivity.class, params);
        mDialogDynamicMore.dismiss();
    }

    /**
     * Supplies the layout whose views the annotated fields refer to.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic_item;
    }
}
