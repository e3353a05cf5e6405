/*
 * Runs the QQ sign-in flow and broadcasts the resulting profile inside the app as an
 * OtherLoginBean. LoginQQ creates the SDK instance on first use, logs out any live session and
 * starts login with one shared listener. The hosting activity must forward its onActivityResult
 * here so the SDK can reach that listener. On success the listener stores the openid in a field,
 * requests the user info and posts the JSON to mHandler. Message 0 then calls saveQQUser, which
 * pairs the stored openid with the profile fields and sends the broadcast.
 */
package com.db.agent.common.util.thirdLogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.db.agent.entity.OtherLoginBean;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin {
    public static final String TAG = "QQLogin";

    /**
     * Created by the first LoginQQ call and reused after that; the listener reads its token, so it
     * must be set before a login result arrives.
     */
    private Tencent mTencent;
    private Context context;

    /**
     * The listener writes this before it sends the profile request, and saveQQUser reads it later;
     * it stays "" if the login response has no openid.
     */
    private String openidString="";
    /**
     * login and onActivityResult pass the same instance, so the SDK delivers the result to the
     * object that started the flow.
     */
    private final IUiListener loginListener = new BaseUiListener();

    /**
     * 构造方法
     */
    public QQLogin(Context context) {
        // context must be an Activity, because LoginQQ casts it when it starts the login.
        this.context = context;
    }

    /**
     * 第三方qq登录
     */
    public void LoginQQ() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
        // Logging out a valid session first means each call asks the user to authorize again.
        if (mTencent.isSessionValid()) {
            mTencent.logout(context);
        }
        mTencent.login((Activity) context, "all", loginListener);
    }

    /** QQ's answer reaches the listener only through the activity's onActivityResult. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }


    /**
     * what 0 carries the user-info response in obj; what 1 and any other code do nothing. The
     * no-argument Handler binds to the looper of the thread that builds QQLogin.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    saveQQUser(msg.obj.toString());
                    break;
                case 1:
                    break;
            }
        }
    };


    /**
     * A missing key leaves its field "". Example: {"nickname":"Li","gender":"男"} gives name "Li",
     * sex "男", and empty city and head. Input that is not a JSON object throws JSONException,
     * which is printed, and no broadcast is sent.
     */
    public void saveQQUser(String qquser) {
        try {
            String openid = openidString;
            JSONObject jsonObject = new JSONObject(qquser);
            String name = "";
            String city = "";
            String head = "";
            String sex = "";
            if (jsonObject.has("nickname")) {
                name = jsonObject.getString("nickname");
            }
            if (jsonObject.has("city")) {
                city = jsonObject.getString("city");
            }

            if (jsonObject.has("figureurl_qq_2")) {
                head = jsonObject.getString("figureurl_qq_2");
            }
            if (jsonObject.has("gender")) {
                sex = jsonObject.getString("gender");
            }

            OtherLoginBean bean=new OtherLoginBean();
            bean.setOpenid(openid);
            bean.setUid("");

            bean.setName(name);
            bean.setSex(sex);
            bean.setHead(head);
            bean.setCity(city);
            sendBroadcast(bean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送登录结果广播
     * @param bean
     */
    private void sendBroadcast(OtherLoginBean bean){
        // Receivers match the action "com.db.agent.login" and read the bean under the extra key
        // "qq_login_flag".
        Intent intent=new Intent();
        intent.setAction("com.db.agent.login");
        // Only this app's login screens receive the user's QQ profile.
        intent.setPackage(context.getPackageName());
        intent.putExtra("qq_login_flag",bean);
        context.sendBroadcast(intent);
    }

    /**
     * 授权监听
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            try {
                // If the cast or the openid lookup fails, the exception is printed and the profile
                // request still goes out with the old openidString.
                openidString = ((JSONObject)response).getString("openid");
                Log.e(TAG, "-------------" + openidString);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            QQToken qqToken = mTencent.getQQToken();
            UserInfo info = new UserInfo(context, qqToken);

            // The result is handed to mHandler rather than to saveQQUser directly, so the JSON is
            // parsed and broadcast on the handler's thread.
            info.getUserInfo(new IUiListener() {

                public void onComplete(final Object userInfo) {
                    Message msg=new Message();
                    msg.obj=userInfo;
                    msg.what=0;
                    mHandler.sendMessage(msg);
                    Log.e(TAG, "-----111---" + userInfo.toString());
                }

                public void onCancel() {
                    Log.e(TAG, "--------------111112");

                }

                public void onError(UiError error) {
                    Log.e(TAG, "-111113:" + error);
                }

            });
        }

        /**
         * Cancelling sends no broadcast and clears no state.
         */
        @Override
        public void onCancel() {
        }

        @Override
        public void onError(UiError error) {
            Log.e("onerror========", error.toString());
        }

    }
}
