// Stand-in for the QQ SDK: the profile of the user a login answer named; without one, QQ counts as not installed.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        if (token == null || token.openid == null) {
            Tencent.notInstalled(listener);
            return;
        }
        final JSONObject profile = new JSONObject();
        try {
            profile.put("nickname", "QQ" + token.openid).put("gender", "").put("city", "").put("figureurl_qq_2", "");
        } catch (JSONException ignored) {
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(profile);
            }
        });
    }
}
