/*
 * Connects SetCanSeeActivity to its layout by looking up each bound view by ID. The TextView and
 * ViewPager views are cast and stored in the activity's fields, and six views get click listeners
 * that call the matching activity method. The clicked views are also kept here, so unbind can
 * detach their listeners and clear the activity's fields.
 */
package com.db.agent.activity.main.dynamic.send.see;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.db.agent.R;

public class SetCanSeeActivity_ViewBinding implements Unbinder {
  private SetCanSeeActivity target;

  private View tvRightClickView;
  private View btnTeacherClickView;
  private View btnClassClickView;
  private View btnStudentClickView;
  private View btnTopLeftClickView;
  private View btnSelAllClickView;

  @UiThread
  public SetCanSeeActivity_ViewBinding(SetCanSeeActivity target) {
    // Uses the window's decor view as the search root, so IDs are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetCanSeeActivity_ViewBinding(final SetCanSeeActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the layout has no view with this ID, naming both the
    // field and the method that need it.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'tv_right'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    tvRightClickView = view;
    // The debouncing listener ignores further clicks until the main thread has moved past the
    // current one, so a quick double tap on 确定 does not post the selection and close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_right();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_teacher, "field 'btn_teacher' and method 'btn_teacher'");
    target.btn_teacher = Utils.castView(view, R.id.btn_teacher, "field 'btn_teacher'", TextView.class);
    btnTeacherClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_teacher();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_class, "field 'btn_class' and method 'btn_class'");
    target.btn_class = Utils.castView(view, R.id.btn_class, "field 'btn_class'", TextView.class);
    btnClassClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_class();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_student, "field 'btn_student' and method 'btn_student'");
    target.btn_student = Utils.castView(view, R.id.btn_student, "field 'btn_student'", TextView.class);
    btnStudentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_student();
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The back and select-all views only trigger methods, so they have no activity field and are
    // held only in the click-view fields.
    view = Utils.findRequiredView(source, R.id.btn_top_left, "method 'btn_top_left'");
    btnTopLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_top_left();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sel_all, "method 'btn_sel_all'");
    btnSelAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_sel_all();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetCanSeeActivity target = this.target;
    // Unbinding works only once; a second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_right = null;
    target.btn_teacher = null;
    target.btn_class = null;
    target.btn_student = null;
    target.viewPager = null;

    // Removing the listeners drops their references to the activity, whose fields were already
    // nulled above.
    tvRightClickView.setOnClickListener(null);
    tvRightClickView = null;
    btnTeacherClickView.setOnClickListener(null);
    btnTeacherClickView = null;
    btnClassClickView.setOnClickListener(null);
    btnClassClickView = null;
    btnStudentClickView.setOnClickListener(null);
    btnStudentClickView = null;
    btnTopLeftClickView.setOnClickListener(null);
    btnTopLeftClickView = null;
    btnSelAllClickView.setOnClickListener(null);
    btnSelAllClickView = null;
  }
}
