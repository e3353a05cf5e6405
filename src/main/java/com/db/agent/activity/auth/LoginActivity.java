/*
 * Runs the login screen: phone and password login behind a two-step captcha, plus QQ and WeChat
 * login whose results arrive by broadcast. A login tap checks the input, then getOtherValidataInit
 * fetches the captcha's first-step data and setGoTest opens the dialog. When the dialog succeeds,
 * validataAgain sends the challenge, validate and seccode values for the second check, and only
 * its success callback calls login with login_type "2". The QQ and WeChat SDK flows end in
 * MyReceiver, which calls otherLogin with login_type "3". Both login calls store the Authorization
 * header and user data in mUserInfo and then open MainActivity, or open the agency certification
 * page for code 20002. initData registers the broadcast receiver and onDestroy unregisters it, so
 * both must run in that order.
 */
package com.db.agent.activity.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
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
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    /**
     * 密码是否可见标记
     */
    private int pwd_status = 0;
    /**
     * 输入的手机号和密码
     */
    @BindView(R.id.edit_phone)
    EditText edit_phone;
    @BindView(R.id.edit_pwd)
    EditText edit_pwd;
    /**
     * 密码明文显示按钮
     */
    @BindView(R.id.btn_pwd_status)
    ImageButton btn_pwd_status;
    /**
     * 右上角
     */
    @BindView(R.id.tv_right)
    TextView tv_right;

    /**
     * 极验验证的工具类
     */
    private GT3GeetestUtilsBind gt3GeetestUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.acty_login;
    }

    @Override
    protected boolean isTwiceBack() {
        return true;
    }

    @Override
    protected void initData() {
        // The top-left button of the shared title bar is hidden on this screen.
        findViewById(R.id.btn_top_left).setVisibility(View.GONE);
        //微信登录广播初始化
        initWx();

        // Created here, so initData must run before onDestroy calls cancelUtils on it. The
        // timeouts are in milliseconds: 15 seconds for the two captcha API requests and 10 seconds
        // for the captcha webview.
        gt3GeetestUtils = new GT3GeetestUtilsBind(activity);
        // 设置是否为调试模式
        gt3GeetestUtils.setDebug(false);
        // 设置api1,2请求的超时时间
        gt3GeetestUtils.setTimeout(15000);
        // 设置webview请求超时
        gt3GeetestUtils.setWebviewTimeout(10000);
    }

    @Override
    protected void onDestroy() {
        // Unregistering assumes initData already registered myReceiver through initWx and
        // initFilter; Android throws IllegalArgumentException if the receiver was never
        // registered.
        super.onDestroy();
        //极验验证工具类清理
        gt3GeetestUtils.cancelUtils();
        //登录广播接收清理
        activity.unregisterReceiver(myReceiver);
    }

    @OnClick(R.id.btn_agree)
    void btn_agree() {
        // The two agreement buttons differ only in the file named in the query string; each passes
        // it to WebOtherActivity under the "url" key.
        HashMap<String,Object> map = new HashMap<>();
        map.put("url","https://www.agent-app.example/h5/pdf.html?file=mzsm.pdf");
        ActivityUtil.switchTo(activity, WebOtherActivity.class,map);
    }
    @OnClick(R.id.btn_agree_)
    void btn_agree_() {
        HashMap<String,Object> map = new HashMap<>();
        map.put("url","https://www.agent-app.example/h5/pdf.html?file=yhxy.pdf");
        ActivityUtil.switchTo(activity, WebOtherActivity.class,map);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the user is already flagged as logged in when this screen comes back to the front,
        // the login screen closes itself. The 20002 branches below save a token but never set the
        // flag, so that path leaves this screen open.
        if (mUserInfo.getIsLogin()) {
            close();
        }
    }

    @Override
    protected void setData() {
        tv_right.setVisibility(View.VISIBLE);
        // The right-hand title text becomes the register entry, handled by tv_right() below.
        tv_right.setText("注册");
    }

    @OnClick(R.id.tv_right)
    void tv_right() {
        // Registration replaces this screen, while forgot-password below opens on top of it and
        // leaves login on the back stack.
        ActivityUtil.switchTo(activity, RegisterActivity.class);
        close();
    }

    @OnClick(R.id.btn_forget_pwd)
    void btn_forget_pwd() {
        ActivityUtil.switchTo(activity, ForgetPwdActivity.class);
    }

    @OnClick(R.id.btn_pwd_status)
    void btn_pwd_status() {
        // Switches between masked and visible input and swaps the eye icon to match. Changing the
        // input type can move the cursor, so setSelection puts it back at the end of the text.
        if (pwd_status == 0) {
            pwd_status = 1;
            btn_pwd_status.setImageResource(R.mipmap.ic_see_pwd_y);
            edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            //光标移到末尾
            edit_pwd.setSelection(edit_pwd.length());
        } else {
            pwd_status = 0;
            btn_pwd_status.setImageResource(R.mipmap.ic_see_pwd_n);
            edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            //光标移到末尾
            edit_pwd.setSelection(edit_pwd.length());
        }
    }

    @OnClick(R.id.btn_login)
    void btn_login() {
        // Checks run in order: phone empty, phone format, then password empty. The first failure
        // shows its message and returns, so no request is sent. The password is only checked for
        // being non-empty.
        if (TextUtils.isEmpty(edit_phone.getText())) {
            T.showShort(activity, "请输入手机号");
            return;
        }
        if (!ValidatorUtil.isMobile(edit_phone.getText().toString())) {
            T.showShort(activity, "手机号格式不正确");
            return;
        }
        if (TextUtils.isEmpty(edit_pwd.getText())) {
            T.showShort(activity, "请输入密码");
            return;
        }
        //手机密码登录验证码相关
        getOtherValidataInit(edit_phone.getText().toString());
    }

    /**
     * 手机号密码登录
     */
    public void login(String mobile, String password, String login_type) {
        // The form is the common parameters from DataCenter for the login URL, plus mobile,
        // password and login_type. The registration ID is added only when JPush returns a
        // non-empty one.
        final Map map = new HashMap<>();
        map.putAll(DataCenter.getCommonMap(activity, "https://api.agent-app.example/api/login"));
        map.put("mobile", mobile);                                                                   //手机号
        map.put("password", password);                                                              //密码
        map.put("login_type", login_type);
        String rid = JPushInterface.getRegistrationID(activity);
        //获取极光推送的rid
        if (rid != null && !TextUtils.isEmpty(rid)) {
            map.put("registrationID", rid);
        }
        PostFormBuilder postForm = OkHttpUtils.post().url("https://api.agent-app.example/api/login");
        postForm.headers(DataCenter.getHeaderMap(activity, "v3", "https://api.agent-app.example/api/login"));
        //登录接口请求
        postForm.params(map).build().execute(new Callback<LoginBean>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoading(false);
                // 日志中不输出密码
                Map logMap = new HashMap(map);
                logMap.remove("password");
                Log.e("LOGIN", (new Gson()).toJson(logMap));
            }

            @Override
            public LoginBean parseNetworkResponse(Response response, int id) throws Exception {
                // All handling happens here, and it returns null, so onResponse below receives
                // null and does nothing. The body is read once as a string, and the token comes
                // from the Authorization response header, not from the JSON.
                hideLoading();
                final String getResponse = response.body().string();
                final String aut = response.headers().get("Authorization");
                Log.e("LOGIN", getResponse);
                final LoginBean bean = GsonUtils.getObject(getResponse, LoginBean.class);
                // Code 0 stores the token, the agent status, the identity and the whole bean, sets
                // the logged-in flag, opens MainActivity and closes this screen. Code 20002 stores
                // only the token and opens the certification web page with type "0". Any other
                // code posts the server message to the main thread.
                if (bean.getCode() == 0) {
                    mUserInfo.setLoginToken(aut);//保存登录返回的authorization
                    mUserInfo.setApply_agent_status(bean.getUser().getApply_agent_status());
                    mUserInfo.setIdentity(bean.getUser().getIdentity());
                    mUserInfo.setLoginData(bean);
                    mUserInfo.setIsLogin(true);
                    ActivityUtil.switchTo(activity, MainActivity.class);
                    close();
                } else if(bean.getCode() == 20002){
                    //如果机构代理未认证则跳转到申请代理接口
                    mUserInfo.setLoginToken(aut);//保存登录返回的authorization
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("title","机构认证");
                    map.put("type","0");
                    map.put("url",DataCenter.applyAgent(activity,0));
                    ActivityUtil.switchTo(activity, WebOtherActivity.class,map);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            T.showShort(activity, bean.getMessage());
                        }
                    });
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the loading view is hidden and no message is shown, so the
                // user sees only that nothing happened.
                hideLoading();
            }

            @Override
            public void onResponse(LoginBean loginBean, int id) {

            }
        });
    }

    /**
     * 手机密码登录验证码初始化接口
     *
     * @param phone
     */
    public void getOtherValidataInit(String phone) {
        // The map stays empty and is used only for the log line. The phone number travels in the
        // headers, with empty strings in the three slots that validataAgain later fills with the
        // captcha results.
        final Map map = new HashMap<>();
        GetBuilder getBuilder = OkHttpUtils.get().url("https://api.agent-app.example/api/geetest_api_v1");
        //获取手机密码登录验证码的headers
        getBuilder.headers(DataCenter.getValidataHeaderMap(activity, "v3", "https://api.agent-app.example/api/geetest_api_v1", phone, "", "", ""));
        getBuilder.params(map).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoading(false);
                Log.e("OTHER_VALIDATE_INTI", (new Gson()).toJson(map));

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // 显示验证码加载框，并禁止点击取消
                gt3GeetestUtils.showLoadingDialog(activity, null);
                gt3GeetestUtils.setDialogTouch(false);
                // 传入api1返回的数据
                Log.e("OTHER_VALIDATE_INTI", response + "-----------");
                try {
                    // The first-step response is handed to the captcha as JSON. If it does not
                    // parse, the error is only printed and setGoTest still runs.
                    gt3GeetestUtils.gtSetApi1Json(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                setGoTest();
            }
        });
    }

    /**
     * 启动手机密码登录验证码
     */
    public void setGoTest() {
        // Starts the captcha with the first-step and second-step URLs. The listener methods below
        // report progress, supply extra request parameters and decide how each result is handled.
        gt3GeetestUtils.getGeetest(activity, "https://api.agent-app.example/api/geetest_api_v1", "https://api.agent-app.example/api/geetest_api_v2", null, new GT3GeetestBindListener() {

            // 使用自定义api1
            @Override
            public boolean gt3SetIsCustom() {
                Log.i(TAG, "gt3SetIsCustom");
                return true;
            }

            // 开启验证码回调
            @Override
            public void gt3DialogReady() {
                Log.i(TAG, "gt3DialogReady");
            }

            // 开启验证码失败回调
            @Override
            public void gt3DialogOnError(String error) {
                Log.i(TAG, "gt3DialogOnError-->" + error);
            }


            // 自定控制验证结果
            @Override
            public void gt3DialogSuccessResult(String result) {
                Log.i(TAG, "gt3DialogSuccessResult-->" + result);

                // An empty result closes the dialog. A JSON status of "success" finishes it with a
                // callback that does nothing. Any other status closes it. If the JSON does not
                // parse, nothing is closed and the error is only printed.
                if (TextUtils.isEmpty(result)) {
                    gt3GeetestUtils.gt3TestClose();
                } else {
                    JSONObject res_json = null;
                    try {
                        res_json = new JSONObject(result);
                        String status = res_json.getString("status");

                        if ("success".equals(status)) {
                            gt3GeetestUtils.gt3TestFinish();
                            gt3GeetestUtils.setGtCallBack(new GTCallBack() {
                                @Override
                                public void onCallBack() {
                                }
                            });
                        } else {
                            // 状态不是success则关闭验证码
                            gt3GeetestUtils.gt3TestClose();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void gt3GetDialogResult(String result) {
                Log.i(TAG, "gt3GetDialogResult-->" + result);
            }

            // 验证成功则进行最终验证，否则关闭验证码
            @Override
            public void gt3GetDialogResult(boolean status, String result) {
                Log.i(TAG, "gt3GetDialogResult-->status: " + status + "result: " + result);
                // Only a true status goes on to the second check. The result must hold
                // geetest_challenge, geetest_validate and geetest_seccode; if the JSON is bad or a
                // key is missing, the exception is printed and the dialog is left open.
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

            @Override
            public void gt3GeetestStatisticsJson(JSONObject jsonObject) {
                Log.i(TAG, "gt3GeetestStatisticsJson-->" + jsonObject);
            }

            // 设置二次验证参数
            @Override
            public Map<String, String> gt3SecondResult() {
                Log.i(TAG, "gt3SecondResult");
                Map<String, String> res = new HashMap<String, String>();
                res.put("test", "test");
                return res;
            }

            // 设置自定义api1参数
            @Override
            public Map<String, String> gt3CaptchaApi1() {
                Log.i(TAG, "gt3CaptchaApi1");
                Map<String, String> res = new HashMap<String, String>();
                // The custom first-step parameters carry only the current time in milliseconds, as
                // a decimal string.
                res.put("time", System.currentTimeMillis() + "");
                return res;
            }

            // 所有api1数据都回调
            @Override
            public void gt3FirstResult(JSONObject api1Result) {
                Log.i(TAG, "gt3FirstResult-->" + api1Result);
            }

            @Override
            public void gt3CloseDialog(int i) {
                Log.i(TAG, "gt3CloseDialog-->num: " + i);
            }
        });
    }

    /**
     * 验证码最终验证
     *
     * @param dataObject
     * @throws JSONException
     */
    public void validataAgain(JSONObject dataObject) throws JSONException {
        // The headers carry the phone number read again from the field, plus the three captcha
        // values. getString throws JSONException when a key is absent, and that exception goes
        // back to the caller's catch block.
        final Map map = new HashMap<>();
        GetBuilder getBuilder = OkHttpUtils.get().url("https://api.agent-app.example/api/geetest_api_v2");
        getBuilder.headers(DataCenter.getValidataHeaderMap(activity, "v3", "https://api.agent-app.example/api/geetest_api_v2", edit_phone.getText().toString(), dataObject.getString("geetest_challenge"), dataObject.getString("geetest_validate"), dataObject.getString("geetest_seccode")));
        getBuilder.params(map).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoading(false);
                Log.e("OTHER_VALIDATE", (new Gson()).toJson(map));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                Log.e("OTHER_VALIDATE", response);
                final BaseBean bean = (new Gson()).fromJson(response, BaseBean.class);
                // Code 0 finishes the captcha and registers a callback, so login runs only after
                // the captcha reports completion. It reads the phone and password fields at that
                // moment and always sends login_type "2". Any other code closes the captcha and
                // shows the server message.
                if (bean.getCode() == 0) {
                    // 验证通过，关闭验证码页面
                    gt3GeetestUtils.gt3TestFinish();
                    gt3GeetestUtils.setGtCallBack(new GTCallBack() {
                        @Override
                        public void onCallBack() {
                            //执行登录操作
                            login(edit_phone.getText().toString(), edit_pwd.getText().toString(), "2");
                        }
                    });
                } else {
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
     * 微信广播相关
     */
    private MyReceiver myReceiver;
    /**
     * Set in initWx during initData; the WeChat button checks it for null before use.
     */
    private IWXAPI api;
    /**
     * 第三方登录用户实体类
     */
    private OtherLoginBean info = new OtherLoginBean();

    /**
     * 接收第三方登录结果广播
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The branches are tried in order: a "login_false" string extra only dismisses the
            // loading dialog, then a serializable "qq_login_flag" extra, then "wx_login_flag".
            // Each success branch replaces info with the received bean and logs in with its openid
            // and uid under the open_type "qq" or "wx".
            if("login_false".equals(intent.getStringExtra("Constant.WX_LOGIN_FLAG"))){
                if(loading != null){
                    loading.dismiss();
                }
            }else if (intent.getExtras().getSerializable("qq_login_flag") != null) {
                //获取QQ登录成功后的用户信息
                info = (OtherLoginBean) intent.getExtras().getSerializable("qq_login_flag");
                String head = info.getHead();//头像
                String nickname = info.getName();//昵称
                String openid = info.getOpenid();//openid
                String unionid = info.getUid();//unionid
                Log.d(TAG, "=====================head " + head + " nickname " + nickname + " openid " + openid + " uid " + unionid);
                //拿到三方登录成功后的openid、unionid进行第三方登录
                otherLogin(openid, unionid, "qq");
            }else if (intent.getExtras().getSerializable("wx_login_flag") != null) {
                //获取微信登录成功后的用户信息
                info = (OtherLoginBean) intent.getExtras().getSerializable("wx_login_flag");
                String head = info.getHead();//头像
                String nickname = info.getName();//昵称
                String openid = info.getOpenid();//openid
                String unionid = info.getUid();//unionid
                Log.d(TAG, "=====================head " + head + " nickname " + nickname + " openid " + openid + " uid " + unionid);
                //拿到三方登录成功后的openid、unionid进行第三方登录
                otherLogin(openid, unionid, "wx");
            }
        }
    }

    /**
     * 微信登录广播注册
     */
    public void initWx() {
        // The WeChat API object is created and registered before initFilter runs, so both WeChat
        // login and the result receiver are ready once initData has run.
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        initFilter();
    }

    /**
     * 广播注册接收
     */
    public void initFilter() {
        //监听第三方登录结果的广播
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with the action "com.db.agent.login" reach MyReceiver.
        intentFilter.addAction("com.db.agent.login");//添加接收的广播信息
        myReceiver = new LoginActivity.MyReceiver();
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(myReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(myReceiver, intentFilter);
        }
    }

    @OnClick(R.id.btn_qq_login)
    void btn_qq_login() {
        // Each tap creates a new QQLogin and keeps it in the field, so onActivityResult can pass
        // the SDK's activity result to the latest one.
        qqLogin = new QQLogin(activity);
        qqLogin.LoginQQ();
    }

    private QQLogin qqLogin;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only after a QQ login has been started on this screen; otherwise
        // only the base handling runs.
        if (qqLogin != null) qqLogin.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btn_wx_login)
    void btn_wx_login() {
        // Shows a message if the WeChat client is missing. Otherwise it shows the loading dialog
        // unless it is already showing, sets Constant.isThirdLogin, and sends an auth request with
        // the snsapi_userinfo scope and a fixed state string. A later "login_false" broadcast
        // dismisses that dialog.
        if (api == null) {

        } else if (!api.isWXAppInstalled()) {
            T.showLong(activity, "请先安装微信客户端");
        } else {
            if (loading != null && !loading.isShowing()) loading.show();
            Constant.isThirdLogin = true;
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_loveshop";
            Log.d(TAG, "====================api.sendReq(req)........");
            api.sendReq(req);
        }
    }

    /**
     * 第三方登录
     */
    public void otherLogin(String openid, String unionid, String open_type) {
        // Posts to the same login endpoint as phone login, but with openid, unionid, open_type and
        // login_type "3" in place of a mobile number and password. The registration ID is added
        // under the same non-empty rule.
        final Map map = new HashMap<>();
        map.putAll(DataCenter.getCommonMap(activity, "https://api.agent-app.example/api/login"));
        map.put("openid", openid);
        map.put("unionid", unionid);
        map.put("open_type", open_type);
        map.put("login_type", "3");
        String rid = JPushInterface.getRegistrationID(activity);
        //获取极光推送的rid
        if (rid != null && !TextUtils.isEmpty(rid)) {
            map.put("registrationID", rid);
        }
        PostFormBuilder postForm = OkHttpUtils.post().url("https://api.agent-app.example/api/login");
        postForm.headers(DataCenter.getHeaderMap(activity, "v3", "https://api.agent-app.example/api/login"));
        postForm.params(map).build().execute(new Callback<LoginBean>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoading(false);
                Log.e("LOGIN", (new Gson()).toJson(map));
            }

            @Override
            public LoginBean parseNetworkResponse(Response response, int i) throws Exception {
                hideLoading();
                final String getResponse = response.body().string();
                final String aut = response.headers().get("Authorization");
                Log.e("LOGIN", getResponse);
                final LoginBean bean = GsonUtils.getObject(getResponse, LoginBean.class);
                // Code 0 also posts a success message before storing the session and opening
                // MainActivity. Code 20002 matches phone login. Code 20001 opens BindPhoneActivity
                // with the openid, unionid and open_type so a phone number can be bound to the
                // third-party account. Any other code shows the server message.
                if (bean.getCode() == 0) {
                    mUserInfo.setLoginToken(aut);//保存登录返回的authorization
                    mUserInfo.setApply_agent_status(bean.getUser().getApply_agent_status());
                    mUserInfo.setIdentity(bean.getUser().getIdentity());
                    mUserInfo.setLoginData(bean);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            T.showShort(activity, "登录成功");
                        }
                    });
                    mUserInfo.setIsLogin(true);
                    ActivityUtil.switchTo(activity, MainActivity.class);
                    close();
                } else if(bean.getCode() == 20002){
                    //机构未认证
                    mUserInfo.setLoginToken(aut);//保存登录返回的authorization
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("title","机构认证");
                    map.put("type","0");
                    map.put("url",DataCenter.applyAgent(activity,0));
                    ActivityUtil.switchTo(activity, WebOtherActivity.class,map);
                }else if (bean.getCode() == 20001) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            T.showShort(activity, "请绑定手机号");
                        }
                    });
                    final HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("openid", openid);
                    hashMap.put("unionid", unionid);
                    hashMap.put("open_type", open_type);
                    ActivityUtil.switchTo(activity, BindPhoneActivity.class, hashMap);

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            T.showShort(activity, bean.getMessage());
                        }
                    });
                }
                // Returns null, as in login, so onResponse below has nothing to do.
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(LoginBean loginBean, int i) {

            }
        });
    }

    @OnClick(R.id.btn_back)
    void btn_back(){

    }

}
