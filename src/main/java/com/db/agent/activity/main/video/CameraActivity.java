package com.db.agent.activity.main.video;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.db.agent.common.ui.widget.trimmer.VideoTrimmerUtil;
import com.db.agent.common.util.T;
import com.db.agent.entity.EventBusBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * Records a video with the system camera into CameraConfig.currentInputVideoPath + name and posts
 * EventBusBean(trimSuccess, path). It never returns a result Intent, so the caller cannot mistake it
 * for a gallery pick.
 */
public class CameraActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;
    private String path;

    /**
     * The caller's onActivityResult always gets RESULT_CANCELED with no data, since setResult is
     * never called. The recorded path arrives only through EventBus.
     */
    public static void startActivityForResult(Activity activity, String videoFileName, int requestCode) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("videoFileName", videoFileName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path is rebuilt on every create, so onActivityResult still has it after recreation.
        // A missing extra makes the file name "null".
        path = CameraConfig.ensureDir() + getIntent().getStringExtra("videoFileName");
        // After recreation the camera app is already recording, and launching again would start a
        // second capture.
        if (savedInstanceState != null)
            return;
        File file = new File(path);
        // From API 24 a FileProvider content uri is passed. Its authority must match the provider
        // declared for the app.
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(this, "com.db.agent.provider", file) : Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Quality 1 asks the camera app for high quality.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // A duration limit is passed only when VIDEO_MAX_TIME is positive.
        if (VideoTrimmerUtil.VIDEO_MAX_TIME > 0)
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, VideoTrimmerUtil.VIDEO_MAX_TIME);
        // The grants let the camera app write to the provider uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            // No app handles ACTION_VIDEO_CAPTURE, so the screen closes after the toast.
            T.showShort(this, "没有可用的录像应用");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = new File(path);
        // Some camera apps ignore EXTRA_OUTPUT and only hand back a content uri.
        if (resultCode == RESULT_OK && file.length() == 0 && data != null && data.getData() != null)
            copy(data.getData(), file);
        // A missing file has length 0, so a cancelled or empty capture posts nothing.
        if (resultCode == RESULT_OK && file.length() > 0)
            EventBus.getDefault().post(new EventBusBean(EventBusBean.trimSuccess, path));
        finish();
    }

    /**
     * Errors are only logged. The caller decides from file.length() afterwards.
     */
    private void copy(Uri from, File to) {
        try {
            InputStream in = getContentResolver().openInputStream(from);
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                // read returns -1 at end of stream, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; )
                    out.write(buf, 0, n);
            } finally {
                in.close();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
