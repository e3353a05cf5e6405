package com.db.agent.common.util;

import android.content.Context;
import android.text.TextUtils;

public class VersionUtil {
    private static final VersionUtil instance = new VersionUtil();

    public static VersionUtil getInstanc() {
        return instance;
    }

    /** The installed versionName, or "1.0.0" when there is none. */
    public String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return TextUtils.isEmpty(name) ? "1.0.0" : name;
        } catch (Exception e) {
            return "1.0.0";
        }
    }
}
