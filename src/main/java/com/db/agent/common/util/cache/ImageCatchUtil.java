package com.db.agent.common.util.cache;

import android.content.Context;
import android.os.Handler;

import com.bumptech.glide.Glide;
import com.db.agent.AppContext;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: its internal and external cache folders, Glide's disk cache included
 * (Glide keeps it inside the internal one).
 */
public class ImageCatchUtil {
    private static final ImageCatchUtil instance = new ImageCatchUtil();

    public static ImageCatchUtil getInstance() {
        return instance;
    }

    /** The cache size as text, such as "0KB", "356.0KB" or "1.2MB". */
    public String getCacheSize() {
        Context ctx = AppContext.getApp();
        double size = sizeOf(ctx.getCacheDir()) + sizeOf(ctx.getExternalCacheDir());
        double kb = size / 1024;
        if (kb < 0.1) {
            return "0KB";
        } else if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        } else if (kb < 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", kb / 1024);
        }
        return String.format(Locale.US, "%.1fGB", kb / 1024 / 1024);
    }

    /**
     * Clears Glide's memory cache (call on the main thread), then on a worker thread its disk
     * cache and the cache folders; the handler then gets one message.
     */
    public void clearImageAllCache(final Handler handler) {
        final Context ctx = AppContext.getApp();
        Glide.get(ctx).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(ctx).clearDiskCache();
                File glideDir = Glide.getPhotoCacheDir(ctx);
                deleteChildren(ctx.getCacheDir(), glideDir);
                deleteChildren(ctx.getExternalCacheDir(), glideDir);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    // Deletes what is inside dir, leaving dir itself and keep (managed by Glide).
    private static void deleteChildren(File dir, File keep) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.equals(keep)) {
                continue;
            }
            if (child.isDirectory()) {
                deleteChildren(child, keep);
            }
            child.delete();
        }
    }
}
