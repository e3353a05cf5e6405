package com.db.agent.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.db.agent.common.util.T;
import com.db.agent.entity.EventBusBean;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat Pay callback screen: toasts the outcome; a paid order posts EventBusBean(18) like the
 * Alipay path (the order page closes, lists refresh). It always closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Answers that are not payment answers are ignored here.
        if (!(resp instanceof PayResp)) {
            return;
        }
        // Only ERR_OK posts the event, so a cancelled or failed payment refreshes nothing and only
        // shows a toast.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            T.showShort(this, "支付成功");
            EventBus.getDefault().post(new EventBusBean(EventBusBean.RechargeSuccess));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            T.showShort(this, "支付已取消");
        } else {
            T.showShort(this, "支付失败");
        }
    }
}
