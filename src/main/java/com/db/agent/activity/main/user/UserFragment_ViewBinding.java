/*
 * Connects the user screen's views to the UserFragment fields and sends taps on seven views to the
 * fragment's handler methods. The constructor looks up each view under the given root and casts it
 * to the field's type. For each clickable view it also keeps the view in a private field, so that
 * unbind can detach the listener without looking the view up again. Call the constructor once,
 * with the inflated root, and call unbind once; a second unbind throws. After unbind the
 * fragment's view fields are null and must not be read.
 */
package com.db.agent.activity.main.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.db.agent.R;
import com.gcssloop.widget.RCImageView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class UserFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment between construction and unbind; unbind sets it to null, and that null is
     * how a repeated unbind is detected.
     */
    private UserFragment target;

    /**
     * The seven clickable views, kept so unbind can remove their listeners. The constructor sets
     * each one and unbind clears each one.
     */
    private View view2131296378;
    private View view2131296823;
    private View view2131296814;
    private View view2131296326;
    private View view2131296324;
    private View view2131296365;
    private View view2131296359;

    @UiThread
    public UserFragment_ViewBinding(final UserFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with an exception if the id is missing under source or the
        // view has another type. The quoted text only names the field in that error.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        View view1;
        // btn_top_right is both a field and a click target. It is looked up once, castView types
        // it for the field, and the same view is kept and given the listener.
        view1 = Utils.findRequiredView(source, R.id.btn_top_right, "field 'btn_top_right' and method 'btn_top_right'");
        target.btn_top_right = Utils.castView(view1, R.id.btn_top_right, "field 'btn_top_right'", ImageButton.class);
        view2131296378 = view1;
        // A DebouncingOnClickListener ignores a tap that arrives while an earlier tap on any bound
        // view is still being handled, so a quick double tap runs the fragment method once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_top_right();
            }
        });
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", RCImageView.class);
        target.txt_agent_name = Utils.findRequiredViewAsType(source, R.id.txt_agent_name, "field 'txt_agent_name'", TextView.class);
        target.txt_dead_time = Utils.findRequiredViewAsType(source, R.id.txt_dead_time, "field 'txt_dead_time'", TextView.class);
        target.txt_agent_balance = Utils.findRequiredViewAsType(source, R.id.txt_agent_balance, "field 'txt_agent_balance'", TextView.class);
        target.txt_agent_score = Utils.findRequiredViewAsType(source, R.id.txt_agent_score, "field 'txt_agent_score'", TextView.class);
        target.txt_number_transmit = Utils.findRequiredViewAsType(source, R.id.txt_number_transmit, "field 'txt_number_transmit'", TextView.class);
        target.txt_number_comment = Utils.findRequiredViewAsType(source, R.id.txt_number_comment, "field 'txt_number_comment'", TextView.class);
        target.txt_number_praise = Utils.findRequiredViewAsType(source, R.id.txt_number_praise, "field 'txt_number_praise'", TextView.class);
        target.txt_number_attention = Utils.findRequiredViewAsType(source, R.id.txt_number_attention, "field 'txt_number_attention'", TextView.class);
        target.txt_number_fans = Utils.findRequiredViewAsType(source, R.id.txt_number_fans, "field 'txt_number_fans'", TextView.class);
        target.txt_number_course = Utils.findRequiredViewAsType(source, R.id.txt_number_course, "field 'txt_number_course'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // view1 is reused for each clickable view; the private field taken right after each lookup
        // is what keeps the reference.
        view1 = Utils.findRequiredView(source, R.id.txt_unread, "field 'txt_unread' and method 'txt_unread'");
        target.txt_unread = Utils.castView(view1, R.id.txt_unread, "field 'txt_unread'", TextView.class);
        view2131296823 = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.txt_unread();
            }
        });
        view1 = Utils.findRequiredView(source, R.id.txt_read, "field 'txt_read' and method 'txt_read'");
        target.txt_read = Utils.castView(view1, R.id.txt_read, "field 'txt_read'", TextView.class);
        view2131296814 = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.txt_read();
            }
        });
        // btn_buy, btn_balance, btn_score and btn_recharge are bound only for clicks, so the
        // fragment has no field for them and the error text names only the method.
        view1 = Utils.findRequiredView(source, R.id.btn_buy, "method 'btn_buy'");
        view2131296326 = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_buy();
            }
        });
        view1 = Utils.findRequiredView(source, R.id.btn_balance, "method 'btn_balance'");
        view2131296324 = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_balance();
            }
        });
        view1 = Utils.findRequiredView(source, R.id.btn_score, "method 'btn_score'");
        view2131296365 = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_score();
            }
        });
        view1 = Utils.findRequiredView(source, R.id.btn_recharge, "method 'btn_recharge'");
        view2131296359 = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_recharge();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and then cleared, so a second call finds null and throws
        // instead of clearing twice.
        UserFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the fragment's references to views that belong to the old
        // layout.
        target.refreshLayout = null;
        target.scrollView = null;
        target.tv_title = null;
        target.btn_top_right = null;
        target.avatar = null;
        target.txt_agent_name = null;
        target.txt_dead_time = null;
        target.txt_agent_balance = null;
        target.txt_agent_score = null;
        target.txt_number_transmit = null;
        target.txt_number_comment = null;
        target.txt_number_praise = null;
        target.txt_number_attention = null;
        target.txt_number_fans = null;
        target.txt_number_course = null;
        target.mRecyclerView = null;
        target.txt_unread = null;
        target.txt_read = null;

        // Each listener is removed before its field is cleared. These fields are all set by a
        // finished constructor, so this call relies on the constructor having completed.
        view2131296378.setOnClickListener(null);
        view2131296378 = null;
        view2131296823.setOnClickListener(null);
        view2131296823 = null;
        view2131296814.setOnClickListener(null);
        view2131296814 = null;
        view2131296326.setOnClickListener(null);
        view2131296326 = null;
        view2131296324.setOnClickListener(null);
        view2131296324 = null;
        view2131296365.setOnClickListener(null);
        view2131296365 = null;
        view2131296359.setOnClickListener(null);
        view2131296359 = null;
    }
}
