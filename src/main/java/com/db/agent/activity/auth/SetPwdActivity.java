/*
 * Screen where the user sets a new login password by typing it twice. btn_submit checks that both
 * fields are filled and equal, then getLoginPwd posts the password with DataCenter's common
 * parameters and headers. A loading indicator is shown while the request runs. A response code of
 * 0 closes the screen, and the server's message is shown as a toast whenever the body is parsed.
 */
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
import com.db.agent.common.util.T;
import com.db.agent.common.util.lib_mgson.MGson;
import com.db.agent.entity.BaseBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class SetPwdActivity extends BaseActivity {

    @BindView(R.id.edit_pwd_new)
    EditText edit_pwd_new;//新密码
    @BindView(R.id.edit_pwd_new_)
    EditText edit_pwd_new_;//再次输入新密码

    @Override
    protected int getLayoutId() {
        return R.layout.acty_set_pwd;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setData() {
        // The title view is not a bound field, so it is looked up directly here.
        TextView tv_title;
        tv_title = findViewById(R.id.tv_title);//标题
        tv_title.setText("设置密码");

    }

    //返回
    @OnClick(R.id.btn_top_left)
    void btn_back() {
        close();
    }

    //提交
    @OnClick(R.id.btn_submit)
    void btn_submit() {
        // Checks run in order and stop at the first failure, each with its own toast: first field
        // empty, second field empty, then a mismatch.
        if (TextUtils.isEmpty(edit_pwd_new.getText())) {
            T.showShort(activity, "请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(edit_pwd_new_.getText())) {
            T.showShort(activity, "请再次输入新密码");
            return;
        }
        // Exact string equality, so a trailing space in one field counts as a mismatch.
        if (!edit_pwd_new.getText().toString().equals(edit_pwd_new_.getText().toString())) {
            T.showShort(activity, "两次输入的新密码不一致");
            return;
        }
        // The first field's text is sent; at this point it equals the second.
        getLoginPwd(edit_pwd_new.getText().toString());

    }

    //修改密码
    public void getLoginPwd(String pwd) {
        final Map<String, String> map = new HashMap<>();
        // Common parameters for this URL go in first; type and new_password are put afterwards, so
        // they replace any same-named common entries.
        map.putAll(DataCenter.getCommonMap(activity, "https://api.sample-host.example/api/set_login_password"));
        map.put("type", "1");
        map.put("new_password", pwd);
        OkHttpUtils
                .post()//
                .url("https://api.sample-host.example/api/set_login_password")
                .headers(DataCenter.getHeaderMap(activity,"v3","https://api.sample-host.example/api/set_login_password"))
                .params(map)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Shown before the request is sent; both onError and onResponse hide it
                        // again.
                        showLoading(false);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        // On a network failure the screen stays open so the user can submit again.
                        T.showShort(activity, "网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("SET_LOGIN_PWD", response);
                        hideLoading();

                        // The body is parsed into BaseBean; code 0 closes the screen, and the
                        // message toast is posted to the UI thread in both the success and failure
                        // cases.
                        final BaseBean bean = MGson.newGson().fromJson(response, BaseBean.class);
                        if (bean.getCode() == 0) {
                            close();
                        }
                        SetPwdActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                T.showShort(activity, bean.getMessage());
                            }
                        });
                    }
                });
    }

}
