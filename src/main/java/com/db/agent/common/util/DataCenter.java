package com.db.agent.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.db.agent.common.sharedPreferences.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Request parameters and headers, media urls and keys, and the urls of the app's web pages.
 * A web page url is WEB + path + "?" + its parameters, plus token (the stored login token) when
 * the user has one; share pages carry no token.
 */
public class DataCenter {
    private static final String WEB = "http://share.agent-app.example/";
    private static final String IMG = "http://img.agent-app.example/";
    private static final Random random = new Random();

    private static String token(Context ctx) {
        return UserInfo.getDefaultInstant(ctx.getApplicationContext()).getLoginToken();
    }

    /** Parameters every api call carries besides its own. */
    public static Map<String, String> getCommonMap(Context ctx, String url) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "android");
        map.put("app_version", VersionUtil.getInstanc().getVerName(ctx));
        // Unix time in seconds, taken anew on each call.
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return map;
    }

    public static Map<String, String> getHeaderMap(Context ctx, String version, String url) {
        Map<String, String> map = new HashMap<>();
        // The raw login token is sent with no scheme prefix.
        map.put("Authorization", token(ctx));
        map.put("version", version);
        map.put("platform", "android");
        return map;
    }

    public static Map<String, String> getValidataHeaderMap(Context ctx, String version, String url, String phone,
                                                           String challenge, String validate, String seccode) {
        // The phone number and the three geetest captcha results are added on top of the normal
        // headers.
        Map<String, String> map = getHeaderMap(ctx, version, url);
        map.put("phone", phone);
        map.put("geetest_challenge", challenge);
        map.put("geetest_validate", validate);
        map.put("geetest_seccode", seccode);
        return map;
    }

    /** Full url of a stored picture or video path; size is "small" or "medium". */
    public static String getPicUrl(String path, String size) {
        // A null or empty path gives "" rather than a url that carries only the size.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Absolute http(s) urls are kept as they are; other paths are joined to IMG without
        // doubling the slash. "/a/b.jpg" with "small" becomes IMG + "a/b.jpg?size=small". A url
        // that already has a query gets "&size=small".
        String url = path.startsWith("http://") || path.startsWith("https://") ? path
                : IMG + (path.startsWith("/") ? path.substring(1) : path);
        return url + (url.contains("?") ? "&" : "?") + "size=" + size;
    }

    /** A new storage key: module/img/hashId/... or module/video/hashId/... */
    public static String getPicKey(String module, String hashId, boolean isVideo) {
        // Millisecond time plus a random 1000–9999 suffix makes two keys in the same millisecond
        // unlikely to collide. Form: module/img/hashId/<ms>_<4 digits>.jpg.
        return module + (isVideo ? "/video/" : "/img/") + hashId + "/" + System.currentTimeMillis()
                + "_" + (1000 + random.nextInt(9000)) + (isVideo ? ".mp4" : ".jpg");
    }

    /** Shows the nickname, else the user name (a mobile number with its middle digits hidden). */
    public static void setDefaultName(String nickname, String username, TextView tv) {
        if (!TextUtils.isEmpty(nickname)) {
            tv.setText(nickname);
        } else if (ValidatorUtil.isMobile(username)) {
            // Needs at least 7 characters, and hides positions 3 to 6: "12345678901" shows as
            // "123****8901".
            tv.setText(username.substring(0, 3) + "****" + username.substring(7));
        } else {
            tv.setText(username == null ? "" : username);
        }
    }

    private static String page(String token, String path, Object... params) {
        StringBuilder sb = new StringBuilder(WEB).append(path);
        // params alternate name, value; an odd count throws. Only values are url-encoded. page(t,
        // "agent/edit", "c_id", 5) gives WEB + "agent/edit?c_id=5&token=t".
        for (int i = 0; i < params.length; i += 2) {
            sb.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(encode(params[i + 1]));
        }
        if (!TextUtils.isEmpty(token)) {
            // The token always goes last, and starts the query when there are no other params.
            sb.append(params.length == 0 ? '?' : '&').append("token=").append(encode(token));
        }
        return sb.toString();
    }

    private static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this fallback is not expected to run.
            return String.valueOf(value);
        }
    }

    public static String applyAgent(Context ctx, int type) {
        return page(token(ctx), "agent/apply", "type", type);
    }

    public static String applyAgentSuccess(Context ctx, int c_id, String type) {
        return page(token(ctx), "agent/apply_success", "c_id", c_id, "type", type);
    }

    public static String agentEdit(Context ctx, int c_id) {
        return page(token(ctx), "agent/edit", "c_id", c_id);
    }

    public static String agentBrief(Context ctx, int c_id) {
        return page(token(ctx), "agent/brief", "c_id", c_id);
    }

    public static String toAgentManager(Context ctx, int c_id) {
        return page(token(ctx), "agent/manager", "c_id", c_id);
    }

    /** type 1: a teacher's page (id = t_id), 2: a user's page (id = uid). */
    public static String toCenter(Context ctx, int type, int id) {
        return page(token(ctx), "center", "type", type, "id", id);
    }

    public static String toPlan(String hashId, int cw_id) {
        // Carries no token even when the user is logged in.
        return page(null, "plan", "cw_id", cw_id, "hashId", hashId);
    }

    public static String toPhotoBook(Context ctx, int type, int b_id, String date, int cc_id) {
        // date is url-encoded, so any separators in it survive in the query.
        return page(token(ctx), "photobook", "type", type, "b_id", b_id, "date", date, "cc_id", cc_id);
    }

    /** type 2: an agency's text (id = c_id), 3: a teacher's (id = t_id). */
    public static String toEditor(Context ctx, int id, int type) {
        return page(token(ctx), "editor", "type", type, "id", id);
    }

    public static String orderPay(Context ctx, String o_id) {
        return page(token(ctx), "order/pay", "o_id", o_id);
    }

    public static String recharge(Context ctx) {
        return page(token(ctx), "recharge");
    }

    public static String ad(Context ctx, int c_id) {
        return page(token(ctx), "ad/list", "c_id", c_id);
    }

    /** id 0 adds a new ad. */
    public static String adEdit(Context ctx, int c_id, int id) {
        return page(token(ctx), "ad/edit", "c_id", c_id, "id", id);
    }

    public static String adInfo(Context ctx, int c_id, int id) {
        return page(token(ctx), "ad/info", "c_id", c_id, "id", id);
    }

    /** Picks an ad for the knowledge item id. */
    public static String adSel(Context ctx, int c_id, int id) {
        return page(token(ctx), "ad/sel", "c_id", c_id, "id", id);
    }

    public static String teacherList(Context ctx, int c_id) {
        return page(token(ctx), "teacher/list", "c_id", c_id);
    }

    public static String courseList(Context ctx, int c_id) {
        return page(token(ctx), "course/list", "c_id", c_id);
    }

    public static String addCourse(Context ctx) {
        return page(token(ctx), "course/add");
    }

    public static String studentList(Context ctx, int c_id) {
        return page(token(ctx), "student/list", "c_id", c_id);
    }

    public static String classList(Context ctx, int c_id) {
        return page(token(ctx), "class/list", "c_id", c_id);
    }

    public static String remark(Context ctx, int c_id) {
        return page(token(ctx), "remark/list", "c_id", c_id);
    }

    /** Public page of a post (type 0) or a knowledge item (type 4). */
    public static String toShare(Context ctx, int id, int type) {
        return page(null, "share", "type", type, "id", id);
    }
}
