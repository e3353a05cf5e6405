/*
 * Screen that sets its title to "充值" and then posts the logged-in user's c_id, with type 2, to the
 * fee-info service. The top-left button closes it.
 */
package com.db.agent.activity.main.user.recharge;

import android.widget.TextView;

import butterknife.OnClick;

import com.db.agent.R;
import com.db.agent.base.BaseActivity;
import com.db.agent.common.util.http.OkHttpHelper;

import java.util.HashMap;

public class RechargeActivity extends BaseActivity {


    /**
     * Wired to the top-left button by RechargeActivity_ViewBinding, which debounces the click.
     */
    @OnClick(R.id.btn_top_left)
    void btn_top_left() {
        close();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.acty_recharge;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setData() {
        // The title view is looked up by id here rather than bound as a field.
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("充值");
        getData();

    }


    public void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("c_id", String.valueOf(mUserInfo.getLoginData().getUser().getC_id()));
        // TradeDetailActivity posts to the same endpoint with type 0 instead.
        map.put("type", String.valueOf(2));
        okHttpHelper.requestPost("v3", "https://api.agent-service.example/api/getFeeInfo", map, new OkHttpHelper.OnOkHttpCallBack() {

            @Override
            public void start() {

            }

            @Override
            public void error() {

            }

            @Override
            public void response(String result) {

            }
        });

    }


}
