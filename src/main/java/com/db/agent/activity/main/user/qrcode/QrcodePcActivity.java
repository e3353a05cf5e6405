package com.db.agent.activity.main.user.qrcode;

import android.view.View;
import android.widget.TextView;

import com.db.agent.R;
import com.db.agent.base.BaseActivity;

/** 电脑操作: a plain notice screen opened from the user tab once camera access is granted. */
public class QrcodePcActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.acty_qrcode_pc;
    }

    @Override
    protected void initData() {
    }

    /**
     * Only sets the title and back button; the screen loads no data.
     */
    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.tv_title)).setText("电脑操作");
        findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }
}
