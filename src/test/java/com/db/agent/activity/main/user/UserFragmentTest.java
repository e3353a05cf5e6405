package com.db.agent.activity.main.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.db.agent.R;
import com.db.agent.activity.main.MainActivity;
import com.db.agent.activity.main.message.MessageActivity;
import com.db.agent.activity.main.user.course.ManagerCourseActivity;
import com.db.agent.activity.main.user.knowledge.KnowledgeListActivity;
import com.db.agent.activity.main.user.qrcode.QrcodePcActivity;
import com.db.agent.activity.main.user.recharge.TradeDetailActivity;
import com.db.agent.activity.main.user.set.SettingActivity;
import com.db.agent.activity.main.web.WebOtherActivity;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Runs with the first account signed in by ScreenCase.
 */
public class UserFragmentTest extends ScreenCase {
    private MainActivity main;
    private View v;

    @Before
    public void openTab() throws Exception {
        // Index 2 opens MainActivity on the user tab.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 2)).setup().get();
        v = main.getWindow().getDecorView();
        // Waits for both the message counts and the agency profile, which may load in either
        // order.
        waitFor(() -> "未读(6)".equals(text(v, R.id.txt_unread)) && "星光艺术培训中心".equals(text(v, R.id.txt_agent_name)));
    }

    @Test
    public void showsTheAgencyAndReloadsOnPull() throws Exception {
        assertEquals("1280.50", text(v, R.id.txt_agent_balance));
        assertEquals("360", text(v, R.id.txt_agent_score));
        assertEquals("已读(2)", text(v, R.id.txt_read));
        assertEquals("12/100", text(v, R.id.txt_number_course));
        assertEquals("2", text(v, R.id.txt_number_fans));
        assertEquals("获赞：5", text(v, R.id.txt_number_praise));
        RecyclerView grid = v.findViewById(R.id.mRecyclerView);
        assertEquals("课表管理", text(row(grid, 4), R.id.item_name));
        assertEquals("(5)", text(row(grid, 4), R.id.item_number));
        // a main tab: the shared title bar's "返回" is not shown
        assertFalse(texts(v.findViewById(R.id.tv_title).getRootView()).contains("返回"));

        // the unread messages are read elsewhere; a pull reloads the counts
        api("getAgentMessageList", "type", "0", "page", "1");
        ((TwinklingRefreshLayout) v.findViewById(R.id.refreshLayout)).startRefresh();
        waitFor(() -> "未读(0)".equals(text(v, R.id.txt_unread)));
        assertEquals("已读(8)", text(v, R.id.txt_read));
    }

    @Test
    public void opensEachEntry() throws Exception {
        ShadowActivity sa = shadowOf(main);
        // ids, to and extra are read by the same index and must stay the same length.
        int[] ids = {R.id.txt_unread, R.id.txt_read, R.id.btn_top_right, R.id.btn_buy, R.id.btn_balance, R.id.btn_score, R.id.btn_recharge};
        Class<?>[] to = {MessageActivity.class, MessageActivity.class, SettingActivity.class, WebOtherActivity.class,
                TradeDetailActivity.class, TradeDetailActivity.class, WebOtherActivity.class};
        String[] extra = {"type=0", "type=1", "title=null", "title=续费", "flag=null", "flag=score", "title=充值"};
        for (int i = 0; i < ids.length; i++) {
            tap(v, ids[i]);
            Intent next = sa.getNextStartedActivity();
            assertEquals(to[i].getName(), next.getComponent().getClassName());
            // String.valueOf turns a missing extra into "null", which some entries expect.
            assertEquals(extra[i].split("=")[1], String.valueOf(next.getStringExtra(extra[i].split("=")[0])));
        }
        RecyclerView grid = v.findViewById(R.id.mRecyclerView);
        // Grid positions 0 to 8. Null marks the two native screens at 4 and 5; the others are web
        // pages opened with a title and c_id=1 in the url.
        String[] titles = {"老师管理", "课程管理", "学员管理", "班级管理", null, null, "留言管理", "广告管理", "机构简介"};
        for (int i = 0; i < titles.length; i++) {
            click(grid, i, R.id.item);
            Intent next = sa.getNextStartedActivity();
            if (titles[i] != null) {
                assertEquals(titles[i], next.getStringExtra("title"));
                assertTrue(next.getStringExtra("url"), next.getStringExtra("url").contains("c_id=1"));
            } else {
                assertEquals((i == 4 ? ManagerCourseActivity.class : KnowledgeListActivity.class).getName(), next.getComponent().getClassName());
            }
        }
        // Position 9 opens a dial dialog showing the number.
        click(grid, 9, R.id.item);
        assertTrue(texts(dialogView()).toString().contains("10000000000"));
        tap(dialogView(), R.id.tv_ok);
        assertEquals(Intent.ACTION_DIAL, sa.getNextStartedActivity().getAction());
    }

    @Test
    public void pcLoginAsksForTheCamera() throws Exception {
        // Position 10 asks for the camera first.
        click(v.findViewById(R.id.mRecyclerView), 10, R.id.item);
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Drops whatever the click started, so the later assertNull only sees what the permission
        // result starts.
        shadowOf(main).getNextStartedActivity();
        // The user fragment is taken to be the first fragment of the main activity.
        Fragment user = main.getSupportFragmentManager().getFragments().get(0);
        // -1 is PackageManager.PERMISSION_DENIED and 0 is PERMISSION_GRANTED, with the same
        // request code both times.
        user.onRequestPermissionsResult(819, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals("请开启权限", toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Granted on the shadow too, so a check of the permission passes as well.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        user.onRequestPermissionsResult(819, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertEquals(QrcodePcActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
