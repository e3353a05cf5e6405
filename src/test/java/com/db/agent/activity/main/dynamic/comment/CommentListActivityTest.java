package com.db.agent.activity.main.dynamic.comment;

import static com.db.agent.activity.main.dynamic.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.db.agent.R;
import com.db.agent.TestSupport;
import com.db.agent.entity.EventBusBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/**
 * Runs the comment list screen under Robolectric against a stub server that each test starts and
 * stops.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {
    private StubServer server;
    /**
     * Tags of every EventBusBean posted while a test runs, in order of arrival.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = start();
        // EventBus.getDefault() is one bus for the whole process, so this test instance must
        // unregister in tearDown or it keeps receiving events posted by later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        stop(server);
    }

    @Subscribe
    public void onEvent(EventBusBean e) {
        events.add(e.getTag());
    }

    private RecyclerView open(String id) throws Exception {
        CommentListActivity a = Robolectric.buildActivity(CommentListActivity.class, new Intent().putExtra("id", id)).setup().get();
        RecyclerView rv = list(a.getWindow().getDecorView());
        // Post "1" has comments and post "2" has none, so wait for either rows or the empty view.
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() > 0 || a.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        return rv;
    }

    @Test
    public void pagesRepliesAndDeletes() throws Exception {
        TestSupport.signIn(server, "13800000001");
        RecyclerView rv = open("1");
        assertEquals(Arrays.asList("已报名，谢谢", "欢迎大家来试听", "回复刘爸爸 : 周六上午有班", "周末有课吗？", "回复张妈妈 : 4岁以上都可以哦"),
                texts(rv, R.id.item_content));
        ViewGroup layout = (ViewGroup) rv.getParent();
        loadMoreOffline(server, layout, () -> scrollToEnd(rv)); // the next page fails on the network first
        // After the failed page, dragging the list fetches again; the sixth row appears only once
        // that request succeeds.
        drag(layout, -300);
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 6);
        assertEquals("请问几岁可以报名？", texts(rv, R.id.item_content).get(5));
        scrollToEnd(rv);
        // Post "1" has six comments, so scrolling past the sixth row finds no further page.
        waitToast("没有更多数据");

        row(rv, 0).findViewById(R.id.layout_content).performClick();
        comment("回复张妈妈", "<i>欢迎</i>");
        waitToast("评论成功");
        TestSupport.waitUntil(() -> "回复张妈妈 : <i>欢迎</i>".equals(texts(rv, R.id.item_content).get(0)));
        // The reply leaves five rows rather than seven, so the list has gone back to a single
        // page.
        assertEquals(5, rv.getAdapter().getItemCount());
        // Only the reply posted an event, tag 17; paging and the failed page posted none.
        assertEquals(Arrays.asList(17), events);

        row(rv, 1).findViewById(R.id.btn_del).performClick();
        confirm();
        waitToast("删除成功");
        TestSupport.waitUntil(() -> "欢迎大家来试听".equals(texts(rv, R.id.item_content).get(1)));
    }

    @Test
    public void onlyThePostOrCommentAuthorMayDeleteAndNoCommentsShowsEmpty() throws Exception {
        // Signs in as a different account, the author of the first comment but not of the post.
        TestSupport.signIn(server, "13800000004");
        RecyclerView rv = open("1");
        row(rv, 1).findViewById(R.id.btn_del).performClick(); // 王芳's comment on the agency's post
        confirm();
        waitToast("无权删除该评论");
        row(rv, 0).findViewById(R.id.btn_del).performClick(); // own comment
        confirm();
        waitToast("删除成功");
        TestSupport.waitUntil(() -> "欢迎大家来试听".equals(texts(rv, R.id.item_content).get(0)));
        // With no comments, the refresh button shows the empty text.
        assertEquals("暂无数据", text(open("2").getRootView(), R.id.btn_refresh));
    }
}
