/*
 * Binds the RegisterActivity's views from a layout root and routes their clicks to the activity's
 * handler methods, then undoes all of it on unbind. The constructor looks up each required view by
 * id. It stores six of them into the activity's fields and attaches a debouncing click listener to
 * nine views. Each clicked view is kept in its own field so unbind can later detach its listener.
 * Call unbind once after construction; a second call throws because the target has already been
 * cleared.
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

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, and that is how a repeated unbind is
     * detected.
     */
    private RegisterActivity target;

    /**
     * Each of these nine fields holds one clicked view so unbind can clear its listener; they are
     * filled in the same order the listeners are attached.
     */
    private View view2131296784;
    private View view2131296345;
    private View view2131296357;
    private View view2131296320;
    private View view2131296321;
    private View view2131296377;
    private View view2131296361;
    private View view2131296358;
    private View view2131296387;

    /**
     * Uses the window's decor view as the root, so the whole window is searched for the ids; the
     * activity's content view must already be set or the required lookups throw.
     */
    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent under source; the description string is only
        // used in that error message. tv_right is both a field and a click target, so the same
        // view is cast, stored and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'tv_right'");
        target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
        view2131296784 = view;
        // The debouncing listener ignores a repeat click until its posted re-enable runs, so a
        // quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_right();
            }
        });
        // These three edit fields get no listener, so no view is kept for them and unbind only
        // nulls the fields.
        target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
        target.edit_pwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'edit_pwd'", EditText.class);
        target.edit_code = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'edit_code'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btn_get_code' and method 'btn_get_code'");
        target.btn_get_code = Utils.castView(view, R.id.btn_get_code, "field 'btn_get_code'", TextView.class);
        view2131296345 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_get_code();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pwd_status, "field 'btn_pwd_status' and method 'btn_pwd_status'");
        target.btn_pwd_status = Utils.castView(view, R.id.btn_pwd_status, "field 'btn_pwd_status'", ImageButton.class);
        view2131296357 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_pwd_status();
            }
        });
        // btn_agree and btn_agree_ have no activity field; only the listener is attached and the
        // view kept for unbind.
        view = Utils.findRequiredView(source, R.id.btn_agree, "method 'btn_agree'");
        view2131296320 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_agree();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_agree_, "method 'btn_agree_'");
        view2131296321 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_agree_();
            }
        });
        // The btn_top_left view is wired to the activity's btn_back method; the id and the method
        // name differ.
        view = Utils.findRequiredView(source, R.id.btn_top_left, "method 'btn_back'");
        view2131296377 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_back();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_register, "method 'btn_register'");
        view2131296361 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_register();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_qq_login, "method 'btn_qq_login'");
        view2131296358 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_qq_login();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_wx_login, "method 'btn_wx_login'");
        view2131296387 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_wx_login();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied and nulled before any clearing, so a second call sees null and
        // throws IllegalStateException.
        RegisterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the activity's bound fields so it no longer holds views from its layout.
        target.tv_right = null;
        target.edit_phone = null;
        target.edit_pwd = null;
        target.edit_code = null;
        target.btn_get_code = null;
        target.btn_pwd_status = null;

        // Each listener is detached before its view is dropped; the anonymous listeners capture
        // target, so leaving them set would keep the activity reachable from the views.
        view2131296784.setOnClickListener(null);
        view2131296784 = null;
        view2131296345.setOnClickListener(null);
        view2131296345 = null;
        view2131296357.setOnClickListener(null);
        view2131296357 = null;
        view2131296320.setOnClickListener(null);
        view2131296320 = null;
        view2131296321.setOnClickListener(null);
        view2131296321 = null;
        view2131296377.setOnClickListener(null);
        view2131296377 = null;
        view2131296361.setOnClickListener(null);
        view2131296361 = null;
        view2131296358.setOnClickListener(null);
        view2131296358 = null;
        view2131296387.setOnClickListener(null);
        view2131296387 = null;
    }
}
