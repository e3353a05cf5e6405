// Stand-in for the app's server: the /api/... calls, answered from and applied to the in-memory state.
package server;

import com.sun.net.httpserver.Headers;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class Api extends Store {
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("login", "register", "bind_mobile",
            "send_verifyCode", "geetest_api_v1", "geetest_api_v2", "get_login_password", "checkUpdate"));
    final Map<String, String> codes = new HashMap<>();
    private final Map<String, Object> tokens = new HashMap<>();
    private final Set<String> challenges = new HashSet<>();
    private final Map<Integer, List<Map<String, Object>>> unreadShown = new HashMap<>();
    private Map<String, Object> me;
    private Headers in;
    private Headers out;

    Map<String, Object> call(String name, Map<String, Object> p, Headers in, Headers out) {
        this.in = in;
        this.out = out;
        String auth = in.getFirst("Authorization");
        Object uid = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer\\s+", "").trim());
        me = uid == null ? null : row("users", "uid", uid);
        if (me == null && !OPEN.contains(name)) {
            return res(40001, "登录已失效，请重新登录");
        }
        switch (name) {
            case "send_verifyCode": return sendCode(p);
            case "register": return register(p);
            case "login": return login(p);
            case "bind_mobile": return bindMobile(p);
            case "get_login_password": return forgotPassword(p);
            case "set_login_password": return setPassword(p);
            case "geetest_api_v1": return geetest1();
            case "geetest_api_v2": return geetest2(p);
            case "getUsersInfo": return usersInfo(p);
            case "checkUpdate": return checkUpdate(p);
            case "uploadMedia": return upload(p);
            case "getAgentDynamicList": return dynamicList(p);
            case "getIndexInfo": return dynamicInfo(p);
            case "createAgentDynamic": return publish(p, false);
            case "relayAgentSpaceDynamic": return publish(p, true);
            case "DynamicTopicUp": return like(p);
            case "commentsDynamicTopic": return comment("posts", "comments", p);
            case "getCommentsList": return commentList(p);
            case "del_comments": return delComment("posts", "comments", p);
            case "delDynamic": return delDynamic(p);
            case "hidden_comments": return hideDynamic(p);
            case "getAgentNum": return agentNum(p);
            case "getAgentMessageList": return messages(p);
            case "getAgentMyData": return agentData(p);
            case "getTeacherList": return page(ok("获取成功"), teachers(cid(p)), p.get("page"));
            case "getStudentsList": return page(ok("获取成功"), students(rows("students", "c_id", cid(p))), p.get("page"));
            case "getAgentClassList":
            case "getCourseTableClassList": return classes(p);
            case "getAppCourseList": return courses(p);
            case "addAgentTimeTable":
            case "copyAgentTimeTable": return addTimeTable(p);
            case "editAgentTimeTable": return editTimeTable(p);
            case "getAgentTimeTableInfo": return timeTableInfo(p);
            case "getAgentCourseTimeTableList": return timeTableList(p);
            case "delAgentTimeTable": return delTimeTable(p);
            case "getAgentKnowledgeList": return knowledgeList(p);
            case "upperLowerKnowledge": return shelf(p);
            case "deleteKnowledge": return delKnowledge(p);
            case "updateKnowledge": return updateKnowledge(p);
            case "set_knowledge_Ad": return knowledgeAd(p);
            case "KnowledgeUp": return knowledgeUp(p);
            case "KnowledgeComments": return comment("knowledge", "kcomments", p);
            case "del_knowledge_comments": return delComment("knowledge", "kcomments", p);
            case "hidden_knowledge_comments": return hideKnowledgeComment(p);
            case "getFeeInfo": return fee(p);
            case "getAgentCashLogList": return logs(p, "cashLogs");
            case "getAgentScoreList": return logs(p, "scoreLogs");
            case "payAgentOrder": return pay(p);
            case "follow_info": return follow(p);
            case "getTeacherHomeInfo": return teacherHome(p);
            default: return res(404, "接口不存在");
        }
    }

    // ---- accounts ----

    private Map<String, Object> byMobile(String mobile) {
        return row("users", "mobile", mobile);
    }

    private boolean code(String mobile, String type, Object code) {
        String k = mobile + "|" + type;
        if (codes.containsKey(k) && codes.get(k).equals(s(code))) {
            codes.remove(k);
            return true;
        }
        return false;
    }

    private Map<String, Object> sendCode(Map<String, Object> p) {
        String mobile = s(p.get("mobile"));
        String type = s(p.get("type"));
        if (!mobile.matches("1\\d{10}")) {
            return res(1, "手机号格式不正确");
        }
        if (!type.matches("isRegister|isBind|isPassword")) {
            return res(1, "验证码类型错误");
        }
        if ("isRegister".equals(type) && byMobile(mobile) != null) {
            return res(1, "该手机号已注册");
        }
        if ("isPassword".equals(type) && byMobile(mobile) == null) {
            return res(1, "该手机号未注册");
        }
        String c = String.format("%06d", rnd.nextInt(1000000));
        codes.put(mobile + "|" + type, c);
        System.out.println("[server] verify code for " + mobile + " (" + type + "): " + c);
        return ok("验证码已发送");
    }

    private Map<String, Object> newUser(String mobile) {
        String nick = "用户" + mobile.substring(mobile.length() - 4);
        return add("users", "uid", m("mobile", mobile, "username", nick, "nickname", nick, "name", nick,
                "avatarUrl", "", "hashId", hex(8), "c_id", i(config.get("register_c_id")), "t_id", 0,
                "c_type", 2, "identity", 2, "babyStr", ""));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> signIn(Map<String, Object> u, Map<String, Object> p, String msg, boolean checkAgency) {
        if (!s(p.get("registrationID")).isEmpty()) {
            u.put("registrationID", s(p.get("registrationID")));
        }
        String tok = hex(16);
        tokens.put(tok, u.get("uid"));
        out.set("Authorization", "Bearer " + tok);
        Map<String, Object> a = row("agencies", "c_id", u.get("c_id"));
        Map<String, Object> r = checkAgency && (a == null || i(a.get("apply_agent_status")) != 1)
                ? res(20002, "机构尚未通过认证，请先完成机构认证") : ok(msg);
        r.put("user", user(u));
        ((Map<String, Object>) r.get("user")).put("mobile", s(u.get("mobile")));
        return r;
    }

    private Map<String, Object> register(Map<String, Object> p) {
        String mobile = s(p.get("mobile"));
        String pwd = s(p.get("password"));
        if (!mobile.matches("1\\d{10}")) {
            return res(1, "手机号格式不正确");
        }
        if (pwd.length() < 6) {
            return res(1, "密码不能少于6位");
        }
        if (byMobile(mobile) != null) {
            return res(1, "该手机号已注册");
        }
        if (!code(mobile, "isRegister", p.get("code"))) {
            return res(1, "验证码错误");
        }
        Map<String, Object> u = newUser(mobile);
        u.put("pwd", hash(pwd));
        return signIn(u, p, "注册成功", false);
    }

    private Map<String, Object> login(Map<String, Object> p) {
        Map<String, Object> u;
        if ("3".equals(s(p.get("login_type")))) {
            String type = s(p.get("open_type"));
            if (s(p.get("openid")).isEmpty() || !type.matches("qq|wx")) {
                return res(1, "授权信息错误");
            }
            u = row("users", type + "_openid", p.get("openid"));
            if (u == null) {
                return res(20001, "请绑定手机号");
            }
        } else if ("2".equals(s(p.get("login_type")))) {
            u = byMobile(s(p.get("mobile")));
            if (u == null) {
                return res(1, "该手机号未注册");
            }
            if (!matches(u.get("pwd"), s(p.get("password")))) {
                return res(1, "密码错误");
            }
        } else {
            return res(1, "登录方式错误");
        }
        return signIn(u, p, "登录成功", true);
    }

    private Map<String, Object> bindMobile(Map<String, Object> p) {
        String mobile = s(p.get("mobile"));
        String type = s(p.get("open_type"));
        if (!mobile.matches("1\\d{10}")) {
            return res(1, "手机号格式不正确");
        }
        if (s(p.get("openid")).isEmpty() || !type.matches("qq|wx")) {
            return res(1, "授权信息错误");
        }
        Map<String, Object> other = row("users", type + "_openid", p.get("openid"));
        if (other != null && !mobile.equals(other.get("mobile"))) {
            return res(1, "该账号已绑定其他手机号");
        }
        if (!code(mobile, "isBind", p.get("code"))) {
            return res(1, "验证码错误");
        }
        Map<String, Object> u = byMobile(mobile);
        if (u == null) {
            u = newUser(mobile);
        }
        u.put(type + "_openid", s(p.get("openid")));
        u.put(type + "_unionid", s(p.get("unionid")));
        return signIn(u, p, "绑定成功", true);
    }

    private Map<String, Object> forgotPassword(Map<String, Object> p) {
        Map<String, Object> u = byMobile(s(p.get("mobile")));
        if (u == null) {
            return res(1, "该手机号未注册");
        }
        if (!code(s(p.get("mobile")), "isPassword", p.get("code"))) {
            return res(1, "验证码错误");
        }
        return signIn(u, p, "验证成功", false);
    }

    private Map<String, Object> setPassword(Map<String, Object> p) {
        String pwd = s(p.get("new_password"));
        if (!s(p.get("type")).matches("[12]")) {
            return res(1, "参数错误");
        }
        if ("2".equals(s(p.get("type"))) && !matches(me.get("pwd"), s(p.get("old_password")))) {
            return res(1, "旧密码错误");
        }
        if (pwd.length() < 6) {
            return res(1, "密码不能少于6位");
        }
        me.put("pwd", hash(pwd));
        return ok("2".equals(s(p.get("type"))) ? "密码修改成功" : "密码设置成功");
    }

    private Map<String, Object> geetest1() {
        String ch = hex(16);
        challenges.add(ch);
        Map<String, Object> r = ok("获取成功");
        r.putAll(m("success", 1, "gt", s(config.get("gt")), "challenge", ch, "new_captcha", true));
        return r;
    }

    private Map<String, Object> geetest2(Map<String, Object> p) {
        String ch = hdr(p, "geetest_challenge");
        String v = hdr(p, "geetest_validate");
        if (!challenges.contains(ch) || !v.equals(digest("MD5", "solved:" + ch))
                || !hdr(p, "geetest_seccode").equals(v + "|jordan")) {
            return res(1, "安全验证失败，请重试");
        }
        challenges.remove(ch);
        return ok("验证通过");
    }

    private String hdr(Map<String, Object> p, String k) {
        return in.getFirst(k) != null ? in.getFirst(k) : s(p.get(k));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> usersInfo(Map<String, Object> p) {
        Map<String, Object> u = p.containsKey("uid") ? row("users", "uid", p.get("uid")) : me;
        if (u == null) {
            return res(1, "用户不存在");
        }
        Map<String, Object> r = ok("获取成功");
        r.put("data", user(u));
        ((Map<String, Object>) r.get("data")).put("mobile", s(u.get("mobile")));
        return r;
    }

    private Map<String, Object> user(Object uidOrRow) {
        @SuppressWarnings("unchecked")
        Map<String, Object> u = uidOrRow instanceof Map ? (Map<String, Object>) uidOrRow : row("users", "uid", uidOrRow);
        if (u == null) {
            return m("id", 0, "uid", 0, "username", "", "nickname", "", "name", "", "avatarUrl", "");
        }
        Map<String, Object> a = row("agencies", "c_id", u.get("c_id"));
        Map<String, Object> t = i(u.get("t_id")) > 0 ? row("teachers", "id", u.get("t_id")) : null;
        return m("id", i(u.get("uid")), "uid", i(u.get("uid")), "c_id", i(u.get("c_id")), "t_id", i(u.get("t_id")),
                "hashId", s(u.get("hashId")), "username", s(u.get("username")),
                "nickname", s(u.get("nickname")),
                "name", i(u.get("c_type")) == 2 && a != null ? s(a.get("c_name")) : s(u.get("name")),
                "t_name", t != null ? s(t.get("name")) : s(u.get("name")), "avatarUrl", url(u.get("avatarUrl")),
                "c_type", i(u.get("c_type")), "identity", i(u.get("identity")), "babyStr", s(u.get("babyStr")),
                "apply_agent_status", a == null ? 0 : i(a.get("apply_agent_status")),
                "initial_password", !u.containsKey("pwd"));
    }

    private String nameOf(Object uid) {
        Map<String, Object> u = user(uid);
        return s(u.get("nickname")).isEmpty() ? s(u.get("username")) : s(u.get("nickname"));
    }

    private Map<String, Object> checkUpdate(Map<String, Object> p) {
        String latest = s(config.get("version"));
        boolean newer = compare(latest, s(p.get("version"))) > 0;
        Map<String, Object> r = ok(newer ? "发现新版本" : "已是最新版本");
        r.put("data", m("isVersion", newer ? 1 : 0, "isforce", newer ? i(config.get("isforce")) : 0, "version", latest,
                "filePath", base + "/download/agent-" + latest + ".apk", "content", s(config.get("content"))));
        r.put("userConfig", m("min_video_times", i(config.get("min_video_times")),
                "max_video_times", i(config.get("max_video_times"))));
        return r;
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int d = (k < x.length ? i(x[k].replaceAll("\\D", "")) : 0) - (k < y.length ? i(y[k].replaceAll("\\D", "")) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> upload(Map<String, Object> p) {
        List<Object> keys = new ArrayList<>();
        for (Object o : list(p.get("filePath"))) {
            Map<String, Object> f = o instanceof Map ? (Map<String, Object>) o : m();
            String key = s(f.get("key"));
            if (key.isEmpty() || s(f.get("data")).isEmpty()) {
                return res(1, "上传文件为空");
            }
            try {
                media.put(key, Base64.getMimeDecoder().decode(s(f.get("data"))));
            } catch (IllegalArgumentException e) {
                return res(1, "文件格式错误");
            }
            keys.add(m("key", key, "url", url(key)));
        }
        if (keys.isEmpty()) {
            return res(1, "上传文件为空");
        }
        Map<String, Object> r = ok("上传成功");
        r.put("data", keys);
        return r;
    }

    // ---- feed ----

    private int cid(Map<String, Object> p) {
        return i(p.get("c_id")) > 0 ? i(p.get("c_id")) : i(me.get("c_id"));
    }

    private int myUid() {
        return i(me.get("uid"));
    }

    private int kind(Map<String, Object> post) {
        Map<String, Object> u = row("users", "uid", post.get("uid"));
        int ct = u == null ? 0 : i(u.get("c_type"));
        return ct == 2 ? 0 : ct == 3 ? 1 : 2;
    }

    private List<Map<String, Object>> commentsOf(String table, Object id) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : newest(rows(table, "source_id", id), "id")) {
            if (!Boolean.TRUE.equals(c.get("hidden"))) {
                l.add(c);
            }
        }
        return l;
    }

    private Map<String, Object> commentJson(Map<String, Object> c) {
        return m("id", i(c.get("id")), "source_id", i(c.get("source_id")), "user", user(c.get("uid")),
                "created_at", s(c.get("created_at")), "content", s(c.get("content")),
                "reply", i(c.get("reply_uid")) > 0 ? "回复" + nameOf(c.get("reply_uid")) : "");
    }

    private Map<String, Object> likesAndComments(Map<String, Object> r, String table, int max) {
        List<Object> ups = new ArrayList<>();
        for (Integer u : ids(r.get("ups"))) {
            ups.add(user(u));
        }
        List<Object> cs = new ArrayList<>();
        boolean commented = false;
        List<Map<String, Object>> all = commentsOf(table, r.get("id"));
        for (Map<String, Object> c : all) {
            if (cs.size() < max) {
                cs.add(commentJson(c));
            }
            commented |= i(c.get("uid")) == myUid();
        }
        return m("up", ups.size(), "userIsUp", ids(r.get("ups")).contains(myUid()) ? 1 : 0, "up_user", ups,
                "comments_co", all.size(), "comments", cs, "userIsComment", commented ? 1 : 0);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> postJson(Map<String, Object> r, int maxComments) {
        List<Object> media = new ArrayList<>();
        for (Object o : list(r.get("media"))) {
            Map<String, Object> md = (Map<String, Object>) o;
            media.add(m("type", s(md.get("type")), "path", url(md.get("path")), "video", url(md.get("video"))));
        }
        Map<String, Object> relay = null;
        Map<String, Object> src = i(r.get("relay_id")) > 0 ? row("posts", "id", r.get("relay_id")) : null;
        if (src != null) {
            relay = m("id", i(src.get("id")), "user", user(src.get("uid")), "content", s(src.get("content")),
                    "created_at", s(src.get("created_at")));
        }
        Map<String, Object> a = row("agencies", "c_id", r.get("c_id"));
        Map<String, Object> j = m("id", i(r.get("id")), "uid", i(r.get("uid")), "c_id", i(r.get("c_id")),
                "c_read", i(r.get("c_read")), "is_relay", i(r.get("relay_id")) > 0, "relay", relay,
                "user", user(r.get("uid")), "content", s(r.get("content")), "created_at", s(r.get("created_at")),
                "title", "", "share_title", (a == null ? "" : s(a.get("c_name"))) + "的动态",
                "is_open", i(r.get("is_open")), "media", media, "firstMedia", media.isEmpty() ? null : m("path", ((Map<String, Object>) media.get(0)).get("path")));
        j.putAll(likesAndComments(r, "comments", maxComments));
        return j;
    }

    private Map<String, Object> dynamicList(Map<String, Object> p) {
        int c = cid(p);
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> r : newest(rows("posts", "c_id", c), "id")) {
            if (kind(r) == i(p.get("type")) && !ids(r.get("hidden_by")).contains(i(me.get("c_id"))) && canSee(r)) {
                l.add(postJson(r, 3));
            }
        }
        return page(ok("获取成功"), l, p.get("page"));
    }

    // A post that is not open shows to its author, its agency's admin, the teachers in st_id and the parents of the students in sb_id.
    private boolean canSee(Map<String, Object> post) {
        if (i(post.get("is_open")) != 0 || i(post.get("uid")) == myUid() || admin(myUid(), i(post.get("c_id")))) {
            return true;
        }
        for (Integer t : ids(post.get("st_id"))) {
            Map<String, Object> teacher = row("teachers", "id", t);
            if (teacher != null && i(teacher.get("uid")) == myUid()) {
                return true;
            }
        }
        for (Integer b : ids(post.get("sb_id"))) {
            Map<String, Object> student = row("students", "b_id", b);
            if (student != null && s(student.get("mobile")).equals(s(me.get("mobile")))) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> dynamicInfo(Map<String, Object> p) {
        Map<String, Object> r = row("posts", "id", p.get("id"));
        if (r == null) {
            return res(1, "该动态已被删除");
        }
        if (!"1".equals(s(p.get("isrelay")))) {
            r.put("c_read", i(r.get("c_read")) + 1);
        }
        Map<String, Object> j = ok("获取成功");
        j.put("list", postJson(r, Integer.MAX_VALUE));
        return j;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> publish(Map<String, Object> p, boolean relay) {
        List<Object> items = new ArrayList<>();
        for (Object k : list(p.get("pic"))) {
            if (!media.containsKey(s(k))) {
                return res(-4001, "图片已失效，请重新上传");
            }
            items.add(m("type", "image", "path", s(k)));
        }
        for (Object o : list(p.get("video"))) {
            Map<String, Object> v = o instanceof Map ? (Map<String, Object>) o : m();
            if (!media.containsKey(s(v.get("video"))) || !media.containsKey(s(v.get("video_img")))) {
                return res(-4001, "视频已失效，请重新上传");
            }
            items.add(m("type", "video", "video", s(v.get("video")), "path", s(v.get("video_img"))));
        }
        String content = s(p.get("content")).trim();
        Map<String, Object> post = m("uid", myUid(), "c_id", i(me.get("c_id")), "content", content, "media", items,
                "relay_id", 0, "created_at", now(), "c_read", 0, "ups", new ArrayList<Object>(),
                "is_open", p.containsKey("is_open") ? i(p.get("is_open")) : 1, "st_id", ids(p.get("st_id")), "sb_id", ids(p.get("sb_id")));
        if (relay) {
            Map<String, Object> src = row("posts", "id", p.get("_id"));
            if (src == null) {
                return res(1, "原动态不存在或已删除");
            }
            post.put("relay_id", i(src.get("relay_id")) > 0 ? i(src.get("relay_id")) : i(src.get("id")));
        } else if (content.isEmpty() && items.isEmpty()) {
            return res(1, "请输入动态内容");
        }
        if (i(p.get("ct_id")) > 0) {
            Map<String, Object> lesson = row("lessons", "id", p.get("ct_id"));
            if (lesson == null || i(lesson.get("c_id")) != i(me.get("c_id"))) {
                return res(1, "课表不存在");
            }
            if (i(lesson.get("status")) != 1) {
                return res(1, "该课程已销课");
            }
            lesson.put("status", 2);
            Map<String, Object> a = row("agencies", "c_id", me.get("c_id"));
            a.put("used_hour", i(a.get("used_hour")) + 1);
            post.put("ct_id", i(p.get("ct_id")));
        }
        add("posts", "id", post);
        return ok(relay ? "转发成功" : "发布成功");
    }

    private void notifyAgency(Map<String, Object> post, String content) {
        if (kind(post) != 0 || admin(myUid(), i(post.get("c_id")))) {
            return;
        }
        add("messages", "mid", m("c_id", i(post.get("c_id")), "post_id", i(post.get("id")), "uid", myUid(),
                "content", content, "title", nameOf(myUid()) + (content.isEmpty() ? " 赞了你的动态" : " 评论了你的动态"),
                "read", false, "time", now()));
    }

    private Map<String, Object> like(Map<String, Object> p) {
        Map<String, Object> r = row("posts", "id", p.get("id"));
        if (r == null) {
            return res(1, "该动态已被删除");
        }
        return toggleUp(r, true);
    }

    private Map<String, Object> toggleUp(Map<String, Object> r, boolean notify) {
        List<Integer> ups = ids(r.get("ups"));
        r.put("ups", ups);
        if (ups.remove(Integer.valueOf(myUid()))) {
            return ok("已取消点赞");
        }
        ups.add(myUid());
        if (notify) {
            notifyAgency(r, "");
        }
        return ok("点赞成功");
    }

    private Map<String, Object> comment(String parent, String table, Map<String, Object> p) {
        Map<String, Object> r = row(parent, "id", p.get("source_id"));
        String content = s(p.get("content")).trim();
        if (r == null) {
            return res(1, "内容不存在或已删除");
        }
        if (content.isEmpty()) {
            return res(1, "请输入评论内容");
        }
        int reply = 0;
        if (i(p.get("comment_id")) > 0) {
            Map<String, Object> target = row(table, "id", p.get("comment_id"));
            if (target == null || i(target.get("source_id")) != i(r.get("id"))) {
                return res(1, "回复的评论不存在");
            }
            reply = i(target.get("uid"));
        }
        add(table, "id", m("source_id", i(r.get("id")), "uid", myUid(), "content", content, "reply_uid", reply,
                "created_at", now()));
        if ("posts".equals(parent)) {
            notifyAgency(r, content);
        }
        return ok("评论成功");
    }

    private Map<String, Object> commentList(Map<String, Object> p) {
        if (row("posts", "id", p.get("id")) == null) {
            return res(1, "该动态已被删除");
        }
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> c : commentsOf("comments", p.get("id"))) {
            l.add(commentJson(c));
        }
        return page(ok("获取成功"), l, p.get("page"));
    }

    private Map<String, Object> delComment(String parent, String table, Map<String, Object> p) {
        Map<String, Object> c = row(table, "id", p.get("id"));
        if (c == null) {
            return res(1, "评论不存在或已删除");
        }
        Map<String, Object> r = row(parent, "id", c.get("source_id"));
        boolean owner = r != null && ("posts".equals(parent) ? i(r.get("uid")) == myUid() : i(r.get("c_id")) == i(me.get("c_id")));
        if (i(c.get("uid")) != myUid() && !owner) {
            return res(1, "无权删除该评论");
        }
        c.put("deleted", true);
        return ok("删除成功");
    }

    private Map<String, Object> delDynamic(Map<String, Object> p) {
        Map<String, Object> r = row("posts", "id", p.get("id"));
        if (r == null) {
            return res(1, "该动态已被删除");
        }
        if (i(r.get("uid")) != myUid()) {
            return res(1, "只能删除自己的动态");
        }
        r.put("deleted", true);
        return ok("删除成功");
    }

    private Map<String, Object> hideDynamic(Map<String, Object> p) {
        Map<String, Object> r = row("posts", "id", p.get("id"));
        if (r == null) {
            return res(1, "该动态已被删除");
        }
        if (i(r.get("uid")) == myUid()) {
            return res(1, "不能炸掉自己的动态");
        }
        List<Integer> h = ids(r.get("hidden_by"));
        h.add(i(me.get("c_id")));
        r.put("hidden_by", h);
        return ok("已炸掉该动态");
    }

    // ---- messages and agency data ----

    private List<Map<String, Object>> msgs(int c, boolean read) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> r : newest(rows("messages", "c_id", c), "mid")) {
            if (Boolean.TRUE.equals(r.get("read")) == read) {
                l.add(r);
            }
        }
        return l;
    }

    private Map<String, Object> agentNum(Map<String, Object> p) {
        int unread = msgs(cid(p), false).size();
        Map<String, Object> r = ok("获取成功");
        r.putAll(m("num", unread, "read_num", msgs(cid(p), true).size(), "dynamic_num", unread));
        return r;
    }

    private Map<String, Object> messages(Map<String, Object> p) {
        int c = i(me.get("c_id"));
        List<Map<String, Object>> l;
        if ("1".equals(s(p.get("type")))) {
            l = msgs(c, true);
        } else if (i(p.get("page")) <= 1 || !unreadShown.containsKey(c)) {
            l = msgs(c, false);
            if (l.isEmpty() && unreadShown.containsKey(c)) {
                l = unreadShown.get(c); // nothing new: the batch last shown as unread stays on that list
            }
            for (Map<String, Object> r : l) {
                r.put("read", true);
            }
            unreadShown.put(c, l);
        } else {
            l = unreadShown.get(c);
        }
        List<Object> j = new ArrayList<>();
        for (Map<String, Object> r : l) {
            j.add(m("id", i(r.get("post_id")), "type", 0, "content", s(r.get("content")), "user", user(r.get("uid")),
                    "title", s(r.get("title")), "time", s(r.get("time"))));
        }
        return page(ok("获取成功"), j, p.get("page"));
    }

    private Map<String, Object> agentData(Map<String, Object> p) {
        int c = cid(p);
        Map<String, Object> a = row("agencies", "c_id", c);
        if (a == null) {
            return res(1, "机构不存在");
        }
        int up = 0;
        int comments = 0;
        int forward = 0;
        List<Integer> own = new ArrayList<>();
        for (Map<String, Object> r : rows("posts", "c_id", c)) {
            if (kind(r) == 0) {
                own.add(i(r.get("id")));
                up += ids(r.get("ups")).size();
                comments += commentsOf("comments", r.get("id")).size();
            }
        }
        for (Map<String, Object> r : rows("posts", null, null)) {
            forward += own.contains(i(r.get("relay_id"))) ? 1 : 0;
        }
        int follow = 0;
        int fans = 0;
        for (Map<String, Object> f : t("follows")) {
            follow += admin(f.get("uid"), c) ? 1 : 0;
            fans += admin(f.get("f_uid"), c) ? 1 : 0;
        }
        boolean certified = i(a.get("apply_agent_status")) == 1;
        Map<String, Object> r = ok("获取成功");
        r.put("data", m("id", c, "pid", i(a.get("pid")), "uid", i(a.get("uid")), "c_name", s(a.get("c_name")),
                "name", s(a.get("c_name")), "avatarUrl", url(a.get("avatarUrl")),
                "agent_end_date", certified ? s(a.get("agent_end_date")) : "", "apply_agent_status", i(a.get("apply_agent_status")),
                "cash", s(a.get("cash")), "frozen_cash", s(a.get("frozen_cash")), "zsong", s(a.get("zsong")),
                "score", s(a.get("score")), "teacher_num", rows("teachers", "c_id", c).size(),
                "course_num", rows("courses", "c_id", c).size(), "class_num", rows("classes", "c_id", c).size(),
                "students_num", rows("students", "c_id", c).size(), "courseTable_num", rows("lessons", "c_id", c).size(),
                "knowledge_num", rows("knowledge", "c_id", c).size(), "msg_num", msgs(c, false).size(),
                "Fans_num", fans, "up_num", up, "comments_num", comments, "forward_num", forward, "follow_num", follow,
                "used_hour", i(a.get("used_hour")), "total_hour", i(a.get("total_hour")), "ad_num", i(a.get("ad_num"))));
        return r;
    }

    private boolean admin(Object uid, int c) {
        Map<String, Object> u = row("users", "uid", uid);
        return u != null && i(u.get("c_id")) == c && i(u.get("c_type")) == 2;
    }

    private Map<String, Object> teacherJson(Map<String, Object> t) {
        return m("id", i(t.get("id")), "t_id", i(t.get("id")), "uid", i(t.get("uid")), "c_id", i(t.get("c_id")),
                "name", s(t.get("name")), "u_signature", s(t.get("u_signature")), "avatarUrl", url(t.get("avatarUrl")),
                "mobile", s(t.get("mobile")));
    }

    private List<Object> teachers(int c) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> t : rows("teachers", "c_id", c)) {
            l.add(teacherJson(t));
        }
        return l;
    }

    private List<Object> students(List<Map<String, Object>> rows) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> b : rows) {
            l.add(m("b_id", i(b.get("b_id")), "b_name", s(b.get("b_name")), "u_name", s(b.get("u_name")),
                    "avatarUrl", url(b.get("avatarUrl")), "mobile", s(b.get("mobile")), "cc_id", i(b.get("cc_id"))));
        }
        return l;
    }

    private Map<String, Object> classes(Map<String, Object> p) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> c : rows("classes", "c_id", cid(p))) {
            l.add(m("cc_id", i(c.get("cc_id")), "name", s(c.get("name")), "baby", students(rows("students", "cc_id", c.get("cc_id")))));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("totalPage", 1);
        r.put("list", l);
        return r;
    }

    private Map<String, Object> courses(Map<String, Object> p) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> c : rows("courses", "c_id", cid(p))) {
            if (s(p.get("status")).isEmpty() || s(p.get("status")).equals(s(c.get("status")))) {
                l.add(m("id", i(c.get("id")), "c_name", s(c.get("c_name")), "tag", s(c.get("tag")), "status", i(c.get("status"))));
            }
        }
        return page(ok("获取成功"), l, p.get("page"));
    }

    // ---- timetable ----

    private static String day(Object o) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            return s(o).matches("\\d{4}-\\d{1,2}-\\d{1,2}") ? f.format(f.parse(s(o))) : null;
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    private static String clock(Object o) {
        String t = s(o).trim();
        return t.matches("\\d{1,2}:\\d{2}") && i(t.split(":")[0]) < 24 && i(t.split(":")[1]) < 60
                ? (t.length() == 4 ? "0" + t : t) : null;
    }

    @SuppressWarnings("unchecked")
    private String slots(List<Object> times, String date, List<String[]> into) {
        for (Object o : times) {
            Map<String, Object> t = o instanceof Map ? (Map<String, Object>) o : m();
            String start = clock(t.get("stime"));
            String end = clock(t.get("etime"));
            if (start == null || end == null) {
                return "请设置上课/下课时间";
            }
            if (start.compareTo(end) >= 0) {
                return "上课时间不得超过下课时间";
            }
            into.add(new String[]{date, start, end});
        }
        return into.isEmpty() ? "请设置上课时间" : null;
    }

    private Map<String, Object> ownRow(String table, String key, Object id) {
        Map<String, Object> r = row(table, key, id);
        return r != null && i(r.get("c_id")) == i(me.get("c_id")) ? r : null;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> addTimeTable(Map<String, Object> p) {
        int c = i(me.get("c_id"));
        int cc = i(p.get("cc_id"));
        List<Integer> sb = new ArrayList<>();
        for (Object b : list(p.get("sb_id"))) {
            if (ownRow("students", "b_id", b) == null) {
                return res(1, "学员不存在");
            }
            sb.add(i(b));
        }
        if (cc > 0 ? ownRow("classes", "cc_id", cc) == null : sb.isEmpty()) {
            return res(1, "请选择班级/学员");
        }
        if (ownRow("courses", "id", p.get("ca_id")) == null) {
            return res(1, "请选择课程");
        }
        List<Integer> st = new ArrayList<>();
        for (Integer t : ids(p.get("st_id"))) {
            if (ownRow("teachers", "id", t) != null) {
                st.add(t);
            }
        }
        if (st.isEmpty()) {
            return res(1, "请选择老师");
        }
        List<String[]> all = new ArrayList<>();
        for (Object o : list(p.get("st_date"))) {
            Map<String, Object> d = o instanceof Map ? (Map<String, Object>) o : m();
            String date = day(d.get("date"));
            String err = date == null ? "上课日期错误" : slots(list(d.get("time")), date, all);
            if (err != null) {
                return res(1, err);
            }
        }
        if (all.isEmpty()) {
            return res(1, "请设置上课时间");
        }
        int g = 0;
        for (Map<String, Object> l : t("lessons")) {
            g = Math.max(g, i(l.get("g")));
        }
        Map<String, Object> cl = row("classes", "cc_id", cc);
        for (String[] sl : all) {
            add("lessons", "id", m("g", g + 1, "c_id", c, "cc_id", cc, "sb_id", cc > 0 ? new ArrayList<Integer>() : sb,
                    "ca_id", i(p.get("ca_id")), "st_id", st, "t_date", sl[0], "stime", sl[1], "etime", sl[2], "status", 1,
                    "class_room", cl == null ? "" : s(cl.get("room"))));
        }
        return ok("课表新增成功");
    }

    private Map<String, Object> editTimeTable(Map<String, Object> p) {
        Map<String, Object> l = ownRow("lessons", "id", p.get("id"));
        if (l == null) {
            return res(1, "课表不存在");
        }
        if (i(l.get("status")) != 1) {
            return res(1, "已销课的课表不能修改");
        }
        if (i(p.get("ca_id")) > 0 && ownRow("courses", "id", p.get("ca_id")) == null) {
            return res(1, "请选择课程");
        }
        String date = s(p.get("t_date")).isEmpty() ? s(l.get("t_date")) : day(p.get("t_date"));
        List<String[]> all = new ArrayList<>();
        String err = date == null ? "上课日期错误" : slots(list(p.get("stime")), date, all);
        if (err != null) {
            return res(1, err);
        }
        if (i(p.get("ca_id")) > 0) {
            l.put("ca_id", i(p.get("ca_id")));
        }
        for (int k = 0; k < all.size(); k++) {
            Map<String, Object> x = k == 0 ? l : add("lessons", "id", new LinkedHashMap<String, Object>(l));
            x.putAll(m("t_date", date, "stime", all.get(k)[1], "etime", all.get(k)[2]));
        }
        return ok("课表修改成功");
    }

    private List<Map<String, Object>> lessonStudents(Map<String, Object> l) {
        return i(l.get("cc_id")) > 0 ? rows("students", "cc_id", l.get("cc_id")) : pick("students", "b_id", ids(l.get("sb_id")));
    }

    private List<Map<String, Object>> pick(String table, String key, List<Integer> ids) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Integer id : ids) {
            if (row(table, key, id) != null) {
                r.add(row(table, key, id));
            }
        }
        return r;
    }

    private String names(List<Map<String, Object>> rows, String key) {
        StringBuilder b = new StringBuilder();
        for (Map<String, Object> r : rows) {
            b.append(b.length() > 0 ? "、" : "").append(s(r.get(key)));
        }
        return b.toString();
    }

    private List<Map<String, Object>> byTime(List<Map<String, Object>> l) {
        Collections.sort(l, new java.util.Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return (s(a.get("t_date")) + s(a.get("stime"))).compareTo(s(b.get("t_date")) + s(b.get("stime")));
            }
        });
        return l;
    }

    private Map<String, Object> timeTableInfo(Map<String, Object> p) {
        Map<String, Object> l = ownRow("lessons", "id", p.get("id"));
        if (l == null) {
            return res(1, "课表不存在");
        }
        Map<String, List<Object>> dates = new LinkedHashMap<>();
        for (Map<String, Object> x : byTime(rows("lessons", "g", l.get("g")))) {
            if (!dates.containsKey(s(x.get("t_date")))) {
                dates.put(s(x.get("t_date")), new ArrayList<Object>());
            }
            dates.get(s(x.get("t_date"))).add(m("stime", s(x.get("stime")), "etime", s(x.get("etime"))));
        }
        List<Object> date = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : dates.entrySet()) {
            date.add(m("date", e.getKey(), "time", e.getValue()));
        }
        List<Object> teacher = new ArrayList<>();
        for (Map<String, Object> t : pick("teachers", "id", ids(l.get("st_id")))) {
            teacher.add(m("t_id", i(t.get("id")), "name", s(t.get("name")), "avatarUrl", url(t.get("avatarUrl")), "uid", i(t.get("uid"))));
        }
        Map<String, Object> cl = row("classes", "cc_id", l.get("cc_id"));
        Map<String, Object> co = row("courses", "id", l.get("ca_id"));
        Map<String, Object> r = ok("获取成功");
        r.put("list", m("id", i(l.get("id")), "cc_id", i(l.get("cc_id")), "cc_name", cl == null ? "" : s(cl.get("name")),
                "ca_id", i(l.get("ca_id")), "ca_name", co == null ? "" : s(co.get("c_name")), "students", students(lessonStudents(l)),
                "teacher", teacher, "date", date, "t_date", s(l.get("t_date")), "stime", s(l.get("stime")),
                "etime", s(l.get("etime")), "status", i(l.get("status"))));
        return r;
    }

    private Map<String, Object> timeTableList(Map<String, Object> p) {
        TreeMap<String, TreeMap<String, List<Object>>> months = new TreeMap<>();
        TreeMap<String, Integer> open = new TreeMap<>();
        String today = today();
        for (Map<String, Object> l : byTime(rows("lessons", "c_id", cid(p)))) {
            String d = s(l.get("t_date"));
            String mo = d.substring(0, 7);
            if (!months.containsKey(mo)) {
                months.put(mo, new TreeMap<String, List<Object>>());
                open.put(mo, 0);
            }
            if (!months.get(mo).containsKey(d)) {
                months.get(mo).put(d, new ArrayList<Object>());
            }
            int st = i(l.get("status"));
            open.put(mo, open.get(mo) + (st == 1 ? 1 : 0));
            Map<String, Object> cl = row("classes", "cc_id", l.get("cc_id"));
            Map<String, Object> co = row("courses", "id", l.get("ca_id"));
            List<Map<String, Object>> kids = lessonStudents(l);
            months.get(mo).get(d).add(m("id", i(l.get("id")), "timeStr", s(l.get("stime")) + "-" + s(l.get("etime")),
                    "class_status", st != 1 || d.compareTo(today) < 0 ? "已结课" : "待上课", "status", st,
                    "cc_name", cl == null ? names(kids, "b_name") : s(cl.get("name")),
                    "t_name", names(pick("teachers", "id", ids(l.get("st_id"))), "name"), "class_room", s(l.get("class_room")),
                    "ca_name", co == null ? "" : s(co.get("c_name")), "co", kids.size(), "cc_id", i(l.get("cc_id")),
                    "ca_id", i(l.get("ca_id")), "c_id", i(l.get("c_id"))));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, TreeMap<String, List<Object>>> e : months.entrySet()) {
            List<Object> days = new ArrayList<>();
            for (Map.Entry<String, List<Object>> d : e.getValue().entrySet()) {
                days.add(m("day", d.getKey().substring(8), "date", d.getKey(), "child", d.getValue()));
            }
            list.add(m("monthStr", e.getKey().substring(0, 4) + "年" + e.getKey().substring(5) + "月",
                    "num", open.get(e.getKey()), "day", days));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("date", today);
        r.put("list", list);
        return r;
    }

    private Map<String, Object> delTimeTable(Map<String, Object> p) {
        Map<String, Object> l = ownRow("lessons", "id", p.get("id"));
        if (l == null) {
            return res(1, "课表不存在");
        }
        l.put("deleted", true);
        return ok("删除成功");
    }

    // ---- knowledge ----

    private Map<String, Object> knowledgeList(Map<String, Object> p) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> k : newest(rows("knowledge", "c_id", cid(p)), "id")) {
            if (s(k.get("on")).equals("1".equals(s(p.get("type"))) ? "1" : "0")) {
                List<Object> pics = new ArrayList<>();
                for (Object x : list(k.get("picUrl"))) {
                    pics.add(url(x));
                }
                Map<String, Object> j = m("id", i(k.get("id")), "c_id", i(k.get("c_id")), "uid", i(k.get("uid")),
                        "user", user(k.get("uid")), "created_at", s(k.get("created_at")), "u_content", s(k.get("u_content")),
                        "title", s(k.get("title")), "description", s(k.get("description")), "desc", s(k.get("description")),
                        "picUrl", pics, "c_read", i(k.get("c_read")), "share_num", i(k.get("share_num")),
                        "link", base + "/h5/knowledge/" + i(k.get("id")), "share_img", pics.isEmpty() ? "" : pics.get(0),
                        "share_title", s(k.get("title")), "a_id", ids(k.get("a_id")));
                j.putAll(likesAndComments(k, "kcomments", Integer.MAX_VALUE));
                l.add(j);
            }
        }
        return page(ok("获取成功"), l, p.get("page"));
    }

    private Map<String, Object> shelf(Map<String, Object> p) {
        Map<String, Object> k = ownRow("knowledge", "id", p.get("id"));
        if (k == null) {
            return res(1, "知识不存在或已删除");
        }
        boolean on = i(k.get("on")) != 1;
        k.put("on", on ? 1 : 0);
        return ok(on ? "上架成功" : "下架成功");
    }

    private Map<String, Object> delKnowledge(Map<String, Object> p) {
        Map<String, Object> k = ownRow("knowledge", "id", p.get("id"));
        if (k == null) {
            return res(1, "知识不存在或已删除");
        }
        k.put("deleted", true);
        return ok("删除成功");
    }

    private Map<String, Object> updateKnowledge(Map<String, Object> p) {
        Map<String, Object> k = ownRow("knowledge", "id", p.get("id"));
        if (k == null) {
            return res(1, "知识不存在或已删除");
        }
        if (s(p.get("content")).trim().isEmpty()) {
            return res(1, "请输入推荐理由");
        }
        k.put("u_content", s(p.get("content")).trim());
        return ok("修改成功");
    }

    private Map<String, Object> knowledgeAd(Map<String, Object> p) {
        Map<String, Object> k = ownRow("knowledge", "id", p.get("id"));
        if (k == null) {
            return res(1, "知识不存在或已删除");
        }
        if (ids(p.get("a_id")).isEmpty()) {
            return res(1, "请选择广告");
        }
        k.put("a_id", ids(p.get("a_id")));
        return ok("广告设置成功");
    }

    private Map<String, Object> knowledgeUp(Map<String, Object> p) {
        Map<String, Object> k = row("knowledge", "id", p.get("id"));
        return k == null ? res(1, "知识不存在或已删除") : toggleUp(k, false);
    }

    private Map<String, Object> hideKnowledgeComment(Map<String, Object> p) {
        Map<String, Object> c = row("kcomments", "id", p.get("id"));
        Map<String, Object> k = c == null ? null : ownRow("knowledge", "id", c.get("source_id"));
        if (k == null) {
            return res(1, "评论不存在或已删除");
        }
        c.put("hidden", true);
        return ok("已炸掉该评论");
    }

    // ---- money and web calls ----

    private Map<String, Object> fee(Map<String, Object> p) {
        Map<String, Object> a = row("agencies", "c_id", cid(p));
        if (a == null) {
            return res(1, "机构不存在");
        }
        Map<String, Object> r = ok("获取成功");
        r.putAll(m("cash", s(a.get("cash")), "score", s(a.get("score"))));
        return r;
    }

    private Map<String, Object> logs(Map<String, Object> p, String table) {
        List<String> ym = new ArrayList<>(Arrays.asList(s(p.get("date")).split("\\D+")));
        ym.remove("");
        String month = ym.size() >= 2 ? String.format("%04d-%02d", i(ym.get(0)), i(ym.get(1))) : "";
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> r : newest(rows(table, "c_id", cid(p)), "id")) {
            if (s(r.get("created_at")).startsWith(month)) {
                l.add(m("cash", s(r.get("cash")), "score", s(r.get("score")), "title", s(r.get("title")),
                        "created_at", s(r.get("created_at"))));
            }
        }
        return page(ok("获取成功"), l, p.get("page"));
    }

    private Map<String, Object> pay(Map<String, Object> p) {
        Map<String, Object> o = row("orders", "o_id", p.get("o_id"));
        if (o == null) {
            return res(1, "订单不存在");
        }
        if (i(o.get("status")) == 1) {
            return res(1, "订单已支付");
        }
        String oid = s(o.get("o_id"));
        BigDecimal amount = new BigDecimal(s(o.get("cash")).isEmpty() ? s(p.get("o_cash")) : s(o.get("cash")));
        String payCode = s(p.get("payCode"));
        Map<String, Object> r = ok("下单成功");
        if ("alipay".equals(payCode)) {
            String q = "app_id=" + s(config.get("pay_app_id")) + "&biz_content=" + enc(Json.write(m("out_trade_no", oid,
                    "total_amount", amount.toPlainString(), "subject", s(o.get("title"))))) + "&charset=utf-8&method=alipay.trade.app.pay";
            r.put("orderStr", q + "&sign=" + digest("SHA-256", q));
        } else if ("weixin".equals(payCode)) {
            Map<String, Object> w = m("appid", s(config.get("pay_app_id")), "partnerid", s(config.get("pay_app_id")),
                    "prepayid", "wx" + hex(12), "noncestr", hex(8), "timestamp", s(System.currentTimeMillis() / 1000),
                    "package", "Sign=WXPay");
            w.put("sign", digest("MD5", Json.write(w)).toUpperCase());
            r.put("orderStr", Json.write(w));
        } else {
            Map<String, Object> a = row("agencies", "c_id", me.get("c_id"));
            BigDecimal cash = new BigDecimal(s(a.get("cash")));
            if (cash.compareTo(amount) < 0) {
                return res(1, "余额不足");
            }
            a.put("cash", cash.subtract(amount).setScale(2).toPlainString());
            add("cashLogs", "id", m("c_id", i(a.get("c_id")), "cash", "-" + amount.setScale(2).toPlainString(),
                    "title", "订单支付：" + s(o.get("title")), "created_at", now()));
            o.put("status", 1);
            r.put("message", "支付成功");
        }
        return r;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private Map<String, Object> follow(Map<String, Object> p) {
        int f = i(p.get("f_uid"));
        if (row("users", "uid", f) == null) {
            return res(1, "用户不存在");
        }
        if (f == myUid()) {
            return res(1, "不能关注自己");
        }
        for (Map<String, Object> x : t("follows")) {
            if (i(x.get("uid")) == myUid() && i(x.get("f_uid")) == f) {
                t("follows").remove(x);
                return ok("已取消关注");
            }
        }
        t("follows").add(m("uid", myUid(), "f_uid", f, "c_type", i(p.get("c_type"))));
        return ok("关注成功");
    }

    private Map<String, Object> teacherHome(Map<String, Object> p) {
        Map<String, Object> t = row("teachers", "id", p.get("t_id"));
        if (t == null) {
            return res(1, "老师不存在");
        }
        Map<String, Object> r = ok("获取成功");
        r.put("data", teacherJson(t));
        return r;
    }
}
