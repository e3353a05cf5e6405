package com.db.agent.activity.main.dynamic.send;

import static com.db.agent.activity.main.dynamic.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.db.agent.R;
import com.db.agent.TestSupport;
import com.db.agent.activity.main.MainActivity;
import com.db.agent.activity.main.trim.VideoTrimmerActivity;
import com.db.agent.activity.main.video.CameraActivity;
import com.db.agent.activity.main.video.CameraConfig;
import com.db.agent.activity.main.video.PlayVideoActivity;
import com.db.agent.entity.EventBusBean;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.StubServer;

/**
 * Runs the publish screen under Robolectric with a stub server, covering images, videos, reposts
 * and refused uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicSendAgentActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = start();
        // Recorded, trimmed and compressed video files are written under this folder, and the
        // helpers here build their paths from it.
        CameraConfig.currentInputVideoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/agent/video/"; // as at app start
        TestSupport.signIn(server, "13800000001");
        // Granted up front so the pickers open at once; only the prompt test takes two of these
        // away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() throws Exception {
        stop(server);
    }

    /** Opens the publish screen as the main screen's + button does. */
    private ActivityController<DynamicSendAgentActivity> open(Intent extras) {
        return Robolectric.buildActivity(DynamicSendAgentActivity.class, extras.putExtra("c_id", "1")).setup();
    }

    private File image(String name) throws Exception {
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Real PNG bytes, so that uploaded media can be compared byte for byte with the file
            // picked.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** A small file standing for a video; the retriever is told its length and first frame (Robolectric decodes no media). */
    private static File video(String path, long ms) throws Exception {
        File f = new File(path);
        f.getParentFile().mkdirs();
        // The content includes the path, so two clips have different bytes and a comparison tells
        // them apart.
        Files.write(f.toPath(), ("video " + path).getBytes());
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        // A frame at time 1 gives the screen a cover image for this file.
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        return f;
    }

    private static ArrayList<ImageItem> items(File... files) {
        ArrayList<ImageItem> l = new ArrayList<>();
        for (File f : files) {
            ImageItem i = new ImageItem();
            i.path = f.getPath();
            l.add(i);
        }
        return l;
    }

    private void publish(Activity a, String toast) throws Exception {
        click(a.findViewById(R.id.tv_right));
        assertEquals("是否确定发布?", confirm());
        waitToast(toast);
    }

    /** Takes the server away when the n-th upload has finished, before the screen goes on. */
    public static class CutAfterUploads {
        private int left;

        CutAfterUploads(int uploads) {
            left = uploads;
        }

        @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
        public void onEvent(EventBusBean e) {
            if (e.getTag() == 6 && --left == 0) {
                // A loopback port where the stub server does not listen, so the next request fails
                // on the network.
                System.setProperty("agent.server", "http://127.0.0.1:1");
            }
        }
    }

    /** Publishes with the publish request (after these uploads) failing on the network; waits for the loading to close. */
    private void publishOffline(DynamicSendAgentActivity a, int uploads) throws Exception {
        CutAfterUploads cut = new CutAfterUploads(uploads);
        EventBus.getDefault().register(cut);
        click(a.findViewById(R.id.tv_right));
        confirm();
        // Restore the address only once loading has closed, or the request that should fail could
        // reach the server.
        TestSupport.waitUntil(() -> !a.loading.isShowing());
        EventBus.getDefault().unregister(cut);
        System.setProperty("agent.server", "http://127.0.0.1:" + server.port());
    }

    private JSONObject newest() throws Exception {
        // The first entry of page 1 is the newest post.
        return api(server, "getAgentDynamicList", "page", "1", "type", "0").getJSONArray("list").getJSONObject(0);
    }

    private byte[] media(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    @Test
    public void imagesArePickedPreviewedDeletedAndThePostHeadsTheFeed() throws Exception {
        MainActivity main = main();
        RecyclerView feed = list(feed(main, 0).getView());
        DynamicSendAgentActivity a = open(new Intent()).get();
        ShadowActivity sa = shadowOf(a);
        ((EditText) a.findViewById(R.id.edit_content)).setText("周末活动照片");
        click(a.findViewById(R.id.btn_pic));
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());
        // With nothing picked, up to 9 images may be chosen.
        assertEquals(9, ImagePicker.getInstance().getSelectLimit());
        File one = image("1.png");
        File two = image("2.png");
        File three = image("3.png");
        sa.receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items(one, two, three)));
        RecyclerView grid = a.findViewById(R.id.mRecyclerView);
        // The grid always ends with an add tile after the images.
        assertEquals(4, grid.getAdapter().getItemCount()); // three images and the add tile
        assertEquals(View.GONE, a.findViewById(R.id.layout_media_sel).getVisibility());

        row(grid, 1).performClick();
        ShadowActivity.IntentForResult preview = sa.getNextStartedActivityForResult();
        assertEquals(ImagePreviewDelActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(1, preview.intent.getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, -1));
        // The preview hands back the list it kept; image "two" was removed there, and the grid
        // follows it.
        sa.receiveResult(preview.intent, ImagePicker.RESULT_CODE_BACK, new Intent().putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, items(one, three)));
        assertEquals(3, grid.getAdapter().getItemCount());
        row(grid, 0).findViewById(R.id.btn_del).performClick();
        confirm();
        assertEquals(2, grid.getAdapter().getItemCount());
        row(grid, 1).performClick(); // the add tile
        assertEquals(ImageGridActivity.class.getName(), sa.getNextStartedActivityForResult().intent.getComponent().getClassName());
        // One image is left, so the limit falls to 9 - 1 = 8.
        assertEquals(8, ImagePicker.getInstance().getSelectLimit());
        sa.receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items(two)));

        publishOffline(a, 2); // the retry below uploads both images again, once each
        publish(a, "发布成功");
        assertTrue(a.isFinishing());
        JSONObject post = newest();
        assertEquals("周末活动照片", post.getString("content"));
        assertEquals(2, post.getJSONArray("media").length());
        // Media are stored in grid order: "three" kept from before, then the newly added "two".
        assertArrayEquals(Files.readAllBytes(three.toPath()), media(post.getJSONArray("media").getJSONObject(0).getString("path")));
        assertArrayEquals(Files.readAllBytes(two.toPath()), media(post.getJSONArray("media").getJSONObject(1).getString("path")));
        TestSupport.waitUntil(() -> "周末活动照片".equals(texts(feed, R.id.item_content).get(0)));
    }

    @Test
    public void recordedVideoIsPreviewedAndPublishedWithItsCover() throws Exception {
        ActivityController<DynamicSendAgentActivity> ctl = open(new Intent());
        DynamicSendAgentActivity a = ctl.get();
        ShadowActivity sa = shadowOf(a);
        for (int attempt = 0; attempt < 2; attempt++) { // the first recording is cancelled
            click(a.findViewById(R.id.btn_video));
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0); // 视频录制
            ShadowActivity.IntentForResult rec = sa.getNextStartedActivityForResult();
            assertEquals(CameraActivity.class.getName(), rec.intent.getComponent().getClassName());
            // Pause the host while the camera runs, as the real lifecycle would.
            ctl.pause();
            CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, rec.intent).create().get();
            Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
            if (attempt == 1) {
                // Only the second pass writes an 8000 ms clip at the file name the screen asked
                // for.
                video(CameraConfig.currentInputVideoPath + rec.intent.getStringExtra("videoFileName"), 8000);
            }
            shadowOf(camera).receiveResult(capture, attempt == 0 ? Activity.RESULT_CANCELED : Activity.RESULT_OK, null);
            assertTrue(camera.isFinishing());
            // The host gets RESULT_CANCELED both times, yet the video shows on the second pass.
            sa.receiveResult(rec.intent, Activity.RESULT_CANCELED, null);
            ctl.resume();
            assertFalse(a.loading.isShowing());
            assertEquals(attempt == 0 ? View.GONE : View.VISIBLE, a.findViewById(R.id.layout_video).getVisibility());
        }
        click(a.findViewById(R.id.layout_video));
        Intent play = sa.getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        File recorded = new File(play.getStringExtra("path"));
        assertTrue(recorded.isFile());

        publishOffline(a, 2); // cover and video uploaded; the retry below starts again from the cover
        publish(a, "发布成功");
        JSONObject m = newest().getJSONArray("media").getJSONObject(0);
        assertEquals("video", m.getString("type"));
        assertArrayEquals(Files.readAllBytes(recorded.toPath()), media(m.getString("video")));
        assertTrue(media(m.getString("path")).length > 0); // the cover
    }

    @Test
    public void chosenVideoIsTrimmedCompressedAndPublished() throws Exception {
        DynamicSendAgentActivity a = open(new Intent()).get();
        ShadowActivity sa = shadowOf(a);
        // The 60 second limit comes from the server; wait for it before trimming.
        TestSupport.waitUntil(() -> com.db.agent.common.ui.widget.trimmer.VideoTrimmerUtil.VIDEO_MAX_TIME == 60); // server config
        // Covers every second of the next minute. For example, a run starting at 10:00:05
        // registers names stamped 100005 to 100104, so the clock may tick during the test.
        for (int s = 0; s < 60; s++) { // trimmed and compressed files are named by the second they are made
            String at = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis() + s * 1000L));
            ShadowMediaMetadataRetriever.addFrame(CameraConfig.currentInputVideoPath + "trimmedVideo_" + at + ".mp4", 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
            ShadowMediaMetadataRetriever.addFrame(CameraConfig.currentInputVideoPath + "trimmedVideoCompress_" + at + ".mp4", 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        }
        File shortClip = video(tmp.getRoot() + "/short.mp4", 2000);
        File clip = video(tmp.getRoot() + "/clip.mp4", 20000);
        for (File chosen : new File[]{shortClip, clip}) {
            click(a.findViewById(R.id.btn_video));
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1); // 选择视频
            ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
            Intent trim = sa.getNextStartedActivity();
            assertEquals(VideoTrimmerActivity.class.getName(), trim.getComponent().getClassName());
            VideoTrimmerActivity t = Robolectric.buildActivity(VideoTrimmerActivity.class, trim).setup().get();
            click(t.findViewById(R.id.tv_right)); // 完成
            // The 2000 ms clip is under the 3 second minimum and the trimmer stays open; the 20000
            // ms clip then goes through.
            if (chosen == shortClip) {
                waitToast("视频时长不能少于3秒");
                assertFalse(t.isFinishing());
            }
        }
        waitToast(a.getString(R.string.compressed_done));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_video).getVisibility());
        publish(a, "发布成功");
        assertEquals("video", newest().getJSONArray("media").getJSONObject(0).getString("type"));
        // The uploaded video must match the bytes of the clip that was chosen.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), media(newest().getJSONArray("media").getJSONObject(0).getString("video")));
    }

    @Test
    public void aFailedCompressionIsToldAndKeepsTheTrimmedVideo() throws Exception {
        DynamicSendAgentActivity a = open(new Intent()).get();
        ShadowActivity sa = shadowOf(a);
        TestSupport.waitUntil(() -> com.db.agent.common.ui.widget.trimmer.VideoTrimmerUtil.VIDEO_MAX_TIME == 60); // server config
        for (int s = 0; s < 60; s++) { // a folder holds the compressed file's name, so it cannot be written
            String at = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis() + s * 1000L));
            ShadowMediaMetadataRetriever.addFrame(CameraConfig.currentInputVideoPath + "trimmedVideo_" + at + ".mp4", 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
            // mkdirs returns false if the path already exists, so a leftover from an earlier run
            // fails the test here.
            assertTrue(new File(CameraConfig.currentInputVideoPath + "trimmedVideoCompress_" + at + ".mp4/taken").mkdirs());
        }
        click(a.findViewById(R.id.btn_video));
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1); // 选择视频
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video(tmp.getRoot() + "/clip.mp4", 20000))));
        VideoTrimmerActivity t = Robolectric.buildActivity(VideoTrimmerActivity.class, sa.getNextStartedActivity()).setup().get();
        click(t.findViewById(R.id.tv_right)); // 完成
        waitToast("视频压缩失败");
        // A failed compression must still close the progress dialog and keep the trimmed video on
        // screen.
        assertFalse(a.mProgressDialog.isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_video).getVisibility());
    }

    @Test
    public void relayPublishesARepostOfTheOriginal() throws Exception {
        DynamicSendAgentActivity a = open(new Intent().putExtra("flag", "relay").putExtra("dynamicId", 6)).get();
        TestSupport.waitUntil(() -> !text(a.getWindow().getDecorView(), R.id.txt_zhuanfa_detail).isEmpty());
        assertEquals("转发动态", text(a.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(View.GONE, a.findViewById(R.id.layout_media_sel).getVisibility());
        assertEquals("转发老师的课堂分享", text(a.getWindow().getDecorView(), R.id.txt_zhuanfa_detail));
        ((EditText) a.findViewById(R.id.edit_content)).setText("一起看看");
        publish(a, "转发成功");
        JSONObject post = newest();
        assertEquals("一起看看", post.getString("content"));
        // Post 6 is itself a repost of post 8.
        assertEquals(8, post.getJSONObject("relay").getInt("id")); // a repost of a repost points at the original
    }

    @Test
    public void grantingThePromptOpensThePickerOnce() throws Exception {
        // Storage stays granted, so the request asks only for camera and audio.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        DynamicSendAgentActivity a = open(new Intent()).get();
        click(a.findViewById(R.id.btn_pic));
        ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
        shadowOf(a).getNextStartedActivityForResult(); // the system's prompt
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, ask.requestedPermissions);
        // Grant in the shadow before delivering the result, so any recheck of the permission
        // passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(ImageGridActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivityForResult()); // opened once
    }

    @Test
    public void refusedUploadClosesTheLoadingAndAnEmptyPostIsRefused() throws Exception {
        DynamicSendAgentActivity a = open(new Intent()).get();
        // Empty content is refused before anything is uploaded.
        publish(a, "请输入动态内容");
        assertFalse(a.isFinishing());
        click(a.findViewById(R.id.btn_pic));
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        File gone = image("gone.png");
        shadowOf(a).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items(gone)));
        // The image is deleted after it is picked, so its upload has no content and the server
        // refuses it.
        gone.delete();
        publish(a, "上传文件为空");
        assertFalse(a.loading.isShowing());
        // The newest post is still the seeded one.
        assertEquals("转发老师的课堂分享", newest().getString("content")); // nothing was published
    }
}
