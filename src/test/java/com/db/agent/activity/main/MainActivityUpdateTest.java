package com.db.agent.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.db.agent.R;
import com.db.agent.TestSupport;
import com.db.agent.activity.main.dynamic.send.DynamicSendAgentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;


import java.io.InputStream;

import server.StubServer;

/** The start screen's update check and leaving the app with two back presses. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityUpdateTest {
    /**
     * The permission requested before the update package is downloaded.
     */
    private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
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
     * The update check answers after the activity has started, so this waits until its dialog is
     * showing.
     */
    private static Dialog waitForDialog() throws Exception {
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndOkDownloadsAndInstallsIt() throws Exception {
        // Set before the activity starts, because the version check runs when it is created.
        server.setLatestVersion("1.1.0", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog notice = waitForDialog();
        assertEquals("1.新增课表复制功能\n2.修复已知问题", ((TextView) notice.findViewById(R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, notice.findViewById(R.id.cancel).getVisibility());

        notice.findViewById(R.id.ok).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // A denial only shows a toast; nothing is downloaded.
        main.onRequestPermissionsResult(0x1001, WRITE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限关闭", ShadowToast.getTextOfLatestToast());

        // Granted on the application as well, so the activity's own permission check agrees with
        // the result passed in.
        shadowOf(main.getApplication()).grantPermissions(WRITE);
        main.onRequestPermissionsResult(0x1001, WRITE, new int[]{PackageManager.PERMISSION_GRANTED});
        final Intent[] install = new Intent[1];
        // Other activities may be started first; the loop keeps taking started intents until the
        // install one appears.
        TestSupport.waitUntil(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package is handed to the installer through a content URI rather than a file path.
        assertEquals("content", install[0].getData().getScheme());
        assertTrue(install[0].getData().getPath().endsWith("/agent-1.1.0.apk"));
        try (InputStream in = main.getContentResolver().openInputStream(install[0].getData())) {
            // The body the stub server serves for this version's package.
            assertEquals("update package agent-1.1.0.apk", new String(in.readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() throws Exception {
        server.setLatestVersion("2.0.0", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog notice = waitForDialog();
        // With a forced update there is neither a cancel button nor the line beside it, and back
        // cannot close the dialog.
        assertEquals(View.GONE, notice.findViewById(R.id.cancel).getVisibility());
        assertEquals(View.GONE, notice.findViewById(R.id.line).getVisibility());
        assertFalse(shadowOf(notice).isCancelable());
    }

    @Test
    public void theMiddleTabOpensPublishingForTheSignedInAgency() throws Exception {
        TestSupport.signIn(server, "13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        TestSupport.idle();
        Intent publish = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicSendAgentActivity.class.getName(), publish.getComponent().getClassName());
        // The publish screen receives the signed-in agency's id; the selected tab stays on the
        // first page.
        assertEquals("1", publish.getStringExtra("c_id"));
        assertEquals(0, main.getCurrentTab());
    }

    @Test
    public void noUpdateNoDialogAndTwoQuickBackPressesEndTheApp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the background update check time to answer, then idle runs its callback on the
        // main looper.
        Thread.sleep(500);
        TestSupport.idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        // Some other dialog may have been shown; only one with an ok button is the update notice.
        assertTrue(latest == null || latest.findViewById(R.id.ok) == null);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only warns; the second one kills the process.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
