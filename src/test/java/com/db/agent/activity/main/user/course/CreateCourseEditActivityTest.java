package com.db.agent.activity.main.user.course;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.db.agent.R;
import com.db.agent.activity.main.user.ScreenCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

/**
 * Runs the edit screen against the test server and checks that a changed day and end time are
 * stored.
 */
public class CreateCourseEditActivityTest extends ScreenCase {

    @Test
    public void editsTheDayAndTimesOfOneClass() throws Exception {
        // The flag "edit" with id 2 and ca_id 1 opens lesson 2 for editing; the asserts below
        // expect its saved class, course, teacher and times to be filled in.
        CreateCourseEditActivity act = Robolectric.buildActivity(CreateCourseEditActivity.class, new Intent()
                .putExtra("flag", "edit").putExtra("id", "2").putExtra("ca_id", "1")).setup().get();
        ViewGroup root = (ViewGroup) act.getWindow().getDecorView();
        RecyclerView times = root.findViewById(R.id.timeRecyclerView);
        // The lesson loads asynchronously, so the other fields are checked only after the class
        // name appears.
        waitFor(() -> "舞蹈启蒙班".equals(text(root, R.id.txt_class_name)));
        assertEquals("中国舞基础", text(root, R.id.txt_course_name));
        assertEquals(3, count((RecyclerView) root.findViewById(R.id.classRecyclerView)));
        assertEquals("王芳", text(row(root.findViewById(R.id.teacherRecyclerView), 0), R.id.item_name));
        assertEquals("09:00", text(row(times, 0), R.id.btn_start_time));
        assertEquals("10:30", text(row(times, 0), R.id.btn_end_time));

        // the lesson's day is the one picked; move it two days on and end it at 11:15
        LocalDate was = LocalDate.now().plusDays(1);
        LocalDate now = was.plusDays(2);
        assertEquals(String.format("%d年%02d月", was.getYear(), was.getMonthValue()), text(root, R.id.txt_current_date));
        CreateCourseActivityTest.cell(root, was).performClick();
        // If two days later falls in the next month, the calendar is paged forward first; for
        // example the 30th moves to the 2nd of the following month.
        if (now.getMonthValue() != was.getMonthValue()) {
            tap(root, R.id.btn_date_right);
        }
        CreateCourseActivityTest.cell(root, now).performClick();
        click(times, 0, R.id.btn_end_time);
        pick(11, 15);
        assertTrue(root.findViewById(R.id.btn_submit).isEnabled());
        tap(root, R.id.btn_submit);
        waitToast("课表修改成功");
        String info = api("getAgentTimeTableInfo", "id", "2");
        // LocalDate prints as yyyy-MM-dd, the same form as the stored t_date.
        assertTrue(info, info.contains("\"t_date\":\"" + now + "\"") && info.contains("\"etime\":\"11:15\""));
    }
}
