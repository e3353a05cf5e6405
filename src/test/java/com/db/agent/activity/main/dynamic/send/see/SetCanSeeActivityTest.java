package com.db.agent.activity.main.dynamic.send.see;

import static com.db.agent.activity.main.dynamic.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.canyinghao.canadapter.CanRVAdapter;
import com.db.agent.R;
import com.db.agent.TestSupport;
import com.db.agent.activity.main.dynamic.send.DynamicSendAgentActivity;
import com.db.agent.entity.CourseClassBean;
import com.db.agent.entity.SelStudentBean;
import com.db.agent.entity.SelTeacherBean;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.StubServer;

/**
 * Runs against a fresh stub server, signed in as the first test account before every test.
 */
@RunWith(RobolectricTestRunner.class)
public class SetCanSeeActivityTest {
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

    /** Opens the screen with this intent and waits for its three lists. */
    private SetCanSeeActivity open(Intent intent) throws Exception {
        SetCanSeeActivity a = Robolectric.buildActivity(SetCanSeeActivity.class, intent).setup().get();
        // Five teachers, two classes and five students are the first page of each tab from the
        // stub server. A fixture change needs these counts changed too.
        TestSupport.waitUntil(() -> rv(a, 0).getAdapter().getItemCount() == 5 && rv(a, 1).getAdapter().getItemCount() == 2
                && rv(a, 2).getAdapter().getItemCount() == 5);
        return a;
    }

    /** The list of tab 0 (teachers), 1 (classes) or 2 (students). */
    private static RecyclerView rv(SetCanSeeActivity a, int tab) {
        // Any tab number other than 0 or 1 is read as the students tab.
        Class<?> type = tab == 0 ? SeeTeacherFragment.class : tab == 1 ? SeeClassFragment.class : SeeStudentFragment.class;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Fragments whose view is not created yet are skipped. If none matches, null comes
            // back and the caller fails on it.
            if (type.isInstance(f) && f.getView() != null) {
                return list(f.getView());
            }
        }
        return null;
    }

    private static Object item(SetCanSeeActivity a, int tab, int i) {
        return ((CanRVAdapter) rv(a, tab).getAdapter()).getItem(i);
    }

    /** Class rows' states (0 none, 1 all, 2 some) and their children's ticks, e.g. "2:TFF 0:FF". */
    private static String classes(SetCanSeeActivity a) {
        StringBuilder sb = new StringBuilder();
        // Reads exactly two class rows, as many as the stub server lists.
        for (int i = 0; i < 2; i++) {
            CourseClassBean.ListBean c = (CourseClassBean.ListBean) item(a, 1, i);
            sb.append(i > 0 ? " " : "").append(c.getSelStatus()).append(':');
            for (CourseClassBean.ListBean.BabyBean b : c.getBaby()) {
                sb.append(b.isSel() ? 'T' : 'F');
            }
        }
        return sb.toString();
    }

    /** Whether the first row of tab 0 (teachers) or 2 (students) is ticked. */
    private static boolean ticked(SetCanSeeActivity a, int tab) {
        return tab == 0 ? ((SelTeacherBean.ListBean) item(a, 0, 0)).isSel() : ((SelStudentBean.ListBean) item(a, 2, 0)).isSel();
    }

    /** Ticks or unticks a child of an opened class row. */
    private static void child(SetCanSeeActivity a, int cls, int pos) {
        // The nested list only exists once the class row has been opened by a click on it.
        row(row(rv(a, 1), cls).findViewById(R.id.mRecyclerView), pos).findViewById(R.id.item).performClick();
    }

    private static boolean visibleTo(StubServer server, String mobile, String content) throws Exception {
        // True only when this user's newest post on page 1 has this content, so the post under
        // test must be the latest one.
        JSONArray l = apiAs(mobile, server, "getAgentDynamicList", "page", "1", "type", "0").getJSONArray("list");
        return l.length() > 0 && content.equals(l.getJSONObject(0).getString("content"));
    }

    @Test
    public void chosenAudienceBecomesChipsAndLimitsWhoSeesThePost() throws Exception {
        DynamicSendAgentActivity send = Robolectric.buildActivity(DynamicSendAgentActivity.class, new Intent().putExtra("c_id", "1")).setup().get();
        click(send.findViewById(R.id.layout_who_can_see));
        SetCanSeeActivity a = open(shadowOf(send).getNextStartedActivity());
        click(a.findViewById(R.id.btn_sel_all)); // teachers tab
        // After select-all, a click on a ticked row unticks it.
        row(rv(a, 0), 1).findViewById(R.id.item).performClick(); // but not 李明
        click(a.findViewById(R.id.btn_class));
        row(rv(a, 1), 0).findViewById(R.id.img_sel).performClick(); // the whole 舞蹈启蒙班
        click(a.findViewById(R.id.btn_student));
        scrollToEnd(rv(a, 2));
        // The sixth student comes from page 2, which the scroll to the end asked for.
        TestSupport.waitUntil(() -> rv(a, 2).getAdapter().getItemCount() == 6);
        row(rv(a, 2), 5).findViewById(R.id.item).performClick(); // 黄豆豆, in no class
        click(a.findViewById(R.id.tv_right));
        assertTrue(a.isFinishing());

        RecyclerView teachers = send.findViewById(R.id.teacherRecyclerView);
        RecyclerView classes = send.findViewById(R.id.classRecyclerView);
        RecyclerView students = send.findViewById(R.id.studentRecyclerView);
        assertEquals(Arrays.asList("王芳", "陈静", "赵磊", "孙悦"), texts(teachers, R.id.item_name));
        assertEquals(Arrays.asList("舞蹈启蒙班"), texts(classes, R.id.txt_class_name));
        assertEquals(Arrays.asList("张小雨", "刘一一", "王可可", "黄豆豆"), texts(students, R.id.item_name));
        assertEquals("部分", text(send.getWindow().getDecorView(), R.id.txt_see_status));
        // Rows shift up after a delete, so deleting position 1 twice removes the second and third
        // chips.
        row(students, 1).findViewById(R.id.btn_del).performClick();
        row(students, 1).findViewById(R.id.btn_del).performClick();
        assertEquals(Arrays.asList("张小雨", "黄豆豆"), texts(students, R.id.item_name));
        assertEquals(1, classes.getAdapter().getItemCount()); // 张小雨 keeps her class

        click(send.findViewById(R.id.layout_who_can_see)); // reopened, the picks are ticked again
        SetCanSeeActivity again = open(shadowOf(send).getNextStartedActivity());
        assertEquals("true false", ((SelTeacherBean.ListBean) item(again, 0, 0)).isSel() + " " + ((SelTeacherBean.ListBean) item(again, 0, 1)).isSel());
        // The first class is back in the "some" state, because two of its children were deleted
        // from the chips.
        assertEquals("2:TFF 0:FF", classes(again));

        ((EditText) send.findViewById(R.id.edit_content)).setText("仅部分人可见");
        click(send.findViewById(R.id.tv_right));
        confirm();
        waitToast("发布成功");
        // One flag per account, in order, so only the second and fourth accounts are in the chosen
        // audience.
        assertEquals("true false true false", visibleTo(server, "13800000002", "仅部分人可见") + " "
                + visibleTo(server, "13800000003", "仅部分人可见") + " " + visibleTo(server, "13800000004", "仅部分人可见") + " "
                + visibleTo(server, "13800000005", "仅部分人可见"));
    }

    @Test
    public void earlierPicksAreTickedOnceAndAFailedPageIsAskedForAgain() throws Exception {
        // 王芳 and 张小雨 were picked on their own, 陈乐乐 with a class (cc_id 9) gone since
        SetCanSeeActivity a = open(new Intent().putExtra("teachers", "[{\"id\":1,\"sel\":true}]")
                .putExtra("classes", "[{\"cc_id\":9,\"selStatus\":2}]").putExtra("students", "[{\"cc_id\":0,\"b_id\":1},{\"cc_id\":9,\"b_id\":4}]"));
        // The same checks run on the teachers tab and the students tab.
        for (int tab : new int[]{0, 2}) {
            click(a.findViewById(tab == 0 ? R.id.btn_teacher : R.id.btn_student));
            RecyclerView rv = rv(a, tab);
            ViewGroup layout = (ViewGroup) rv.getParent();
            assertTrue(ticked(a, tab));
            row(rv, 0).findViewById(R.id.item).performClick(); // unticked by the user
            loadMoreOffline(server, layout, () -> scrollToEnd(rv)); // page 2 fails on the network
            drag(layout, -300);
            // Six rows means page 2 arrived on the retry. That reload must not tick again the row
            // the user unticked.
            TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 6);
            assertFalse(ticked(a, tab));
        }
    }

    @Test
    public void classCheckboxCyclesAndChildrenSetTheClassState() throws Exception {
        SetCanSeeActivity a = open(new Intent());
        click(a.findViewById(R.id.btn_class));
        click(a.findViewById(R.id.btn_sel_all));
        // Select-all puts both classes and all their children in state 1.
        assertEquals("1:TTT 1:TT", classes(a));
        // A box click on a fully ticked class clears it and all its children.
        row(rv(a, 1), 1).findViewById(R.id.img_sel).performClick();
        assertEquals("1:TTT 0:FF", classes(a));
        row(rv(a, 1), 0).findViewById(R.id.item).performClick(); // opens the class
        child(a, 0, 1);
        assertEquals("2:TFT 0:FF", classes(a));
        // A box click on a partly ticked class (state 2) clears it, and a second click ticks it
        // fully again.
        row(rv(a, 1), 0).findViewById(R.id.img_sel).performClick();
        assertEquals("0:FFF 0:FF", classes(a));
        row(rv(a, 1), 0).findViewById(R.id.img_sel).performClick();
        child(a, 0, 0);
        child(a, 0, 1);
        child(a, 0, 2);
        // Unticking every child of a class leaves the class at 0, and ticking one of them again
        // gives 2.
        assertEquals("0:FFF 0:FF", classes(a));
        child(a, 0, 2);
        assertEquals("2:FFT 0:FF", classes(a));
    }
}
