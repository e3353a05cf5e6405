package com.db.agent.activity.main.dynamic;

import static com.db.agent.activity.main.dynamic.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.db.agent.R;
import com.db.agent.TestSupport;
import com.db.agent.activity.main.MainActivity;
import com.db.agent.activity.main.dynamic.comment.CommentListActivity;
import com.db.agent.activity.main.dynamic.detail.DynamicDetailActivity;
import com.db.agent.activity.main.dynamic.send.DynamicSendAgentActivity;
import com.db.agent.activity.main.image.ImageShowActivity;
import com.db.agent.activity.main.web.WebOtherActivity;
import com.db.agent.entity.EventBusBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.StubServer;

/**
 * The feed pages under MainActivity's first tab, checked against the posts seeded on the stub
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicFeedTest {
    /**
     * Content of post 6, the agency's newest seeded post, which heads its own tab.
     */
    private static final String P6 = "转发老师的课堂分享";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = start();
    }

    @After
    public void tearDown() throws Exception {
        stop(server);
    }

    /**
     * The comment texts of that row, in display order and joined with "|".
     */
    private static String comments(RecyclerView rv, int pos) {
        return String.join("|", texts(row(rv, pos).findViewById(R.id.commentRecyclerView), R.id.item_content));
    }

    @Test
    public void tabsPageRefreshAndBadge() throws Exception {
        TestSupport.signIn(server, "13800000001");
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        DynamicItemFragment f = Screens.feed(ctl.get(), 0);
        ViewGroup tabs = ctl.get().findViewById(R.id.mXTabLayout3);
        String titles = "";
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles += ((TextView) tabs.getChildAt(i)).getText() + " ";
        }
        // Each tab title is followed by a space from the loop above.
        assertEquals("机构动态 老师动态 成员动态 ", titles);
        RecyclerView rv = list(f.getView());
        // The first page holds five rows.
        assertEquals(Arrays.asList(P6, "下周一起新增周末班。", "恭喜学员在市级舞蹈比赛中获奖！", "暑期课程安排已更新，请查看课表。",
                "本周六举办少儿美术作品展，欢迎参观。"), texts(rv, R.id.item_content));
        // The unread badge arrives after the list; reading the messages on the server and resuming
        // the activity makes it disappear.
        TestSupport.waitUntil(() -> "6".equals(text(f.getView(), R.id.txt_red_num)));
        api(server, "getAgentMessageList", "type", "0", "page", "1"); // the messages get read
        ctl.pause().resume();
        TestSupport.waitUntil(() -> f.getView().findViewById(R.id.layout_red_num).getVisibility() == View.GONE);

        row(rv, 0); // on a screen 1800 px tall the first page fits: a drag up asks for the next
        assertFalse(rv.canScrollVertically(1));
        loadMoreOffline(server, f.refreshLayout, () -> drag(f.refreshLayout, -300)); // the next page fails on the network first
        // After the failed attempt, reaching the end again asks once more and the sixth post is
        // appended.
        scrollToEnd(rv);
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 6);
        assertEquals("春季舞蹈班开始报名啦，欢迎家长咨询！", texts(rv, R.id.item_content).get(5));
        scrollToEnd(rv);
        // A further load-more finds nothing after the sixth post.
        waitToast("没有更多数据");

        // A new post shows on a pull (page 1 again); tag 17 also reloads page 1 and never appends.
        api(server, "createAgentDynamic", "content", "新的通知");
        row(rv, 0); // back at the top
        drag(f.refreshLayout, 300);
        // The pull replaces the list with page 1: five rows again, with the new post first.
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 5 && "新的通知".equals(texts(rv, R.id.item_content).get(0)));
        scrollToEnd(rv);
        // Seven posts now exist: five on page 1 and two on page 2.
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 7);
        EventBus.getDefault().post(new EventBusBean(17));
        // Tag 17 drops the appended page and leaves page 1 only.
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 5);

        assertEquals(Arrays.asList("美术课作品分享：春天的花园。", "今天的舞蹈课孩子们表现很棒！"), texts(list(Screens.feed(ctl.get(), 1).getView()), R.id.item_content));
        assertEquals(Arrays.asList("第一次上课，感觉不错。", "孩子很喜欢这里的老师。"), texts(list(Screens.feed(ctl.get(), 2).getView()), R.id.item_content));
    }

    @Test
    public void emptyAndOfflineStates() throws Exception {
        // This account has no posts, and its own tab shows a different empty text from the others.
        TestSupport.signIn(server, "13800000006");
        MainActivity main = main();
        DynamicItemFragment f = Screens.feed(main, 0);
        assertEquals("暂无动态，点击下方+号\n按钮发布一个吧", text(f.getView(), R.id.btn_refresh));
        assertEquals("暂无动态", text(Screens.feed(main, 1).getView(), R.id.btn_refresh));
        // Port 1 is unreachable, so the pull below fails and the no-network text takes the list's
        // place.
        System.setProperty("agent.server", "http://127.0.0.1:1");
        drag(f.refreshLayout, 300);
        TestSupport.waitUntil(() -> main.getString(R.string.data_no_net).equals(text(f.getView(), R.id.btn_refresh)));
    }

    @Test
    public void likeCommentReplyDeleteCommentCopyAndDeleteOwnPost() throws Exception {
        TestSupport.signIn(server, "13800000001");
        RecyclerView rv = list(Screens.feed(main(), 0).getView());
        // The user's own post offers delete but no repost on this tab.
        assertEquals("删除", more(row(rv, 0).findViewById(R.id.btn_more))); // tab 0 offers no repost
        RecyclerView bottom = ShadowDialog.getLatestDialog().findViewById(R.id.bottomRecyclerView);
        for (int i = 0; i < 3; i++) { // on a narrow screen the row scrolls, and its views are reused
            bottom.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            bottom.layout(0, 0, 100, 200);
            bottom.scrollBy(1000, 0);
            bottom.scrollBy(-1000, 0);
        }
        sheet("点赞");
        waitToast("点赞成功");
        // The count goes up and the sheet closes by itself.
        assertEquals("1", text(row(rv, 0), R.id.item_txt_praise));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        more(row(rv, 0).findViewById(R.id.btn_more));
        sheet("点赞");
        waitToast("已取消点赞");
        // The second like undoes the first, and the server agrees that the count is zero.
        assertEquals(0, api(server, "getIndexInfo", "id", "6").getJSONObject("list").getInt("up"));

        more(row(rv, 0).findViewById(R.id.btn_more));
        sheet("评论");
        comment("请输入评论内容", "好课");
        waitToast("评论成功");
        TestSupport.waitUntil(() -> "好课".equals(comments(rv, 0)));
        // Tapping a comment opens a reply addressed to its author.
        row((RecyclerView) row(rv, 0).findViewById(R.id.commentRecyclerView), 0).findViewById(R.id.layout_content).performClick();
        // Markup is sent as typed and must come back as plain text.
        comment("回复星光管理员", "<b>谢谢</b>");
        waitToast("评论成功");
        // The reply is listed before the comment it answers.
        TestSupport.waitUntil(() -> "回复星光管理员 : <b>谢谢</b>|好课".equals(comments(rv, 0)));
        row((RecyclerView) row(rv, 0).findViewById(R.id.commentRecyclerView), 0).findViewById(R.id.btn_del).performClick();
        assertEquals("是否删除评论?", confirm());
        waitToast("删除成功");
        TestSupport.waitUntil(() -> "好课".equals(comments(rv, 0)));

        more(row(rv, 0).findViewById(R.id.btn_more));
        sheet("复制文字");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) rv.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(P6, cm.getPrimaryClip().getItemAt(0).getText().toString());
        more(row(rv, 0).findViewById(R.id.btn_more));
        sheet("删除");
        assertEquals("是否确定删除动态?", confirm());
        waitToast("删除成功");
        // After the delete, the next post moves to the top.
        assertEquals("下周一起新增周末班。", text(row(rv, 0), R.id.item_content));
        assertEquals("该动态已被删除", api(server, "getIndexInfo", "id", "6").getString("message"));
    }

    @Test
    public void othersPostShareReportRelayAndBoom() throws Exception {
        TestSupport.signIn(server, "13800000001");
        MainActivity main = main();
        RecyclerView rv = list(Screens.feed(main, 1).getView());
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.btn_report).getVisibility());
        // Another author's post offers repost, boom and report, never delete.
        assertEquals("转发 炸掉 举报", more(row(rv, 0).findViewById(R.id.btn_more)));
        sheet("微信好友");
        assertEquals("请先下载微信客户端", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()); // WeChat is not installed
        more(row(rv, 0).findViewById(R.id.btn_more));
        sheet("举报");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebOtherActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/report/8/0/0/a1b2c3d4e5f60001/1"));
        assertTrue(web.getStringExtra("url").startsWith("https://")); // the hash id is not sent in clear text
        more(row(rv, 0).findViewById(R.id.btn_more));
        sheet("转发");
        Intent relay = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicSendAgentActivity.class.getName(), relay.getComponent().getClassName());
        // Flag and id are joined so both are checked in one assertion.
        assertEquals("relay 8", relay.getStringExtra("flag") + " " + relay.getIntExtra("dynamicId", 0));
        more(row(rv, 0).findViewById(R.id.btn_more));
        sheet("炸掉");
        assertEquals("是否确定炸掉动态?", confirm());
        waitToast("已炸掉该动态");
        // The boomed post disappears both from the list and from the server's list for this tab.
        assertEquals(Arrays.asList("今天的舞蹈课孩子们表现很棒！"), texts(rv, R.id.item_content));
        assertEquals(1, api(server, "getAgentDynamicList", "page", "1", "type", "1").getJSONArray("list").length());
    }

    @Test
    public void rowLinksOpenOriginalCommentsAndImages() throws Exception {
        TestSupport.signIn(server, "13800000001");
        MainActivity main = main();
        RecyclerView rv = list(Screens.feed(main, 0).getView());
        // The user's own post has no report button.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.btn_report).getVisibility());
        // Row 0 reposts post 8; tapping the quoted part opens post 8, not the repost.
        assertEquals("美术课作品分享：春天的花园。", text(row(rv, 0), R.id.txt_zhuanfa_detail));
        row(rv, 0).findViewById(R.id.layout_zhuanfa).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName() + " 8", detail.getComponent().getClassName() + " " + detail.getStringExtra("id"));
        scrollToEnd(rv);
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 6);
        // The sixth row, post 1, has six comments; its count opens the full list of that post.
        assertEquals("全部回复6条", text(row(rv, 5), R.id.item_comment_num));
        row(rv, 5).findViewById(R.id.item_comment_num).performClick();
        Intent all = shadowOf(main).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName() + " 1", all.getComponent().getClassName() + " " + all.getStringExtra("id"));
        row(rv, 5).findViewById(R.id.img_one).performClick();
        Intent img = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), img.getComponent().getClassName());
        // The viewer asks for the medium size of the image.
        assertTrue(img.getStringArrayExtra("urls")[0].endsWith("seed/img/banner.png?size=medium"));
    }

    @Test
    public void commentDeleteIsOfferedToThePostOrCommentAuthorOnly() throws Exception {
        // This user wrote the second comment on post 1 but not post 1 itself, so only that comment
        // can be deleted.
        TestSupport.signIn(server, "13800000002");
        RecyclerView rv = list(Screens.feed(main(), 0).getView());
        scrollToEnd(rv);
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 6);
        RecyclerView comments = row(rv, 5).findViewById(R.id.commentRecyclerView);
        assertEquals("已报名，谢谢|欢迎大家来试听|回复刘爸爸 : 周六上午有班", comments(rv, 5));
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, row(comments, i).findViewById(R.id.btn_del).getVisibility());
        }
        // The server refuses the same actions the buttons hide, when asked directly.
        assertEquals("无权删除该评论", api(server, "del_comments", "id", "6").getString("message"));
        assertEquals("只能删除自己的动态", api(server, "delDynamic", "id", "1").getString("message"));
        assertEquals("不能炸掉自己的动态", api(server, "hidden_comments", "id", "7").getString("message"));
        row(comments, 1).findViewById(R.id.btn_del).performClick();
        confirm();
        waitToast("删除成功");
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 5);
        // The server's comment count for post 1 drops from 6 to 5.
        assertEquals(5, api(server, "getIndexInfo", "id", "1").getJSONObject("list").getInt("comments_co"));
    }

    @Test
    public void videoPostPlaysAndStopsWhenScrolledAway() throws Exception {
        TestSupport.signIn(server, "13800000001");
        // The video and its cover are uploaded first, because the post refers to them by these
        // keys.
        api(server, "uploadMedia", "filePath", "[{\"key\":\"topic/video/v.mp4\",\"data\":\"AAAA\"},{\"key\":\"topic/img/c.jpg\",\"data\":\"AAAA\"}]");
        api(server, "createAgentDynamic", "content", "视频", "video", "[{\"video\":\"topic/video/v.mp4\",\"video_img\":\"topic/img/c.jpg\"}]");
        RecyclerView rv = list(Screens.feed(main(), 0).getView());
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.layout_video).getVisibility());
        JzvdStd player = row(rv, 0).findViewById(R.id.videoplayer);
        // The player URL is the server's media path followed by the uploaded key.
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("/media/topic/video/v.mp4"));
        player.startButton.performClick();
        confirm(); // the player's mobile-data warning
        // Preparing is as far as playback gets here.
        TestSupport.waitUntil(() -> Jzvd.CURRENT_JZVD == player && player.state == Jzvd.STATE_PREPARING);
        scrollToEnd(rv);
        // Scrolling the playing row out of view releases the current player.
        assertNull(Jzvd.CURRENT_JZVD);
    }
}
