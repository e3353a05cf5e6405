package com.db.agent.common.util;

public class Constant {
    /** True while a WeChat auth started from the login screens is pending (read by WXEntryActivity). */
    public static boolean isThirdLogin = false;
    public static String LOGO_URL = "http://share.agent-app.example/logo.png";
}
