// Stand-in for the QQ SDK: QQ is never installed here, so login and share answer through the listener with an error.
// An answer handed to onActivityResultData (Intent extra "key_response": QQ's login JSON with openid) is delivered.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final int ERROR_NOT_INSTALLED = -6;
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    private static String openid;

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (data == null || data.getStringExtra("key_response") == null) {
            return false;
        }
        try {
            JSONObject answer = new JSONObject(data.getStringExtra("key_response"));
            openid = answer.optString("openid", null);
            listener.onComplete(answer);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.toString()));
        }
        return true;
    }

    public static void notInstalled(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed"));
            }
        });
    }

    public boolean isSessionValid() {
        return false;
    }

    public void logout(Context context) {
    }

    public QQToken getQQToken() {
        token.openid = openid;
        return token;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        notInstalled(listener);
        return ERROR_NOT_INSTALLED;
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }
}
