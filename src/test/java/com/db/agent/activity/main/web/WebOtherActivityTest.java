package com.db.agent.activity.main.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.db.agent.R;
import com.db.agent.TestSupport;
import com.db.agent.activity.auth.LoginActivity;
import com.db.agent.activity.main.dynamic.Screens;
import com.db.agent.activity.main.dynamic.send.DynamicSendAgentActivity;
import com.db.agent.common.sharedPreferences.UserInfo;
import com.db.agent.entity.EventBusBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebOtherActivityTest {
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
     * Extras go in as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private static WebOtherActivity open(String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(WebOtherActivity.class, intent).setup().get();
    }

    private static WebView view(Activity web) {
        return web.findViewById(R.id.mWebView);
    }

    private static WebChromeClient chrome(Activity web) {
        return shadowOf(view(web)).getWebChromeClient();
    }

    /** The page's alert(message), as the WebView hands it to the client the screen installed. */
    private static void alert(Activity web, String message) {
        // The screen must both return true and answer the JsResult; otherwise the page's alert
        // would stay pending. The idle then runs whatever the handler posted.
        final boolean[] answered = new boolean[1];
        assertTrue(chrome(web).onJsAlert(view(web), "http://page", message, new JsResult(r -> answered[0] = true)));
        assertTrue(answered[0]);
        TestSupport.idle();
    }

    /** The next activity started, skipping permission requests. */
    private static Intent next(Activity a) {
        Intent i;
        do {
            i = shadowOf(a).getNextStartedActivity();
        } while (i != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction()));
        return i;
    }

    private static void waitForToast(final String text) throws Exception {
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void opensTheUrlWithTheTitleGivenOrThePageTitle() {
        WebOtherActivity web = open("url", "http://pages.example/h5/a", "title", "机构认证");
        assertEquals("http://pages.example/h5/a", shadowOf(view(web)).getLastLoadedUrl());
        assertEquals("机构认证", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());

        WebOtherActivity untitled = open("url", "http://pages.example/jgzy/1");
        chrome(untitled).onReceivedTitle(view(untitled), "页面标题");
        assertEquals("页面标题", ((TextView) untitled.findViewById(R.id.tv_title)).getText().toString());
        // Only once a page starts loading does the top-right button show.
        shadowOf(view(untitled)).getWebViewClient().onPageStarted(view(untitled), "http://pages.example/jgzy/1", null);
        assertEquals(View.VISIBLE, untitled.findViewById(R.id.btn_top_right).getVisibility());

        // isBuy "1" shows the buy label, and isBuy "0" hides it again.
        alert(untitled, "{\"type\":\"buy\",\"price\":\"9.9\",\"chapter_id\":\"3\",\"isBuy\":\"1\"}");
        assertEquals(View.VISIBLE, untitled.findViewById(R.id.tv_right).getVisibility());
        assertEquals("购买", ((TextView) untitled.findViewById(R.id.tv_right)).getText().toString());
        alert(untitled, "{\"type\":\"buy\",\"price\":\"9.9\",\"chapter_id\":\"3\",\"isBuy\":\"0\"}");
        assertEquals(View.GONE, untitled.findViewById(R.id.tv_right).getVisibility());
    }

    @Test
    public void pageCommandsOpenPagesCloseOrShowTheMessage() throws Exception {
        TestSupport.signIn(server, "13800000001");
        WebOtherActivity web = open("url", "http://pages.example/h5/a", "type", "0");
        alert(web, "{\"name\":\"lszy\",\"t_id\":2}");
        Intent page = next(web);
        assertEquals(WebOtherActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("老师中心", page.getStringExtra("title"));
        // t_id 2 becomes id=2, with type=1, in the teacher centre link.
        assertTrue(page.getStringExtra("url").contains("center?type=1&id=2&token="));

        // A teaching command with cw_id 0 opens nothing and only toasts.
        alert(web, "{\"name\":\"teaching\",\"cw_id\":0,\"cw_name\":\"\"}");
        assertEquals("暂无教案", ShadowToast.getTextOfLatestToast());
        alert(web, "{\"name\":\"teaching\",\"cw_id\":5,\"cw_name\":\"舞蹈教案\"}");
        page = next(web);
        assertEquals("舞蹈教案", page.getStringExtra("title"));
        assertEquals(5, page.getIntExtra("cw_id", 0));
        // The hashId in the plan link belongs to the signed-in user.
        assertTrue(page.getStringExtra("url").contains("plan?cw_id=5&hashId=a1b2c3d4e5f60001"));

        // Without an id the command adds an advertisement. With one, as on the next call, it edits
        // that id.
        alert(web, "{\"name\":\"AddAdvertisement\",\"c_id\":1}");
        assertEquals("添加广告", next(web).getStringExtra("title"));
        alert(web, "{\"name\":\"AddAdvertisement\",\"c_id\":1,\"id\":4}");
        assertTrue(next(web).getStringExtra("url").contains("ad/edit?c_id=1&id=4"));
        alert(web, "{\"name\":\"report\",\"aid\":8}");
        assertTrue(next(web).getStringExtra("url").startsWith("https://share.lessonhub.example/report/8/")); // the hash id is not sent in clear text
        // An id of "-1" counts as no advertisement picked.
        alert(web, "{\"name\":\"XzAdvertisement\",\"id\":\"-1\"}");
        assertEquals("请选择广告", ShadowToast.getTextOfLatestToast());

        // Text that is not a command is shown as a dialog, and the page stays open.
        alert(web, "hello from the page");
        assertEquals("hello from the page", message(latestAlert()));
        assertFalse(web.isFinishing());

        // apply opens the success page and then closes this one.
        alert(web, "{\"name\":\"apply\",\"c_id\":1}");
        assertTrue(next(web).getStringExtra("url").contains("agent/apply_success?c_id=1&type=0"));
        assertTrue(web.isFinishing());

        WebOtherActivity closing = open("url", "http://pages.example/h5/b");
        alert(closing, "close");
        assertTrue(closing.isFinishing());
        // teacherclose only tells the user tab; this page stays open
        WebOtherActivity teacher = open("url", "http://pages.example/h5/b");
        alert(teacher, "{\"name\":\"teacherclose\"}");
        assertFalse(teacher.isFinishing());
        WebOtherActivity toLogin = open("url", "http://pages.example/h5/b");
        alert(toLogin, "please login");
        assertEquals(LoginActivity.class.getName(), next(toLogin).getComponent().getClassName());
        assertTrue(toLogin.isFinishing());
        WebOtherActivity paid = open("url", "http://pages.example/h5/b");
        // Asserted without idling, so event 18 must be handled on the posting thread.
        EventBus.getDefault().post(new EventBusBean(18));
        assertTrue(paid.isFinishing());
    }

    @Test
    public void likeCommentAndFollowReachTheServer() throws Exception {
        TestSupport.signIn(server, "13800000004");
        WebOtherActivity web = open("url", "http://pages.example/h5/dynamic/2");
        // Order matters: post 2 starts out liked, so the first up cancels the like and the second
        // likes it again.
        alert(web, "{\"name\":\"up\",\"id\":2,\"client_id\":\"c1\"}");
        waitForToast("已取消点赞");
        alert(web, "{\"name\":\"up\",\"id\":2}");
        waitForToast("点赞成功");
        alert(web, "{\"name\":\"follow\",\"f_uid\":3,\"c_type\":3,\"client_id\":\"c1\"}");
        waitForToast("关注成功");
        // Teacher 99 does not exist on the server.
        alert(web, "{\"name\":\"collectlist\",\"t_id\":99}");
        waitForToast("老师不存在");

        alert(web, "{\"name\":\"dynamic_reply\",\"source_id\":2}");
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        ((EditText) box.findViewById(R.id.edit_comment)).setText("周六见");
        box.findViewById(R.id.btn_send).performClick();
        waitForToast("评论成功");
        assertFalse(box.isShowing());
        // Reads the comments back from the server to prove the comment was stored, not just
        // toasted.
        assertTrue(TestSupport.post(server, "/api/getCommentsList", UserInfo.getDefaultInstant(web).getLoginToken(), "id", "2").toString().contains("周六见"));
    }

    @Test
    public void payingAnOrderGoesToThePaymentApp() throws Exception {
        TestSupport.signIn(server, "13800000001");
        WebOtherActivity web = open("url", "http://pages.example/order/pay");
        // An unknown order id fails at the server; a known one paid with alipay reports failure
        // here.
        alert(web, "{\"name\":\"order\",\"id\":\"99999999\",\"type\":\"alipay\",\"c_id\":1}");
        waitForToast("订单不存在");
        alert(web, "{\"name\":\"order\",\"id\":\"20240001\",\"type\":\"alipay\",\"c_id\":1}");
        waitForToast("支付失败");
        alert(web, "{\"name\":\"order\",\"id\":\"20240001\",\"type\":\"wx\",\"c_id\":1}");
        // The wx path gives no toast or dialog to wait on, so the test sleeps and then idles
        // before checking that the page stayed open.
        Thread.sleep(300);
        TestSupport.idle();
        assertFalse(web.isFinishing());
    }

    @Test
    public void shareOffersWeChatAndAsksToInstallItOrReposts() throws Exception {
        TestSupport.signIn(server, "13800000004");
        WebOtherActivity web = open("url", "http://pages.example/h5/dynamic/2");
        String share = "{\"name\":\"dtshare\",\"id\":2,\"imgsrc\":\"\",\"title\":\"春季招生\",\"content\":\"欢迎咨询\"}";
        alert(web, share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView grid = sheet.findViewById(R.id.gridView_share);
        // Three share targets: position 0 is WeChat and position 2 is repost.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        TestSupport.idle();
        assertFalse(sheet.isShowing());
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // With no WeChat client installed, the user is asked to download it.
        assertEquals("请先下载微信客户端", shadowOf(ask).getTitle().toString());

        // 转发: a user of an agency first picks who reposts, then the repost screen opens on the post
        alert(web, share);
        grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridView_share);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        TestSupport.idle();
        Dialog who = ShadowDialog.getLatestDialog();
        // This user has no teacher option, so only the agency can repost.
        assertEquals(View.GONE, who.findViewById(R.id.layout_teacher).getVisibility());
        who.findViewById(R.id.btn_agent).performClick();
        DynamicSendAgentActivity send = Robolectric.buildActivity(DynamicSendAgentActivity.class, next(web)).setup().get();
        TestSupport.waitUntil(() -> !Screens.text(send.getWindow().getDecorView(), R.id.txt_zhuanfa_detail).isEmpty());
        assertEquals("转发动态", Screens.text(send.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("本周六举办少儿美术作品展，欢迎参观。", Screens.text(send.getWindow().getDecorView(), R.id.txt_zhuanfa_detail));
        ((EditText) send.findViewById(R.id.edit_content)).setText("一起看看");
        Screens.click(send.findViewById(R.id.tv_right));
        Screens.confirm();
        Screens.waitToast("转发成功");
        org.json.JSONObject post = Screens.api(server, "getAgentDynamicList", "page", "1", "type", "2").getJSONArray("list").getJSONObject(0);
        assertEquals("一起看看", post.getString("content"));
        assertEquals(2, post.getJSONObject("relay").getInt("id"));
    }

    @Test
    public void phoneAndMailAskFirstThenHandOver() {
        WebOtherActivity web = open("url", "http://pages.example/h5/agency/1");
        alert(web, "{\"name\":\"phone\",\"value\":\"13800000001\"}");
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(web).getLastRequestedPermission().requestedPermissions[0]);
        String[] call = {Manifest.permission.CALL_PHONE};
        // A denied call permission only toasts and places no call.
        web.onRequestPermissionsResult(0, call, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请开启权限", ShadowToast.getTextOfLatestToast());
        // The grant is set on the application before the callback, so the permission state matches
        // the result passed in.
        shadowOf(web.getApplication()).grantPermissions(call);
        web.onRequestPermissionsResult(0, call, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("是否拨打13800000001?", message(latestAlert()));
        confirm();
        Intent dial = next(web);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        // Besides JSON, the page may send commands as name=...&value=... pairs.
        alert(web, "name=email&value=office@agency.cn");
        assertEquals("是否发邮件给office@agency.cn?", message(latestAlert()));
        confirm();
        // The mail intent comes wrapped in a chooser, under EXTRA_INTENT.
        Intent mail = next(web).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:office@agency.cn", mail.getDataString());
    }

    @Test
    public void aFileInputGetsThePictureChosenAfterThePermissionsAreGranted() throws Exception {
        // External storage has to be mounted for the picture path to run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebOtherActivity web = open("url", "http://pages.example/ad/edit");
        final Uri[][] answer = new Uri[1][];
        ValueCallback<Uri[]> page = uris -> answer[0] = uris;
        chrome(web).onShowFileChooser(view(web), page, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
        String[] perms = shadowOf(web).getLastRequestedPermission().requestedPermissions;
        assertEquals(1092, shadowOf(web).getLastRequestedPermission().requestCode);
        shadowOf(web.getApplication()).grantPermissions(perms);
        // new int[perms.length] is all zeros, and 0 is PERMISSION_GRANTED, so every permission
        // counts as granted.
        web.onRequestPermissionsResult(1092, perms, new int[perms.length]);
        Intent chooser = next(web);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser is the only activity started.
        assertNull(next(web));

        File png = new File(web.getFilesDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8x8 PNG gives the screen a real image to decode and compress.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(1, answer[0].length);
        // The page receives a compressed copy, not the picked file, and the copy must not be
        // empty.
        assertTrue(answer[0][0].getPath().endsWith("fuiou_wmp/temp/compress.jpg"));
        assertTrue(new File(answer[0][0].getPath()).length() > 0);
    }
}
