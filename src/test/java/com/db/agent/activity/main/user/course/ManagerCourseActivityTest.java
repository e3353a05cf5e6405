package com.db.agent.activity.main.user.course;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.db.agent.R;
import com.db.agent.activity.main.dynamic.send.DynamicSendAgentActivity;
import com.db.agent.activity.main.user.ScreenCase;
import com.db.agent.entity.EventBusBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class ManagerCourseActivityTest extends ScreenCase {
    private ManagerCourseActivity act;
    private RecyclerView months;

    @Before
    public void open() throws Exception {
        act = Robolectric.buildActivity(ManagerCourseActivity.class).setup().get();
        months = act.findViewById(R.id.mRecyclerView);
        // Every test starts only after at least one month row has been loaded.
        waitFor(() -> count(months) > 0);
    }

    /** Expands every month and returns the class rows of all its days. */
    private List<View> classes() {
        List<View> out = new ArrayList<>();
        // First pass opens each collapsed month; rows are read in a separate pass, so every month
        // is open before any day list is walked.
        for (int m = 0; m < count(months); m++) {
            // A click is sent only while the nested list is hidden, so a month that is already
            // open is left as it is.
            if (row(months, m).findViewById(R.id.mRecyclerView).getVisibility() != View.VISIBLE) {
                click(months, m, R.id.item);
            }
        }
        for (int m = 0; m < count(months); m++) {
            RecyclerView days = row(months, m).findViewById(R.id.mRecyclerView);
            for (int d = 0; d < count(days); d++) {
                RecyclerView kids = row(days, d).findViewById(R.id.mRecyclerView);
                for (int k = 0; k < count(kids); k++) {
                    out.add(row(kids, k));
                }
            }
        }
        return out;
    }

    @Test
    public void listsMonthsDaysAndClassesDeletesAndReloadsOn55() throws Exception {
        assertEquals("当前日期：" + LocalDate.now(), text(act.getWindow().getDecorView(), R.id.txt_time));
        assertTrue(text(row(months, 0), R.id.item_month).matches("\\d{4}年\\d{2}月"));
        List<View> rows = classes();
        // by date: lessons 1 (done), 2, 4 (students, no class), 3, 5
        assertEquals(5, rows.size());
        View done = rows.get(0);
        assertEquals("已销课", text(done, R.id.btn_status));
        assertEquals("09:00-10:30", text(done, R.id.item_time));
        assertEquals("舞蹈启蒙班", text(done, R.id.item_class_name));
        assertEquals("人数：3人", text(done, R.id.item_number));
        assertEquals("动态销课", text(rows.get(1), R.id.btn_status));
        assertEquals("黄豆豆", text(rows.get(2), R.id.item_class_name));
        assertEquals("课程：儿童创意画", text(rows.get(2), R.id.item_course));
        assertEquals("老师：李明", text(rows.get(2), R.id.item_teacher));
        // days before the server's date get the grey circle, the others the yellow one
        assertEquals(R.drawable.circle_gray, shadowOf(done.findViewById(R.id.item_day).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.circle_yellow_deep, shadowOf(rows.get(1).findViewById(R.id.item_day).getBackground()).getCreatedFromResId());

        // The done lesson is the first row of its day's list, so its delete button is at index 0
        // of that parent.
        click((RecyclerView) done.getParent(), 0, R.id.btn_del);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitToast("删除成功");
        // The server no longer returns lesson 1.
        assertTrue(api("getAgentTimeTableInfo", "id", "1").contains("课表不存在"));

        // another screen changes the timetable and posts 55: the list is read again
        api("delAgentTimeTable", "id", "5");
        EventBus.getDefault().post(new EventBusBean(55));
        // Five lessons less lesson 1 and lesson 5 leaves three.
        waitFor(() -> classes().size() == 3);
    }

    @Test
    public void editCopyDestroyAndAddOpenTheirScreens() throws Exception {
        // By date the second row is lesson 2, the id each target screen is expected to receive.
        View open = classes().get(1);
        int[] ids = {R.id.btn_edit, R.id.btn_copy, R.id.btn_status};
        Class<?>[] to = {CreateCourseEditActivity.class, CreateCourseActivity.class, DynamicSendAgentActivity.class};
        String[] flag = {"edit", "copy", "destroyTable"};
        for (int i = 0; i < ids.length; i++) {
            // Lesson 2 is expected to be the first row of its day's list, hence index 0 in its
            // parent.
            click((RecyclerView) open.getParent(), 0, ids[i]);
            Intent next = shadowOf(act).getNextStartedActivity();
            assertEquals(to[i].getName(), next.getComponent().getClassName());
            assertEquals(flag[i], next.getStringExtra("flag"));
            // The destroy screen takes the lesson id under "ct_id"; edit and copy take it under
            // "id".
            assertEquals("2", next.getStringExtra(i == 2 ? "ct_id" : "id"));
        }
        tap(act.getWindow().getDecorView(), R.id.tv_right);
        Intent add = shadowOf(act).getNextStartedActivity();
        assertEquals(CreateCourseActivity.class.getName(), add.getComponent().getClassName());
        // Adding opens the same create screen as copying, but with no flag.
        assertNull(add.getStringExtra("flag"));
    }
}
