/*
 * Shares a link through the QQ SDK, either to Qzone or to a QQ chat. Both methods fill a Bundle
 * with string keys and pass it, with a BaseUiListener, to the Tencent instance made in the
 * constructor. The context is cast to Activity when sharing, so it must be one.
 */
package com.db.agent.common.util.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.db.agent.common.util.Constant;
import com.db.agent.common.util.T;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQShareUtil {

	private Tencent mTencent;
	private Context context;
	public QQShareUtil(Context context) {
		this.context = context;
		// One Tencent instance per QQShareUtil, reused by both share methods.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
	}
	/**
	 * QQ空间分享
	 *
	 * @param title 标题
	 * @param summary 摘要
	 * @param targetUrl 网页链接
	 */
	public void shareToQQzone(String title, String summary, String targetUrl,String imageUrl) {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", targetUrl);
		ArrayList<String> imageUrls = new ArrayList<String>();
		// A null or empty imageUrl falls back to Constant.LOGO_URL, so Qzone always gets a list
		// holding one image.
		if (imageUrl != null && !"".equals(imageUrl)) {
			imageUrls.add(imageUrl);
		}else {
			imageUrls.add(Constant.LOGO_URL);
		}
		params.putStringArrayList("imageUrl",imageUrls);
		params.putInt("cflag", 1);
		// When createInstance returned null, the share is dropped with no message.
		if(mTencent != null){
			mTencent.shareToQzone((Activity) context, params, new BaseUiListener());
		}
	}
	 /**
     * 群聊天分享
     *
     * @param title 标题
     * @param summary 摘要
	 * @param targetUrl 网页链接
	 * @param imageUrl 图片地址
     */
    public void shareToFriend(String title,String summary, String targetUrl, String imageUrl) {
        Bundle params = new Bundle();
        params.putString("title", title);
        // Unlike the Qzone path, the image URL is passed as given, with no logo fallback.
        params.putString("imageUrl", imageUrl);
        params.putString("targetUrl", targetUrl);
        params.putString("summary", summary);
        params.putString("site", "");
        params.putString("appName", "周边课堂");
        if (mTencent != null) {
            mTencent.shareToQQ((Activity) context, params, new BaseUiListener());
        }
    }
	 /**
	  * Cancel does nothing; completion and error pass a success or failure string to T.showShort.
	  */
	 class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			 T.showShort(context, "分享成功");
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(UiError e) {
			T.showShort(context, "分享失败");
		}

	}
}
