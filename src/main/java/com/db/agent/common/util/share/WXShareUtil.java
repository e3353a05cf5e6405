/*
 * Shares a web page link through the WeChat SDK to a chat or to Moments. initWx creates and
 * registers the api object. showWx then offers a DownWeChat download when WeChat is not installed,
 * and otherwise calls wechatShare. That method takes the thumbnail from logo_url, loaded by Glide
 * and scaled to width 100, or falls back to a bundled raw logo. It then sends the request with the
 * scene picked by flag.
 */
package com.db.agent.common.util.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.db.agent.R;
import com.db.agent.activity.main.video.ImageUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;

public class WXShareUtil {
	
	private Context context;
	private String url;
	private  String content; 
	private String title;
	private String logo_url;
	/**
	 * Null until initWx runs; showWx skips everything while it is null.
	 */
	public  IWXAPI api;
	/**
	 * Used as the message title for Moments shares instead of title.
	 */
	private String FriendContent;
	
	public WXShareUtil(Context context,String url,String title,String content, String logo_url, String friendContent) {
		this.context = context;
		this.url = url;
		this.title = title;
		this.content = content;
		this.logo_url = logo_url;
		FriendContent = friendContent;
		
	}
	public  void  initWx(){
		api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID",true);
		api.registerApp("YOUR_WX_APP_ID");
	}
	/**
	 * 显示分享微信好友还是朋友圈
	 * @param flag （0：微信好友 ，1朋友圈）
	 */
	public void showWx(final int flag){
		if(api != null){
			if(!api.isWXAppInstalled()){
				 AlertDialog.Builder builder = new AlertDialog.Builder(context);
				 builder.setTitle("请先下载微信客户端");
				 builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DownWeChat mDownWeChat = new DownWeChat(context);
						mDownWeChat.showDownloadDialog();						
					}
				});
				 builder.setNegativeButton("取消", null);
				 builder.create().show();
			}else{
				wechatShare(flag, url, title, content, logo_url);
			}
		}
	}
	private void wechatShare(final int flag, String url, String title,
			String content, final String logo_url) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		final WXMediaMessage msg = new WXMediaMessage(webpage);
		// Flag 0 uses title and 1 uses FriendContent; any other flag leaves the title unset and is
		// sent to Moments, since the scene check below only tests for 0.
		if(flag == 0){
			msg.title = title;
		} else if(flag == 1){
			msg.title = FriendContent;
		}
		msg.description = content;
		// A null or empty logo_url goes straight to the bundled logo.
		if(!"".equals(logo_url) && logo_url != null){
			// Loading is asynchronous, so wechatShare returns before the request is sent; the send
			// happens in onResourceReady.
			Glide.with(context).load(logo_url).asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					msg.setThumbImage(ImageUtil.scaleWidthImg(resource, 100));
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The current time in milliseconds serves as the transaction id for the
					// request.
					req.transaction = String.valueOf(System.currentTimeMillis());
					req.message = msg;
					req.scene = flag == 0? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
					api.sendReq(req);
				}

				@Override
				public void onLoadFailed(Exception e, Drawable errorDrawable) {
					// Shared with the app's own logo instead.
					wechatShare(flag, url, title, content, "");
				}
			});
		}else {
			// The raw stream is decoded into the thumbnail and then closed; a close failure is
			// only logged and the share still goes ahead.
			InputStream logo = context.getResources().openRawResource(R.raw.ic_logo);
			msg.setThumbImage(BitmapFactory.decodeStream(logo));
			try {
				logo.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag == 0? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		}
	}
}
