/*
 * Runs a phone-based password reset. getCode requests an SMS code for a validated number, and when
 * the result code is zero it starts a 60-second countdown on the send button. btn_submit checks
 * the phone number, the code and the new password, then calls the three-argument getLoginPwd. That
 * method exchanges the phone and code for a login token and user data and stores them in
 * mUserInfo. Only after that does it call the one-argument getLoginPwd to set the new password. A
 * successful set closes the page, and onResume also closes it whenever mUserInfo already reports a
 * login.
 */
package com.db.agent.activity.auth;

import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.db.agent.R;
import com.db.agent.base.BaseActivity;
import com.db.agent.common.util.DataCenter;
import com.db.agent.common.util.GsonUtils;
import com.db.agent.common.util.T;
import com.db.agent.common.util.ValidatorUtil;
import com.db.agent.entity.BaseBean;
import com.db.agent.entity.LoginBean;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ForgetPwdActivity extends BaseActivity {
    @BindView(R.id.edit_phone)
    EditText edit_phone;
    @BindView(R.id.edit_pwd)
    EditText edit_pwd;
    @BindView(R.id.edit_code)
    EditText edit_code;
    @BindView(R.id.btn_get_code)
    TextView btn_get_code;
    @BindView(R.id.btn_pwd_status)
    ImageButton btn_pwd_status;

    private int pwd_status = 0;    // 0默认，1可见
    /**
     * Holds the running countdown so that onDestroy can cancel it; each successful code request
     * replaces this reference with a new timer.
     */
    private CountDownTimer cdt;

    @Override
    protected void setData() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("忘记密码");
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mUserInfo.getIsLogin())
            close();    // 已登录关闭当前页面
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls, which would otherwise keep updating btn_get_code
        // after the page is destroyed.
        if (cdt != null)
            cdt.cancel();
    }

    @OnClick(R.id.btn_top_left)
    void btn_back() {
        close();
    }

    @OnClick(R.id.btn_get_code)
    void btn_get_code() {
        // Both checks run before any request, so a code is requested only for a number that
        // ValidatorUtil.isMobile accepts.
        if (TextUtils.isEmpty(edit_phone.getText())) {
            T.showShort(activity, "请输入手机号");
            return;
        } else if (!ValidatorUtil.isMobile(edit_phone.getText().toString())) {
            T.showShort(activity, "手机号格式不正确");
            return;
        }

        getCode(edit_phone.getText().toString());
    }

    @OnClick(R.id.btn_pwd_status)
    void btn_pwd_status() {
        // Each click flips between the two states. TYPE_CLASS_TEXT stays set in both, so only the
        // variation switches between a visible and a masked password.
        if (pwd_status == 0) {
            pwd_status = 1;
            btn_pwd_status.setImageResource(R.mipmap.ic_see_pwd_y);
            edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            pwd_status = 0;
            btn_pwd_status.setImageResource(R.mipmap.ic_see_pwd_n);
            edit_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }

    @OnClick(R.id.btn_submit)
    void btn_submit() {
        // Checks run in the order phone, format, code, password, and only the first failure is
        // shown; the new password only needs to be non-empty.
        if (TextUtils.isEmpty(edit_phone.getText())) {
            T.showShort(activity, "请输入手机号");
            return;
        } else if (!ValidatorUtil.isMobile(edit_phone.getText().toString())) {
            T.showShort(activity, "手机号格式不正确");
            return;
        } else if (TextUtils.isEmpty(edit_code.getText())) {
            T.showShort(activity, "请输入验证码");
            return;
        } else if (TextUtils.isEmpty(edit_pwd.getText())) {
            T.showShort(activity, "请输入新密码");
            return;
        }

        // The new password is not sent with the first request; it is carried into the second call,
        // which is made after the code is accepted.
        getLoginPwd(edit_phone.getText().toString(), edit_pwd.getText().toString(), edit_code.getText().toString());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.acty_forget_pwd;
    }

    // 获取验证码
    private void getCode(String phone) {
        // Declared final so that the onBefore callback can log it; type tells the server that the
        // code is for a password reset.
        final Map<String, String> map = new HashMap();
        map.put("mobile", phone);
        map.put("type", "isPassword");

        OkHttpUtils.post().url("https://api.agent.example/api/send_verifyCode").headers(DataCenter.getHeaderMap(activity, "v3", "https://api.agent.example/api/send_verifyCode")).params(map).build().execute(new StringCallback() {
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
                BaseBean mBean = GsonUtils.getObject(response, BaseBean.class);

                // Only a zero code starts the countdown, so a refused request leaves the button
                // enabled for another try; any non-empty server message is shown either way.
                if (mBean.getCode() == 0)
                    startCount();    // 倒计时

                if (mBean.getMessage() != null && !TextUtils.isEmpty(mBean.getMessage()))
                    T.showShort(activity, mBean.getMessage());
            }
        });
    }

    // 设置倒计时显示
    private void startCount() {
        // Runs for 60 seconds with a tick each second. onTick shows whole seconds by integer
        // division, so 59,850 ms left shows "59s". The button stays disabled until onFinish
        // restores its text.
        cdt = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long last_time = millisUntilFinished / 1000;
                btn_get_code.setText(last_time + "s");
                btn_get_code.setEnabled(false);
            }

            @Override
            public void onFinish() {
                btn_get_code.setEnabled(true);
                btn_get_code.setText("发送验证码");
            }
        };

        cdt.start();
    }

    // 获取Token
    public void getLoginPwd(final String phone, final String new_login_pwd, String code) {
        final Map<String, String> map = new HashMap();
        // Common parameters from DataCenter for this endpoint go in first, then mobile and code,
        // so a common key with either of those names would be overwritten.
        map.putAll(DataCenter.getCommonMap(activity, "https://api.agent.example/api/get_login_password"));
        map.put("mobile", phone);
        map.put("code", code);

        OkHttpUtils.post().url("https://api.agent.example/api/get_login_password").headers(DataCenter.getHeaderMap(activity, "v3", "https://api.agent.example/api/get_login_password")).params(map).build().execute(new Callback<LoginBean>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);

                showLoading(false);
                Log.e("GET_LOGIN_PWD", new Gson().toJson(map));
            }

            @Override
            public LoginBean parseNetworkResponse(Response response, int id) throws Exception {
                hideLoading();
                String string = response.body().string();
                String mToken = response.headers().get("Authorization");
                Log.e("LOGIN", string);

                final LoginBean bean = GsonUtils.getObject(string, LoginBean.class);

                if (bean.getCode() == 0) {  // 更新UserInfo
                    // The token is read from the response header, not the body. The user is marked
                    // as logged in before the new password has been set.
                    mUserInfo.setLoginToken(mToken);
                    mUserInfo.setApply_agent_status(bean.getUser().getApply_agent_status());
                    mUserInfo.setIdentity(bean.getUser().getIdentity());
                    mUserInfo.setLoginData(bean);
                    mUserInfo.setIsLogin(true);

                    // 设置新密码
                    getLoginPwd(new_login_pwd);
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
                hideLoading();
                T.showShort(activity, "网络异常，请稍后重试");
            }

            @Override
            public void onResponse(LoginBean response, int id) {

            }
        });
    }

    // 设置密码By Code
    public void getLoginPwd(final String new_login_pwd) {
        final Map<String, String> map = new HashMap();
        map.putAll(DataCenter.getCommonMap(activity, "https://api.agent.example/api/set_login_password"));
        // No old password is sent; this request is made only from the code-exchange call, after it
        // has stored the token and login state.
        map.put("type", "1");
        map.put("new_password", new_login_pwd);

        OkHttpUtils.post().url("https://api.agent.example/api/set_login_password").headers(DataCenter.getHeaderMap(activity, "v3", "https://api.agent.example/api/set_login_password")).params(map).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);

                // 只记录参数名，不记录新密码
                Log.e("SET_LOGIN_PWD", new Gson().toJson(map.keySet()));
            }

            // This request never shows a loading indicator, so none is hidden on failure.
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(activity, "网络异常，请稍后重试");
            }

            @Override
            public void onResponse(final String response, int id) {
                // Parsing, close and the toast are posted to the main thread, and the server
                // message is shown whether or not the code is zero.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("SET_LOGIN_PWD", response);
                        BaseBean mBean = GsonUtils.getObject(response, BaseBean.class);

                        if (mBean.getCode() == 0)    // 设置密码成功，返回关闭页面
                            close();

                        T.showShort(activity, mBean.getMessage());
                    }
                });
            }
        });
    }
}
