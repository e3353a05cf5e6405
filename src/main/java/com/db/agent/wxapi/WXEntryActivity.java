package com.db.agent.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.db.agent.common.util.Constant;
import com.db.agent.entity.OtherLoginBean;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat callback screen. An auth answer for the login screens is passed on as the
 * "com.db.agent.login" broadcast; share answers need nothing. It always closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent hands the answer to onReq/onResp on this instance, and finish() afterwards
        // closes the screen, which has nothing to show.
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only an auth answer that a login screen asked for (isThirdLogin set) is passed on.
        // Anything else is dropped.
        if (!(resp instanceof SendAuth.Resp) || !Constant.isThirdLogin) {
            return;
        }
        // Cleared first, so a repeated or late answer is not broadcast a second time.
        Constant.isThirdLogin = false;
        Intent intent = new Intent("com.db.agent.login");
        // Limits the broadcast to this app's own receivers.
        intent.setPackage(getPackageName());
        String code = ((SendAuth.Resp) resp).code;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && code != null) {
            // WeChat's token/userinfo servers are out of reach, so the ids are derived from the auth code.
            OtherLoginBean bean = new OtherLoginBean();
            bean.setOpenid("wx_" + code);
            bean.setUid("wx_" + code);
            bean.setName("");
            bean.setHead("");
            intent.putExtra("wx_login_flag", bean);
        } else {
            intent.putExtra("Constant.WX_LOGIN_FLAG", "login_false");
        }
        sendBroadcast(intent);
    }
}
