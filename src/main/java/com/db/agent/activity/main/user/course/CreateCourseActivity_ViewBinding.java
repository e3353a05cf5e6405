/*
 * Connects CreateCourseActivity to its layout through Butter Knife: the constructor looks up each
 * view by id, stores it in the activity's fields, and wires click listeners that forward to
 * same-named activity methods. Every listener-bearing view is also held here so that unbind can
 * later detach the listener and null out all references. The bindings have one lifetime: build
 * once with a fully inflated layout, then call unbind exactly once.
 */
package com.db.agent.activity.main.user.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.db.agent.R;
import com.haibin.calendarview.CalendarView;

/**
 * An Unbinder, so the activity can keep the instance and release every view reference and click
 * listener in one call.
 */
public class CreateCourseActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a second call.
     */
    private CreateCourseActivity target;

    /**
     * Holds a view that has a click listener, so unbind can clear that listener; the names carry
     * no meaning for the logic.
     */
    private View view2131231038;
    private View view2131231319;
    private View view2131231316;
    private View view2131231298;
    private View view2131231076;
    private View view2131231041;
    private View view2131231039;
    private View view2131231040;
    private View view2131231062;
    private View view2131231334;
    private View view2131230997;
    private View view2131231042;
    private View view2131231043;

    @UiThread
    public CreateCourseActivity_ViewBinding(CreateCourseActivity target) {
        // Searches the whole window from the decor view, so the activity's content view must
        // already be set; otherwise the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Five views get both a field and a click handler, ten are fields only, and the last eight
     * have handlers but no field. Each view that gets a listener is also kept in its own field so
     * unbind can detach that listener.
     */
    @UiThread
    public CreateCourseActivity_ViewBinding(final CreateCourseActivity target, View source) {
        // Stored first so unbind can find the activity even if a later lookup failed partway.
        this.target = target;

        // One scratch variable is reused for every lookup, so each view must be copied to its own
        // field before the next lookup overwrites it.
        View view;
        // findRequiredView throws IllegalStateException if the id is absent from the layout; the
        // description string only appears in that error message.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'btn_submit'");
        // castView fails with an exception naming btn_submit if the view is not a TextView, so
        // changing the widget type in XML needs a matching field type.
        target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", TextView.class);
        // Keeping this reference is what lets unbind remove the listener that captures the
        // activity.
        view2131231038 = view;
        // Butter Knife's DebouncingOnClickListener filters rapid repeat clicks, so a double tap
        // normally reaches the handler once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The handler is called with no arguments; the clicked view p0 is not passed on.
                target.btn_submit();
            }
        });
        // Lookup and type check in one step; these views get no listener, so no extra field is
        // kept for them.
        target.txt_current_date = Utils.findRequiredViewAsType(source, R.id.txt_current_date, "field 'txt_current_date'", TextView.class);
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.mCalendarView, "field 'mCalendarView'", CalendarView.class);
        target.weekRecyclerView = Utils.findRequiredViewAsType(source, R.id.weekRecyclerView, "field 'weekRecyclerView'", RecyclerView.class);
        target.timeRecyclerView = Utils.findRequiredViewAsType(source, R.id.timeRecyclerView, "field 'timeRecyclerView'", RecyclerView.class);
        target.setTimeRecyclerView = Utils.findRequiredViewAsType(source, R.id.setTimeRecyclerView, "field 'setTimeRecyclerView'", RecyclerView.class);
        target.teacherRecyclerView = Utils.findRequiredViewAsType(source, R.id.teacherRecyclerView, "field 'teacherRecyclerView'", RecyclerView.class);
        // Same pattern as btn_submit: field assignment, saved reference, then a listener
        // forwarding to txt_date_start.
        view = Utils.findRequiredView(source, R.id.txt_date_start, "field 'txt_date_start' and method 'txt_date_start'");
        target.txt_date_start = Utils.castView(view, R.id.txt_date_start, "field 'txt_date_start'", TextView.class);
        view2131231319 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.txt_date_start();
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_date_end, "field 'txt_date_end' and method 'txt_date_end'");
        target.txt_date_end = Utils.castView(view, R.id.txt_date_end, "field 'txt_date_end'", TextView.class);
        view2131231316 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.txt_date_end();
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_course_name, "field 'txt_course_name' and method 'txt_course_name'");
        target.txt_course_name = Utils.castView(view, R.id.txt_course_name, "field 'txt_course_name'", TextView.class);
        view2131231298 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.txt_course_name();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add_table_type, "field 'btn_add_table_type' and method 'btn_add_table_type'");
        // Unlike the other four field-and-method views, this one is typed as ImageView.
        target.btn_add_table_type = Utils.castView(view, R.id.btn_add_table_type, "field 'btn_add_table_type'", ImageView.class);
        view2131231076 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_add_table_type();
            }
        });

        // Another group of field-only views; like the first group, they are nulled in unbind but
        // have no listener to remove.
        target.txt_class_name = Utils.findRequiredViewAsType(source, R.id.txt_class_name, "field 'txt_class_name'", TextView.class);
        target.layout_class_name = Utils.findRequiredViewAsType(source, R.id.layout_class_name, "field 'layout_class_name'", RelativeLayout.class);
        target.classRecyclerView = Utils.findRequiredViewAsType(source, R.id.classRecyclerView, "field 'classRecyclerView'", RecyclerView.class);
        target.studentRecyclerView = Utils.findRequiredViewAsType(source, R.id.studentRecyclerView, "field 'studentRecyclerView'", RecyclerView.class);

        // Method-only binding: the view is required but never stored on the activity, so this
        // class's field is the only one that holds it.
        view = Utils.findRequiredView(source, R.id.btn_top_left, "method 'btn_top_left'");
        view2131231041 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_top_left();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_date_left, "method 'btn_date_left'");
        view2131231039 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_date_left();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_date_right, "method 'btn_date_right'");
        view2131231040 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_date_right();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_class_del, "method 'btn_class_del'");
        view2131231062 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_class_del();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_new_time, "method 'btn_new_time'");
        view2131231334 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_new_time();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_create_table, "method 'btn_create_table'");
        view2131230997 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_create_table();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_reset, "method 'btn_reset'");
        view2131231042 = view;

        // Same forwarding pattern; btn_reset's view is kept in view2131231042 for unbind.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_reset();
            }
        });

        // Last binding; if any lookup above throws, the constructor stops there and the views
        // after it stay unbound.
        view = Utils.findRequiredView(source, R.id.btn_set_new_time, "method 'btn_set_new_time'");
        view2131231043 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_set_new_time();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local so the field can be cleared before the activity's fields are reset.
        CreateCourseActivity target = this.target;
        // A second call fails fast instead of reaching the listener fields, which the first call
        // already set to null and would otherwise throw NullPointerException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest so this object no longer holds the activity, even while its
        // views are being released.
        this.target = null;

        // Nulling the activity's view fields lets the view hierarchy be released along with this
        // object.
        target.btn_submit = null;
        target.txt_current_date = null;
        target.mCalendarView = null;
        target.weekRecyclerView = null;
        target.timeRecyclerView = null;
        target.setTimeRecyclerView = null;
        target.teacherRecyclerView = null;
        target.txt_date_start = null;
        target.txt_date_end = null;
        target.txt_course_name = null;
        target.btn_add_table_type = null;

        target.txt_class_name = null;
        target.layout_class_name = null;
        target.classRecyclerView = null;
        target.studentRecyclerView = null;

        // Each listener captures the activity, so it is removed from the view before the reference
        // is dropped; nulling the field alone would leave the view pointing back at the activity.
        view2131231038.setOnClickListener(null);
        view2131231038 = null;
        view2131231319.setOnClickListener(null);
        view2131231319 = null;
        view2131231316.setOnClickListener(null);
        view2131231316 = null;
        view2131231298.setOnClickListener(null);
        view2131231298 = null;
        view2131231076.setOnClickListener(null);
        view2131231076 = null;

        // The eight method-only views are cleared the same way; they have no activity field, so
        // this is their only cleanup.
        view2131231041.setOnClickListener(null);
        view2131231041 = null;
        view2131231039.setOnClickListener(null);
        view2131231039 = null;
        view2131231040.setOnClickListener(null);
        view2131231040 = null;
        view2131231062.setOnClickListener(null);
        view2131231062 = null;
        view2131231334.setOnClickListener(null);
        view2131231334 = null;
        view2131230997.setOnClickListener(null);
        view2131230997 = null;
        view2131231042.setOnClickListener(null);
        view2131231042 = null;
        // After this line every field here is null, matching the state checked at the top of
        // unbind.
        view2131231043.setOnClickListener(null);
        view2131231043 = null;
    }
}
