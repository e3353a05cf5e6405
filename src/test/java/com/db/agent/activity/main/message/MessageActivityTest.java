package com.db.agent.activity.main.message;

import static com.db.agent.activity.main.dynamic.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.db.agent.R;
import com.db.agent.TestSupport;
import com.db.agent.activity.main.dynamic.detail.DynamicDetailActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/**
 * The stub server is started fresh for each test. Each test signs in its own account.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = start();
    }

    @After
    public void tearDown() throws Exception {
        stop(server);
    }

    private ActivityController<MessageActivity> open(String type) throws Exception {
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("type", type)).setup();
        RecyclerView rv = list(c.get().getWindow().getDecorView());
        // The count asked on resume may race the first page and reload it: wait until no call is out.
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Returns early while a call is running, so an idle pass never races it. Calls are counted
        // again after idling, because idling can fire the count request.
        TestSupport.waitUntil(() -> {
            if (calls.runningCallsCount() > 0) {
                return false;
            }
            TestSupport.idle();
            // Done once the list has rows or the empty view is shown.
            return calls.runningCallsCount() == 0 && (rv.getAdapter().getItemCount() > 0 || c.get().findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        });
        return c;
    }

    /** The title shown in this row: a like row or a comment row with its content. */
    private static String line(RecyclerView rv, int pos) {
        View r = row(rv, pos);
        // Like rows show the praise layout. Comment rows join who and content with a full-width
        // colon.
        return r.findViewById(R.id.layout_praise).getVisibility() == View.VISIBLE ? text(r, R.id.item_who_do_praise)
                : text(r, R.id.item_who_do) + "：" + text(r, R.id.item_content);
    }

    @Test
    public void unreadAndReadListsPageAndOpenThePost() throws Exception {
        TestSupport.signIn(server, "13800000001");
        RecyclerView read = list(open("1").get().getWindow().getDecorView());
        assertEquals("王芳 赞了你的动态|刘爸爸 赞了你的动态", line(read, 0) + "|" + line(read, 1));
        assertEquals(2, read.getAdapter().getItemCount());

        ActivityController<MessageActivity> c = open("0");
        RecyclerView rv = list(c.get().getWindow().getDecorView());
        assertEquals("刘爸爸 赞了你的动态|王芳 评论了你的动态：欢迎大家来试听", line(rv, 0) + "|" + line(rv, 1));
        ViewGroup layout = (ViewGroup) rv.getParent();
        loadMoreOffline(server, layout, () -> scrollToEnd(rv)); // the next page fails on the network first
        drag(layout, -300);
        // Five rows from the first page plus one from the retried second page.
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 6);
        assertEquals("张妈妈 赞了你的动态", line(rv, 5));
        scrollToEnd(rv);
        waitToast("没有更多数据");
        // Reading the unread list marks it read on the server, so the unread count drops to 0.
        assertEquals(0, api(server, "getAgentNum").getInt("num"));

        row(rv, 1).performClick();
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));

        // A new like while away: the count on return reloads the list.
        apiAs("13800000004", server, "DynamicTopicUp", "id", "3");
        // Resuming asks for the count again. The new like makes it non-zero, so the list reloads
        // with only that one row.
        c.pause().resume();
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 1 && line(rv, 0).equals("张妈妈 赞了你的动态"));
    }

    @Test
    public void noMessagesShowsEmpty() throws Exception {
        TestSupport.signIn(server, "13800000006");
        MessageActivity a = open("0").get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_no_data).getVisibility());
        // The empty view shows its text on the refresh button.
        assertEquals("暂无数据", text(a.getWindow().getDecorView(), R.id.btn_refresh));
    }
}
