package com.db.agent.common.util.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.db.agent.common.util.T;
import com.db.agent.entity.EventBusBean;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Pays a server-signed Alipay order string. A paid order toasts and posts EventBusBean(18)
 * (the order screen closes and lists refresh); other outcomes only toast.
 */
public class PayUtil {
    private final Activity activity;

    public PayUtil(Activity activity) {
        this.activity = activity;
    }

    public void pay(final String orderStr) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = null;
                try {
                    result = new PayTask(activity).payV2(orderStr, true);
                } catch (Exception ignored) {
                }
                final String status = result == null ? null : result.get("resultStatus");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(status)) {
                            T.showShort(activity, "支付成功");
                            EventBus.getDefault().post(new EventBusBean(EventBusBean.RechargeSuccess));
                        } else if ("8000".equals(status) || "6004".equals(status)) {
                            T.showShort(activity, "支付结果确认中");
                        } else if ("6001".equals(status)) {
                            T.showShort(activity, "支付已取消");
                        } else {
                            T.showShort(activity, "支付失败");
                        }
                    }
                });
            }
        }).start();
    }
}
