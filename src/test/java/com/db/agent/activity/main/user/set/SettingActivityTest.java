package com.db.agent.activity.main.user.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.db.agent.AppContext;
import com.db.agent.R;
import com.db.agent.TestSupport;
import com.db.agent.activity.auth.ChangePwdActivity;
import com.db.agent.activity.auth.LoginActivity;
import com.db.agent.activity.main.MainActivity;
import com.db.agent.activity.main.web.WebOtherActivity;
import com.db.agent.common.sharedPreferences.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh stub server for each test, stopped in tearDown, so a version set with
        // setLatestVersion does not leak into the next test.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call takes one intent off the started-activity queue, so assertions must follow the
     * clicks in order; gives null when the click starts nothing.
     */
    private static Intent clickFor(SettingActivity s, int id) {
        s.findViewById(id).performClick();
        TestSupport.idle();
        return shadowOf(s).getNextStartedActivity();
    }

    private static String text(SettingActivity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutSettingsShowVersionAndPagesAndSendAccountItemsToLogin() throws Exception {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TestSupport.idle();
        // The about link checked below carries the same version, as v=1.0.0.
        assertEquals("V1.0.0", text(s, R.id.txt_version));
        assertEquals(View.GONE, s.findViewById(R.id.btn_login_out).getVisibility());
        assertEquals(LoginActivity.class.getName(), clickFor(s, R.id.btn_change_pwd).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), clickFor(s, R.id.btn_user_info).getComponent().getClassName());
        Intent page = clickFor(s, R.id.btn_user_private);
        assertEquals(WebOtherActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("pdf.html?file=qqts.pdf"));
        assertTrue(clickFor(s, R.id.btn_about).getStringExtra("url").endsWith("/about?v=1.0.0"));

        // The first check runs against the server's default version and must report being up to
        // date; only after 1.2.0 is set does the dialog with the release notes appear.
        s.findViewById(R.id.layout_version).performClick();
        // The version check answers asynchronously, so the test polls for the toast.
        TestSupport.waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        server.setLatestVersion("1.2.0", false);
        s.findViewById(R.id.layout_version).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1.新增课表复制功能\n2.修复已知问题",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void loggedInSettingsChangePasswordEditTheAgencyClearTheCacheAndLogOut() throws Exception {
        TestSupport.signIn(server, "13800000001");
        UserInfo info = UserInfo.getDefaultInstant(AppContext.getApp());
        File cached = new File(AppContext.getApp().getCacheDir(), "img.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 bytes of zeros: 2048 / 1024 shows as "2.0KB" below.
            out.write(new byte[2048]);
        }
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("2.0KB", text(s, R.id.txt_size));
        assertEquals(View.VISIBLE, s.findViewById(R.id.btn_login_out).getVisibility());
        // getUsersInfo answers only with the stored token: the user has a password, so it can be changed
        TestSupport.waitUntil(() -> "修改密码".equals(text(s, R.id.btn_change_pwd)));
        assertEquals(ChangePwdActivity.class.getName(), clickFor(s, R.id.btn_change_pwd).getComponent().getClassName());
        Intent edit = clickFor(s, R.id.btn_user_info);
        assertEquals("机构编辑", edit.getStringExtra("title"));
        assertTrue(edit.getStringExtra("url").contains("agent/edit?c_id=1&token="));

        s.findViewById(R.id.btn_clear).performClick();
        TestSupport.idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After clearing, the size reads "0KB" without a decimal, unlike the "2.0KB" before.
        assertEquals("0KB", text(s, R.id.txt_size));
        assertFalse(cached.exists());

        s.findViewById(R.id.btn_login_out).performClick();
        TestSupport.idle();
        assertFalse(info.getIsLogin());
        // A logged-out token may be null or empty; both pass.
        assertEquals("", info.getLoginToken() == null ? "" : info.getLoginToken());
        assertTrue(s.isFinishing());
        Intent main = shadowOf(s).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // the main screen opens on the user tab
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(2, home.getCurrentTab());
    }
}
