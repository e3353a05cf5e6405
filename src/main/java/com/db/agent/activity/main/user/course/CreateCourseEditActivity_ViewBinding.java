/*
 * Connects CreateCourseEditActivity to its layout. The constructor finds each required view in the
 * source view (the window's decor view by default), stores it in the matching activity field, and
 * attaches click listeners that call the activity's btn_submit, btn_top_left, btn_date_left and
 * btn_date_right methods. unbind reverses this by nulling the fields and detaching the listeners.
 * It may run only once.
 */
package com.db.agent.activity.main.user.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.db.agent.R;
import com.haibin.calendarview.CalendarView;

public class CreateCourseEditActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. It is set to null there, which lets a second unbind call detect that the
   * bindings are already gone.
   */
  private CreateCourseEditActivity target;

  /**
   * view2131296372 keeps the submit view so unbind can detach its click listener. The next three
   * fields do the same for the back, date-left and date-right views.
   */
  private View view2131296372;

  private View view2131296377;

  private View view2131296336;

  private View view2131296337;

  @UiThread
  public CreateCourseEditActivity_ViewBinding(CreateCourseEditActivity target) {
    // With no source given, views are looked up in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateCourseEditActivity_ViewBinding(final CreateCourseEditActivity target, View source) {
    this.target = target;

    View view;
    target.txt_class_name = Utils.findRequiredViewAsType(source, R.id.txt_class_name, "field 'txt_class_name'", TextView.class);
    target.txt_course_name = Utils.findRequiredViewAsType(source, R.id.txt_course_name, "field 'txt_course_name'", TextView.class);
    // The submit view is both a field of the activity and a click target, so it is found once and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'btn_submit'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", TextView.class);
    view2131296372 = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so one tap leads to at most one
    // create() call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_submit();
      }
    });
    target.classRecyclerView = Utils.findRequiredViewAsType(source, R.id.classRecyclerView, "field 'classRecyclerView'", RecyclerView.class);
    target.teacherRecyclerView = Utils.findRequiredViewAsType(source, R.id.teacherRecyclerView, "field 'teacherRecyclerView'", RecyclerView.class);
    target.timeRecyclerView = Utils.findRequiredViewAsType(source, R.id.timeRecyclerView, "field 'timeRecyclerView'", RecyclerView.class);
    target.txt_current_date = Utils.findRequiredViewAsType(source, R.id.txt_current_date, "field 'txt_current_date'", TextView.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.mCalendarView, "field 'mCalendarView'", CalendarView.class);
    // The back and the two date-paging views are found only to attach click handlers; the activity
    // keeps no fields for them.
    view = Utils.findRequiredView(source, R.id.btn_top_left, "method 'btn_top_left'");
    view2131296377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_top_left();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_date_left, "method 'btn_date_left'");
    view2131296336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_date_left();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_date_right, "method 'btn_date_right'");
    view2131296337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_date_right();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateCourseEditActivity target = this.target;
    // A second unbind throws instead of running on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_class_name = null;
    target.txt_course_name = null;
    target.btn_submit = null;
    target.classRecyclerView = null;
    target.teacherRecyclerView = null;
    target.timeRecyclerView = null;
    target.txt_current_date = null;
    target.mCalendarView = null;

    // Detaching the listeners removes the views' references to the activity through their click
    // handlers.
    view2131296372.setOnClickListener(null);
    view2131296372 = null;
    view2131296377.setOnClickListener(null);
    view2131296377 = null;
    view2131296336.setOnClickListener(null);
    view2131296336 = null;
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
  }
}
