package com.db.agent;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.db.agent.common.sharedPreferences.UserInfo;
import com.db.agent.entity.LoginBean;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.StubServer;

/** Shared by the tests: a fresh stand-in server per test, waiting on the main looper, a signed-in user. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server on a free port, points the app at it and forgets the last test's state. */
    public static StubServer startServer() throws Exception {
        // Port 0 lets the system pick a free port, and port() reports the one it chose.
        StubServer server = StubServer.start(0);
        // The app reads agent.server for its base address, so this must be set before any screen
        // sends a request.
        System.setProperty("agent.server", "http://127.0.0.1:" + server.port());
        reset();
        return server;
    }

    /**
     * Forgets what earlier tests left in static fields: UserInfo's instance, the event bus (earlier
     * tests' screens stay registered on it) and ButterKnife's click gate (a test that ended right
     * after a click would leave the next test's first click ignored), and FileProvider's roots
     * (each test has its own storage folders).
     */
    public static void reset() throws Exception {
        set(UserInfo.class, "mUserInfo", null);
        set(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        set(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        set(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
    }

    /**
     * Static fields only, since the instance passed is null. A renamed field in a library makes
     * this throw NoSuchFieldException.
     */
    private static void set(Class<?> clz, String name, Object value) throws Exception {
        Field f = clz.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    public static void idle() {
        // Runs what is already queued on the main looper. It does not wait for work still running
        // on other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Allows up to 15 s. Polling every 20 ms gives at most about 750 checks before the test
        // fails.
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Signs in through the server's /api/login and stores the answer as LoginActivity does. */
    public static LoginBean signIn(StubServer server, String mobile) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/api/login")
                .post(new FormBody.Builder().add("mobile", mobile).add("password", "123456")
                        .add("login_type", "2").build()).build();
        Response response = new OkHttpClient().newCall(request).execute();
        // The body can be read only once, so it is parsed straight into LoginBean.
        LoginBean bean = new Gson().fromJson(response.body().string(), LoginBean.class);
        UserInfo info = UserInfo.getDefaultInstant(AppContext.getApp());
        // The token arrives in the Authorization response header, not in the body.
        info.setLoginToken(response.header("Authorization"));
        info.setApply_agent_status(bean.getUser().getApply_agent_status());
        info.setIdentity(bean.getUser().getIdentity());
        info.setLoginData(bean);
        // Marked as signed in last, after the token and user data are stored.
        info.setIsLogin(true);
        return bean;
    }

    /** POSTs form fields (key, value, ...) to the stand-in server, as the token's user if one is given; returns the JSON answer. */
    public static org.json.JSONObject post(StubServer server, String path, String token, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // kv is read in key/value pairs, so an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:" + server.port() + path).post(form.build());
        // With a null token no Authorization header is sent and the request goes out anonymously.
        if (token != null) {
            request.header("Authorization", token);
        }
        // A body that is not a JSON object throws JSONException.
        return new org.json.JSONObject(new OkHttpClient().newCall(request.build()).execute().body().string());
    }
}
