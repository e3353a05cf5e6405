package com.db.agent.activity.auth;

import static com.db.agent.activity.auth.LoginActivityTest.click;
import static com.db.agent.activity.auth.LoginActivityTest.fill;
import static com.db.agent.activity.auth.LoginActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.db.agent.R;
import com.db.agent.TestSupport;
import com.db.agent.common.sharedPreferences.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Properties;

import server.StubServer;

/** Forgotten, changed and first-set passwords. */
@RunWith(RobolectricTestRunner.class)
public class PasswordActivitiesTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns only the result code: 0 means accepted and 1 means rejected, as the asserts below
     * show.
     */
    private int loginCode(String mobile, String pwd) throws Exception {
        return TestSupport.post(server, "/api/login", null, "login_type", "2", "mobile", mobile, "password", pwd).getInt("code");
    }

    private void submitAndExpect(Activity a, String toast) {
        click(a, R.id.btn_submit);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndTheUserIsSignedIn() throws Exception {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        fill(forget, R.id.edit_phone, "13800000004");
        click(forget, R.id.btn_get_code);
        waitForToast("验证码已发送");
        submitAndExpect(forget, "请输入验证码");
        // The code the server last issued for this phone under "isPassword".
        String code = server.lastCode("13800000004", "isPassword");
        fill(forget, R.id.edit_code, code);
        submitAndExpect(forget, "请输入新密码");
        fill(forget, R.id.edit_pwd, "654321");
        // A wrong code that is certain to differ from the real one.
        fill(forget, R.id.edit_code, "000000".equals(code) ? "111111" : "000000");
        click(forget, R.id.btn_submit);
        waitForToast("验证码错误");

        fill(forget, R.id.edit_code, code);
        click(forget, R.id.btn_submit);
        waitForToast("密码设置成功");
        assertTrue(forget.isFinishing());
        assertTrue(UserInfo.getDefaultInstant(forget).getIsLogin());
        assertEquals(4, UserInfo.getDefaultInstant(forget).getLoginData().getUser().getUid());
        // signed in now, so the login screen it came from closes when it shows again
        assertTrue(Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
        assertEquals(0, loginCode("13800000004", "654321"));
        // Once the password is reset the old one is rejected.
        assertEquals(1, loginCode("13800000004", "123456"));
    }

    @Test
    public void aNewPasswordLostOnTheNetworkAfterTheCodeLoginIsReported() throws Exception {
        final ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        fill(forget, R.id.edit_phone, "13800000004");
        click(forget, R.id.btn_get_code);
        waitForToast("验证码已发送");
        fill(forget, R.id.edit_code, server.lastCode("13800000004", "isPassword"));
        fill(forget, R.id.edit_pwd, "654321");
        // the network goes once the code has signed the user in, so only the new password fails
        final Properties props = System.getProperties();
        // The copy falls back to the real properties. Only agent.server is overridden, and only
        // once the code login has marked the user as signed in. Port 1 refuses the connection, so
        // just the later password request fails.
        System.setProperties(new Properties(props) {
            @Override
            public String getProperty(String key) {
                boolean gone = "agent.server".equals(key) && UserInfo.getDefaultInstant(forget).getIsLogin();
                return gone ? "http://127.0.0.1:1" : super.getProperty(key);
            }
        });
        try {
            click(forget, R.id.btn_submit);
            waitForToast("网络异常，请稍后重试");
        } finally {
            // Restored even on failure, so later tests reach the real server.
            System.setProperties(props);
        }
        // The new password was never stored.
        assertEquals(1, loginCode("13800000004", "654321"));
    }

    @Test
    public void changePasswordChecksTheEntriesAndTheOldPassword() throws Exception {
        // Changing the password needs a signed-in user, so this user signs in first.
        TestSupport.signIn(server, "13800000002");
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // Each empty or mismatched entry is reported by a toast before any request is sent.
        submitAndExpect(change, "请输入旧密码");
        fill(change, R.id.edit_pwd_old, "000000");
        submitAndExpect(change, "请输入新密码");
        fill(change, R.id.edit_pwd_new, "654321");
        submitAndExpect(change, "请再次输入新密码");
        fill(change, R.id.edit_pwd_new_, "654320");
        submitAndExpect(change, "两次输入的新密码不一致");
        fill(change, R.id.edit_pwd_new_, "654321");
        click(change, R.id.btn_submit);
        waitForToast("旧密码错误");
        // A wrong old password keeps the screen open.
        assertFalse(change.isFinishing());

        fill(change, R.id.edit_pwd_old, "123456");
        click(change, R.id.btn_submit);
        waitForToast("密码修改成功");
        assertTrue(change.isFinishing());
        assertEquals(0, loginCode("13800000002", "654321"));
    }

    @Test
    public void setPasswordNeedsBothEntriesAndSetsTheNewOne() throws Exception {
        // Setting a password has no old-password field, so only the two new entries are checked.
        TestSupport.signIn(server, "13800000003");
        SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class).setup().get();
        submitAndExpect(set, "请输入新密码");
        fill(set, R.id.edit_pwd_new, "654321");
        submitAndExpect(set, "请再次输入新密码");
        fill(set, R.id.edit_pwd_new_, "654320");
        submitAndExpect(set, "两次输入的新密码不一致");
        fill(set, R.id.edit_pwd_new_, "654321");
        click(set, R.id.btn_submit);
        waitForToast("密码设置成功");
        assertTrue(set.isFinishing());
        assertEquals(0, loginCode("13800000003", "654321"));
    }
}
