/*
 * Butter Knife binding for TradeDetailActivity that fills the activity's eight view fields from
 * the source view. It also attaches debounced click listeners that call btn_time and btn_top_left.
 * unbind nulls those fields, removes both listeners, and can succeed only once.
 */
package com.db.agent.activity.main.user.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.db.agent.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class TradeDetailActivity_ViewBinding implements Unbinder {
  private TradeDetailActivity target;

  /**
   * Views with click bindings are kept so that unbind can detach their listeners.
   */
  private View view2131296375;

  private View view2131296377;

  @UiThread
  public TradeDetailActivity_ViewBinding(TradeDetailActivity target) {
    // Binds against the window's decor view, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TradeDetailActivity_ViewBinding(final TradeDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
    // naming the field in the message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.layout_no_data = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layout_no_data'", LinearLayout.class);
    target.img_no_data = Utils.findRequiredViewAsType(source, R.id.img_no_data, "field 'img_no_data'", ImageView.class);
    target.btn_refresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btn_refresh'", TextView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_data = Utils.findRequiredViewAsType(source, R.id.txt_data, "field 'txt_data'", TextView.class);
    // btn_time is both a field and a click target, so it is found once, cast to TextView for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_time, "field 'btn_time' and method 'btn_time'");
    target.btn_time = Utils.castView(view, R.id.btn_time, "field 'btn_time'", TextView.class);
    view2131296375 = view;
    view2131296375.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_time();
      }
    });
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
    // Kept in a local so the activity's fields can still be nulled after this.target is cleared.
    TradeDetailActivity target = this.target;
    // A second unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.layout_no_data = null;
    target.img_no_data = null;
    target.btn_refresh = null;
    target.txt_name = null;
    target.txt_data = null;
    target.btn_time = null;

    // Removing the listeners means the views no longer hold callbacks into the activity after
    // unbind.
    view2131296375.setOnClickListener(null);
    view2131296375 = null;
    view2131296377.setOnClickListener(null);
    view2131296377 = null;
  }
}
