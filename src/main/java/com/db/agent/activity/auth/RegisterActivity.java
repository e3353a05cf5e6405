/*
 * Runs the registration screen: it checks the phone, SMS code and password fields and requests an
 * SMS code with a 60-second resend countdown. Registration is gated by a two-step captcha:
 * getOtherValidataInit fetches the first-step JSON, setGoTest shows the dialog, and validataAgain
 * checks the result with the server before register is finally called. A successful register or
 * third-party login stores the token and user data in mUserInfo and opens MainActivity. QQ and
 * WeChat logins report back through a broadcast that MyReceiver forwards to otherLogin. initData
 * must run first, because it creates gt3GeetestUtils, the WeChat api and the receiver that
 * onDestroy later releases.
 */
package com.db.agent.activity.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.db.agent.R;
import com.db.agent.activity.main.MainActivity;
import com.db.agent.activity.main.web.WebOtherActivity;
import com.db.agent.base.BaseActivity;
import com.db.agent.common.util.ActivityUtil;
import com.db.agent.common.util.Constant;
import com.db.agent.common.util.DataCenter;
import com.db.agent.common.util.GsonUtils;
import com.db.agent.common.util.T;
import com.db.agent.common.util.ValidatorUtil;
import com.db.agent.common.util.thirdLogin.QQLogin;
import com.db.agent.entity.BaseBean;
import com.db.agent.entity.LoginBean;
import com.db.agent.entity.OtherLoginBean;
import com.geetest.sdk.Bind.GT3GeetestBindListener;
import com.geetest.sdk.Bind.GT3GeetestUtilsBind;
import com.geetest.sdk.GTCallBack;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.edit_phone)
    EditText edit_phone;
    @BindView(R.id.edit_code)
    EditText edit_code;
    @BindView(R.id.edit_pwd)
    EditText edit_pwd;
    @BindView(R.id.btn_get_code)
    TextView btn_get_code;
    @BindView(R.id.tv_right)
    TextView tv_right;

    /**
     * 0 means the password is masked and 1 means it is shown; only btn_pwd_status changes it.
     */
    private int pwd_status = 0;
    @BindView(R.id.btn_pwd_status)
    ImageButton btn_pwd_status;
    /**
     * Created in initData, then shared by getOtherValidataInit, setGoTest and validataAgain, and
     * cancelled in onDestroy.
     */
    private GT3GeetestUtilsBind gt3GeetestUtils;

    /**
     * Registered by initFilter (reached from initData through initWx) and unregistered in
     * onDestroy, so both ends of the registration span the activity's life.
     */
    private MyReceiver myReceiver;
    /**
     * Stays null until the first SMS send the server accepts; each later accepted send replaces it
     * with a fresh timer.
     */
    private CountDownTimer countDownTimer;
    /**
     * Holds the last third-party profile delivered to MyReceiver; each QQ or WeChat broadcast
     * overwrites it.
     */
    private OtherLoginBean info = new OtherLoginBean();
    /**
     * The WeChat API handle set in initWx; btn_wx_login does nothing while it is null.
     */
    private IWXAPI api;

    @Override
    protected void initData() {
        initWx();
        // The captcha helper needs the activity context; the overall timeout is 15000 ms and the
        // web view gets 10000 ms.
        gt3GeetestUtils = new GT3GeetestUtilsBind(activity);
        gt3GeetestUtils.setDebug(false);
        gt3GeetestUtils.setTimeout(15000);
        gt3GeetestUtils.setWebviewTimeout(10000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the three resources this screen owns; cancelling the timer stops onTick from
        // writing to btn_get_code after the screen is gone.
        gt3GeetestUtils.cancelUtils();
        activity.unregisterReceiver(myReceiver);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @OnClick(R.id.btn_agree)
    void btn_agree() {
        // Opens WebOtherActivity on a PDF viewer page; this button and btn_agree_ differ only in
        // the file query parameter.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("url", "https://www.agentapp.example/h5/pdf.html?file=mzsm.pdf");
        ActivityUtil.switchTo(activity, WebOtherActivity.class,hashMap);
    }
    @OnClick(R.id.btn_agree_)
    void btn_agree_() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("url", "https://www.agentapp.example/h5/pdf.html?file=yhxy.pdf");
        ActivityUtil.switchTo(activity, WebOtherActivity.class,hashMap);
    }

    @Override
    protected void setData() {
        // Turns the title bar's right-hand text into a "登录" (login) link that tv_right() handles.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("登录");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acty_register;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the shared user info already shows a login when the screen comes back to the front,
        // the screen closes instead of asking for registration again.
        if (mUserInfo.getIsLogin()) {
            close();
        }
    }

    @OnClick(R.id.tv_right)
    void tv_right() {
        // The right link, the top-left button and the hardware back key all do the same thing:
        // open LoginActivity and close this screen.
        ActivityUtil.switchTo(activity, LoginActivity.class);
        close();
    }

    @OnClick(R.id.btn_top_left)
    void btn_back() {
        ActivityUtil.switchTo(activity, LoginActivity.class);
        close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtil.switchTo(activity, LoginActivity.class);
            close();
            // Returning true consumes the back key, so the default finish never runs and the user
            // always lands on LoginActivity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.btn_get_code)
    void btn_get_code() {
        // Checking for empty input before the format check gives each failure its own toast;
        // getCode runs only for a phone number that ValidatorUtil accepts.
        if (TextUtils.isEmpty(edit_phone.getText())) {
            T.showShort(activity, "请输入手机号");
            return;
        }
        if (!ValidatorUtil.isMobile(edit_phone.getText().toString())) {
            T.showShort(activity, "手机号格式不正确");
            return;
        }

        getCode(edit_phone.getText().toString());

    }

    @OnClick(R.id.btn_pwd_status)
    void btn_pwd_status() {
        // Switches between the visible-password and masked-password input types and swaps the eye
        // icon to match.
        if (pwd_status == 0) {
            pwd_status = 1;
            btn_pwd_status.setImageResource(R.mipmap.ic_see_pwd_y);

            edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text each time.
            edit_pwd.setSelection(edit_pwd.length());
        } else {
            pwd_status = 0;
            btn_pwd_status.setImageResource(R.mipmap.ic_see_pwd_n);

            edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edit_pwd.setSelection(edit_pwd.length());
        }

    }


    @OnClick(R.id.btn_register)
    void btn_register() {

        // The fields are checked in the order phone, phone format, code, password, and the first
        // failure shows a toast and stops. Password length and content are not checked here.
        if (TextUtils.isEmpty(edit_phone.getText())) {
            T.showShort(activity, "请输入手机号");
            return;
        }
        if (!ValidatorUtil.isMobile(edit_phone.getText().toString())) {
            T.showShort(activity, "手机号格式不正确");
            return;
        }
        if (TextUtils.isEmpty(edit_code.getText())) {
            T.showShort(activity, "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(edit_pwd.getText())) {
            T.showShort(activity, "请输入密码");
            return;
        }

        //开始点击验证流程
        getOtherValidataInit(edit_phone.getText().toString());


    }

    /**
     * function：获取验证码
     */
    private void getCode(String phone) {

        // "isRegister" tells the endpoint that the SMS code is for a new registration.
        HashMap map = new HashMap();
        map.put("mobile", phone);
        map.put("type", "isRegister");

        OkHttpUtils.post()
                .url("https://api.agentapp.example/api/send_verifyCode")
                .headers(DataCenter.getHeaderMap(activity, "v3", "https://api.agentapp.example/api/send_verifyCode"))
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showLoading(false);
                        // Logs only the mobile and type parameters, since the headers are not in
                        // the map.
                        Log.e("SEND_SMS", new Gson().toJson(map));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoading();
                        Log.e("SEND_SMS", response);
                        BaseBean bean = GsonUtils.getObject(response, BaseBean.class);
                        // Code 0 means the server sent the SMS, and only then does the resend
                        // countdown start; any non-empty server message is shown whether the send
                        // succeeded or not.
                        if (bean.getCode() == 0) {
                            startCount();
                        }
                        if (bean.getMessage() != null && !TextUtils.isEmpty(bean.getMessage())) {
                            T.showShort(activity, bean.getMessage());
                        }
                    }
                });


    }

    /**
     * function：倒计时
     */
    private void startCount() {
        // Counts down 60000 ms in 1000 ms ticks and shows whole seconds left: with 42350 ms left
        // the button reads "42s". The button stays disabled while ticking and is re-enabled with
        // its label restored in onFinish.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_get_code.setText(millisUntilFinished / 1000 + "s");
                btn_get_code.setEnabled(false);
            }

            @Override
            public void onFinish() {
                btn_get_code.setEnabled(true);
                btn_get_code.setText("发送验证码");
            }
        }.start();
    }

    /**
     * function：注册
     */
    public void register(String phone, String password, String code) {
        // Starts from DataCenter's common parameters for this URL and adds the credentials. The
        // push registration ID is sent only when the push library returns a non-empty one.
        HashMap map = new HashMap();
        map.putAll(DataCenter.getCommonMap(activity, "https://api.agentapp.example/api/register"));
        map.put("mobile", phone);
        map.put("password", password);
        map.put("code", code);
        String registrationID = JPushInterface.getRegistrationID(activity);
        if (registrationID != null && !TextUtils.isEmpty(registrationID)) {
            map.put("registrationID", registrationID);
        }

        OkHttpUtils.post()
                .url("https://api.agentapp.example/api/register")
                .headers(DataCenter.getHeaderMap(activity, "v3", "https://api.agentapp.example/api/register"))
                .params(map)
                .build()
                .execute(new Callback<LoginBean>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // 日志中不输出密码
                        HashMap logMap = new HashMap(map);
                        logMap.remove("password");
                        Log.e("REGISTER", new Gson().toJson(logMap));

                    }

                    @Override
                    public LoginBean parseNetworkResponse(Response response, int id) throws Exception {
                        // All response handling happens in parseNetworkResponse, and the access
                        // token is read from the Authorization response header rather than from
                        // the body.
                        String string = response.body().string();
                        String tokenStr = response.headers().get("Authorization");
                        Log.e("REGISTER", string);

                        final LoginBean bean = GsonUtils.getObject(string, LoginBean.class);
                        // On code 0 this stores the token, the full bean, the review status and
                        // the identity, sets the login flag, opens MainActivity and closes this
                        // screen. Any other code shows the server message through runOnUiThread.
                        if (bean.getCode() == 0) {
                            mUserInfo.setLoginToken(tokenStr);
                            mUserInfo.setLoginData(bean);
                            mUserInfo.setApply_agent_status(bean.getUser().getApply_agent_status());//审核状态
                            mUserInfo.setIdentity(bean.getUser().getIdentity());
                            mUserInfo.setIsLogin(true);
                            ActivityUtil.switchTo(activity, MainActivity.class);
                            close();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    T.showShort(activity, bean.getMessage());
                                }
                            });
                        }
                        // Returning null leaves onResponse with nothing to do, which is why it is
                        // empty.
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // No hideLoading call is needed here, because register never shows a
                        // loading indicator of its own.
                        T.showShort(activity, "网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(LoginBean response, int id) {
                    }
                });
    }


    /**
     * function:初始化第一次流程
     */
    public void getOtherValidataInit(String phone) {
        // The query map stays empty; the phone travels only in the validation headers, with the
        // challenge, validate and seccode slots still empty at this first step.
        Map<String, String> map = new HashMap<String, String>();
        OkHttpUtils.get()
                .url("https://api.agentapp.example/api/geetest_api_v1")
                .headers(DataCenter.getValidataHeaderMap(activity, "v3", "https://api.agentapp.example/api/geetest_api_v1", phone, "", "", ""))
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showLoading(false);
                        Log.e("OTHER_VALIDATE_INTI", new Gson().toJson(map));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoading();
                        // Once the first-step response arrives, the captcha loading dialog opens
                        // with outside touches disabled and the raw JSON goes to the helper. If
                        // that JSON cannot be parsed, the stack trace is printed and setGoTest
                        // still runs.
                        gt3GeetestUtils.showLoadingDialog(activity, null);
                        gt3GeetestUtils.setDialogTouch(false);
                        Log.e("OTHER_VALIDATE_INTI", response + "-----------");
                        try {

                            gt3GeetestUtils.gtSetApi1Json(new JSONObject(response));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                        setGoTest();
                    }
                });


    }

    public void setGoTest() {
        // Hands the helper the first-step and second-step URLs together with the listener below;
        // the listener's callbacks decide whether the captcha ends in validataAgain or just
        // closes.
        gt3GeetestUtils.getGeetest(activity, "https://api.agentapp.example/api/geetest_api_v1", "https://api.agentapp.example/api/geetest_api_v2", null, new GT3GeetestBindListener() {
            /**
             * 弹窗被关闭时调用
             */
            @Override
            public void gt3CloseDialog(int num) {
                Log.i(TAG, "gt3CloseDialog-->" + "num: " + num);
            }

            /**
             * 拼接api1参数
             */
            @Override
            public Map<String, String> gt3CaptchaApi1() {
                Log.i(TAG, "gt3CaptchaApi1");
                Map<String, String> map = new HashMap<String, String>();
                // The only first-step parameter is the current time in milliseconds.
                map.put("time", System.currentTimeMillis() + "");
                return map;
            }

            /**
             * 第一步只回调返回的信息
             */
            @Override
            public void gt3FirstResult(JSONObject jsonObject) {
                Log.i(TAG, "gt3FirstResult-->" + jsonObject);
            }

            /**
             * 弹出框初始化完成
             */
            @Override
            public void gt3DialogReady() {
                Log.i(TAG, "gt3DialogReady");
            }

            /**
             * 统计信息回调
             */
            @Override
            public void gt3GeetestStatisticsJson(JSONObject jsonObject) {
                Log.i(TAG, "gt3GeetestStatisticsJson-->" + jsonObject);
            }

            @Override
            public boolean gt3SetIsCustom() {
                Log.i(TAG, "gt3SetIsCustom");
                // Returning true asks for custom handling; in this class the outcome goes through
                // gt3GetDialogResult(boolean, String), which passes it to validataAgain.
                return true;
            }

            @Override
            public void gt3GetDialogResult(String result) {
                Log.i(TAG, "gt3GetDialogResult-->" + result);
            }


            /**
             * 向后台发送校验的数据包
             */
            @Override
            public void gt3GetDialogResult(boolean status, String result) {
                Log.i(TAG, "gt3GetDialogResult-->" + "status: " + status + "result: " + result);
                // When status is true, the result JSON is parsed and handed to validataAgain. Any
                // exception there is only printed, and the dialog stays open. When status is
                // false, the dialog closes.
                if (status) {
                    try {
                        validataAgain(new JSONObject(result));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    gt3GeetestUtils.gt3TestClose();
                }
            }

            /**
             * 请求第二步过程
             */
            @Override
            public Map<String, String> gt3SecondResult() {
                Log.i(TAG, "gt3SecondResult");
                // The second-step parameter map holds one fixed "test" entry.
                Map<String, String> res_second = new HashMap<String, String>();
                res_second.put("test", "test");
                return res_second;
            }

            /**
             * 二次验证结果
             */
            @Override
            public void gt3DialogSuccessResult(String res) {
                Log.i(TAG, "gt3DialogSuccessResult-->" + res);
                // Finishes the dialog only for a non-empty result whose status is "success", and
                // then installs an empty callback, so this path never starts register. An empty
                // result or any other status closes the dialog.
                if (!TextUtils.isEmpty(res)) {
                    try {
                        JSONObject res_json = new JSONObject(res);
                        if ("success".equals(res_json.getString("status"))) {
                            gt3GeetestUtils.gt3TestFinish();
                            gt3GeetestUtils.setGtCallBack(new GTCallBack() {
                                @Override
                                public void onCallBack() {
                                }
                            });
                        } else {

                            gt3GeetestUtils.gt3TestClose();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    gt3GeetestUtils.gt3TestClose();
                }
            }

            /**
             * 验证出错时回调
             */
            @Override
            public void gt3DialogOnError(String error) {
                Log.i(TAG, "gt3DialogOnError-->" + error);
            }


        });

    }

    /**
     * function:三方校验接口
     */
    public void validataAgain(final JSONObject json) throws JSONException {
        // The phone is read from the field again, and the three captcha values go into the
        // headers. If any of those keys is missing, json.getString throws JSONException to the
        // caller, which catches it.
        Map<String, String> map = new HashMap<String, String>();
        OkHttpUtils.get()
                .url("https://api.agentapp.example/api/geetest_api_v2")
                .headers(DataCenter.getValidataHeaderMap(activity, "v3", "https://api.agentapp.example/api/geetest_api_v2", edit_phone.getText().toString(), json.getString("geetest_challenge"), json.getString("geetest_validate"), json.getString("geetest_seccode")))
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showLoading(false);
                        Log.e("OTHER_VALIDATE", new Gson().toJson(map));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoading();
                        Log.e("OTHER_VALIDATE", response);
                        final BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                        // Code 0 finishes the dialog, and register runs from the finish callback.
                        // It reads the phone, password and code fields at that moment, so later
                        // edits to the fields are the values that get sent.
                        if (bean.getCode() == 0) {
                            gt3GeetestUtils.gt3TestFinish();
                            gt3GeetestUtils.setGtCallBack(new GTCallBack() {
                                @Override
                                public void onCallBack() {
                                    register(edit_phone.getText().toString(),
                                            edit_pwd.getText().toString(),
                                            edit_code.getText().toString());
                                }
                            });

                        } else {
                            // A rejected validation closes the dialog and shows the server message
                            // on the UI thread.
                            gt3GeetestUtils.gt3TestClose();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    T.showShort(activity, bean.getMessage());
                                }
                            });

                        }

                    }
                });
    }

    /**
     * 方法描述：初始化第三方微信api
     */
    public void initWx() {
        // Creates and registers the WeChat API with the app ID, then calls initFilter so the
        // result receiver exists before any login button can be pressed.
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");

        initFilter();
    }

    /**
     * 方法描述：动态注册第三方登录结果广播
     */
    public void initFilter() {
        IntentFilter intentFilter = new IntentFilter();
        // Every third-party login result arrives under this single action, and MyReceiver tells
        // them apart by the intent extras.
        intentFilter.addAction("com.db.agent.login");
        myReceiver = new MyReceiver();
        activity.registerReceiver(myReceiver, intentFilter);

    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A "login_false" value only dismisses the loading dialog that btn_wx_login showed; no
            // request is made.
            String login_wx_false = intent.getStringExtra("Constant.WX_LOGIN_FLAG");
            if ("login_false".equals(login_wx_false)) {
                if (loading != null) {
                    loading.dismiss();
                }

            } else if (intent.getExtras().getSerializable("qq_login_flag") != null) {
                info = (OtherLoginBean) intent.getExtras().getSerializable("qq_login_flag");
                String head = info.getHead();
                String nickname = info.getName();
                String openid = info.getOpenid();
                String uid = info.getUid();
                Log.d(TAG, "=====================head " + head + " nickname " + nickname + " openid " + openid + " uid " + uid);

                otherLogin(openid, uid, "qq");


            } else if (intent.getExtras().getSerializable("wx_login_flag") != null) {

                info = (OtherLoginBean) intent.getExtras().getSerializable("wx_login_flag");
                String head = info.getHead();
                String nickname = info.getName();
                String openid = info.getOpenid();
                String uid = info.getUid();
                Log.d(TAG, "=====================head " + head + " nickname " + nickname + " openid " + openid + " uid " + uid);


                otherLogin(openid, uid, "wx");

            }

        }

    }

    @OnClick(R.id.btn_qq_login)
    void btn_qq_login() {
        // A new QQLogin is made on every tap and kept in the qqLogin field, so onActivityResult
        // can pass the QQ result back to it.
        qqLogin = new QQLogin(activity);
        qqLogin.LoginQQ();
    }

    private QQLogin qqLogin;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only after a QQ login has been started on this screen.
        if (qqLogin != null) qqLogin.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btn_wx_login)
    void btn_wx_login() {
        if (api != null) {
            // Needs the WeChat client to be installed. The code shows the loading dialog, sets
            // Constant.isThirdLogin, and sends an auth request with scope snsapi_userinfo and a
            // fixed state. The answer comes back to MyReceiver as a broadcast.
            if (!api.isWXAppInstalled()) {
                T.showLong(activity, "请先安装微信客户端");
            } else {
                if (loading != null && !loading.isShowing()) {
                    loading.show();
                }
                Constant.isThirdLogin = true;
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_loveshop";
                Log.d(TAG, "====================api.sendReq(req)........");
                api.sendReq(req);
            }
        }
    }

    /**
     * function:第三方登录
     */
    public void otherLogin(String openid, String unionid, String open_type) {
        HashMap map = new HashMap();
        // Uses the login endpoint with login_type "3" and the third-party identifiers added to the
        // common parameters. The push registration ID is added only when it is non-empty.
        map.putAll(DataCenter.getCommonMap(activity, "https://api.agentapp.example/api/login"));
        map.put("openid", openid);
        map.put("unionid", unionid);
        map.put("open_type", open_type);
        map.put("login_type", "3");

        String registrationID = JPushInterface.getRegistrationID(activity);
        if (registrationID != null && !TextUtils.isEmpty(registrationID)) {
            map.put("registrationID", registrationID);
        }


        OkHttpUtils.post()
                .url("https://api.agentapp.example/api/login")
                .headers(DataCenter.getHeaderMap(activity, "v3", "https://api.agentapp.example/api/login"))
                .params(map)
                .build()
                .execute(new Callback<LoginBean>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showLoading(false);
                        Log.e("LOGIN", new Gson().toJson(map));
                    }

                    @Override
                    public LoginBean parseNetworkResponse(Response response, int id) throws Exception {
                        // hideLoading runs first, so the indicator from onBefore is cleared
                        // whatever the outcome.
                        hideLoading();
                        String string = response.body().string();
                        String tokenStr = response.headers().get("Authorization");
                        Log.e("LOGIN", string);
                        final LoginBean bean = GsonUtils.getObject(string, LoginBean.class);
                        // Code 0 stores the same session data as register and opens MainActivity.
                        if (bean.getCode() == 0) {
                            mUserInfo.setLoginToken(tokenStr);
                            mUserInfo.setApply_agent_status(bean.getUser().getApply_agent_status());//审核状态
                            mUserInfo.setIdentity(bean.getUser().getIdentity());

                            mUserInfo.setLoginData(bean);
                            mUserInfo.setIsLogin(true);
                            ActivityUtil.switchTo(activity, MainActivity.class);
                            close();
                        } else if (bean.getCode() == 20001) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    T.showShort(activity, "请绑定手机号");
                                }
                            });
                            HashMap<String, Object> m = new HashMap<>();
                            m.put("openid", openid);
                            m.put("unionid", unionid);
                            m.put("open_type", open_type);
                            ActivityUtil.switchTo(activity, BindPhoneActivity.class, m);
                            close();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    T.showShort(activity, bean.getMessage());
                                }
                            });
                        }
                        // As in register, every outcome is handled above, and returning null
                        // leaves onResponse empty.
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                    }

                    @Override
                    public void onResponse(LoginBean response, int id) {
                    }
                });
    }
}
