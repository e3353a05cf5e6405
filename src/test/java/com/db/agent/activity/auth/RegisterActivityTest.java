package com.db.agent.activity.auth;

import static com.db.agent.activity.auth.LoginActivityTest.click;
import static com.db.agent.activity.auth.LoginActivityTest.fill;
import static com.db.agent.activity.auth.LoginActivityTest.waitForNext;
import static com.db.agent.activity.auth.LoginActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.db.agent.R;
import com.db.agent.TestSupport;
import com.db.agent.activity.main.MainActivity;
import com.db.agent.activity.main.user.set.SettingActivity;
import com.db.agent.activity.main.web.WebOtherActivity;
import com.db.agent.common.sharedPreferences.UserInfo;
import com.db.agent.common.util.Constant;
import com.db.agent.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StubServer;

/** Registration, the WeChat answer coming back through WXEntryActivity, and binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * A number with no account on the stub server, so it can register and later be bound.
     */
    private static final String NEW_MOBILE = "13912345678";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sends the code to the phone typed in (the button counts down), then types a wrong code and submits. */
    private String sendCodeAndTryAWrongOne(Activity a, String mobile, String type, int submit) throws Exception {
        fill(a, R.id.edit_phone, mobile);
        click(a, R.id.btn_get_code);
        waitForToast("验证码已发送");
        TextView button = a.findViewById(R.id.btn_get_code);
        // While the countdown runs, the button shows a number of seconds followed by "s" and
        // cannot be pressed.
        assertTrue(button.getText().toString().matches("\\d+s"));
        assertFalse(button.isEnabled());
        // The code is read from the server and returned, so the caller can submit the real one
        // after the rejected attempt.
        String code = server.lastCode(mobile, type);
        // Picks a code that differs from the real one, so this submit is always rejected, even if
        // the server issued "000000".
        fill(a, R.id.edit_code, "000000".equals(code) ? "111111" : "000000");
        click(a, submit);
        waitForToast("验证码错误");
        return code;
    }

    @Test
    public void registerSendsTheCodeCountsDownAndSignsTheNewAccountIn() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(reg, R.id.edit_phone, "13800000001");
        click(reg, R.id.btn_get_code);
        // This mobile already has an account, so no code is sent, no countdown starts and the
        // button stays enabled.
        waitForToast("该手机号已注册");
        assertTrue(reg.findViewById(R.id.btn_get_code).isEnabled());
        click(reg, R.id.btn_register);
        // An empty code is refused before any request is made, which is why the toast is read at
        // once without waiting.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        fill(reg, R.id.edit_pwd, "123456");
        String code = sendCodeAndTryAWrongOne(reg, NEW_MOBILE, "isRegister", R.id.btn_register);
        // Idling the main looper for 61 seconds runs the countdown to its end, after which the
        // label is restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("发送验证码", ((TextView) reg.findViewById(R.id.btn_get_code)).getText().toString());

        fill(reg, R.id.edit_code, code);
        click(reg, R.id.btn_register);
        assertEquals(MainActivity.class.getName(), waitForNext(reg).getComponent().getClassName());
        // The register screen closes itself after starting MainActivity.
        TestSupport.waitUntil(reg::isFinishing);
        assertTrue(UserInfo.getDefaultInstant(reg).getIsLogin());
        // the account now exists on the server with the password chosen
        assertEquals(0, TestSupport.signIn(server, NEW_MOBILE).getCode());
    }

    @Test
    public void weChatAnswersComeBackThroughWXEntryActivity() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        // reg.loading is the dialog that the cancelled answer must leave closed.
        reg.showLoading(false);
        // The flag is set before each answer rather than relying on its state after the previous
        // one.
        Constant.isThirdLogin = true;
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancelled);
        TestSupport.idle();
        assertFalse(reg.loading.isShowing());

        Constant.isThirdLogin = true;
        SendAuth.Resp ok = new SendAuth.Resp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        ok.code = "abc";
        entry.onResp(ok);
        Intent bind = waitForNext(reg);
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        // The stub server turns the code "abc" into this openid, which the bind screen receives.
        assertEquals("wx_abc", bind.getStringExtra("openid"));
        assertEquals("wx", bind.getStringExtra("open_type"));
        // A new WeChat user has no phone yet, so sign-in stops at binding one.
        assertEquals("请绑定手机号", ShadowToast.getTextOfLatestToast());
        TestSupport.waitUntil(reg::isFinishing);
    }

    private BindPhoneActivity bindScreen(String openid, String type) {
        Intent intent = new Intent().putExtra("openid", openid).putExtra("unionid", "").putExtra("open_type", type);
        return Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
    }

    @Test
    public void bindingAPhoneSignsInOrSendsAnUncertifiedAdminToCertification() throws Exception {
        BindPhoneActivity bind = bindScreen("wx_abc", "wx");
        assertEquals("绑定手机号", ((TextView) bind.findViewById(R.id.tv_title)).getText().toString());
        // Codes sent from the bind screen are issued under the "isBind" type, not "isRegister".
        String code = sendCodeAndTryAWrongOne(bind, NEW_MOBILE, "isBind", R.id.btn_register);
        fill(bind, R.id.edit_code, code);
        click(bind, R.id.btn_register);
        assertEquals(MainActivity.class.getName(), waitForNext(bind).getComponent().getClassName());
        UserInfo info = UserInfo.getDefaultInstant(bind);
        assertTrue(info.getIsLogin());
        // WeChat login with that openid now signs this account in
        JSONObject again = TestSupport.post(server, "/api/login", null, "login_type", "3", "open_type", "wx", "openid", "wx_abc");
        assertEquals(0, again.getInt("code"));
        assertEquals(NEW_MOBILE, again.getJSONObject("user").getString("mobile"));

        // the account has no password yet, so settings offers to set one
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final TextView pwd = settings.findViewById(R.id.btn_change_pwd);
        // The label is filled in after the settings screen has asked the server, so the test waits
        // for it.
        TestSupport.waitUntil(() -> "设置密码".equals(pwd.getText().toString()));
        click(settings, R.id.btn_change_pwd);
        assertEquals(SetPwdActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Per this test's name, the account of this mobile is an admin without certification, so
        // binding ends on the certification page instead of MainActivity.
        BindPhoneActivity admin = bindScreen("qq-6", "qq");
        fill(admin, R.id.edit_phone, "13800000006");
        click(admin, R.id.btn_get_code);
        waitForToast("验证码已发送");
        // No wrong attempt here: the real code is submitted straight away.
        fill(admin, R.id.edit_code, server.lastCode("13800000006", "isBind"));
        click(admin, R.id.btn_register);
        Intent web = waitForNext(admin);
        assertEquals(WebOtherActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("机构认证", web.getStringExtra("title"));
    }
}
