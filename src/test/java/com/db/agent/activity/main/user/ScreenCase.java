package com.db.agent.activity.main.user;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.db.agent.AppContext;
import com.db.agent.TestSupport;
import com.db.agent.common.sharedPreferences.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.StubServer;

/** Base of the area's screen tests: a fresh server with the agency admin signed in, and screen helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenCase {
    protected StubServer server;

    @Before
    public void signIn() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn(server, "13800000001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper's frames (layout) and tasks due within ms. */
    public static void frames(long ms) {
        // The loop includes ms, so frames(0) still runs one 20 ms step and frames(40) runs three
        // steps, 60 ms.
        for (long t = 0; t <= ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static void waitFor(Callable<Boolean> c) throws Exception {
        TestSupport.waitUntil(() -> {
            // One frame per poll lets layout and posted tasks run between checks.
            frames(0);
            return c.call();
        });
    }

    public static void waitToast(String t) throws Exception {
        waitFor(() -> t.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row view at an adapter position, after a layout pass (scrolled to if needed). */
    public static View row(RecyclerView rv, int pos) {
        frames(40);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        // Only rows that were laid out have a holder, so off-screen rows are scrolled to and laid
        // out again.
        if (h == null) {
            rv.scrollToPosition(pos);
            frames(40);
            h = rv.findViewHolderForAdapterPosition(pos);
        }
        assertNotNull("row " + pos, h);
        return h.itemView;
    }

    public static int count(RecyclerView rv) {
        // An adapter may not be set yet; it then counts as 0 rows.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Scrolls a list to its end, where the refresh layout asks for the next page. */
    public static void scrollToEnd(RecyclerView rv) {
        frames(40);
        // 100000 px is more than any list here, and scrollBy stops at the end. Frames before it
        // give a laid-out list, and frames after it let the load-more callback run.
        rv.scrollBy(0, 100000);
        frames(40);
    }

    public static void click(RecyclerView rv, int pos, int id) {
        View v = row(rv, pos);
        (v.getId() == id ? v : v.findViewById(id)).performClick();
        TestSupport.idle();
    }

    /**
     * Clicks a view and lets ButterKnife's debounce reset. Its switch is static and is turned back
     * on by a posted task, which a test that ended early never ran, so it is turned on first.
     */
    public static void tap(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + id, v);
        try {
            java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test instead of clicking with the debounce still off.
            throw new AssertionError(e);
        }
        v.performClick();
        TestSupport.idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The visible views under root, in layout order. */
    public static List<View> views(View v, List<View> out) {
        // Hidden or gone views are skipped along with their whole subtree. Order is depth first,
        // parent before its children.
        if (v.getVisibility() == View.VISIBLE) {
            out.add(v);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (View v : views(root, new ArrayList<View>())) {
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** Clicks the first visible TextView under root showing this text. */
    public static void clickText(View root, String text) {
        for (View v : views(root, new ArrayList<View>())) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                v.performClick();
                TestSupport.idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(root));
    }

    public static View dialogView() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d.getWindow().getDecorView();
    }

    /** Sets the shown TimePickerView stand-in's wheels in order and presses 确定. */
    public static void pick(int... values) {
        int i = 0;
        for (View v : views(dialogView(), new ArrayList<View>())) {
            // Values go to the NumberPickers in layout order. Extra pickers keep their value and
            // extra values are dropped.
            if (v instanceof NumberPicker && i < values.length) {
                ((NumberPicker) v).setValue(values[i++]);
            }
        }
        clickText(dialogView(), "确定");
    }

    /** Posts a form to the stand-in server as the signed-in user; the raw answer. */
    public static String api(String path, String... kv) throws Exception {
        FormBody.Builder b = new FormBody.Builder();
        // kv holds name and value pairs, so an odd count throws on the last name.
        for (int i = 0; i < kv.length; i += 2) {
            b.add(kv[i], kv[i + 1]);
        }
        Request r = new Request.Builder().url(System.getProperty("agent.server") + "/api/" + path)
                .header("Authorization", UserInfo.getDefaultInstant(AppContext.getApp()).getLoginToken()).post(b.build()).build();
        // A separate client, so the call does not go through the app's HTTP client or its
        // dispatcher.
        return new OkHttpClient().newCall(r).execute().body().string();
    }

    public static int count(String s, String part) {
        // The -1 limit keeps trailing empty strings, so a part at the very end still counts. For
        // example, "a,b," with "," splits into three pieces, which gives 2.
        return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
