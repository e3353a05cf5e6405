/*
 * Loads one post by the id in the launching intent and lets the viewer read, play, browse, comment
 * on, reply to, like, share, repost, copy, report, delete or hide it. setData builds the
 * more-actions dialog and calls getData. getData's response stores the parsed post in bean and
 * sets every view's content and visibility from it. Almost every handler returns early while bean
 * is null, so actions are inert until the first successful load. Successful comment, like and
 * comment-delete requests call getData again with the same intent id, so the screen is redrawn
 * from the server's reply rather than patched locally.
 */
package com.db.agent.activity.main.dynamic.detail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanOnItemListener;
import com.canyinghao.canadapter.CanRVAdapter;
import com.db.agent.R;
import com.db.agent.activity.auth.LoginActivity;
import com.db.agent.activity.main.dynamic.comment.CommentListActivity;
import com.db.agent.activity.main.dynamic.send.DynamicSendAgentActivity;
import com.db.agent.activity.main.image.ImageShowActivity;
import com.db.agent.activity.main.web.WebOtherActivity;
import com.db.agent.base.BaseActivity;
import com.db.agent.common.ui.dialog.DialogDynamicMore;
import com.db.agent.common.ui.keyboard.DialogComment;
import com.db.agent.common.ui.keyboard.KeyBoardUtils;
import com.db.agent.common.ui.widget.LikesView;
import com.db.agent.common.util.ActivityUtil;
import com.db.agent.common.util.DataCenter;
import com.db.agent.common.util.StringUtils;
import com.db.agent.common.util.T;
import com.db.agent.common.util.http.OkHttpHelper;
import com.db.agent.common.util.lib_mgson.MGson;
import com.db.agent.common.util.share.ShareUtil;
import com.db.agent.entity.BaseBean;
import com.db.agent.entity.DynamicBean;
import com.db.agent.entity.DynamicDetailBean;
import com.db.agent.entity.EventBusBean;
import com.db.agent.entity.FirstMediaBean;
import com.db.agent.entity.LikeBean;
import com.db.agent.entity.MediaBean;
import com.db.agent.entity.UserBean;
import com.gcssloop.widget.RCImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 动态详情
 */


public class DynamicDetailActivity extends BaseActivity implements
		DialogComment.OnDialogCommentListener,
		DialogDynamicMore.ClickListener {

	/**
	 * The four repost views below form the preview of the original post. getData shows them only
	 * when the loaded post is a repost.
	 */
	@BindView(R.id.img_zhuanfa)
	ImageView img_zhuanfa;
	@BindView(R.id.txt_zhuanfa_title)
	TextView txt_zhuanfa_title;
	@BindView(R.id.txt_zhuanfa_detail)
	TextView txt_zhuanfa_detail;
	@BindView(R.id.layout_zhuanfa)
	LinearLayout layout_zhuanfa;
	@OnClick(R.id.layout_zhuanfa)
	void layout_zhuanfa(){
		// Nothing is opened when the repost has no original or the original's id is 0.
		if (bean==null) return;
		if (bean.getRelay()==null || bean.getRelay().getId()==0) return;
		HashMap<String,Object> map=new HashMap<>();
		map.put("id",String.valueOf(bean.getRelay().getId()));
		// The id goes in as a String to match setData, which reads the id extra with
		// getStringExtra. Tapping a repost therefore stacks another instance of this screen
		// showing the original.
		ActivityUtil.switchToNoFlag(activity,DynamicDetailActivity.class,map);
	}
	@BindView(R.id.btn_more)
	ImageButton btn_more;
	@OnClick(R.id.btn_more)
	void btn_more(){
		// As in the feed: own post offers delete, another's offers report and boom.
		if (bean!=null){
			// Ownership is decided by comparing the poster's uid with the logged-in user's uid.
			boolean own=bean.getUser().getUid()==mUserInfo.getLoginData().getUser().getUid();
			mDialogDynamicMore.setShowDel(own);
			mDialogDynamicMore.setShowReport(!own);
			mDialogDynamicMore.setShowBoom(!own);
			// initDialog runs after the three setters so the rebuilt dialog picks them up. While
			// bean is null, the dialog built in initDialogDynamicMore is shown as it was.
			mDialogDynamicMore.initDialog();
		}
		mDialogDynamicMore.show();
	}
	@BindView(R.id.img_video) ImageView img_video;
	@BindView(R.id.btn_play_video)
	ImageView btn_play_video;
	@OnClick(R.id.btn_play_video)
	void btn_play_video(){
		// Sets the player up again with the first media item's video and small thumbnail, the same
		// call getData makes for a video post.
		if (bean==null) return;
		List<MediaBean> list=bean.getMedia();
		if (list!=null && list.size()>0){
			jzvdStd.setUp(list.get(0).getVideo(),"",Jzvd.SCREEN_NORMAL);
			Glide.with(activity).load(DataCenter.getPicUrl(list.get(0).getPath(),"small")).error(R.mipmap.ic_default_bg).into(jzvdStd.thumbImageView);
		}
	}
	@BindView(R.id.videoplayer)
	JzvdStd jzvdStd;
	@BindView(R.id.layout_video)
	RelativeLayout layout_video;

	@Override
	public void onBackPressed() {
		// When JzvdStd.backPress reports true, the player has handled the press itself, so the
		// activity stays open.
		if (JzvdStd.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops and releases any playing video whenever the screen leaves the foreground.
		Jzvd.releaseAllVideos();
	}
	@BindView(R.id.item_avatar)
	RCImageView item_avatar;
	@OnClick(R.id.item_avatar)
	void item_avatar(){
		if (bean==null) return;
	}
	@BindView(R.id.item_user_name)
	TextView item_user_name;
	@BindView(R.id.item_content)
	TextView item_content;
	@BindView(R.id.item_child)
	TextView item_child;
	@BindView(R.id.item_time)
	TextView item_time;
	@BindView(R.id.item_txt_praise)
	TextView item_txt_praise;
	@BindView(R.id.item_praise)
	ImageView item_praise;
	@BindView(R.id.item_comment)
	ImageView item_comment;
	@BindView(R.id.mRecyclerView)
	RecyclerView mRecyclerView;
	@BindView(R.id.img_one)
	ImageView img_one;
	@OnClick(R.id.img_one)
	void img_one(){
		if (bean==null) return;
		// img_one is made visible only for a post whose single media item is not a video, which is
		// why index 0 is taken. The image opens at medium size.
		ImageShowActivity.startImageActivity(activity,img_one,DataCenter.getPicUrl(bean.getMedia().get(0).getPath(),"medium"));
	}
	@BindView(R.id.mLikesView)
	LikesView mLikesView;
	@BindView(R.id.item_comment_num)
	TextView item_comment_num;
	@OnClick(R.id.item_comment_num)
	void item_comment_num(){
		// Opens the full comment list for this post, passing the id as a String.
		if (bean==null) return;
		HashMap<String,Object> map=new HashMap<>();
		map.put("id",String.valueOf(bean.getId()));
		ActivityUtil.switchTo(activity,CommentListActivity.class,map);
	}
	@BindView(R.id.btn_ellipsize)
	TextView btn_ellipsize;
	@OnClick(R.id.btn_ellipsize)
	void btn_ellipsize(){
		// The button's own label holds the state. While it shows the expand label, the text is
		// unfolded to unlimited lines. Otherwise it is folded back to five, the same limit the
		// layout listener in getData applies.
		if ("全部".equals(btn_ellipsize.getText().toString())){
			item_content.setMaxLines(Integer.MAX_VALUE);
			btn_ellipsize.setText("收起");
		}else{
			item_content.setMaxLines(5);
			btn_ellipsize.setText("全部");
		}
	}
	@BindView(R.id.commentRecyclerView)
	RecyclerView commentRecyclerView;
	@BindView(R.id.layout_comment_more)
	LinearLayout layout_comment_more;
	@BindView(R.id.layout_praise)
	LinearLayout layout_praise;
	@BindView(R.id.praiseRecyclerView)
	RecyclerView praiseRecyclerView;
	@BindView(R.id.layout_praise_comment)
	LinearLayout layout_praise_comment;
	@BindView(R.id.line)
	View line;
	@BindView(R.id.btn_report)
	TextView btn_report;
	@OnClick(R.id.btn_report)
	void btn_report(){
		if (bean==null) return;
		// Reporting needs a logged-in user. Otherwise the login screen opens instead and nothing
		// else happens.
		if (!mUserInfo.getIsLogin()){
			ActivityUtil.switchTo(activity, LoginActivity.class);
			return;
		}
		HashMap map=new HashMap<>();
		map.put("title","投诉");
		// The report page path is built from the post id, two fixed zeros, the viewer's hash id
		// and a final 1. It opens in the in-app web screen under the given title.
		map.put("url", "https://share.app.example/report/"
				+bean.getId()
				+"/"+0+"/"+0
				+"/"+mUserInfo.getLoginData().getUser().getHashId()
				+"/"+1);
		ActivityUtil.switchTo(activity, WebOtherActivity.class,map);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.acty_dynamic_detail;
	}

	@BindView(R.id.item_view_see)
	TextView item_view_see;

	@OnClick(R.id.btn_top_left)
	void btn_top_left() {
		close();
	}
	/**
	 * Holds the post from the last successful getData. It is null until then, and the handlers
	 * treat null as not loaded yet.
	 */
	private DynamicBean.ListBean bean = null;

	@Override
	protected void setData() {
		((TextView) findViewById(R.id.tv_title)).setText("动态详情");
		// The dialog is built before the request starts, so the more button works even if loading
		// fails. The intent's id extra is the only input for the whole screen.
		initDialogDynamicMore();
		getData(getIntent().getStringExtra("id"));
	}
	/**
	 * 初始化更多操作对话框
	 */
	private DialogDynamicMore mDialogDynamicMore;
	public void initDialogDynamicMore(){
		// Built here so the button works before the post loads; btn_more rebuilds it for the post.
		mDialogDynamicMore=new DialogDynamicMore(activity,this);
		mDialogDynamicMore.initDialog();
	}

	/**
	 * Posts the id with type 0. Only a reply with code 0 and a post that has a user rebinds the
	 * views. A non-zero code toasts the server message. A null post or user leaves the views as
	 * they were.
	 */
	private void getData(String id) {
		HashMap<String, String> map = new HashMap<>();
		map.put("id", id);
		map.put("type", "0");
		okHttpHelper.requestPost("v3", "https://api.app.example/api/getIndexInfo", map,
				new OkHttpHelper.OnOkHttpCallBack() {

					@Override
					public void start() {
						// hideLoading runs in both error and response, so the loader is cleared on
						// either outcome.
						showLoading(false);
					}

					@Override
					public void error() {
						hideLoading();
					}

					@Override
					public void response(String result) {
						hideLoading();
						DynamicDetailBean entity = MGson.newGson().fromJson(
								result, DynamicDetailBean.class);
						if (entity != null) {
							if (entity.getCode() == 0) {
								bean = entity.getList();
								if (bean==null || bean.getUser()==null) return;
								// The view-count line appears only for a positive count, e.g. 12
								// readers shows it with 12 inserted. Zero or less hides it.
								int see=bean.getC_read();
								if (see>0){
									item_view_see.setText("已有"+see+"人浏览");
									item_view_see.setVisibility(View.VISIBLE);
								}else{
									item_view_see.setVisibility(View.GONE);
								}
								// A repost's preview shows the original author's avatar and name,
								// plus either its content or, when the content is empty, its
								// creation time. A missing original or original user hides the
								// avatar and title and shows only the placeholder text.
								if (bean.isRelay()){
									layout_zhuanfa.setVisibility(View.VISIBLE);
									img_zhuanfa.setVisibility(View.VISIBLE);
									txt_zhuanfa_title.setVisibility(View.VISIBLE);
									txt_zhuanfa_detail.setVisibility(View.VISIBLE);

									if (bean.getRelay()!=null && bean.getRelay().getUser()!=null){
										Glide.with(activity.getApplicationContext()).load(DataCenter.getPicUrl(bean.getRelay().getUser().getAvatarUrl(), "small")).
												error(R.color.grey_200)
												.into(img_zhuanfa);

										txt_zhuanfa_title.setText(bean.getRelay().getUser().getUsername());
										if (bean.getRelay().getContent() != null && !TextUtils.isEmpty(bean.getRelay().getContent())) {
											txt_zhuanfa_detail.setText(bean.getRelay().getContent());
										} else {
											txt_zhuanfa_detail.setText("于 " + bean.getRelay().getCreated_at() + " 发布的动态");
										}
									}else{
										img_zhuanfa.setVisibility(View.GONE);
										txt_zhuanfa_title.setVisibility(View.GONE);
										txt_zhuanfa_detail.setVisibility(View.VISIBLE);
										txt_zhuanfa_detail.setText("该动态已被删除");
									}
								}else{
									layout_zhuanfa.setVisibility(View.GONE);
								}
								Glide.with(activity).load(DataCenter.getPicUrl(bean.getUser().getAvatarUrl(),"small"))
										.error(R.mipmap.ic_default_avatar)
										.into(item_avatar);
								DataCenter.setDefaultName(bean.getUser().getNickname(),bean.getUser().getUsername(),item_user_name);
								item_content.setText(bean.getContent());
								// The line count is known only after layout, so this one-shot
								// listener removes itself first and then checks. For example, 8
								// lines are capped to 5 and the toggle is shown with its expand
								// label, while 4 lines hide the toggle.
								item_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
									@Override
									public void onGlobalLayout() {
										item_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
										if (item_content.getLineCount() > 5) {
											item_content.setMaxLines(5);
											btn_ellipsize.setVisibility(View.VISIBLE);
											btn_ellipsize.setText("全部");
										} else {
											btn_ellipsize.setVisibility(View.GONE);
										}
									}
								});
								// The child line appears only for a user with c_type 1 and a
								// non-empty baby string. Every other case hides it, so a reload
								// never leaves earlier text showing.
								if (bean.getUser().getC_type()==1){
									if (bean.getUser().getBabyStr()!=null && !TextUtils.isEmpty(bean.getUser().getBabyStr())){
										item_child.setText("子女："+bean.getUser().getBabyStr());
										item_child.setVisibility(View.VISIBLE);
									}else{
										item_child.setVisibility(View.GONE);
									}
								}else{
									item_child.setVisibility(View.GONE);
								}
								item_time.setText(bean.getCreated_at());
								item_txt_praise.setText(String.valueOf(bean.getUp()));
								// A userIsUp of 1 means the viewer has already liked the post and
								// selects the pressed icon.
								if (bean.getUserIsUp()==1){
									item_praise.setImageResource(R.mipmap.ic_praise_icon_p);
								}else{
									item_praise.setImageResource(R.mipmap.ic_praise_icon);
								}
								// The first media item decides the layout. A video shows only the
								// player. Otherwise, more than one item uses the three-column grid
								// and exactly one uses img_one. No media hides all three. Each
								// branch sets all three views, so reloading into a different case
								// stays consistent.
								List<MediaBean> list=bean.getMedia();
								if (list!=null && list.size()>0 ){
									if ("video".equals(list.get(0).getType())){
										mRecyclerView.setVisibility(View.GONE);
										img_one.setVisibility(View.GONE);
										layout_video.setVisibility(View.VISIBLE);
										jzvdStd.setUp(list.get(0).getVideo(),"",Jzvd.SCREEN_NORMAL);
										Glide.with(activity).load(DataCenter.getPicUrl(list.get(0).getPath(),"small")).error(R.mipmap.ic_default_bg).into(jzvdStd.thumbImageView);

									}else{
										layout_video.setVisibility(View.GONE);
										if (bean.getMedia().size()>1){
											mRecyclerView.setVisibility(View.VISIBLE);
											img_one.setVisibility(View.GONE);
											setPicRecyclerView(mRecyclerView,bean.getMedia());
										}else{
											mRecyclerView.setVisibility(View.GONE);
											img_one.setVisibility(View.VISIBLE);
											Glide.with(activity).load(DataCenter.getPicUrl(list.get(0).getPath(),"small")).error(R.mipmap.ic_default_bg).into(img_one);
										}
									}

								}else{
									mRecyclerView.setVisibility(View.GONE);
									layout_video.setVisibility(View.GONE);
									img_one.setVisibility(View.GONE);
								}

								// There are four cases, by comment count and like count. With
								// neither, the block is hidden. With likes only, the like row
								// shows without divider or comments. With comments only, the like
								// row is hidden. With both, everything shows with the divider
								// between.
								if (bean.getComments_co()==0 && bean.getUp()==0){
									//没有点赞没有评论
									layout_praise_comment.setVisibility(View.GONE);
								}else if (bean.getComments_co()==0 && bean.getUp()!=0){
									//有点赞没有评论
									setPraiseRecyclerView(mLikesView,bean.getUp_user());
									layout_praise_comment.setVisibility(View.VISIBLE);
									layout_praise.setVisibility(View.VISIBLE);
									line.setVisibility(View.GONE);
									commentRecyclerView.setVisibility(View.GONE);
									item_comment.setVisibility(View.GONE);
									layout_comment_more.setVisibility(View.GONE);
								}else if (bean.getComments_co()!=0 && bean.getUp()==0){
									//有评论没有点赞
									layout_praise_comment.setVisibility(View.VISIBLE);
									layout_praise.setVisibility(View.GONE);
									line.setVisibility(View.GONE);
									// Above three comments the link to the full list appears with
									// the total, e.g. 7 gives a link reading 7 replies. The
									// embedded list still shows whatever comments came in the
									// reply.
									if (bean.getComments_co()>3){
										layout_comment_more.setVisibility(View.VISIBLE);
										item_comment_num.setText("全部回复"+bean.getComments_co()+"条");
										commentRecyclerView.setVisibility(View.VISIBLE);
										item_comment.setVisibility(View.VISIBLE);
										setCommentRecyclerView(commentRecyclerView,bean.getComments(),bean.getUid());
									}else{
										layout_comment_more.setVisibility(View.GONE);
										// With three or fewer, the list and comment icon show only
										// when comments were actually included. An empty or null
										// list hides them.
										if (bean.getComments()!=null && bean.getComments().size()>0){
											commentRecyclerView.setVisibility(View.VISIBLE);
											item_comment.setVisibility(View.VISIBLE);
											setCommentRecyclerView(commentRecyclerView,bean.getComments(),bean.getUid());
										}else{
											commentRecyclerView.setVisibility(View.GONE);
											item_comment.setVisibility(View.GONE);
										}
									}
								}else{
									//都有
									layout_praise_comment.setVisibility(View.VISIBLE);
									layout_praise.setVisibility(View.VISIBLE);
									line.setVisibility(View.VISIBLE);
									setPraiseRecyclerView(mLikesView,bean.getUp_user());
									// Same rule as the comments-only case: more than three adds
									// the full-list link, and fewer rely on a non-empty comment
									// list.
									if (bean.getComments_co()>3){
										layout_comment_more.setVisibility(View.VISIBLE);
										item_comment_num.setText("全部回复"+bean.getComments_co()+"条");
										commentRecyclerView.setVisibility(View.VISIBLE);
										item_comment.setVisibility(View.VISIBLE);
										setCommentRecyclerView(commentRecyclerView,bean.getComments(),bean.getUid());
									}else{
										layout_comment_more.setVisibility(View.GONE);
										if (bean.getComments()!=null && bean.getComments().size()>0){
											commentRecyclerView.setVisibility(View.VISIBLE);
											item_comment.setVisibility(View.VISIBLE);
											setCommentRecyclerView(commentRecyclerView,bean.getComments(),bean.getUid());
										}else{
											commentRecyclerView.setVisibility(View.GONE);
											item_comment.setVisibility(View.GONE);
										}
									}
								}
								// The report button is hidden on the viewer's own post, judged by
								// uid as in btn_more.
								if (mUserInfo.getLoginData().getUser().getUid()==bean.getUser().getUid()){
									btn_report.setVisibility(View.GONE);
								}else{
									btn_report.setVisibility(View.VISIBLE);
								}
								// A userIsComment of 1 means the viewer has commented and selects
								// the pressed comment icon.
								if (bean.getUserIsComment()==1){
									item_comment.setImageResource(R.mipmap.ic_comment_icon_p);
								}else{
									item_comment.setImageResource(R.mipmap.ic_comment_icon_n);
								}
							}else{
								T.showShort(activity,entity.getMessage());
							}
						}
					}
				});
	}

	/**
	 * 图片九宫格
	 * @param picRecyclerView
	 * @param imgList
	 */
	public void setPicRecyclerView(RecyclerView picRecyclerView,List<MediaBean> imgList) {
		// Null or empty input leaves the grid untouched. Medium-size urls are built up front for
		// the full-screen viewer, while grid cells load small thumbnails.
		if (imgList==null || imgList.size()==0) return;
		final ImageView[] imageViews= new ImageView[imgList.size()];
		final String[] imageUrls=new String[imgList.size()];
		for (int i=0;i<imgList.size();i++){
			imageUrls[i]=DataCenter.getPicUrl(imgList.get(i).getPath(),"medium");
		}
		picRecyclerView.setLayoutManager(new GridLayoutManager(activity,3));
		picRecyclerView.setHasFixedSize(true);

		picRecyclerView.getItemDecorationCount();
		CanRVAdapter<MediaBean> adapter = new CanRVAdapter<MediaBean>(picRecyclerView, R.layout.item_more_img_) {
			@Override
			protected void setView(CanHolderHelper holderHelper, int position, MediaBean bean) {
				Glide.with(activity).load(DataCenter.getPicUrl(bean.getPath(),"small")).error(R.mipmap.ic_default_bg).into(holderHelper.getImageView(R.id.item_img));
				// Each bound cell stores its ImageView at its position, so the viewer receives the
				// views alongside the urls.
				imageViews[position] = holderHelper.getImageView(R.id.item_img);
			}

			@Override
			protected void setItemListener(CanHolderHelper holderHelper) {
				holderHelper.setItemChildClickListener(R.id.item_img);
			}
		};
		picRecyclerView.setAdapter(adapter);
		adapter.setList(imgList);
		adapter.setOnItemListener(new CanOnItemListener() {

			@Override
			public void onItemChildClick(View itemChildView, int position) {
				super.onItemChildClick(itemChildView, position);
				// All views and urls are passed with the tapped index, so the viewer opens at that
				// image.
				ImageShowActivity.startImageActivity(activity,imageViews,imageUrls,position);
			}
		});
	}

	/**
	 * 点赞
	 * @param praiseRecyclerView
	 * @param praiseList
	 */
	public void setPraiseRecyclerView(LikesView praiseRecyclerView, List<UserBean> praiseList){
		// Copies each liker's uid, c_id, t_id, username and c_type into a LikeBean, in list order.
		// The list and its size are then handed to the LikesView and the view is told to redraw.
		List<LikeBean> list=new ArrayList<>();
		for (int i=0;i<praiseList.size();i++){
			list.add(new LikeBean(praiseList.get(i).getUid(),
					praiseList.get(i).getC_id(),
					praiseList.get(i).getT_id(),
					praiseList.get(i).getUsername(),
					praiseList.get(i).getC_type()));
		}
		praiseRecyclerView.setList(list,list.size());
		praiseRecyclerView.notifyDataSetChanged();
	}
	/**
	 * 评论列表
	 * @param commentRecyclerView
	 * @param commentList
	 */
	public void setCommentRecyclerView(RecyclerView commentRecyclerView, final List<DynamicBean.ListBean.CommentBean> commentList,int uid) {
		// Null or empty input leaves the previous list and adapter in place.
		if (commentList==null || commentList.size()==0) return;
		//LayoutManager
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		commentRecyclerView.setLayoutManager(mLayoutManager);
		commentRecyclerView.setHasFixedSize(true);
		CanRVAdapter adapter = new CanRVAdapter<DynamicBean.ListBean.CommentBean>(commentRecyclerView, R.layout.item_dynamic_comment) {
			@Override
			protected void setView(CanHolderHelper holderHelper, int position, DynamicBean.ListBean.CommentBean bean) {
				Glide.with(activity).load(DataCenter.getPicUrl(bean.getUser().getAvatarUrl(),"small"))
						.error(R.mipmap.ic_default_avatar)
						.into((RCImageView) holderHelper.getView(R.id.item_avatar));
				DataCenter.setDefaultName(bean.getUser().getNickname(),bean.getUser().getUsername(),holderHelper.getTextView(R.id.item_user_name));
				holderHelper.setText(R.id.item_time,bean.getCreated_at());
				TextView tv=holderHelper.getTextView(R.id.item_content);
				// A reply shows the replied-to name in blue, then a colon, then the content. Both
				// parts are HTML-escaped before Html.fromHtml, so angle brackets or ampersands
				// typed by users appear literally instead of being read as tags.
				if (bean.getReply()!=null && !TextUtils.isEmpty(bean.getReply())){
					tv.setText(Html.fromHtml("<font color='#336199'>" + TextUtils.htmlEncode(bean.getReply()) + "</font> : " + TextUtils.htmlEncode(String.valueOf(bean.getContent()))));
				}else{
					tv.setText(bean.getContent());
				}
				// Only the last row shows layout_null and every other row hides it. Recycled
				// holders keep their earlier visibility, so both branches must set it.
				if (position==commentList.size()-1){
					holderHelper.setVisibility(R.id.layout_null,View.VISIBLE);
				}else{
					holderHelper.setVisibility(R.id.layout_null,View.GONE);
				}
				//是否能删除
				if (uid==mUserInfo.getLoginData().getUser().getUid() || bean.getUser().getUid()==mUserInfo.getLoginData().getUser().getUid()){
					holderHelper.setVisibility(R.id.btn_del,View.VISIBLE);
				}else{
					holderHelper.setVisibility(R.id.btn_del,View.GONE);
				}
			}

			@Override
			protected void setItemListener(CanHolderHelper holderHelper) {
				holderHelper.setItemChildClickListener(R.id.item_avatar);
				holderHelper.setItemChildClickListener(R.id.layout_content);
				holderHelper.setItemChildClickListener(R.id.btn_del);
			}
		};
		commentRecyclerView.setAdapter(adapter);
		adapter.setOnItemListener(new CanOnItemListener() {

			@Override
			public void onItemChildClick(View itemChildView, int position) {
				super.onItemChildClick(itemChildView, position);
				// The item is read from the adapter by the tapped position. Avatar taps are
				// registered but match no case, so they do nothing.
				DynamicBean.ListBean.CommentBean commentBean= (DynamicBean.ListBean.CommentBean) adapter.getItem(position);
				switch (itemChildView.getId()){
					case R.id.layout_content:
						// Setting source_id and comment_id from the tapped comment makes the next
						// submit a reply to it. The hint uses the nickname and falls back to the
						// username when the nickname is empty.
						source_id=commentBean.getSource_id();
						comment_id=commentBean.getId();
						String title=commentBean.getUser().getNickname();
						if (title==null || TextUtils.isEmpty(title)){
							toEdit("回复"+commentBean.getUser().getUsername());
						}else{
							toEdit("回复"+title);
						}
						break;
					case R.id.btn_del:
						delCommentDialog(commentBean.getId());
						break;
				}
			}
		});
		adapter.setList(commentList);
	}

	/**
	 * 评论框
	 */
	private DialogComment dailogComment;
	/**
	 * True means toEdit must build a new DialogComment. A successful submit resets it to true, so
	 * the next open builds a fresh dialog.
	 */
	private boolean isShowDailog = true;
	/**
	 * Assigned only after a successful submit. The reuse branch of toEdit reopens the keyboard on
	 * it.
	 */
	private EditText editTextClose;
	/**
	 * Target of the next submit. comment() sets the post id with comment_id 0 for a top-level
	 * comment; tapping a comment sets that comment's source and id for a reply.
	 */
	private int source_id=0;
	private int comment_id=0;
	/**
	 * The first call, or the first after a successful submit, builds the dialog with the hint and
	 * registers this activity as its listener. Later calls reuse the dialog and reopen the
	 * keyboard. Either way, isShow then displays it with the current hint.
	 */
	public void toEdit(String hint) {
		if (isShowDailog) {// 需要时新建评论对话框
			isShowDailog = false;
			dailogComment = new DialogComment(activity,hint);
			dailogComment.setCommentOnDialogListener(this);
		}else{
			KeyBoardUtils.openKeybord(editTextClose, getApplicationContext());
		}
		dailogComment.isShow(hint);
	}

	@Override
	public void onSubmitClick(String content, EditText editText) {
		// Uses whatever source_id and comment_id the last entry point set. Opening the dialog
		// through comment() or a comment tap is what sets them.
		comment(source_id,comment_id,content, editText);
	}
	/**
	 * 评论
	 * @param source_id
	 * @param comment_id
	 * @param content
	 * @param et
	 */
	private void comment(int source_id,int comment_id, String content, final EditText et) {
		// All three values are sent as strings, so a top-level comment sends comment_id 0.
		HashMap<String,String> map=new HashMap<>();
		map.put("source_id",String.valueOf(source_id));
		map.put("comment_id",String.valueOf(comment_id));
		map.put("content",content);
		okHttpHelper.requestPost("v3", "https://api.app.example/api/commentsDynamicTopic", map,
				new OkHttpHelper.OnOkHttpCallBack() {

					@Override
					public void start() {
						showLoading(false);
					}
					@Override
					public void error() {
						hideLoading();
					}
					@Override
					public void response(String result) {
						hideLoading();
						BaseBean entity = MGson.newGson().fromJson(result,BaseBean.class);
						if (entity == null) return;
						if (entity.getCode()==0) {
							// On code 0 the keyboard is closed and the dialog dismissed, and the
							// flag is reset so the next toEdit builds a new dialog. The post is
							// then reloaded. The server message is toasted whatever the code.
							editTextClose = et;
							isShowDailog = true;
							KeyBoardUtils.closeKeybord(editTextClose, activity);
							dailogComment.dismiss();
							getData(getIntent().getStringExtra("id"));
						}
						T.showShort(activity,entity.getMessage());
					}
				});
	}

	/**
	 * 点赞
	 * @param topic_id
	 */
	private void praise(int topic_id) {
		// Posts the like for the given post id. On success getData reloads, so the count and icon
		// come from the server.
		HashMap<String,String> map=new HashMap<>();
		map.put("id",String.valueOf(topic_id));
		okHttpHelper.requestPost("v3", "https://api.app.example/api/DynamicTopicUp", map,
				new OkHttpHelper.OnOkHttpCallBack() {
					@Override
					public void start() {
						showLoading(false);
					}
					@Override
					public void error() {
						hideLoading();
					}
					@Override
					public void response(String result) {
						hideLoading();
						BaseBean entity = MGson.newGson().fromJson(result,BaseBean.class);
						if (entity == null) return;
						if (entity.getCode()==0) {
							getData(getIntent().getStringExtra("id"));
						}
						T.showShort(activity,entity.getMessage());
					}
				});
	}
	/**
	 * 删除评论提示
	 * @param id
	 */
	public void delCommentDialog(final int id) {
		// Asks for confirmation before delComment runs. Cancelling just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("温馨提示");
		builder.setMessage("是否删除评论?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				delComment(id);
			}
		});
		builder.setNegativeButton("取消", null);
		AlertDialog dialog=builder.create();
		dialog.show();
		// The button colors are set after show(), because getButton returns the buttons only once
		// the dialog has been shown.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
		//获取dialog按钮
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.main_top_txt_n));
	}
	/**
	 * 删除评论
	 * @param id
	 */
	private void delComment(int id){
		// Deletes the comment by id. On code 0 the post is reloaded so counts and the list update,
		// and the server message is toasted either way.
		HashMap<String,String> map=new HashMap<>();
		map.put("id",String.valueOf(id));
		okHttpHelper.requestPost("v3", "https://api.app.example/api/del_comments",
				map, new OkHttpHelper.OnOkHttpCallBack() {
					@Override
					public void start() {
						showLoading(false);
					}
					@Override
					public void error() {
						hideLoading();
					}
					@Override
					public void response(String result) {
						hideLoading();
						BaseBean entity = MGson.newGson().fromJson(result,BaseBean.class);
						if (entity == null) return;
						if (entity.getCode() == 0) {
							getData(getIntent().getStringExtra("id"));
						}
						T.showShort(activity,entity.getMessage());
					}
				});
	}

	@Override
	protected void initData() {

	}

	@Override
	public void wxShare() {
		// wxShare and wxCircleShare differ only in the scene number handed to share.
		if (bean==null) return;
		share(0);
	}

	@Override
	public void wxCircleShare() {
		if (bean==null) return;
		share(1);
	}

	// Shares the post to WeChat (scene 0 chat, 1 moments) as the feed does.
	private void share(int scene) {
		// The thumbnail is the first media's small image, or an empty string when there is no
		// first media or its path is empty.
		FirstMediaBean firstMedia = bean.getFirstMedia();
		String picUrl = firstMedia != null && !TextUtils.isEmpty(firstMedia.getPath()) ? DataCenter.getPicUrl(firstMedia.getPath(), "small") : "";
		// The share title falls back to share_title only when title equals the empty string.
		String title = "".equals(bean.getTitle()) ? bean.getShare_title() : bean.getTitle();
		// The link comes from DataCenter.toShare for this post id with a second argument of 0. The
		// post content fills both text arguments. The dialog is dismissed after the call.
		new ShareUtil(activity).shareWx(activity, scene, DataCenter.toShare(activity, bean.getId(), 0), title, bean.getContent(), picUrl, bean.getContent());
		mDialogDynamicMore.dismiss();
	}

	@Override
	public void relay() {
		if (bean==null) return;
		// Opens the send screen in relay mode. Unlike the other screens, the post id is passed as
		// an int, not as a String.
		HashMap<String, Object> map = new HashMap<>();
		map.put("flag", "relay");
		map.put("dynamicId", bean.getId());
		ActivityUtil.switchTo(activity, DynamicSendAgentActivity.class, map);
		mDialogDynamicMore.dismiss();
	}

	@Override
	public void praise() {
		if (bean==null) return;
		// Sends the like request and closes the dialog at once. The result arrives later through
		// getData.
		praise(bean.getId());
		mDialogDynamicMore.dismiss();
	}

	@Override
	public void comment() {
		if (bean==null) return;
		// Targets the post itself: the post id as source and comment_id 0 mark a top-level comment
		// for the next submit.
		source_id = bean.getId();
		comment_id = 0;
		toEdit("请输入评论内容");
		mDialogDynamicMore.dismiss();
	}

	@Override
	public void copy() {
		if (bean==null) return;
		// Copies the post's text content to the clipboard, confirms with a toast and closes the
		// dialog.
		StringUtils.copy(activity, bean.getContent());
		T.showShort(activity, "复制成功");
		mDialogDynamicMore.dismiss();
	}

	@Override
	public void del() {
		if (bean==null) return;
		// del and boom share removePost and differ only in the question shown and the endpoint
		// called.
		removePost("是否确定删除动态?", "https://api.app.example/api/delDynamic");
	}

	@Override
	public void boom() {
		if (bean==null) return;
		removePost("是否确定炸掉动态?", "https://api.app.example/api/hidden_comments");
	}

	// Confirms, then deletes or hides the post; on success the feed reloads and this screen closes.
	private void removePost(String question, final String url) {
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage(question)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						HashMap<String, String> map = new HashMap<>();
						// bean is read when the user confirms. del and boom have already checked
						// that it is not null before showing this dialog.
						map.put("id", String.valueOf(bean.getId()));
						okHttpHelper.requestPost("v3", url, map, new OkHttpHelper.OnOkHttpCallBack() {
							@Override
							public void start() {
								showLoading(false);
							}

							@Override
							public void error() {
								hideLoading();
							}

							@Override
							public void response(String result) {
								hideLoading();
								BaseBean entity = MGson.newGson().fromJson(result, BaseBean.class);
								if (entity == null) return;
								if (entity.getCode() == 0) {
									mDialogDynamicMore.dismiss();
									// EventBus delivers refreshDynamic to its subscribers before
									// this screen closes. On a non-zero code the screen stays open
									// and only the message is shown.
									EventBus.getDefault().post(new EventBusBean(EventBusBean.refreshDynamic));
									close();
								}
								T.showShort(activity, entity.getMessage());
							}
						});
					}
				}).setNegativeButton("取消", null).create();
		dialog.show();
		// Colors are applied after show() for the same reason as in delCommentDialog.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.main_top_txt_n));
	}

	@Override
	public void report() {
		if (bean==null) return;
		// Reuses btn_report, so the login check applies here too, and then dismisses the dialog.
		btn_report();
		mDialogDynamicMore.dismiss();
	}
}
