package com.db.agent.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import com.db.agent.R;
import com.db.agent.TestSupport;
import com.db.agent.activity.main.MainActivity;
import com.db.agent.activity.main.web.WebOtherActivity;
import com.db.agent.common.sharedPreferences.UserInfo;
import com.db.agent.entity.OtherLoginBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import server.StubServer;

/**
 * Each test gets its own server with fresh seed data, started in setUp and stopped in tearDown.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click runs whatever the click posted, so a toast from a local check is
        // there at once.
        TestSupport.idle();
    }

    static void waitForToast(final String text) throws Exception {
        // Passes at once if the latest toast already has this text, so the step before must have
        // left a different toast.
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent waitForNext(final Activity a) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        TestSupport.waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    static void login(LoginActivity login, String mobile, String pwd) {
        fill(login, R.id.edit_phone, mobile);
        fill(login, R.id.edit_pwd, pwd);
        click(login, R.id.btn_login);
    }

    @Test
    public void phoneLoginChecksTheFieldsPassesTheCaptchaAndStoresTheLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The checks run in order (phone empty, phone format, password empty), and all of them
        // fail before any request is sent.
        click(login, R.id.btn_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        login(login, "12800000001", "");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        login(login, "13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login(login, "13800000001", "654321");
        // A wrong password shows a toast and opens no screen.
        waitForToast("密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());

        login(login, "13800000001", "123456");
        assertEquals(MainActivity.class.getName(), waitForNext(login).getComponent().getClassName());
        // After starting MainActivity the login screen closes itself.
        TestSupport.waitUntil(login::isFinishing);
        UserInfo info = UserInfo.getDefaultInstant(login);
        assertTrue(info.getIsLogin());
        assertTrue(info.getLoginToken().startsWith("Bearer "));
        // Seed user 13800000001 is uid 1, with identity 2 and apply_agent_status 1.
        assertEquals(1, info.getLoginData().getUser().getUid());
        assertEquals(2, info.getIdentity());
        assertEquals(1, info.getApply_agent_status());
        // the stored token is what the server now accepts for this user
        assertEquals(0, TestSupport.post(server, "/api/getUsersInfo", info.getLoginToken()).getInt("code"));
    }

    @Test
    public void linksOpenTermsForgottenPasswordAndRegistrationAndTheEyeShowsThePassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_agree);
        // Each click's intent is taken in turn, so reordering the clicks mixes up the
        // expectations.
        assertTrue(shadowOf(login).getNextStartedActivity().getStringExtra("url").endsWith("pdf.html?file=mzsm.pdf"));
        click(login, R.id.btn_agree_);
        assertTrue(shadowOf(login).getNextStartedActivity().getStringExtra("url").endsWith("pdf.html?file=yhxy.pdf"));
        click(login, R.id.btn_forget_pwd);
        assertEquals(ForgetPwdActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        EditText pwd = login.findViewById(R.id.edit_pwd);
        click(login, R.id.btn_pwd_status);
        // The eye switches between the visible and the hidden password input types, and a second
        // click switches back.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        click(login, R.id.btn_pwd_status);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
        click(login, R.id.tv_right);
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Opening registration also closes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void anUncertifiedAgencyAdminIsSentToTheCertificationPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(login, "13800000006", "123456");
        Intent next = waitForNext(login);
        assertEquals(WebOtherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("机构认证", next.getStringExtra("title"));
        assertEquals("0", next.getStringExtra("type"));
        UserInfo info = UserInfo.getDefaultInstant(login);
        // This user gets a token but is not marked as signed in. The token travels only inside the
        // certification URL.
        assertFalse(info.getIsLogin());
        // The token begins with "Bearer " and so contains a space, which is why it is URL-encoded
        // before matching.
        assertTrue(next.getStringExtra("url").contains("agent/apply?type=0&token=" + URLEncoder.encode(info.getLoginToken(), "UTF-8")));
    }

    @Test
    public void qqAndWeChatAnswersLogInOrAskToBindAPhone() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_wx_login);
        // No WeChat client is present under the test runner, so this toast appears instead of a
        // request.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        click(login, R.id.btn_qq_login);
        // The QQ click starts no screen that can be seen here. Its answer arrives through
        // onActivityResult below.
        assertNull(shadowOf(login).getNextStartedActivity());
        // QQ hands its login answer back through the activity result
        login.onActivityResult(11101, Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"openid\":\"qq-9\"}"));
        Intent bind = waitForNext(login);
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("qq-9", bind.getStringExtra("openid"));
        // A missing unionid comes out as an empty string.
        assertEquals("", bind.getStringExtra("unionid"));
        assertEquals("qq", bind.getStringExtra("open_type"));
        java.util.List<Intent> sent = shadowOf(login.getApplication()).getBroadcastIntents();
        Intent profile = sent.get(sent.size() - 1);
        assertEquals("com.db.agent.login " + login.getPackageName(), profile.getAction() + " " + profile.getPackage()); // for this app only
        assertEquals("请绑定手机号", ShadowToast.getTextOfLatestToast());
        // The bind-phone path leaves the login screen open.
        assertFalse(login.isFinishing());

        // the WeChat answer for the seed admin whose WeChat is bound
        OtherLoginBean wx = new OtherLoginBean();
        // This openid belongs to seed uid 1, so the broadcast below signs that user in.
        wx.setOpenid("wx-openid-0001");
        wx.setUid("");
        // The same broadcast WXEntryActivity sends, limited to this package in the same way.
        login.sendBroadcast(new Intent("com.db.agent.login").setPackage(login.getPackageName()).putExtra("wx_login_flag", wx));
        assertEquals(MainActivity.class.getName(), waitForNext(login).getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, UserInfo.getDefaultInstant(login).getLoginData().getUser().getUid());
        assertTrue(UserInfo.getDefaultInstant(login).getIsLogin());
    }
}
