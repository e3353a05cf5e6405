package com.db.agent.activity.main.dynamic;

import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.db.agent.AppContext;
import com.db.agent.R;
import com.db.agent.TestSupport;
import com.db.agent.activity.main.MainActivity;
import com.db.agent.common.sharedPreferences.UserInfo;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.StubServer;

/** Helpers shared by this area's screen tests (not a test). */
public final class Screens {
    private Screens() {
    }

    /**
     * Sets a private static field by reflection, which is how the cached user is cleared below.
     */
    private static void set(Class<?> c, String field, Object value) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** A fresh server, event bus and click gate: earlier tests' screens stay alive and would still answer events. */
    public static StubServer start() throws Exception {
        return TestSupport.startServer();
    }

    /** Stops the server and forgets the signed-in user for the tests that follow. */
    public static void stop(StubServer server) throws Exception {
        server.stop();
        set(UserInfo.class, "mUserInfo", null);
    }

    public static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The feed page of this tab of MainActivity (tab 0 hosts the feed), once its first answer is shown. */
    public static DynamicItemFragment feed(MainActivity main, int tab) throws Exception {
        // The cast relies on the first fragment of MainActivity being DynamicFragment.
        DynamicFragment dyn = (DynamicFragment) main.getSupportFragmentManager().getFragments().get(0);
        ((ViewGroup) dyn.getView().findViewById(R.id.mXTabLayout3)).getChildAt(tab).performClick();
        DynamicItemFragment[] page = new DynamicItemFragment[1];
        TestSupport.waitUntil(() -> {
            for (Fragment f : dyn.getChildFragmentManager().getFragments()) {
                // Pages are matched by their "index" argument, not their order; a page is ready
                // once it has rows or shows its no-data layout.
                if (f.getArguments().getInt("index") == tab && f.getView() != null && (list(f.getView()).getAdapter().getItemCount() > 0
                        || f.getView().findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE)) {
                    page[0] = (DynamicItemFragment) f;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** Clicks a view bound by ButterKnife, which ignores a click until the looper has run since the last one. */
    public static void click(View v) {
        TestSupport.idle();
        v.performClick();
        TestSupport.idle();
    }

    public static RecyclerView list(View root) {
        return root.findViewById(R.id.mRecyclerView);
    }

    /** The row at this adapter position, laid out. */
    public static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        // Laid out 1800 px tall so that the row is bound; otherwise the assertion fails and names
        // the position.
        layout(rv, 1800);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("row " + pos, h);
        return h.itemView;
    }

    private static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    /** Scrolls a list to its end, which makes its refresh layout ask for the next page. */
    public static void scrollToEnd(RecyclerView rv) {
        // At 300 px the list is shorter than its rows, so a scroll of 1000000 px stops at the last
        // row.
        layout(rv, 300);
        rv.scrollBy(0, 1000000);
    }

    /** A finger pressed on this view, moved by dy (down when positive) and lifted. */
    public static void drag(View v, int dy) {
        // The finger starts low enough to stay on the view: for dy = -300 it goes from y = 350 to
        // 50; for dy = 300 from 50 to 350.
        int y = dy > 0 ? 50 : 50 - dy;
        // Down, a move halfway, a move to the end, then up at the end.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy / 2}, {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
            MotionEvent e = MotionEvent.obtain(0, 0, step[0], 50, y + step[1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        TestSupport.idle();
    }

    /** Runs this load-more with the server out of reach and waits for the footer (the refresh layout's last child) to close; then brings the server back. */
    public static void loadMoreOffline(StubServer server, ViewGroup refresh, Runnable loadMore) throws Exception {
        // Port 1 is unreachable; afterwards the property points at the stub server's port again.
        System.setProperty("agent.server", "http://127.0.0.1:1");
        loadMore.run();
        // The footer closing means the failed request has been handled.
        TestSupport.waitUntil(() -> refresh.getChildAt(refresh.getChildCount() - 1).getVisibility() == View.GONE);
        System.setProperty("agent.server", "http://127.0.0.1:" + server.port());
    }

    /** The text of this view id in every row of the list, in order. */
    public static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        // A list without an adapter gives an empty result.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            out.add(text(row(rv, i), id));
        }
        return out;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the more-sheet (DialogDynamicMore) from this button; returns its optional entries shown, e.g. "转发 炸掉 举报". */
    public static String more(View btnMore) {
        click(btnMore);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String shown = "";
        for (String s : new String[]{"转发", "删除", "炸掉", "举报"}) {
            // Entries are checked in a fixed order, so the result can be compared as one string.
            shown += find(sheet, s) != null ? (shown.isEmpty() ? "" : " ") + s : "";
        }
        return shown;
    }

    /** Clicks the entry with this title in the open more-sheet. */
    public static void sheet(String title) {
        View cell = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title);
        assertNotNull(title, cell);
        // Climbs from the matching text to its ancestor with id item, and that ancestor is
        // clicked.
        while (cell.getId() != R.id.item) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        TestSupport.idle();
    }

    /** The shown view with this text in the tree, or null. */
    public static View find(View v, String text) {
        // A hidden subtree is skipped, so a gone entry counts as absent.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof RecyclerView) {
            // A RecyclerView is laid out first so that its rows exist as children to search.
            layout(v, 1800);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Types into the open comment dialog (after checking its hint) and sends. */
    public static void comment(String hint, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        EditText edit = d.findViewById(R.id.edit_comment);
        org.junit.Assert.assertEquals(hint, edit.getHint().toString());
        edit.setText(text);
        d.findViewById(R.id.btn_send).performClick();
    }

    /** Presses the positive button of the latest AlertDialog and returns its message. */
    public static String confirm() {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // The message is read after the dialog was confirmed.
        return String.valueOf(org.robolectric.Shadows.shadowOf(d).getMessage());
    }

    /** Waits for this toast, then forgets it so the same text can be awaited again. */
    public static void waitToast(String text) throws Exception {
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Calls the server as the signed-in user (to read or set its state). */
    public static JSONObject api(StubServer server, String path, String... kv) throws Exception {
        return apiAs(UserInfo.getDefaultInstant(AppContext.getApp()).getLoginToken(), server, path, kv);
    }

    /** Calls the server with this Authorization, or as this mobile's user. */
    public static JSONObject apiAs(String auth, StubServer server, String path, String... kv) throws Exception {
        String base = "http://127.0.0.1:" + server.port() + "/api/";
        // A mobile number (1 then ten digits) is first logged in with password 123456; the token
        // comes from the Authorization header of the answer.
        if (auth.matches("1\\d{10}")) {
            auth = new OkHttpClient().newCall(new Request.Builder().url(base + "login").post(new FormBody.Builder()
                    .add("mobile", auth).add("password", "123456").add("login_type", "2").build()).build()).execute().header("Authorization");
        }
        return TestSupport.post(server, "/api/" + path, auth, kv);
    }
}
