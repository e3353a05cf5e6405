/*
 * Shows a paged list of knowledge items fetched for the logged-in user's c_id, in one of two modes
 * chosen by the index argument: 0 asks the server for type 1 and shows read and share counts,
 * likes and nested comments, while any other value asks for type 0 and shows a bottom action bar
 * instead. Pull-to-refresh resets page to 1 and load-more advances it up to totalPage, both
 * through getList. Row buttons and the "more" dialog send POST requests (shelve, delete, edit
 * reason, like, comment, delete or hide a comment, bind ads), then either patch the adapter in
 * place on code 0 or reload page 1. Three pieces of shared state tie the steps together:
 * currentPosition, written by btn_more or btn_ad and read by the dialog callbacks; source_id and
 * comment_id, written before the comment dialog opens and read on submit; and adPosition, which
 * links the ad page round trip to the EventBus adSel event.
 */
package com.db.agent.activity.main.user.knowledge;

import android.os.Bundle;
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

import com.bumptech.glide.Glide;
import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanOnItemListener;
import com.canyinghao.canadapter.CanRVAdapter;
import com.db.agent.R;
import com.db.agent.activity.main.web.WebOtherActivity;
import com.db.agent.base.BaseFragment;
import com.db.agent.common.ui.dialog.DialogHelper;
import com.db.agent.common.ui.dialog.DialogKnowledgeMore;
import com.db.agent.common.ui.keyboard.DialogComment;
import com.db.agent.common.ui.keyboard.KeyBoardUtils;
import com.db.agent.common.ui.widget.LikesView;
import com.db.agent.common.util.ActivityUtil;
import com.db.agent.common.util.DataCenter;
import com.db.agent.common.util.T;
import com.db.agent.common.util.http.OkHttpHelper;
import com.db.agent.common.util.lib_mgson.MGson;
import com.db.agent.common.util.share.ShareUtil;
import com.db.agent.entity.BaseBean;
import com.db.agent.entity.EventBusBean;
import com.db.agent.entity.KnowledgeBean;
import com.db.agent.entity.LikeBean;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both dialog listener interfaces so that the comment dialog's submit and every action
 * of the "more" dialog call back into this fragment, which resolves the target item from its own
 * fields.
 */
public class ShelfFragment extends BaseFragment implements DialogComment.OnDialogCommentListener, DialogKnowledgeMore.ClickListener {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.btn_refresh)
    TextView btn_refresh;
    @BindView(R.id.img_no_data)
    ImageView img_no_data;
    @BindView(R.id.layout_no_data)
    LinearLayout layout_no_data;

    /**
     * Holds KnowledgeBean.ListBean rows but is declared with the raw type, so every getItem result
     * on this field is cast back to ListBean.
     */
    private CanRVAdapter adapter;
    /**
     * Built lazily in toEdit and built again after each successful comment, as isShowDailog
     * directs.
     */
    private DialogComment dailogComment;
    /**
     * Set only by a successful comment to the EditText that the dialog passed in; toEdit hands it
     * to KeyBoardUtils when it reuses an existing dialog.
     */
    private EditText editTextClose;

    /**
     * Current 1-based page; page 1 means "replace the list" and any higher value means "append",
     * both in getList and in its callbacks.
     */
    private int page = 1;
    /**
     * Page count from the last successful list response; onLoadMore stops asking once page reaches
     * it.
     */
    private int totalPage = 1;

    /**
     * Mode read from the arguments in onCreate: 0 selects list type 1 and the likes/comments
     * layout, any other value selects type 0 and the bottom bar.
     */
    private int index = 0;
    /**
     * Position of the item the "more" dialog or ad page was opened for. It stays -1 until btn_more
     * or btn_ad is tapped, so the dialog callbacks assume one of those ran first.
     */
    private int currentPosition = -1;
    /** Position of the item whose ad page this fragment opened, until the ads come back; else -1. */
    private int adPosition = -1;

    /**
     * Created once in setData and reused; the callbacks below dismiss it after their work
     * succeeds.
     */
    private DialogKnowledgeMore mDialogDynamicMore;

    //评论需要参数
    private int source_id = 0;
    /**
     * 0 marks a new top-level comment on the item (set in comment()); otherwise it is the id of
     * the comment being replied to, set when a comment's layout_content is tapped.
     */
    private int comment_id = 0;
    /**
     * True means the next toEdit must build a fresh DialogComment; it turns false when one is
     * built and true again after a successful submit.
     */
    private boolean isShowDailog = true;

    /**
     * Marks the fragment prepared and its first load pending, both fields inherited from
     * BaseFragment and checked by setData and lazyLoad, then subscribes to EventBus for adSel.
     */
    @Override
    protected void initData() {
        super.initData();
        isPrepared = true;
        mFirstLoadPending = true;
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters the subscriber registered in initData, so a destroyed fragment no longer
     * receives adSel events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean busBean) {
        int tag = busBean.getTag();
        switch (tag) {
            // adSel carries the ad ids picked for the item at adPosition. Every live
            // ShelfFragment receives it; only the one whose btn_ad opened the ad page binds them.
            case EventBusBean.adSel:
                // -1 means this fragment did not open the ad page, so the event belongs to another
                // instance and is ignored.
                if (adPosition == -1) {
                    break;
                }
                // The item is read before adPosition is cleared; clearing it makes a repeated
                // adSel event a no-op instead of a second bind.
                KnowledgeBean.ListBean bean = (KnowledgeBean.ListBean) adapter.getItem(adPosition);
                adPosition = -1;
                // The payload's string form is the comma-separated id list that bindAd splits.
                String aIds = busBean.getObject().toString();
                try {
                    bindAd(bean.getId(), aIds);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    //绑定广告
    public void bindAd(int id, String aIds) throws JSONException {
        if (TextUtils.isEmpty(aIds)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();
        if (aIds.contains(",")) {
            for (int i = 0; i < aIds.split(",").length; i++) {
                array.put(aIds.split(",")[i]);
            }
        } else {
            array.put(aIds);
        }
        jsonObject.put("a_id", array);
        jsonObject.put("id", id);
        // The body is posted as a raw JSON string; start and error do nothing, so no spinner is
        // shown and a failed request passes silently.
        okHttpHelper.requestPostString("v3", "https://api.sample-learning.example/api/set_knowledge_Ad", jsonObject.toString(), new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
            }

            @Override
            public void error() {
            }

            @Override
            public void response(String data) {
                //返回的解析model和成功实体
                BaseBean baseBean = MGson.newGson().fromJson(data, BaseBean.class);
                // The server message is toasted whatever the code is; no list state changes here.
                T.showShort(activity, baseBean.getMessage());
            }
        });
    }

    /**
     * Factory that stores the mode in the arguments Bundle, which onCreate reads back; arguments
     * are kept by the framework when the fragment is recreated.
     */
    public static ShelfFragment getInstance(int index) {
        ShelfFragment fragment = new ShelfFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // With no arguments the fragment falls back to mode 0.
        this.index = arguments != null ? arguments.getInt("index", 0) : 0;
        super.onCreate(savedInstanceState);
    }

    //初始化更多动态弹窗
    public void initDialogDynamicMore() {
        mDialogDynamicMore = new DialogKnowledgeMore(activity, this);
    }

    /**
     * Order matters: the refresh listener is attached in setRefreshLayout before startRefresh
     * runs, so the refresh can load page 1. Only mode 0 starts loading here; other modes wait for
     * lazyLoad when they become visible.
     */
    @Override
    protected void setData() {
        initDialogDynamicMore();
        initRefreshLayout();
        setRefreshLayout();
        setRecyclerView();
        if (index == 0 && mFirstLoadPending) {
            refreshLayout.startRefresh();
        }
    }

    /**
     * Installs the arrow header and loading footer, hides the over-scroll refresh effect and turns
     * on automatic load-more when the list reaches its end.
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

            // Resetting page to 1 makes getList replace the list and finish the header instead of
            // the footer.
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                getList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // With totalPage 3, page 2 advances to 3 and loads it; at page 3 the footer is
                // closed and the "no more data" toast shows without a request.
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

    /**
     * Builds the outer vertical list, its row binding and the child-click dispatch; every action
     * reads the item by adapter position.
     */
    public void setRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        adapter = new CanRVAdapter<KnowledgeBean.ListBean>(mRecyclerView, R.layout.item_knowledge) {

            @Override
            protected void setView(CanHolderHelper holderHelper, final int position, final KnowledgeBean.ListBean bean) {
                // Avatar and first picture load through the application context, with a default
                // avatar or grey fill when loading fails.
                Glide.with(activity.getApplicationContext()).load(DataCenter.getPicUrl(bean.getUser().getAvatarUrl(), "small"))
                        .error(R.mipmap.ic_default_avatar)
                        .into((RCImageView) holderHelper.getView(R.id.avatar));
                holderHelper.setText(R.id.item_name, bean.getUser().getName());
                holderHelper.setText(R.id.item_time, bean.getCreated_at());
                holderHelper.setText(R.id.item_u_content, bean.getU_content());
                holderHelper.setText(R.id.item_title, bean.getTitle());
                holderHelper.setText(R.id.item_des, bean.getDescription());
                // Only the first picture URL is shown; with a null or empty list the image view is
                // removed from layout.
                if (bean.getPicUrl() != null && bean.getPicUrl().size() > 0) {
                    holderHelper.setVisibility(R.id.item_img, View.VISIBLE);
                    Glide.with(activity.getApplicationContext()).load(DataCenter.getPicUrl(bean.getPicUrl().get(0), "small"))
                            .error(R.color.grey_200)
                            .into((RCImageView) holderHelper.getView(R.id.item_img));
                } else {
                    holderHelper.setVisibility(R.id.item_img, View.GONE);
                }
                // Mode 0 hides the bottom bar and shows counts, likes and comments; other modes
                // show only the bottom bar.
                if (index == 0) {
                    holderHelper.setVisibility(R.id.layout_bottom, View.GONE);
                    holderHelper.setVisibility(R.id.layout_comment_up, View.VISIBLE);
                    holderHelper.setText(R.id.item_scan_number, bean.getC_read() + "次");
                    holderHelper.setText(R.id.item_relay_number, bean.getShare_num() + "次");
                    // The separator starts hidden and is turned on by either the likes block or
                    // the comments block, so it shows only when at least one of them is shown.
                    holderHelper.setVisibility(R.id.layout_line, View.GONE);
                    if (bean.getUp() != 0) {
                        holderHelper.setVisibility(R.id.layout_praise, View.VISIBLE);
                        holderHelper.setVisibility(R.id.layout_line, View.VISIBLE);
                        setPraiseRecyclerView((LikesView) holderHelper.getView(R.id.mLikesView), bean.getUp_user());
                    } else {
                        holderHelper.setVisibility(R.id.layout_praise, View.GONE);
                    }
                    if (bean.getComments_co() != 0) {
                        holderHelper.setVisibility(R.id.layout_comment, View.VISIBLE);
                        holderHelper.setVisibility(R.id.layout_line, View.VISIBLE);
                        setCommentRecyclerView((RecyclerView) holderHelper.getView(R.id.commentRecyclerView), bean.getComments(), bean.getUid());
                    } else {
                        holderHelper.setVisibility(R.id.layout_comment, View.GONE);
                    }
                } else {
                    holderHelper.setVisibility(R.id.layout_bottom, View.VISIBLE);
                    holderHelper.setVisibility(R.id.layout_comment_up, View.GONE);
                }
                // Hides the spacer on the last row only; with 5 items, position 4 hides it and
                // positions 0 to 3 show it.
                if (position == adapter.getItemCount() - 1) {
                    holderHelper.setVisibility(R.id.layout_null, View.GONE);
                } else {
                    holderHelper.setVisibility(R.id.layout_null, View.VISIBLE);
                }
            }

            @Override
            protected void setItemListener(CanHolderHelper holderHelper) {
                holderHelper.setItemChildClickListener(R.id.btn_link);
                holderHelper.setItemChildClickListener(R.id.btn_up_shelf);
                holderHelper.setItemChildClickListener(R.id.btn_del);
                holderHelper.setItemChildClickListener(R.id.btn_more);
                holderHelper.setItemChildClickListener(R.id.btn_ad);
                holderHelper.setItemChildClickListener(R.id.btn_edit);
            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View childView, final int position) {
                super.onItemChildClick(childView, position);
                // The bean and position are captured final so that a confirmation dialog answered
                // later still acts on the row that was tapped.
                final KnowledgeBean.ListBean bean = (KnowledgeBean.ListBean) adapter.getItem(position);
                switch (childView.getId()) {
                    case R.id.btn_link:
                        HashMap<String, Object> linkMap = new HashMap<>();
                        linkMap.put("title", "知识管理");
                        linkMap.put("url", bean.getLink());
                        ActivityUtil.switchTo(activity, WebOtherActivity.class, linkMap);
                        break;
                    case R.id.btn_up_shelf:
                        DialogHelper.defaultDialog(activity, "是否确定上架?", new DialogHelper.ClickListener() {
                            @Override
                            public void rightClick() {
                                // On success upShelf removes the row at this position from the
                                // list.
                                upShelf(bean.getId(), position);
                            }

                            @Override
                            public void leftClick() {
                            }
                        });
                        break;

                    case R.id.btn_del:
                        DialogHelper.defaultDialog(activity, "是否确定删除?", new DialogHelper.ClickListener() {
                            @Override
                            public void rightClick() {
                                del(bean.getId(), position);
                            }

                            @Override
                            public void leftClick() {
                            }
                        });
                        break;
                    case R.id.btn_more:
                        // Stored so the "more" dialog callbacks (share, like, comment, down,
                        // delete) can find this row.
                        currentPosition = position;
                        mDialogDynamicMore.initDialog();
                        mDialogDynamicMore.show();
                        break;
                    case R.id.btn_edit:
                        //修改推荐理由
                        String title = "";
                        // A null or empty reason starts the edit dialog with empty text.
                        if (!TextUtils.isEmpty(bean.getU_content())) {
                            title = bean.getU_content();
                        }
                        DialogHelper.setContentNew(activity, "修改推荐理由", title, new DialogHelper.SingleClickListener() {
                            @Override
                            public void click(String content) {
                                // The entered text is sent as the new reason and written into the
                                // row only if the server accepts it.
                                setRecommend(bean.getId(), position, content);
                            }
                        });
                        break;
                    // The position is stored so the adSel event that comes back from the ad page
                    // can bind ads to this item.
                    case R.id.btn_ad:
                        //跳转广告管理
                        currentPosition = adPosition = position;
                        HashMap<String, Object> adsMap = new HashMap<>();
                        adsMap.put("title", "广告管理");
                        // The ad management page URL is built from the item's c_id and id.
                        adsMap.put("url", DataCenter.adSel(activity, bean.getC_id(), bean.getId()));
                        ActivityUtil.switchToNoFlag(activity, WebOtherActivity.class, adsMap);
                        break;
                }
            }
        });
    }

    //修改推荐理由
    public void setRecommend(int id, final int position, final String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("content", content);
        okHttpHelper.requestPost("v3", "https://api.sample-learning.example/api/updateKnowledge", map, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
                showLoading(false);
            }

            @Override
            public void error() {
                hideLoading();
            }

            @Override
            public void response(String data) {
                hideLoading();
                //返回的解析model和成功实体
                BaseBean baseBean = MGson.newGson().fromJson(data, BaseBean.class);
                if (baseBean.getCode() == 0) {
                    KnowledgeBean.ListBean bean = (KnowledgeBean.ListBean) adapter.getItem(position);
                    bean.setU_content(content);
                    adapter.notifyDataSetChanged();
                }
                T.showShort(activity, baseBean.getMessage());
            }
        });

    }

    /**
     * Converts each UserBean to a LikeBean, passing uid, c_id, uid again, username and c_type in
     * that order, then hands the list and its size to the LikesView and redraws it.
     */
    public void setPraiseRecyclerView(LikesView mLikesView, List<UserBean> numberList) {
        List<LikeBean> likeList = new ArrayList<>();
        for (int i = 0; i < numberList.size(); i++) {
            LikeBean likeBean = new LikeBean(numberList.get(i).getUid(), numberList.get(i).getC_id(), numberList.get(i).getUid(),
                    numberList.get(i).getUsername(), numberList.get(i).getC_type());
            likeList.add(likeBean);
        }
        mLikesView.setList(likeList, likeList.size());
        mLikesView.notifyDataSetChanged();
    }


    /**
     * Called from each outer row bind, so every bind builds a new layout manager and adapter for
     * that row's nested list. A null or empty list returns before any adapter is set.
     */
    public void setCommentRecyclerView(RecyclerView mRecyclerView, final List<KnowledgeBean.ListBean.CommentBean> commentBeanList, final int userId) {
        if (commentBeanList == null || commentBeanList.size() == 0) {
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        final CanRVAdapter<KnowledgeBean.ListBean.CommentBean> adapter = new CanRVAdapter<KnowledgeBean.ListBean.CommentBean>(mRecyclerView, R.layout.item_knowledge_comment) {
            @Override
            protected void setView(CanHolderHelper holderHelper, final int position, final KnowledgeBean.ListBean.CommentBean commentBean) {
                Glide.with(activity).load(DataCenter.getPicUrl(commentBean.getUser().getAvatarUrl(), "small"))
                        .error(R.mipmap.ic_default_avatar)
                        .into((RCImageView) holderHelper.getView(R.id.item_avatar));
                //设置默认名字
                DataCenter.setDefaultName(commentBean.getUser().getNickname(), commentBean.getUser().getUsername(), holderHelper.getTextView(R.id.item_user_name));
                holderHelper.setText(R.id.item_time, commentBean.getCreated_at());
                TextView itemContent = holderHelper.getTextView(R.id.item_content);
                // A reply is shown as the replied name in a coloured font tag, a colon and the
                // content: reply "A" with content "ok" renders as "A : ok" with "A" coloured.
                if (commentBean.getReply() != null && !TextUtils.isEmpty(commentBean.getReply())) {
                    //设置字体颜色
                    String replyText = "<font color='#336199'>" + commentBean.getReply() + "</font> : " + commentBean.getContent();
                    itemContent.setText(Html.fromHtml(replyText));
                } else {
                    itemContent.setText(commentBean.getContent());
                }
                // Unlike the outer list, the spacer here is shown only on the last comment.
                if (position == commentBeanList.size() - 1) {
                    holderHelper.setVisibility(R.id.layout_null, View.VISIBLE);
                } else {
                    holderHelper.setVisibility(R.id.layout_null, View.GONE);
                }
                // The current user sees delete if they own the knowledge item (userId is the
                // item's uid) or wrote the comment; anyone else sees the hide ("boom") button
                // instead.
                if ((userId == mUserInfo.getLoginData().getUser().getUid()) || (commentBean.getUser().getUid() == mUserInfo.getLoginData().getUser().getUid())) {
                    holderHelper.setVisibility(R.id.btn_del, View.VISIBLE);
                    holderHelper.setVisibility(R.id.btn_boom, View.GONE);
                } else {
                    holderHelper.setVisibility(R.id.btn_del, View.GONE);
                    holderHelper.setVisibility(R.id.btn_boom, View.VISIBLE);
                }
            }

            @Override
            protected void setItemListener(CanHolderHelper holderHelper) {
                // These four child views report clicks to the listener below; item_avatar is
                // registered but has no case there.
                holderHelper.setItemChildClickListener(R.id.item_avatar);
                holderHelper.setItemChildClickListener(R.id.layout_content);
                holderHelper.setItemChildClickListener(R.id.btn_del);
                holderHelper.setItemChildClickListener(R.id.btn_boom);
            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View childView, int position) {
                super.onItemChildClick(childView, position);
                // Here adapter is the local comment adapter declared above, which shadows the
                // fragment's field, so getItem returns the comment directly.
                final KnowledgeBean.ListBean.CommentBean bean = adapter.getItem(position);
                switch (childView.getId()) {
                    case R.id.layout_content:
                        // Switches the comment target to a reply on this comment before the dialog
                        // opens; onSubmitClick later reads these fields.
                        source_id = bean.getSource_id();
                        comment_id = bean.getId();
                        String nickName = bean.getUser().getNickname();
                        // The dialog title names the nickname when it is set, otherwise the
                        // username.
                        if (nickName != null && !TextUtils.isEmpty(nickName)) {
                            toEdit("回复" + nickName);
                        } else {
                            toEdit("回复" + bean.getUser().getUsername());
                        }
                        break;
                    case R.id.btn_del:
                        DialogHelper.defaultDialog(activity, "是否删除评论?", new DialogHelper.ClickListener() {
                            @Override
                            public void rightClick() {
                                // On success delComment reloads page 1, which rebuilds every
                                // nested comment list.
                                delComment(bean.getId());
                            }

                            @Override
                            public void leftClick() {
                            }
                        });
                        break;
                    case R.id.btn_boom:
                        DialogHelper.defaultDialog(activity, "是否炸掉评论?", new DialogHelper.ClickListener() {
                            @Override
                            public void rightClick() {
                                // Hides the comment on the server and then reloads page 1, like
                                // delete.
                                BoomComment(bean.getId());
                            }

                            @Override
                            public void leftClick() {
                            }
                        });
                        break;
                }
            }
        });
        // The list is set after the listener is attached, so every row is clickable from its first
        // bind.
        adapter.setList(commentBeanList);
    }

    //评论
    public void toEdit(String title) {
        if (isShowDailog) {//第一次或者点击发布之后需要实例化
            isShowDailog = false;
            dailogComment = new DialogComment(activity, title);
            dailogComment.setCommentOnDialogListener(this);
        } else {
            KeyBoardUtils.openKeybord(editTextClose, getActivity().getApplicationContext());
        }
        dailogComment.isShow(title);
    }

    /**
     * Uses the source_id and comment_id stored when the dialog was opened, so those must be set
     * before toEdit.
     */
    @Override
    public void onSubmitClick(String content, EditText editText) {
        comment(source_id, comment_id, content, editText);
    }

    /**
     * On code 0 it stores the EditText, marks the next toEdit to build a new dialog, closes the
     * keyboard and the dialogs, and reloads page 1 to show the new comment. On a refused code the
     * dialog stays open with its text; a null parse shows nothing.
     */
    private void comment(int source_id, int comment_id, String content, final EditText editText) {
        HashMap<String, String> map = new HashMap<>();
        map.put("source_id", String.valueOf(source_id));
        map.put("comment_id", String.valueOf(comment_id));
        map.put("content", content);
        okHttpHelper.requestPost("v3", "https://api.sample-learning.example/api/KnowledgeComments", map, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
                showLoading(false);
            }

            @Override
            public void error() {
                hideLoading();
            }

            @Override
            public void response(String data) {
                hideLoading();
                //返回的解析model和成功实体
                BaseBean baseBean = MGson.newGson().fromJson(data, BaseBean.class);
                if (baseBean != null) {
                    if (baseBean.getCode() == 0) {
                        editTextClose = editText;
                        isShowDailog = true;
                        KeyBoardUtils.closeKeybord(editTextClose, activity);
                        dailogComment.dismiss();
                        page = 1;
                        getList();
                        mDialogDynamicMore.dismiss();
                    }
                    T.showShort(activity, baseBean.getMessage());
                }
            }
        });
    }


    /**
     * Loads one page for the current mode. Page 1 replaces the list and later pages are appended.
     * totalPage is updated only on a success code; a later page that fails is rolled back. Whether the refresh header or the load-more
     * footer is finished depends on page, so page must not change while a request is in flight.
     */
    public void getList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        // The list is scoped to the logged-in user's c_id, read afresh on each call.
        map.put("c_id", String.valueOf(mUserInfo.getLoginData().getUser().getC_id()));
        // Mode 0 requests type 1 and any other mode requests type 0.
        if (index == 0) {
            map.put("type", "1");
        } else {
            map.put("type", "0");
        }
        okHttpHelper.requestPost("v3", "https://api.sample-learning.example/api/getAgentKnowledgeList", map, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
                showLoading(false);
            }

            // On a failure the list is kept and a later page is rolled back, so it is asked for
            // again. The no-network placeholder appears only when there is nothing to show.
            @Override
            public void error() {
                if (page == 1) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                    page--;
                }
                hideLoading();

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
            public void response(String data) {
                hideLoading();
                // Any parsed or unparsed response clears the pending flag so lazyLoad does not
                // start again; error() leaves it set, so a later lazyLoad can retry the first
                // load.
                mFirstLoadPending = false;
                //返回的解析model和成功实体
                KnowledgeBean infoBean = MGson.newGson().fromJson(data, KnowledgeBean.class);
                if (infoBean != null) {
                    if (infoBean.getCode() == 0) {
                        // totalPage changes only on code 0, so a refused reply keeps the old limit
                        // for onLoadMore.
                        totalPage = infoBean.getTotalPage();
                        if (page == 1) {
                            // An empty or null first page clears the adapter explicitly before
                            // setList is given that list.
                            if (infoBean.getList() == null || infoBean.getList().size() == 0) {
                                adapter.clear();
                            }
                            adapter.setList(infoBean.getList());
                        } else {
                            // Later pages are appended after the rows already shown.
                            adapter.addMoreList(infoBean.getList());
                        }
                    }
                }

                if (page == 1) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                    // A refused later page is rolled back like a failed one.
                    if (infoBean == null || infoBean.getCode() != 0) {
                        page--;
                    }
                }

                // With rows shown the placeholder is hidden; with none it shows the "no data" text
                // and image, and its button cannot be clicked.
                if (adapter.getItemCount() > 0) {
                    layout_no_data.setVisibility(View.GONE);
                } else {
                    layout_no_data.setVisibility(View.VISIBLE);

                    btn_refresh.setText("暂无数据");
                    btn_refresh.setTextColor(getResources().getColor(R.color.main_top_txt_n));
                    btn_refresh.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    img_no_data.setImageResource(R.mipmap.ic_have_no_dynamic);

                    btn_refresh.setClickable(false);
                }
            }
        });
    }

    /**
     * Supplies the shared layout that holds the refresh layout, the list and the no-data
     * placeholder bound above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_default;
    }

    /**
     * Starts the first refresh only when the fragment is visible, prepared by initData and still
     * waiting for its first load; later visibility changes do nothing.
     */
    @Override
    protected void lazyLoad() {
        if (!isVisible || !isPrepared || !mFirstLoadPending) {
            return;
        }
        refreshLayout.startRefresh();
    }

    //上下架
    public void upShelf(int id, final int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        okHttpHelper.requestPost("v3", "https://api.sample-learning.example/api/upperLowerKnowledge", map, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
                showLoading(false);
            }

            @Override
            public void error() {
                hideLoading();
            }

            @Override
            public void response(String data) {
                hideLoading();
                //返回的解析model和成功实体
                BaseBean baseBean = MGson.newGson().fromJson(data, BaseBean.class);
                if (baseBean.getCode() == 0) {
                    adapter.removeItem(position);
                }
                T.showShort(activity, baseBean.getMessage());

                if (adapter.getItemCount() > 0) {
                    layout_no_data.setVisibility(View.GONE);
                } else {
                    layout_no_data.setVisibility(View.VISIBLE);

                    btn_refresh.setText("暂无数据");
                    btn_refresh.setTextColor(getResources().getColor(R.color.main_top_txt_n));
                    btn_refresh.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    img_no_data.setImageResource(R.mipmap.ic_have_no_dynamic);

                    btn_refresh.setClickable(false);
                }
                // The "more" dialog is dismissed after every reply, including when the action came
                // from a row button.
                mDialogDynamicMore.dismiss();
            }
        });
    }

    //删除知识
    public void del(int id, final int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        okHttpHelper.requestPost("v3", "https://api.sample-learning.example/api/deleteKnowledge", map, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
                showLoading(false);
            }

            @Override
            public void error() {
                hideLoading();
            }

            @Override
            public void response(String data) {
                hideLoading();
                //返回的解析model和成功实体
                BaseBean baseBean = MGson.newGson().fromJson(data, BaseBean.class);
                if (baseBean.getCode() == 0) {
                    adapter.removeItem(position);
                }
                T.showShort(activity, baseBean.getMessage());

                if (adapter.getItemCount() > 0) {
                    layout_no_data.setVisibility(View.GONE);
                } else {
                    layout_no_data.setVisibility(View.VISIBLE);

                    btn_refresh.setText("暂无数据");
                    btn_refresh.setTextColor(getResources().getColor(R.color.main_top_txt_n));
                    btn_refresh.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    img_no_data.setImageResource(R.mipmap.ic_have_no_dynamic);

                    btn_refresh.setClickable(false);
                }
                mDialogDynamicMore.dismiss();
            }
        });
    }

    //删除评论
    private void delComment(int id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        okHttpHelper.requestPost("v3", "https://api.sample-learning.example/api/del_knowledge_comments", map, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
                showLoading(false);
            }

            @Override
            public void error() {
                hideLoading();
            }

            @Override
            public void response(String data) {
                hideLoading();
                //返回的解析model和成功实体
                BaseBean baseBean = MGson.newGson().fromJson(data, BaseBean.class);
                if (baseBean.getCode() == 0) {
                    page = 1;
                    getList();
                }
                T.showShort(activity, baseBean.getMessage());
            }
        });
    }

    //炸掉评论(隐藏)
    private void BoomComment(int id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        okHttpHelper.requestPost("v3", "https://api.sample-learning.example/api/hidden_knowledge_comments", map, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
                showLoading(false);
            }

            @Override
            public void error() {
                hideLoading();
            }

            @Override
            public void response(String data) {
                hideLoading();
                //返回的解析model和成功实体
                BaseBean baseBean = MGson.newGson().fromJson(data, BaseBean.class);
                if (baseBean.getCode() == 0) {
                    page = 1;
                    getList();
                }
                T.showShort(activity, baseBean.getMessage());
            }
        });
    }

    //点赞
    private void praise(int id, final int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        okHttpHelper.requestPost("v3", "https://api.sample-learning.example/api/KnowledgeUp", map, new OkHttpHelper.OnOkHttpCallBack() {
            @Override
            public void start() {
                showLoading(false);
            }

            @Override
            public void error() {
                hideLoading();
            }

            @Override
            public void response(String data) {
                hideLoading();
                //返回的解析model和成功实体
                BaseBean baseBean = MGson.newGson().fromJson(data, BaseBean.class);
                if (baseBean != null) {
                    if (baseBean.getCode() == 0) {
                        KnowledgeBean.ListBean bean = (KnowledgeBean.ListBean) adapter.getItem(position);
                        int itemUpCount = bean.getUp();
                        List<UserBean> itemUpUserList = bean.getUp_user();
                        if (bean.getUserIsUp() == 1) {//已经点赞 需要取消
                            bean.setUp(itemUpCount - 1);
                            int j = -1;
                            for (int i = 0; i < itemUpUserList.size(); i++) {
                                if (itemUpUserList.get(i).getUid() == mUserInfo.getLoginData().getUser().getUid()) {
                                    j = i;
                                    break;
                                }
                            }
                            if (j != -1) {
                                itemUpUserList.remove(j);
                            }
                            bean.setUp_user(itemUpUserList);
                            bean.setUserIsUp(0);
                        } else {//未存在,需要添加
                            bean.setUp(itemUpCount + 1);
                            UserBean userBean = new UserBean();
                            userBean.setId(mUserInfo.getLoginData().getUser().getUid());
                            userBean.setUid(mUserInfo.getLoginData().getUser().getUid());
                            userBean.setAvatarUrl(mUserInfo.getLoginData().getUser().getAvatarUrl());
                            userBean.setNickname(mUserInfo.getLoginData().getUser().getNickname());
                            // Identity 3 shows the t_name from the login data as username; any
                            // other identity uses the login username.
                            if (mUserInfo.getIdentity() == 3) {
                                userBean.setUsername(mUserInfo.getLoginData().getUser().getT_name());
                            } else {
                                userBean.setUsername(mUserInfo.getLoginData().getUser().getUsername());
                            }
                            userBean.setT_id(mUserInfo.getLoginData().getUser().getT_id());
                            userBean.setC_id(mUserInfo.getLoginData().getUser().getC_id());
                            itemUpUserList.add(userBean);
                            bean.setUserIsUp(1);
                        }
                        // A full redraw rebuilds the like strip and the counts from the changed
                        // bean.
                        adapter.notifyDataSetChanged();
                        mDialogDynamicMore.dismiss();
                    }
                    T.showShort(activity, baseBean.getMessage());
                }
            }
        });
    }


    /**
     * Shares the row at currentPosition to chat with scene 0; the link is built from the item id
     * with type 4, and desc is used both as the content and as the last argument.
     */
    @Override
    public void wxShare() {
        KnowledgeBean.ListBean bean = (KnowledgeBean.ListBean) adapter.getItem(currentPosition);
        String url = DataCenter.toShare(activity, bean.getId(), 4);
        String imgUrl = bean.getShare_img();
        String title = bean.getShare_title();
        String content = bean.getDesc();
        new ShareUtil(activity).shareWx(activity, 0, url, title, content, imgUrl, content);
        mDialogDynamicMore.dismiss();
    }

    /**
     * Same as wxShare except scene 1, the moments feed.
     */
    @Override
    public void wxCircleShare() {
        KnowledgeBean.ListBean bean = (KnowledgeBean.ListBean) adapter.getItem(currentPosition);
        String url = DataCenter.toShare(activity, bean.getId(), 4);
        String imgUrl = bean.getShare_img();
        String title = bean.getShare_title();
        String content = bean.getDesc();
        new ShareUtil(activity).shareWx(activity, 1, url, title, content, imgUrl, content);
        mDialogDynamicMore.dismiss();
    }

    /**
     * Dialog action that passes the item at currentPosition to the private praise request.
     */
    @Override
    public void praise() {
        KnowledgeBean.ListBean bean = (KnowledgeBean.ListBean) adapter.getItem(currentPosition);
        praise(bean.getId(), currentPosition);
    }

    /**
     * Starts a top-level comment: comment_id 0 and the item id as source_id, then opens the
     * comment dialog.
     */
    @Override
    public void comment() {
        KnowledgeBean.ListBean bean = (KnowledgeBean.ListBean) adapter.getItem(currentPosition);
        source_id = bean.getId();
        comment_id = 0;
        toEdit("请输入评论内容");
    }

    /**
     * Asks for confirmation, then runs upShelf; currentPosition is read again when the user
     * confirms.
     */
    @Override
    public void down() {
        final KnowledgeBean.ListBean bean = (KnowledgeBean.ListBean) adapter.getItem(currentPosition);
        DialogHelper.defaultDialog(activity, "是否确定下架?", new DialogHelper.ClickListener() {
            @Override
            public void rightClick() {
                upShelf(bean.getId(), currentPosition);
            }

            @Override
            public void leftClick() {
            }
        });
    }

    /**
     * Asks for confirmation, then deletes the item; as in down, currentPosition is read again on
     * confirm.
     */
    @Override
    public void del() {
        final KnowledgeBean.ListBean bean = (KnowledgeBean.ListBean) adapter.getItem(currentPosition);
        DialogHelper.defaultDialog(activity, "是否确定删除?", new DialogHelper.ClickListener() {
            @Override
            public void rightClick() {
                del(bean.getId(), currentPosition);
            }

            @Override
            public void leftClick() {
            }
        });
    }
}
