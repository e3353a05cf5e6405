package com.db.agent.activity.main.user.course;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.db.agent.R;
import com.db.agent.activity.main.dynamic.Screens;
import com.db.agent.activity.main.user.ScreenCase;
import com.db.agent.common.ui.dialog.DialogCourseTypeSel;
import com.db.agent.common.ui.dialog.courseType.StudentFragment;
import com.haibin.calendarview.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.DayOfWeek;
import java.time.LocalDate;

/** Building a timetable: members, course, teachers, the date/week/slot template, the per-day calendar, submit. */
public class CreateCourseActivityTest extends ScreenCase {
    /**
     * The index of a label here is its row in the week list, and row 0 is "every day".
     */
    static final String[] WEEK = {"每天", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    CreateCourseActivity act;
    View root;

    void start(Intent intent) {
        act = Robolectric.buildActivity(CreateCourseActivity.class, intent).setup().get();
        root = act.getWindow().getDecorView();
    }

    DialogCourseTypeSel typeDialog() {
        // The type dialog is a fragment found by this tag.
        return (DialogCourseTypeSel) act.getSupportFragmentManager().findFragmentByTag("排课类型");
    }

    /** The class (0) or student (1) page of the open type dialog, once loaded. */
    RecyclerView page(int i) throws Exception {
        // Lets the dialog lay out before its tab text is clicked.
        frames(100);
        clickText(typeDialog().getView(), i == 0 ? "班级列表" : "学员列表");
        RecyclerView rv = list(i);
        waitFor(() -> count(rv) > 0);
        return rv;
    }

    RecyclerView list(int i) {
        for (Fragment f : typeDialog().getChildFragmentManager().getFragments()) {
            // Page 1 is the StudentFragment, and page 0 is the first fragment that is not one.
            if (f instanceof StudentFragment == (i == 1)) {
                return f.getView().findViewById(R.id.mRecyclerView);
            }
        }
        throw new AssertionError();
    }

    /** Picks rows of the type dialog's class (0) or student (1) page and confirms. */
    void choose(int page, int... rows) throws Exception {
        tap(root, R.id.btn_add_table_type);
        RecyclerView rv = page(page);
        for (int r : rows) {
            // Classes are ticked on their box and students on the whole row.
            click(rv, r, page == 0 ? R.id.img_sel : R.id.item);
        }
        tap(typeDialog().getView(), R.id.btn_sure);
    }

    void chooseCourse(int row) throws Exception {
        tap(root, R.id.txt_course_name);
        Intent i = shadowOf(act).getNextStartedActivity();
        // The picker runs here on its own, and its result is handed back to the caller by hand.
        CourseSelActivity sel = Robolectric.buildActivity(CourseSelActivity.class, i).setup().get();
        RecyclerView rv = sel.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(rv) > 0);
        click(rv, row, R.id.item);
        tap(sel.getWindow().getDecorView(), R.id.btn_sure);
        shadowOf(act).receiveResult(i, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
    }

    void chooseTeachers(int... rows) throws Exception {
        RecyclerView grid = root.findViewById(R.id.teacherRecyclerView);
        // The last cell of the teacher grid is the add cell.
        click(grid, count(grid) - 1, R.id.item_img);
        View d = dialogView();
        RecyclerView rv = d.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(rv) > 0);
        for (int r : rows) {
            click(rv, r, R.id.item);
        }
        tap(d, R.id.btn_sure);
    }

    void date(int id, LocalDate d) {
        tap(root, id);
        pick(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
    }

    void slot(RecyclerView rv, int row, int sh, int sm, int eh, int em) {
        click(rv, row, R.id.btn_start_time);
        pick(sh, sm);
        click(rv, row, R.id.btn_end_time);
        pick(eh, em);
    }

    /** Step one: range, week days and one template slot, then 生成课表. */
    void table(LocalDate from, LocalDate to, String... weeks) {
        date(R.id.txt_date_start, from);
        date(R.id.txt_date_end, to);
        for (String w : weeks) {
            // An unknown label gives index -1, and row() then fails.
            click(root.findViewById(R.id.weekRecyclerView), java.util.Arrays.asList(WEEK).indexOf(w), R.id.item);
        }
        // Every template gets one slot, 09:00 to 10:00, on its first row.
        slot(root.findViewById(R.id.timeRecyclerView), 0, 9, 0, 10, 0);
        tap(root, R.id.btn_create_table);
    }

    /** The calendar's cell for a day, paging the calendar to its month. */
    View day(LocalDate d) {
        // Pages at most 40 months toward the day. The zero-padded month keeps string order the
        // same as date order, so month 03 sorts before 12.
        for (int i = 0; i < 40; i++) {
            View hit = cell((ViewGroup) root.findViewById(R.id.mCalendarView), d);
            if (hit != null) {
                return hit;
            }
            String want = String.format("%d年%02d月", d.getYear(), d.getMonthValue());
            tap(root, want.compareTo(text(root, R.id.txt_current_date)) > 0 ? R.id.btn_date_right : R.id.btn_date_left);
        }
        throw new AssertionError("no cell for " + d);
    }

    /**
     * Cells are matched by their Calendar tag, depth first; the first match wins.
     */
    static View cell(ViewGroup g, LocalDate d) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v.getTag() instanceof Calendar) {
                Calendar c = (Calendar) v.getTag();
                if (c.getYear() == d.getYear() && c.getMonth() == d.getMonthValue() && c.getDay() == d.getDayOfMonth()) {
                    return v;
                }
            } else if (v instanceof ViewGroup && cell((ViewGroup) v, d) != null) {
                return cell((ViewGroup) v, d);
            }
        }
        return null;
    }

    void submit(String toast) throws Exception {
        assertTrue("submit enabled", root.findViewById(R.id.btn_submit).isEnabled());
        tap(root, R.id.btn_submit);
        waitToast(toast);
    }

    /** The server's timetable list as text (re-read after a change). */
    static String lessons() throws Exception {
        return api("getAgentCourseTimeTableList");
    }

    @Test
    public void createsAClassTimetable() throws Exception {
        start(new Intent());
        assertEquals("新增课表", text(root, R.id.tv_title));
        choose(0, 0);
        assertEquals("舞蹈启蒙班", text(root, R.id.txt_class_name));
        RecyclerView kids = root.findViewById(R.id.classRecyclerView);
        assertEquals(3, count(kids));
        assertEquals("张小雨", text(row(kids, 0), R.id.item_name));
        chooseCourse(1);
        assertEquals("儿童创意画", text(root, R.id.txt_course_name));
        chooseTeachers(0, 2);
        RecyclerView teachers = root.findViewById(R.id.teacherRecyclerView);
        assertEquals(3, count(teachers));
        assertEquals("陈静", text(row(teachers, 1), R.id.item_name));
        // Ten days ahead keeps the whole range in the future.
        LocalDate from = LocalDate.now().plusDays(10);
        table(from, from.plusDays(6), "每天");
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_set_table).getVisibility());
        submit("课表新增成功");
        assertTrue(act.isFinishing());
        String list = lessons();
        // Every day of a 7-day inclusive range gives one lesson each.
        assertEquals(7, count(list, "09:00-10:00"));
        assertTrue(list.contains("\"date\":\"" + from + "\"") && list.contains("\"date\":\"" + from.plusDays(6) + "\""));
    }

    @Test
    public void studentsAndPerDaySlotsAreWhatIsSent() throws Exception {
        start(new Intent());
        choose(1, 0, 4);
        RecyclerView students = root.findViewById(R.id.studentRecyclerView);
        // Two picked students plus the add cell.
        assertEquals(3, count(students));
        assertEquals("杨天天", text(row(students, 1), R.id.item_name));
        assertEquals(View.GONE, root.findViewById(R.id.layout_class_name).getVisibility());
        chooseCourse(0);
        chooseTeachers(1);
        LocalDate d1 = LocalDate.now().plusDays(20);
        table(d1, d1.plusDays(2), "每天");
        RecyclerView slots = root.findViewById(R.id.setTimeRecyclerView);

        // day 1: add 16:00-17:00, then delete the 09:00 slot
        day(d1).performClick();
        assertEquals(1, count(slots));
        tap(root, R.id.btn_set_new_time);
        View add = dialogView();
        tap(add, R.id.txt_start_time);
        pick(16, 0);
        tap(add, R.id.txt_end_time);
        pick(17, 0);
        tap(add, R.id.btn_ok);
        assertEquals(2, count(slots));
        click(slots, 0, R.id.btn_time_del);
        assertEquals("16:00", text(row(slots, 0), R.id.btn_start_time));
        // day 2: its only slot deleted, the day is dropped
        day(d1).performClick();
        // Clicking the same day again deselects it, so no slots are shown.
        assertEquals(0, count(slots));
        day(d1.plusDays(1)).performClick();
        click(slots, 0, R.id.btn_time_del);
        // The second day now has no slot, so leaving it drops that day from what is sent.
        day(d1.plusDays(1)).performClick();
        day(d1).performClick();
        assertEquals("16:00", text(row(slots, 0), R.id.btn_start_time));

        submit("课表新增成功");
        String list = lessons();
        // Only the first day has 16:00 to 17:00, the third keeps 09:00 to 10:00, and the second
        // day is gone.
        assertEquals(1, count(list, "16:00-17:00"));
        assertEquals(1, count(list, "09:00-10:00"));
        assertFalse(list.contains("\"date\":\"" + d1.plusDays(1) + "\""));
        assertEquals(2, count(list, "\"cc_name\":\"张小雨、杨天天\""));
    }

    @Test
    public void weekDaysPickTheDaysAcrossMonthAndYear() throws Exception {
        start(new Intent());
        choose(0, 1);
        chooseCourse(2);
        chooseTeachers(3);
        // From December 20 of next year, 30 days run into January, across both a month and a year.
        LocalDate from = LocalDate.of(LocalDate.now().getYear() + 1, 12, 20);
        LocalDate to = from.plusDays(30);
        table(from, to, "周一", "周五");
        submit("课表新增成功");
        String list = lessons();
        int n = 0;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            boolean on = d.getDayOfWeek() == DayOfWeek.MONDAY || d.getDayOfWeek() == DayOfWeek.FRIDAY;
            n += on ? 1 : 0;
            assertEquals(d.toString(), on, list.contains("\"date\":\"" + d + "\""));
        }
        assertEquals(n, count(list, "09:00-10:00"));
    }

    @Test
    public void stepOneChecksEachFieldInTurn() throws Exception {
        start(new Intent());
        tap(root, R.id.btn_create_table);
        assertEquals("请设置开始日期", toast());
        LocalDate d = LocalDate.now().plusDays(3);
        date(R.id.txt_date_start, d);
        assertEquals(d.toString().replace('-', '.'), text(root, R.id.txt_date_start));
        // Step one reports its checks in this order. An end equal to the start, set on the first
        // pass, gives the second message.
        String[] told = {"请设置截止日期", "开始日期不得大于或等于截止日期", "请设置上课周期", "请设置上课/下课时间"};
        for (int i = 0; i < told.length; i++) {
            tap(root, R.id.btn_create_table);
            assertEquals(told[i], toast());
            if (i < 2) {
                date(R.id.txt_date_end, d.plusDays(i));
            } else if (i == 2) {
                click(root.findViewById(R.id.weekRecyclerView), 1, R.id.item);
            }
        }

        RecyclerView times = root.findViewById(R.id.timeRecyclerView);
        // 10:00 to 9:30 is refused and the end time stays empty. An equal end of 10:00 is refused
        // too.
        slot(times, 0, 10, 0, 9, 30);
        assertEquals("上课时间不得超过下课时间", toast());
        assertEquals("", text(row(times, 0), R.id.btn_end_time));
        click(times, 0, R.id.btn_end_time);
        pick(10, 0);
        assertEquals("上课时间不得超过下课时间", toast());
        click(times, 0, R.id.btn_end_time);
        pick(11, 5);
        assertEquals("11:05", text(row(times, 0), R.id.btn_end_time));
        // A new empty slot row fails the check again until it is deleted.
        tap(root, R.id.btn_new_time);
        tap(root, R.id.btn_create_table);
        assertEquals("请设置上课/下课时间", toast());
        click(times, 1, R.id.btn_time_del);
        tap(root, R.id.btn_create_table);
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_set_table).getVisibility());
        // nothing chosen yet: step two is shown but submit stays off
        assertFalse(root.findViewById(R.id.btn_submit).isEnabled());

        tap(root, R.id.btn_set_new_time);
        assertEquals("请选择哪一天", toast());
        tap(root, R.id.btn_reset);
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_create_table).getVisibility());
        assertEquals("", text(root, R.id.txt_date_start));
    }

    /** A list row's local selection flag. */
    static boolean sel(RecyclerView rv, int pos) throws Exception {
        Object item = ((com.canyinghao.canadapter.CanRVAdapter) rv.getAdapter()).getItem(pos);
        // Rows are of different bean types that all have isSel, so it is called by reflection.
        return (Boolean) item.getClass().getMethod("isSel").invoke(item);
    }

    @Test
    public void typeDialogKeepsOneKindAndReopensWithThePickedStudents() throws Exception {
        start(new Intent());
        tap(root, R.id.btn_add_table_type);
        frames(100);
        tap(typeDialog().getView(), R.id.btn_sure);
        assertEquals("请选择班级/学员", toast());
        RecyclerView classes = page(0);
        click(classes, 1, R.id.img_sel);
        assertTrue(sel(classes, 1));
        click(page(1), 2, R.id.item);
        assertFalse("a student clears the class", sel(classes, 1));
        tap(typeDialog().getView(), R.id.btn_sure);
        RecyclerView grid = root.findViewById(R.id.studentRecyclerView);
        // One student plus the add cell.
        assertEquals(2, count(grid));
        assertEquals(View.GONE, root.findViewById(R.id.classRecyclerView).getVisibility());

        // the add cell reopens the student page with 王可可 marked; 张小雨 is added
        click(grid, 1, R.id.item_img);
        // Gives the reopened dialog time to show and load its page.
        frames(600);
        RecyclerView again = list(1);
        waitFor(() -> count(again) > 2 && sel(again, 2));
        assertFalse(sel(again, 0));
        click(again, 0, R.id.item);
        tap(typeDialog().getView(), R.id.btn_sure);
        assertEquals(3, count(grid));
        assertEquals("张小雨", text(row(grid, 0), R.id.item_name));

        // a class replaces the students; deleting it brings the add button back
        choose(0, 0);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("舞蹈启蒙班", text(root, R.id.txt_class_name));
        tap(root, R.id.btn_class_del);
        assertEquals(View.GONE, root.findViewById(R.id.layout_class_name).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_add_table_type).getVisibility());
    }

    @Test
    public void teacherDialogPagesNeedsOneAndReMarksTheChosen() throws Exception {
        start(new Intent());
        RecyclerView grid = root.findViewById(R.id.teacherRecyclerView);
        click(grid, 0, R.id.item_img);
        View d = dialogView();
        RecyclerView rv = d.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(rv) == 5);
        tap(d, R.id.btn_sure);
        assertEquals("请选择老师", toast());
        Screens.loadMoreOffline(server, d.findViewById(R.id.refreshLayout), () -> scrollToEnd(rv)); // page 2 fails, then comes on the next load-more
        // Scrolls back a little so the next scroll to the end asks for the next page again.
        rv.scrollBy(0, -50);
        scrollToEnd(rv);
        waitFor(() -> count(rv) == 6);
        click(rv, 1, R.id.item);
        click(rv, 5, R.id.item);
        tap(d, R.id.btn_sure);
        // Two teachers plus the add cell.
        assertEquals(3, count(grid));
        assertEquals("周婷", text(row(grid, 1), R.id.item_name));

        // unpicked in the dialog but closed: reopening marks the grid's teachers again
        click(grid, 2, R.id.item_img);
        click(rv, 1, R.id.item);
        tap(d, R.id.btn_close);
        click(grid, 2, R.id.item_img);
        frames(600);
        assertTrue(sel(rv, 1) && sel(rv, 5) && !sel(rv, 0));
    }

    @Test
    public void copiesAnExistingTimetable() throws Exception {
        start(new Intent().putExtra("flag", "copy").putExtra("id", "2").putExtra("c_id", "1")
                .putExtra("cc_id", "1").putExtra("ca_id", "1"));
        waitFor(() -> "舞蹈启蒙班".equals(text(root, R.id.txt_class_name)));
        assertEquals("复制课表", text(root, R.id.tv_title));
        assertEquals("中国舞基础", text(root, R.id.txt_course_name));
        assertEquals("王芳", text(row(root.findViewById(R.id.teacherRecyclerView), 0), R.id.item_name));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_set_table).getVisibility());
        day(LocalDate.now().plusDays(8)).performClick();
        assertEquals("10:30", text(row(root.findViewById(R.id.setTimeRecyclerView), 0), R.id.btn_end_time));
        submit("课表新增成功");
        // The copy adds six lessons for the class.
        assertEquals(6, count(lessons(), "\"cc_name\":\"舞蹈启蒙班\""));
        // a timetable made for two students: the copy is for them too
        assertTrue(api("addAgentTimeTable", "cc_id", "0", "sb_id", "[2,5]", "ca_id", "2", "st_id", "[2]", "st_date",
                "[{\"date\":\"" + LocalDate.now().plusDays(3) + "\",\"time\":[{\"stime\":\"14:00\",\"etime\":\"15:00\"}]}]").contains("课表新增成功"));
        // [^{}]* keeps the match inside one JSON object, so the id belongs to the lesson with
        // those two students.
        java.util.regex.Matcher made = java.util.regex.Pattern.compile("\"id\":(\\d+),[^{}]*\"cc_name\":\"刘一一、杨天天\"").matcher(lessons());
        assertTrue(made.find());
        start(new Intent().putExtra("flag", "copy").putExtra("id", made.group(1)).putExtra("c_id", "1").putExtra("cc_id", "0").putExtra("ca_id", "2"));
        waitFor(() -> count((RecyclerView) root.findViewById(R.id.classRecyclerView)) == 2);
        submit("课表新增成功");
        // Two lessons with this line: the one just added and its copy.
        assertEquals(2, count(lessons(), "\"timeStr\":\"14:00-15:00\",\"class_status\":\"待上课\",\"status\":1,\"cc_name\":\"刘一一、杨天天\",\"t_name\":\"李明\",\"class_room\":\"\",\"ca_name\":\"儿童创意画\""));
        // a timetable that is gone: the server's message
        start(new Intent().putExtra("flag", "copy").putExtra("id", "99"));
        waitToast("课表不存在");
    }
}
