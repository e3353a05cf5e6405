package com.db.agent.activity.auth;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.db.agent.R;
import com.db.agent.activity.main.MainActivity;
import com.db.agent.activity.main.web.WebOtherActivity;
import com.db.agent.base.BaseActivity;
import com.db.agent.common.util.ActivityUtil;
import com.db.agent.common.util.DataCenter;
import com.db.agent.common.util.GsonUtils;
import com.db.agent.common.util.T;
import com.db.agent.common.util.ValidatorUtil;
import com.db.agent.entity.BaseBean;
import com.db.agent.entity.LoginBean;
import com.geetest.sdk.Bind.GT3GeetestBindListener;
import com.geetest.sdk.Bind.GT3GeetestUtilsBind;
import com.geetest.sdk.GTCallBack;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a phone number to a third-party login. Flow: validate input, run a captcha (api1 fetched
 * here, then checked again on the server via api2), and only after the server accepts the captcha
 * call bind_mobile.
 */
public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.btn_get_code)
    TextView btn_get_code;
    @BindView(R.id.edit_phone)
    EditText edit_phone;
    @BindView(R.id.edit_code)
    EditText edit_code;
    private GT3GeetestUtilsBind gt3GeetestUtils;
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.acty_bind_phone;
    }

    @Override
    protected void setData() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("绑定手机号");
    }

    @Override
    protected void initData() {
        gt3GeetestUtils = new GT3GeetestUtilsBind(activity);
        gt3GeetestUtils.setDebug(false);
        // Both timeouts are in milliseconds: 15 s for the captcha requests, 10 s for its web view.
        gt3GeetestUtils.setTimeout(15000);
        gt3GeetestUtils.setWebviewTimeout(10 * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the captcha helper so its dialog and callbacks do not outlive the activity.
        gt3GeetestUtils.cancelUtils();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Back goes to RegisterActivity rather than simply finishing, matching the hardware back key
     * in onKeyDown.
     */
    @OnClick({R.id.btn_top_left})
    void btn_back() {
        ActivityUtil.switchTo(activity, RegisterActivity.class);
        close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is taken over; every other key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtil.switchTo(activity, RegisterActivity.class);
            close();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick({R.id.btn_get_code})
    void btn_get_code() {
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


    /**
     * Checks run in order (phone present, phone format, code present), so only the first problem
     * is shown. Passing all of them starts the captcha, not the bind itself.
     */
    @OnClick({R.id.btn_register})
    void btn_register() {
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
        getOtherValidataInit(edit_phone.getText().toString());
    }

    private void getCode(String phone) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        // "isBind" tells the server which kind of verification code to send.
        map.put("type", "isBind");
        OkHttpUtils.post()
                .url("https://api.agent-service.example/api/send_verifyCode")
                .headers(DataCenter.getHeaderMap(activity, "v3", "https://api.agent-service.example/api/send_verifyCode"))
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showLoading(false);
                        Log.e("SEND_SMS", new Gson().toJson(map));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoading();
                        Log.e("SEND_SMS", response);
                        final BaseBean entity = GsonUtils.getObject(response, BaseBean.class);
                        // The 60 s cooldown starts only when the server reports code 0. Any server
                        // message is shown whether or not the send succeeded.
                        if (entity.getCode() == 0) {
                            startCount();
                        }
                        if (entity.getMessage() != null && !TextUtils.isEmpty(entity.getMessage())) {
                            T.showShort(activity, entity.getMessage());
                        }
                    }
                });
    }

    private void startCount() {
        // Runs 60 000 ms with a tick every 1000 ms, so the button shows 59s, 58s, and so on down,
        // and stays disabled until onFinish.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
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
        };
        countDownTimer.start();
    }

    public void bind(String phone, String code) {
        final HashMap<String, String> map = new HashMap<>();
        // Common fields go in first, so the bind fields put after them win on any duplicate key.
        map.putAll(DataCenter.getCommonMap(activity, "https://api.agent-service.example/api/bind_mobile"));
        map.put("mobile", phone);
        map.put("code", code);
        // openid, unionid and open_type come from the launching intent. Any of them may be null if
        // the caller did not set it.
        map.put("openid", getIntent().getStringExtra("openid"));
        map.put("unionid", getIntent().getStringExtra("unionid"));
        map.put("open_type", getIntent().getStringExtra("open_type"));
        String registrationID = JPushInterface.getRegistrationID(activity);
        // The push registration ID is sent only when non-empty; a device not yet registered gets
        // no such field.
        if (registrationID != null && !TextUtils.isEmpty(registrationID)) {
            map.put("registrationID", registrationID);
        }
        OkHttpUtils.post()
                .url("https://api.agent-service.example/api/bind_mobile")
                .headers(DataCenter.getHeaderMap(activity, "v3", "https://api.agent-service.example/api/bind_mobile"))
                .params(map)
                .build().execute(new com.zhy.http.okhttp.callback.Callback<LoginBean>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                Log.e("BIND_PHONE", new Gson().toJson(map));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(activity, "网络异常，请稍后重试");
            }

            @Override
            public LoginBean parseNetworkResponse(Response response, int id) throws Exception {
                String s = response.body().string();
                // The login token comes from the Authorization response header, not from the body.
                String token = response.headers().get("Authorization");
                Log.e("BIND_PHONE", s);
                final LoginBean bean = GsonUtils.getObject(s, LoginBean.class);
                if (bean.getCode() == 0) {
                    mUserInfo.setLoginToken(token);
                    mUserInfo.setLoginData(bean);
                    mUserInfo.setApply_agent_status(bean.getUser().getApply_agent_status());
                    mUserInfo.setIdentity(bean.getUser().getIdentity());
                    mUserInfo.setIsLogin(true);
                    ActivityUtil.switchTo(activity, MainActivity.class);
                    close();
                } else if (bean.getCode() == 20002) {
                    mUserInfo.setLoginToken(token);
                    HashMap<String, Object> webMap = new HashMap<>();
                    webMap.put("title", "机构认证");
                    webMap.put("type", "0");
                    webMap.put("url", DataCenter.applyAgent(activity, 0));
                    ActivityUtil.switchTo(activity, WebOtherActivity.class, webMap);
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
            public void onResponse(LoginBean response, int id) {

            }
        });
    }


    public void getOtherValidataInit(String phone) {
        // The map is empty. The phone number travels in the validation headers, and the three
        // captcha fields are blank at this first step.
        final HashMap<String, String> map = new HashMap<>();
        OkHttpUtils.get()
                .url("https://api.agent-service.example/api/geetest_api_v1")
                .headers(DataCenter.getValidataHeaderMap(activity, "v3", "https://api.agent-service.example/api/geetest_api_v1", phone, "", "", ""))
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
                        // The captcha dialog is shown even when the response fails to parse. A bad
                        // api1 JSON is only printed, and setGoTest still runs.
                        gt3GeetestUtils.showLoadingDialog(activity, null);
                        gt3GeetestUtils.setDialogTouch(false);
                        Log.e("OTHER_VALIDATE_INTI", response + "-----------");
                        try {
                            gt3GeetestUtils.gtSetApi1Json(new JSONObject(response));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        setGoTest();
                    }
                });
    }

    public void setGoTest() {
        gt3GeetestUtils.getGeetest(activity, "https://api.agent-service.example/api/geetest_api_v1", "https://api.agent-service.example/api/geetest_api_v2", null, new GT3GeetestBindListener() {

            @Override
            public void gt3CloseDialog(int num) {
                Log.i(TAG, "gt3CloseDialog-->num: " + num);
            }

            @Override
            public Map<String, String> gt3CaptchaApi1() {
                Log.i(TAG, "gt3CaptchaApi1");
                Map<String, String> params = new HashMap<String, String>();
                // Adds a timestamp parameter to the api1 request.
                params.put("time", System.currentTimeMillis() + "");
                return params;
            }

            @Override
            public void gt3FirstResult(JSONObject response) {
                Log.i(TAG, "gt3FirstResult-->" + response);
            }

            @Override
            public void gt3DialogReady() {
                Log.i(TAG, "gt3DialogReady");
            }

            @Override
            public void gt3GeetestStatisticsJson(JSONObject jsonObject) {
                Log.i(TAG, "gt3GeetestStatisticsJson-->" + jsonObject);
            }

            /**
             * api1 data is supplied by this app (see getOtherValidataInit).
             */
            @Override
            public boolean gt3SetIsCustom() {
                Log.i(TAG, "gt3SetIsCustom");
                return true;
            }

            @Override
            public void gt3GetDialogResult(String result) {
                Log.i(TAG, "gt3GetDialogResult-->" + result);
            }

            /**
             * On success the captcha result is checked again on the server before binding.
             */
            @Override
            public void gt3GetDialogResult(boolean status, String result) {
                Log.i(TAG, "gt3GetDialogResult-->status: " + status + "result: " + result);
                if (status) {
                    try {
                        // The result must carry geetest_challenge, geetest_validate and
                        // geetest_seccode; a missing key throws inside validataAgain and is only
                        // printed.
                        validataAgain(new JSONObject(result));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    gt3GeetestUtils.gt3TestClose();
                }
            }

            @Override
            public Map<String, String> gt3SecondResult() {
                Log.i(TAG, "gt3SecondResult");
                Map<String, String> params = new HashMap<String, String>();
                params.put("test", "test");
                return params;
            }

            @Override
            public void gt3DialogSuccessResult(String result) {
                Log.i(TAG, "gt3DialogSuccessResult-->" + result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if ("success".equals(jsonObject.getString("status"))) {
                            // Here a "success" status only ends the captcha with an empty
                            // callback. Binding is started only from validataAgain.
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

            @Override
            public void gt3DialogOnError(String error) {
                Log.i(TAG, "gt3DialogOnError-->" + error);
            }
        });
    }


    public void validataAgain(final JSONObject object) throws JSONException {
        final HashMap<String, String> map = new HashMap<>();
        OkHttpUtils.get()
                .url("https://api.agent-service.example/api/geetest_api_v2")
                .headers(DataCenter.getValidataHeaderMap(activity, "v3", "https://api.agent-service.example/api/geetest_api_v2", edit_phone.getText().toString(), object.getString("geetest_challenge"), object.getString("geetest_validate"), object.getString("geetest_seccode")))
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
                        // Unlike the other handlers, this parses with plain Gson.
                        final BaseBean entity = new Gson().fromJson(response, BaseBean.class);
                        if (entity.getCode() == 0) {
                            gt3GeetestUtils.gt3TestFinish();
                            // bind runs in the finish callback, after the captcha dialog has
                            // closed, using the current field contents.
                            gt3GeetestUtils.setGtCallBack(new GTCallBack() {
                                @Override
                                public void onCallBack() {
                                    bind(edit_phone.getText().toString(), edit_code.getText().toString());
                                }
                            });
                        } else {
                            gt3GeetestUtils.gt3TestClose();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    T.showShort(activity, entity.getMessage());
                                }
                            });
                        }
                    }
                });
    }
}
