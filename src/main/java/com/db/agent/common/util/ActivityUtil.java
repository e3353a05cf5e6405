package com.db.agent.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.io.Serializable;
import java.util.Map;

/**
 * Starts screens. switchTo returns to an instance already in the back stack (clearing the ones
 * above it) instead of opening a second one; switchToNoFlag always opens a new instance on top.
 * Only starts activities, so it may be called from any thread.
 */
public class ActivityUtil {

    public static void switchTo(Activity activity, Class<?> cls) {
        switchTo(activity, cls, null);
    }

    public static void switchTo(Activity activity, Class<?> cls, Map<String, Object> params) {
        Intent intent = build(activity, cls, params);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance, which receives the intent in
        // onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static void switchToNoFlag(Activity activity, Class<?> cls, Map<String, Object> params) {
        activity.startActivity(build(activity, cls, params));
    }

    public static void switchToForResult(Activity activity, Class<?> cls, Map<String, Object> params, int requestCode) {
        activity.startActivityForResult(build(activity, cls, params), requestCode);
    }

    /**
     * A direct call without the CALL_PHONE grant falls back to the dialer.
     */
    public static void switchTo(Activity activity, Intent intent) {
        // Only ACTION_CALL is checked, and the fallback keeps just the number (the intent's data).
        // The dialer needs no permission, but the original intent's extras and flags are dropped.
        if (Intent.ACTION_CALL.equals(intent.getAction()) && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            intent = new Intent(Intent.ACTION_DIAL, intent.getData());
        }
        activity.startActivity(intent);
    }

    // Every value goes in as a typed extra (Integer as int, String as String, ...).
    private static Intent build(Activity activity, Class<?> cls, Map<String, Object> params) {
        // With no params the intent carries no extras.
        Intent intent = new Intent(activity, cls);
        if (params == null) {
            return intent;
        }
        for (Map.Entry<String, Object> e : params.entrySet()) {
            String key = e.getKey();
            Object v = e.getValue();
            // Null values and types not listed here are skipped without notice. Read each value
            // with the getter for its type: an Integer goes in as int, so getLongExtra on it
            // returns the default.
            if (v instanceof String) {
                intent.putExtra(key, (String) v);
            } else if (v instanceof Integer) {
                intent.putExtra(key, (int) (Integer) v);
            } else if (v instanceof Long) {
                intent.putExtra(key, (long) (Long) v);
            } else if (v instanceof Boolean) {
                intent.putExtra(key, (boolean) (Boolean) v);
            } else if (v instanceof Double) {
                intent.putExtra(key, (double) (Double) v);
            } else if (v instanceof Float) {
                intent.putExtra(key, (float) (Float) v);
            } else if (v instanceof Serializable) {
                intent.putExtra(key, (Serializable) v);
            }
        }
        return intent;
    }
}
