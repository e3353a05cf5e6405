package com.db.agent.activity.main.video;

import android.os.Environment;

import java.io.File;

public class CameraConfig {
    /** Recorded, trimmed and compressed videos; inside the FileProvider's "agent/" root. Ends with "/". */
    public static String currentInputVideoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/agent/video/";

    /** currentInputVideoPath, created if missing. */
    public static String ensureDir() {
        // The mkdirs result is ignored, so callers get the path whether or not the directory
        // exists.
        new File(currentInputVideoPath).mkdirs();
        return currentInputVideoPath;
    }
}
