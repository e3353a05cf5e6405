/*
 * Connects ForgetPwdActivity's phone, code and password inputs, its send-code button, its
 * visibility toggle, and its back and submit buttons. The constructor finds each view under the
 * given root and assigns the fields the activity reads. It then attaches debounced click listeners
 * that call the matching activity methods. unbind clears all of it and may run only once.
 */
package com.db.agent.activity.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.db.agent.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
    private ForgetPwdActivity target;

    /**
     * Only views given click listeners are kept here; the three inputs need no cleanup beyond
     * clearing the activity's fields.
     */
    private View view7f090059;
    private View view7f090065;
    private View view7f090079;
    private View view7f090074;

    @UiThread
    public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
        this.target = target;

        View view;
        target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
        target.edit_pwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'edit_pwd'", EditText.class);
        target.edit_code = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'edit_code'", EditText.class);
        // Found once as a plain View, then cast to TextView for the field, so a single lookup
        // serves both the field and the click handler; a view of another type fails at the cast.
        view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btn_get_code' and method 'btn_get_code'");
        target.btn_get_code = Utils.castView(view, R.id.btn_get_code, "field 'btn_get_code'", TextView.class);
        view7f090059 = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so one rapid
        // double tap does not request two codes.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_get_code();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pwd_status, "field 'btn_pwd_status' and method 'btn_pwd_status'");
        target.btn_pwd_status = Utils.castView(view, R.id.btn_pwd_status, "field 'btn_pwd_status'", ImageButton.class);
        view7f090065 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_pwd_status();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_top_left, "method 'btn_back'");
        view7f090079 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_back();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'btn_submit'");
        view7f090074 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_submit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPwdActivity target = this.target;
        // A second call fails here rather than touching views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edit_phone = null;
        target.edit_pwd = null;
        target.edit_code = null;
        target.btn_get_code = null;
        target.btn_pwd_status = null;

        // Listeners are removed so that the views no longer reach the activity through these
        // anonymous listeners.
        view7f090059.setOnClickListener(null);
        view7f090059 = null;
        view7f090065.setOnClickListener(null);
        view7f090065 = null;
        view7f090079.setOnClickListener(null);
        view7f090079 = null;
        view7f090074.setOnClickListener(null);
        view7f090074 = null;
    }
}
