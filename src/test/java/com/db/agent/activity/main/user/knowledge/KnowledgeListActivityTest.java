package com.db.agent.activity.main.user.knowledge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.db.agent.R;
import com.db.agent.TestSupport;
import com.db.agent.activity.main.dynamic.Screens;
import com.db.agent.activity.main.user.ScreenCase;
import com.db.agent.activity.main.web.WebOtherActivity;
import com.db.agent.entity.EventBusBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The knowledge shelf: on-shelf page (likes, comments) and off-shelf page (actions). */
public class KnowledgeListActivityTest extends ScreenCase {
    private KnowledgeListActivity act;
    private RecyclerView on;

    /**
     * The user signs in before the activity is built, so the first page of five rows is loaded for
     * that account.
     */
    private void start(String mobile) throws Exception {
        TestSupport.signIn(server, mobile);
        act = Robolectric.buildActivity(KnowledgeListActivity.class).setup().get();
        on = shelf(0);
        waitFor(() -> count(on) == 5);
    }

    /**
     * Pages are found by their "index" argument, not by their order in the fragment manager; a
     * missing page fails the test.
     */
    private View page(int index) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("index") == index) {
                return f.getView();
            }
        }
        throw new AssertionError();
    }

    private RecyclerView shelf(int index) {
        return page(index).findViewById(R.id.mRecyclerView);
    }

    /**
     * Switches to the off-shelf tab, which is expected to hold one item.
     */
    private RecyclerView offShelf() throws Exception {
        clickText(act.findViewById(R.id.mXTabLayout), "已下架");
        RecyclerView off = shelf(1);
        waitFor(() -> count(off) == 1);
        return off;
    }

    /** Opens the more sheet of a row and taps an entry of its bottom (0 like .. 3 delete) or top row (-1 WeChat). */
    private void more(int row, int entry) {
        click(on, row, R.id.btn_more);
        View sheet = dialogView();
        // A negative entry selects the top row, always at position 0.
        click(sheet.findViewById(entry < 0 ? R.id.topRecyclerView : R.id.bottomRecyclerView), Math.max(entry, 0), R.id.item);
    }

    private void confirm() {
        tap(dialogView(), R.id.tv_ok);
    }

    @Test
    public void pagesBothShelvesAndMovesItemsBetweenThem() throws Exception {
        start("13800000001");
        assertEquals("培养孩子的表达能力", text(row(on, 0), R.id.item_title));
        assertEquals(View.GONE, row(on, 0).findViewById(R.id.layout_bottom).getVisibility());
        // page 2 fails on the network first; the next pull asks for it again
        ViewGroup refresh = page(0).findViewById(R.id.refreshLayout);
        Screens.loadMoreOffline(server, refresh, () -> scrollToEnd(on));
        // Pulling up after the offline failure asks for page 2 again; the list should grow from
        // five rows to six.
        Screens.drag(refresh, -300);
        waitFor(() -> count(on) == 6);
        View first = row(on, 5);
        assertEquals("如何培养孩子的艺术兴趣", text(first, R.id.item_title));
        assertEquals("12次", text(first, R.id.item_scan_number));
        assertEquals(2, count((RecyclerView) first.findViewById(R.id.commentRecyclerView)));
        scrollToEnd(on);
        // One more scroll past page 2 only shows a toast.
        assertEquals("没有更多数据", toast());

        RecyclerView off = offShelf();
        assertEquals("围棋入门规则", text(row(off, 0), R.id.item_title));
        click(off, 0, R.id.btn_up_shelf);
        confirm();
        waitToast("上架成功");
        assertEquals(0, count(off));
        // An empty off-shelf page shows the placeholder text.
        assertEquals("暂无数据", text(page(1), R.id.btn_refresh));

        // Off-shelf and then delete each remove the first on-shelf row, taking the list from six
        // rows to five and then four.
        more(0, 2);
        confirm();
        waitToast("下架成功");
        assertEquals(5, count(on));
        more(0, 3);
        confirm();
        waitToast("删除成功");
        assertEquals(4, count(on));
        String onList = api("getAgentKnowledgeList", "type", "1");
        // On the server the shelved-up item now appears, and both removed titles are gone.
        assertTrue(onList, onList.contains("围棋入门规则") && !onList.contains("如何陪孩子练琴") && !onList.contains("培养孩子的表达能力"));
    }

    @Test
    public void editsTheReasonAndBindsAdsToTheRowThatOpenedThePage() throws Exception {
        start("13800000001");
        click(on, 0, R.id.btn_more);
        // The more sheet of an on-shelf row is opened and cancelled first, so the ads set later
        // must go to the off-shelf row whose button opened the page, not to this row.
        tap(dialogView(), R.id.btn_cancel);
        RecyclerView off = offShelf();

        click(off, 0, R.id.btn_edit);
        View edit = dialogView();
        ((EditText) edit.findViewById(R.id.edit_content)).setText("适合初学者");
        tap(edit, R.id.btn_ok);
        waitToast("修改成功");
        assertEquals("适合初学者", text(row(off, 0), R.id.item_u_content));

        click(off, 0, R.id.btn_ad);
        Intent web = shadowOf(act).getNextStartedActivity();
        assertEquals(WebOtherActivity.class.getName(), web.getComponent().getClassName());
        // The ad page URL carries the id of the row that opened it.
        assertTrue(web.getStringExtra("url").contains("id=7"));
        // the ad page answers with the picked ads
        EventBus.getDefault().post(new EventBusBean(64, "1,2"));
        waitToast("广告设置成功");
        // Gives the update time to finish before the server lists are read.
        frames(200);
        String all = api("getAgentKnowledgeList", "type", "0") + api("getAgentKnowledgeList", "type", "1");
        // A split with limit -1 returns one more piece than there are matches, so 2 means exactly
        // one item on either shelf has a_id [1,2].
        assertEquals(2, all.split("\"a_id\":\\[1,2\\]", -1).length);
        assertTrue(all.contains("适合初学者"));
    }

    @Test
    public void likesCommentsRepliesDeletesAndShares() throws Exception {
        start("13800000001");
        more(0, 0);
        waitToast("点赞成功");
        assertTrue(api("getAgentKnowledgeList", "type", "1").contains("\"userIsUp\":1"));
        assertEquals(View.VISIBLE, row(on, 0).findViewById(R.id.layout_praise).getVisibility());

        more(0, 1);
        ((EditText) dialogView().findViewById(R.id.edit_comment)).setText("好文章");
        tap(dialogView(), R.id.btn_send);
        waitToast("评论成功");
        RecyclerView comments = row(on, 0).findViewById(R.id.commentRecyclerView);
        waitFor(() -> count(comments) == 1);
        click(comments, 0, R.id.layout_content);
        ((EditText) dialogView().findViewById(R.id.edit_comment)).setText("谢谢");
        tap(dialogView(), R.id.btn_send);
        waitToast("评论成功");
        RecyclerView two = row(on, 0).findViewById(R.id.commentRecyclerView);
        waitFor(() -> count(two) == 2);
        // The reply is listed first, prefixed with the name of the comment it answers.
        assertEquals("回复星光管理员 : 谢谢", text(row(two, 0), R.id.item_content));
        click(two, 0, R.id.btn_del);
        confirm();
        waitToast("删除成功");
        String list = api("getAgentKnowledgeList", "type", "1");
        // The closing quote makes the check match only a value that ends in 谢谢.
        assertTrue(list.contains("好文章") && !list.contains("谢谢\""));

        more(0, -1);
        // Without the WeChat client, sharing to WeChat only shows a prompt.
        assertTrue(texts(dialogView()).contains("请先下载微信客户端"));
    }

    @Test
    public void aTeacherHidesAParentsComment() throws Exception {
        // A second account; it must scroll to page 2 to reach the comment.
        start("13800000002");
        scrollToEnd(on);
        waitFor(() -> count(on) == 6);
        RecyclerView comments = row(on, 5).findViewById(R.id.commentRecyclerView);
        View parents = row(comments, 1);
        assertEquals("很实用", text(parents, R.id.item_content));
        // This account has no delete button on another user's comment; it can only hide it.
        assertFalse(parents.findViewById(R.id.btn_del).getVisibility() == View.VISIBLE);
        click(comments, 1, R.id.btn_boom);
        confirm();
        waitToast("已炸掉该评论");
        // After hiding, the list is expected to hold one page of five rows again.
        waitFor(() -> count(on) == 5);
        assertFalse(api("getAgentKnowledgeList", "type", "1", "page", "2").contains("很实用"));
    }
}
