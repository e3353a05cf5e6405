package com.db.agent.activity.main.user.course;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.db.agent.R;
import com.db.agent.activity.main.dynamic.Screens;
import com.db.agent.activity.main.user.ScreenCase;
import com.db.agent.activity.main.web.WebOtherActivity;
import com.db.agent.entity.EventBusBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CourseSelActivityTest extends ScreenCase {
    private CourseSelActivity act;
    private RecyclerView rv;

    private void start(Intent i) throws Exception {
        act = Robolectric.buildActivity(CourseSelActivity.class, i).setup().get();
        rv = act.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(rv) > 0);
    }

    @Test
    public void pagesMarksTheCurrentCourseAndReturnsThePickedOne() throws Exception {
        // Course id 3 is row 2 of the first page, so that row starts marked.
        start(new Intent().putExtra("id", 3));
        assertEquals(5, count(rv));
        assertTrue(CreateCourseActivityTest.sel(rv, 2));
        assertEquals("属性：美术", text(row(rv, 2), R.id.item_detail));
        scrollToEnd(rv);
        // The second page holds one more course.
        waitFor(() -> count(rv) == 6);
        assertEquals("少儿口才", text(row(rv, 5), R.id.item_name));
        scrollToEnd(rv);
        // A third scroll finds no more pages.
        assertEquals("没有更多数据", toast());
        // a course added on the web page (57) reloads the first page
        EventBus.getDefault().post(new EventBusBean(57));
        rv.scrollToPosition(0); // back at the top, so the reloaded page does not load the next one
        waitFor(() -> count(rv) == 5);

        click(rv, 0, R.id.item);
        // The pick is single: marking row 0 clears the caller's course.
        assertTrue(CreateCourseActivityTest.sel(rv, 0) && !CreateCourseActivityTest.sel(rv, 2));
        // the next page does not mark the caller's course again beside the pick
        scrollToEnd(rv);
        waitFor(() -> count(rv) == 6);
        assertFalse(CreateCourseActivityTest.sel(rv, 2));
        tap(act.getWindow().getDecorView(), R.id.btn_sure);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        // Row 0 is course id 1.
        assertEquals(1, shadowOf(act).getResultIntent().getIntExtra("id", 0));
        assertEquals("中国舞基础", shadowOf(act).getResultIntent().getStringExtra("name"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void aFailedPageIsFetchedAgain() throws Exception {
        start(new Intent());
        ViewGroup refresh = act.findViewById(R.id.refreshLayout);
        // Page 2 fails first, and the drag asks for it again.
        Screens.loadMoreOffline(server, refresh, () -> scrollToEnd(rv));
        Screens.drag(refresh, -300);
        waitFor(() -> count(rv) == 6);
    }

    @Test
    public void asksForACourseAndOpensTheAddPage() throws Exception {
        start(new Intent());
        View root = act.getWindow().getDecorView();
        tap(root, R.id.btn_sure);
        assertEquals("请选择课程", toast());
        assertFalse(act.isFinishing());
        tap(root, R.id.tv_right);
        Intent web = shadowOf(act).getNextStartedActivity();
        assertEquals(WebOtherActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("新增课程", web.getStringExtra("title"));
    }
}
