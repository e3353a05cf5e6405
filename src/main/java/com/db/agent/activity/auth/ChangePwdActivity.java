package com.db.agent.activity.auth;

import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.db.agent.R;
import com.db.agent.base.BaseActivity;
import com.db.agent.common.util.DataCenter;
import com.db.agent.common.util.GsonUtils;
import com.db.agent.common.util.T;
import com.db.agent.entity.BaseBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Changes the login password: checks the three fields locally, then posts the old and new
 * password.
 */
public class ChangePwdActivity extends BaseActivity {

    @BindView(R.id.edit_pwd_old)
    EditText edit_pwd_old;
    @BindView(R.id.edit_pwd_new)
    EditText edit_pwd_new;
    @BindView(R.id.edit_pwd_new_)
    EditText edit_pwd_new_;

    @Override
    protected int getLayoutId() {
        return R.layout.acty_change_pwd;
    }

    @Override
    protected void setData() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("修改密码");
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.btn_top_left})
    void btn_back() {
        close();
    }

    @OnClick({R.id.btn_submit})
    void btn_submit() {
        // Each field is checked in turn, so only the first problem is reported. The new password
        // is sent only when both entries match exactly, with no trimming.
        if (TextUtils.isEmpty(edit_pwd_old.getText())) {
            T.showShort(activity, "请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(edit_pwd_new.getText())) {
            T.showShort(activity, "请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(edit_pwd_new_.getText())) {
            T.showShort(activity, "请再次输入新密码");
            return;
        }
        if (!edit_pwd_new.getText().toString().equals(edit_pwd_new_.getText().toString())) {
            T.showShort(activity, "两次输入的新密码不一致");
            return;
        }
        getLoginPwd(edit_pwd_old.getText().toString(), edit_pwd_new.getText().toString());
    }

    public void getLoginPwd(String oldPwd, String newPwd) {
        final HashMap<String, String> map = new HashMap<>();
        map.putAll(DataCenter.getCommonMap(activity, "https://api.agent-service.example/api/set_login_password"));
        map.put("old_password", oldPwd);
        map.put("new_password", newPwd);
        // "2" is the type value this endpoint gets for a login-password change.
        map.put("type", "2");
        OkHttpUtils.post()
                .url("https://api.agent-service.example/api/set_login_password")
                .headers(DataCenter.getHeaderMap(activity, "v3", "https://api.agent-service.example/api/set_login_password"))
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showLoading(false);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        T.showShort(activity, "网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("SET_LOGIN_PWD", response);
                        hideLoading();
                        final BaseBean bean = GsonUtils.getObject(response, BaseBean.class);
                        // The screen closes only on code 0. The server message is shown in every
                        // case, including an empty or null message.
                        if (bean.getCode() == 0) {
                            close();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                T.showShort(activity, bean.getMessage());
                            }
                        });
                    }
                });
    }
}
