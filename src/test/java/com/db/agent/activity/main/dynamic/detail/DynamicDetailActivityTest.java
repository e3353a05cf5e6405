package com.db.agent.activity.main.dynamic.detail;

import static com.db.agent.activity.main.dynamic.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.db.agent.R;
import com.db.agent.TestSupport;
import com.db.agent.activity.main.dynamic.send.DynamicSendAgentActivity;
import com.db.agent.activity.main.image.ImageShowActivity;
import com.db.agent.activity.main.web.WebOtherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

/**
 * Runs the post detail screen under Robolectric, signed in as the author of post "1".
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = start();
        TestSupport.signIn(server, "13800000001");
    }

    @After
    public void tearDown() throws Exception {
        stop(server);
    }

    private DynamicDetailActivity open(String id) throws Exception {
        DynamicDetailActivity a = Robolectric.buildActivity(DynamicDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        // item_time is empty until the detail response has been applied, so waiting on it keeps
        // the later checks off the blank layout.
        TestSupport.waitUntil(() -> !text(a.getWindow().getDecorView(), R.id.item_time).isEmpty());
        return a;
    }

    @Test
    public void ownPostLikeCommentReplyDeleteCommentAndDeletePost() throws Exception {
        DynamicDetailActivity a = open("1");
        View v = a.getWindow().getDecorView();
        // Expected values are the stub server's data for post "1": 26 views, 3 likes and 6
        // comments.
        assertEquals("星光管理员|春季舞蹈班开始报名啦，欢迎家长咨询！|已有26人浏览|3|全部回复6条", text(v, R.id.item_user_name) + "|"
                + text(v, R.id.item_content) + "|" + text(v, R.id.item_view_see) + "|" + text(v, R.id.item_txt_praise) + "|" + text(v, R.id.item_comment_num));
        assertEquals(View.VISIBLE, v.findViewById(R.id.img_one).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.btn_report).getVisibility());
        RecyclerView comments = a.findViewById(R.id.commentRecyclerView);
        assertEquals(6, comments.getAdapter().getItemCount());

        // The author's own post offers delete and no report.
        assertEquals("转发 删除", more(a.findViewById(R.id.btn_more)));
        sheet("点赞");
        waitToast("点赞成功");
        // The like count goes from 3 to 4.
        TestSupport.waitUntil(() -> "4".equals(text(v, R.id.item_txt_praise)));
        more(a.findViewById(R.id.btn_more));
        sheet("评论");
        comment("请输入评论内容", "什么时候开课？");
        waitToast("评论成功");
        TestSupport.waitUntil(() -> "全部回复7条".equals(text(v, R.id.item_comment_num)));
        // A new comment heads the list.
        assertEquals("什么时候开课？", texts(comments, R.id.item_content).get(0));
        row(comments, 1).findViewById(R.id.layout_content).performClick();
        comment("回复张妈妈", "<u>下周一</u>");
        waitToast("评论成功");
        TestSupport.waitUntil(() -> "回复张妈妈 : <u>下周一</u>".equals(texts(comments, R.id.item_content).get(0)));
        row(comments, 0).findViewById(R.id.btn_del).performClick();
        confirm();
        waitToast("删除成功");
        // The reply raised the count to 8, and deleting it brings it back to 7.
        TestSupport.waitUntil(() -> "全部回复7条".equals(text(v, R.id.item_comment_num)));

        more(a.findViewById(R.id.btn_more));
        sheet("删除");
        assertEquals("是否确定删除动态?", confirm());
        waitToast("删除成功");
        assertTrue(a.isFinishing());
        // The server must also report the post as gone, not just the screen close.
        assertEquals("该动态已被删除", api(server, "getIndexInfo", "id", "1").getString("message"));
    }

    @Test
    public void othersPostSheetAndLinks() throws Exception {
        DynamicDetailActivity a = open("6");
        click(a.findViewById(R.id.layout_zhuanfa));
        Intent orig = shadowOf(a).getNextStartedActivity();
        // The CLEAR_TOP bit must be clear, so the linked post opens as a new detail screen above
        // this one.
        assertEquals("8 0", orig.getStringExtra("id") + " " + (orig.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP)); // a new detail on top

        a = open("8");
        // Someone else's post offers 炸掉 and report in place of delete.
        assertEquals("转发 炸掉 举报", more(a.findViewById(R.id.btn_more)));
        sheet("微信好友");
        // The test device has no WeChat client, so sharing asks for it to be installed.
        assertEquals("请先下载微信客户端", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        more(a.findViewById(R.id.btn_more));
        sheet("举报");
        String report = shadowOf(a).getNextStartedActivity().getStringExtra("url");
        assertTrue(report.endsWith("/report/8/0/0/a1b2c3d4e5f60001/1"));
        assertTrue(report.startsWith("https://")); // the hash id is not sent in clear text
        more(a.findViewById(R.id.btn_more));
        sheet("转发");
        Intent relay = shadowOf(a).getNextStartedActivity();
        assertEquals(DynamicSendAgentActivity.class.getName() + " 8", relay.getComponent().getClassName() + " " + relay.getIntExtra("dynamicId", 0));
        click(a.findViewById(R.id.img_one));
        assertEquals(ImageShowActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a.findViewById(R.id.btn_report));
        assertEquals(WebOtherActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        more(a.findViewById(R.id.btn_more));
        sheet("炸掉");
        assertEquals("是否确定炸掉动态?", confirm());
        waitToast("已炸掉该动态");
        assertTrue(a.isFinishing());
        // The bombed post no longer appears in the type 1 list, which leaves one entry.
        assertEquals(1, api(server, "getAgentDynamicList", "page", "1", "type", "1").getJSONArray("list").length());
    }
}
