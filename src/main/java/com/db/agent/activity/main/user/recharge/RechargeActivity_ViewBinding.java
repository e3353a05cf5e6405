/*
 * Butter Knife binding that attaches a debounced click listener on the top-left button to the
 * activity's btn_top_left method, and detaches it in unbind. The one-argument constructor searches
 * the window's decor view, and unbind can succeed only once.
 */
package com.db.agent.activity.main.user.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.db.agent.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  /**
   * The bound view is kept so that unbind can remove its listener.
   */
  private View view2131296377;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, naming the bound method in
    // its message.
    view = Utils.findRequiredView(source, R.id.btn_top_left, "method 'btn_top_left'");
    view2131296377 = view;
    view2131296377.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_top_left();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared first, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296377.setOnClickListener(null);
    view2131296377 = null;
  }
}
