// Stand-in for the Geetest SDK: no captcha UI; the challenge from the api1 JSON is reported as solved.
package com.geetest.sdk.Bind;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.geetest.sdk.GTCallBack;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;

public class GT3GeetestUtilsBind {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private JSONObject api1Json;
    private GTCallBack callBack;

    public GT3GeetestUtilsBind(Context context) {
    }

    // Timeouts, debug mode, the loading dialog and its touch mode belong to the absent captcha UI.
    public void setDebug(boolean debug) {
    }

    public void setTimeout(int timeout) {
    }

    public void setWebviewTimeout(int timeout) {
    }

    public void showLoadingDialog(Context context, String lang) {
    }

    public void setDialogTouch(boolean touch) {
    }

    public void gtSetApi1Json(JSONObject json) {
        api1Json = json;
    }

    // With custom api1 data, answers the challenge: validate = md5("solved:" + challenge), seccode = validate + "|jordan".
    public void getGeetest(Context context, String api1Url, String api2Url, String lang, final GT3GeetestBindListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject api1 = listener.gt3SetIsCustom() ? api1Json : null;
                String challenge = api1 == null ? "" : api1.optString("challenge");
                if (challenge.isEmpty()) {
                    listener.gt3DialogOnError("no api1 challenge");
                    return;
                }
                listener.gt3FirstResult(api1);
                listener.gt3DialogReady();
                try {
                    byte[] md5 = MessageDigest.getInstance("MD5").digest(("solved:" + challenge).getBytes("UTF-8"));
                    String validate = String.format("%032x", new BigInteger(1, md5));
                    listener.gt3GetDialogResult(true, new JSONObject()
                            .put("geetest_challenge", challenge)
                            .put("geetest_validate", validate)
                            .put("geetest_seccode", validate + "|jordan").toString());
                } catch (Exception e) {
                    listener.gt3DialogOnError(e.toString());
                }
            }
        });
    }

    public void setGtCallBack(GTCallBack callBack) {
        this.callBack = callBack;
    }

    // The callback is set right after this call, so it is read on a later main-loop turn.
    public void gt3TestFinish() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                GTCallBack cb = callBack;
                callBack = null;
                if (cb != null) {
                    cb.onCallBack();
                }
            }
        });
    }

    public void gt3TestClose() {
        handler.removeCallbacksAndMessages(null);
        callBack = null;
    }

    public void cancelUtils() {
        gt3TestClose();
    }
}
