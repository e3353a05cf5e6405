package com.db.agent.activity.main.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.db.agent.AppContext;
import com.db.agent.common.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageUtil {
    /**
     * The size limit is 102400 bytes.
     */
    private static final int MAX_BYTES = 100 * 1024;

    /** The bitmap as a JPEG file in the cache dir, quality lowered until it is under MAX_BYTES; null if there is none. */
    public static File compressImage(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // Quality drops through 90, 80, down to 10, so there are at most nine encodes. The file is
        // written at quality 10 even if it is still over MAX_BYTES.
        while (bos.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        // A millisecond timestamp keeps names apart within the cache dir.
        File file = new File(AppContext.getApp().getCacheDir(), "cover_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream os = new FileOutputStream(file);
            try {
                bos.writeTo(os);
            } finally {
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write returns null, as a null bitmap does.
            return null;
        }
        return file;
    }

    public static String getImageAbsolutePath(Context context, Uri uri) {
        return FileUtil.getFilePath(context, uri);
    }

    /** The bitmap scaled to the given width, keeping its aspect ratio. */
    public static Bitmap scaleWidthImg(Bitmap bitmap, int width) {
        // The height is floored by integer math, with a minimum of 1. For example, 1000x750 scaled
        // to width 480 gives 750*480/1000 = 360.
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
