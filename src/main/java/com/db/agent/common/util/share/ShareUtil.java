/*
 * Builds a bottom share sheet whose grid offers a WeChat friend share, a Moments share and a
 * forward entry. A WeChat choice creates a WXShareUtil, and forwarding opens
 * DynamicSendAgentActivity with a map of extras. The forward route depends on the logged-in user's
 * T_id and C_id. If both are zero it goes straight on with publishIdentity 1; otherwise a second
 * dialog lets the user pick an identity row, as agent (2), teacher (3) or family (1). When
 * isShowZhuanfa is true, setDynamicId must be called before a forward, because the id is parsed
 * back to an int.
 */
package com.db.agent.common.util.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.db.agent.R;
import com.db.agent.activity.main.dynamic.send.DynamicSendAgentActivity;
import com.db.agent.common.sharedPreferences.UserInfo;
import com.db.agent.common.util.ActivityUtil;
import com.db.agent.common.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareUtil {

	 /**
	  * IMG and TV are parallel arrays: index i gives the icon and label of grid cell i, and
	  * onItemClick relies on this order.
	  */
	 public static int [] IMG = {R.mipmap.icon_wx,R.mipmap.icon_wx_circle,
		 	R.mipmap.ic_zhuanfa};
	 public static String [] TV = {"微信好友","朋友圈","转发"};
		
 	private Context context;
 	
 	private UserInfo mUserInfo;

	/**
	 * Builds one map per entry, with the label under "tv" and the drawable id stored as a decimal
	 * string under "img"; getView parses it back.
	 */
	public static List<HashMap<String, String>> getShareDate() {
		List<HashMap<String, String>> date = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map;
		for (int i = 0; i < IMG.length; i++) {
			 map = new HashMap<String, String>();
			 map.put("tv", TV[i]);
			 map.put("img", IMG[i]+"");
			 date.add(map);
		}
		return date;
	 }

 	public ShareUtil(Context context) {
		this.context = context;
		mUserInfo = UserInfo.getDefaultInstant(context);
 		// Making a ShareUtil also resets the global Constant.isThirdLogin flag to false.
 		Constant.isThirdLogin = false;
	}
	/**
	 * 是否显示转发
	 */
	private boolean isShowZhuanfa = true;

	/**
	 * When false, the grid shows only the two WeChat cells and forwards leave out the relay flag
	 * and dynamicId.
	 */
	public void setIsShowZhuanfa(boolean isShowZhuanfa){
		this.isShowZhuanfa  = isShowZhuanfa;
	}
	public Dialog createCustomDialog(final int style, final String url, final String title, final String content, final String logo_url, final String dynamicId,
			final String FriendContent){
		// Removes every space, &nbsp; and <br> tag, so "a b<br/>c" becomes "abc"; spaces between
		// words are lost too.
		final String plainContent = content.replaceAll(" ", "").replaceAll("&nbsp;", "")
				.replaceAll("<br/>", "").replaceAll("<br>", "");

		LayoutInflater inflater = LayoutInflater.from(context);
		View convertView = inflater.inflate(R.layout.custom_dialog_layout, null);
		GridView gv = (GridView) convertView.findViewById(R.id.gridView_share);
		
		gv.setAdapter(new MyShareAdatper(context, getShareDate()));
		
		final Dialog customDialog = new Dialog(context,style);
		WindowManager.LayoutParams wl = customDialog.getWindow().getAttributes();
		// A large negative y with bottom gravity and a very large minimum width pin the sheet to
		// the bottom edge at full window width.
		wl.x = 0;
		wl.y = -1000;
		// 底部显示
		wl.gravity = Gravity.BOTTOM;
		convertView.setMinimumWidth(10000);
		customDialog.onWindowAttributesChanged(wl);
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(true);
		customDialog.setContentView(convertView);
		
		//如果context 是Activity，就show  否则不显示
		if(context instanceof Activity){
			//页面没有消失
			if(!((Activity)context).isFinishing()) {
				// Shown only for a live Activity; in every other case the dialog is returned
				// unshown for the caller to handle.
				customDialog.show();
			}
		}
		convertView.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				customDialog.cancel();
			}
		});
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions follow IMG/TV order: 0 friend, 1 Moments, 2 forward.
				switch (position) {
				case 0://微信
					shareWx(context, 0, url, title, plainContent, logo_url,FriendContent);
					break;
				case 1://朋友圈
					shareWx(context, 1, url, title, plainContent, logo_url,FriendContent);

					break;
				case 2://转发
					// Both ids zero means there is no other identity to choose, so the forward
					// opens directly as identity 1.
					if(mUserInfo.getLoginData().getUser().getT_id() == 0 && mUserInfo.getLoginData().getUser().getC_id() == 0){
						Map<String,Object> map = new HashMap<String,Object>();
						if(isShowZhuanfa){
							map.put("flag","relay");
							// The id is parsed from the string set by setDynamicId, so that setter
							// must run first.
							map.put("dynamicId",Integer.parseInt(getDynamicId()));
						}
						map.put("publishIdentity",1);
						ActivityUtil.switchTo((Activity) context, DynamicSendAgentActivity.class, map);
					}else{
						// Opens the identity picker; the share sheet is still cancelled just
						// below.
						createCustomDialog();
					}

					break;
					}
				// Any grid tap closes the sheet, after the chosen action has started.
				customDialog.cancel();
			}
		});
		return customDialog;
	}


	public String getDynamicId() {
		return dynamicId;
	}



	/**
	 * Stored as a string and parsed back to an int when forwarding.
	 */
	public void setDynamicId(int dynamicId) {

		this.dynamicId = String.valueOf(dynamicId);
	}

	private String dynamicId = "";

	/**
	 * 动弹切换选中用户
	 * @return
	 */
	public Dialog createCustomDialog(){
		// Identity picker; it is neither cancelable nor closed by outside touches, so only the
		// close button or a choice dismisses it.
		final Dialog customDialog = new Dialog(context,R.style.Dialog_Bottom_Up);

		LayoutInflater inflater = LayoutInflater.from(context);
		View convertView = inflater.inflate(R.layout.custom_dialog_sel, null);
		// The teacher row appears only for T_id > 0 and the agent row only for C_id > 0; the
		// family row is always shown.
		if(mUserInfo.getLoginData().getUser().getT_id()>0){
			convertView.findViewById(R.id.layout_teacher).setVisibility(View.VISIBLE);
		}else{
			convertView.findViewById(R.id.layout_teacher).setVisibility(View.GONE);
		}
		if(mUserInfo.getLoginData().getUser().getC_id()>0){
			convertView.findViewById(R.id.layout_agent).setVisibility(View.VISIBLE);
		}else{
			convertView.findViewById(R.id.layout_agent).setVisibility(View.GONE);
		}

		convertView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				customDialog.dismiss();
			}
		});
		convertView.findViewById(R.id.btn_agent).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					customDialog.dismiss();
				Map<String, Object> map = new HashMap<>();
				if (isShowZhuanfa) {
					map.put("flag", "relay");
					map.put("dynamicId", Integer.parseInt(getDynamicId()));
					// Only the agent route also passes the user's C_id, as a string under
					// dynamic_c_id.
					map.put("dynamic_c_id", String.valueOf(mUserInfo.getLoginData().getUser().getC_id()));
				}
				map.put("publishIdentity", 2);
				ActivityUtil.switchTo((Activity) context, DynamicSendAgentActivity.class, map);
			}
		});
		convertView.findViewById(R.id.btn_teacher).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				customDialog.dismiss();
				Map<String, Object> map = new HashMap<>();
					if (isShowZhuanfa) {
						map.put("flag", "relay");
						map.put("dynamicId", Integer.parseInt(getDynamicId()));
					}
					map.put("publishIdentity", 3);
					ActivityUtil.switchTo((Activity) context, DynamicSendAgentActivity.class, map);
			}
		});
		convertView.findViewById(R.id.btn_family).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				customDialog.dismiss();
				Map<String, Object> map = new HashMap<>();
					if (isShowZhuanfa) {
						map.put("flag", "relay");
						map.put("dynamicId", Integer.parseInt(getDynamicId()));
					}
					map.put("publishIdentity", 1);
					ActivityUtil.switchTo((Activity) context, DynamicSendAgentActivity.class, map);
			}
		});
		WindowManager.LayoutParams wl = customDialog.getWindow().getAttributes();
		wl.x = 0;
		wl.y = -1000;
		// 底部显示
		wl.gravity = Gravity.BOTTOM;
		convertView.setMinimumWidth(10000);
		customDialog.onWindowAttributesChanged(wl);
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.setCancelable(false);
		customDialog.setContentView(convertView);

		//如果context 是Activity，就show  否则不显示
		if(context instanceof Activity){
			//页面没有消失
			if(!((Activity)context).isFinishing()) {
				customDialog.show();
			}
		}

		return customDialog;
	}
	
	/**
	 * 微信分享
	 * @param context 上下文
	 * @param flag(0:分享到微信好友，1：分享到微信朋友圈)
	 * @param url 网页的url
	 * @param title 网页的title
	 * @param content 网页的描述
	 * @param logo_url logo图片url地址
	 */
	public void shareWx(Context context,int flag,String url,String title,String content,String logo_url,String FriendContent){
		// A new WXShareUtil per share; initWx must run before showWx, which does nothing while api
		// is null.
		WXShareUtil wx = new WXShareUtil(context,url,title,content,logo_url,FriendContent);
		wx.initWx();
		wx.showWx(flag);
	}
	
	/**
	 * QQ分享
	 * @param context 上下文
	 * @param flag (0:好友,1：空间)
	 * @param title 分享的标题
	 * @param summary 摘要
	 * @param targetUrl url地址
	 * @param imageUrl 图片地址
	 */
	public void shareQQ(Context context,int flag,String title,String summary,String targetUrl,String imageUrl){
		// A flag other than 0 or 1 builds the helper but shares nothing.
		QQShareUtil qq = new QQShareUtil(context);
		 switch (flag) {
		case 0:
			qq.shareToFriend(title, summary, targetUrl, imageUrl);
			break;
		case 1:
			qq.shareToQQzone(title, summary, targetUrl, imageUrl);
			break;
		}
	}
	 
	class MyShareAdatper extends BaseAdapter{
		private Context mContext;
		private List<HashMap<String, String>> date;
		public MyShareAdatper(Context context, List<HashMap<String, String>> date) {
			this.mContext = context;
			this.date = date;
		}
		@Override
		public int getCount() {
			// Hiding forward returns 2, which drops the last cell because its entry comes last in
			// the data.
			if (isShowZhuanfa) {
				return date.size();
			}else {
				return 2;
			}
		}

		@Override
		public Object getItem(int position) {
			return date.get(position);
		} 
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold hold = null;
			View view ;
			// Reuses the recycled view and its holder when there is one, and inflates and tags a
			// new holder only the first time.
			if (convertView == null) {
				hold = new ViewHold();
				view = LayoutInflater.from(mContext).inflate(R.layout.gridview_home_detail, null );
				hold.tv = (TextView) view.findViewById(R.id.tv_home_gridItem);
				hold.img = (ImageView)view.findViewById(R.id.img_home_gridItem);
				view.setTag(hold);
			}else{
				view = convertView;
				hold = (ViewHold) view.getTag();
			}
			hold.tv.setText(""+date.get(position).get("tv"));
			hold.img.setBackgroundResource(Integer.parseInt(""+date.get(position).get("img")));
			return view;
		}
		
		private class ViewHold{
			TextView tv;
			ImageView img;
		}
	}
}
