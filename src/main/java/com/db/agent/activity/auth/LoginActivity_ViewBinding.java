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

/**
 * Binds the login layout's views onto LoginActivity's fields and routes their clicks to its
 * methods. Each id is required, so a layout without one of them throws here.
 */
public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * The views are kept so that unbind can remove their listeners, including those for btn_agree,
     * btn_agree_, btn_forget_pwd, btn_login, btn_qq_login, btn_wx_login and btn_back, which have
     * no field on the target.
     */
    private View viewPwdStatus;
    private View viewRight;
    private View viewAgree;
    private View viewAgree_;
    private View viewForgetPwd;
    private View viewLogin;
    private View viewQqLogin;
    private View viewWxLogin;
    private View viewBack;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // The description string only goes into the error message thrown when R.id.edit_phone is
        // missing or has a different type.
        target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
        target.edit_pwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'edit_pwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_pwd_status, "field 'btn_pwd_status' and method 'btn_pwd_status'");
        // This view serves both as the btn_pwd_status field and as the trigger for the
        // btn_pwd_status() click.
        target.btn_pwd_status = Utils.castView(view, R.id.btn_pwd_status, "field 'btn_pwd_status'", ImageButton.class);
        viewPwdStatus = view;
        // The debouncing listener ignores further clicks until the main thread re-enables it, so a
        // double tap runs the method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_pwd_status();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'tv_right'");
        target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
        viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_right();
            }
        });
        // btn_agree and btn_agree_ are two separate views, each with its own handler and no field.
        view = Utils.findRequiredView(source, R.id.btn_agree, "method 'btn_agree'");
        viewAgree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_agree();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_agree_, "method 'btn_agree_'");
        viewAgree_ = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_agree_();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_forget_pwd, "method 'btn_forget_pwd'");
        viewForgetPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_forget_pwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'btn_login'");
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_login();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_qq_login, "method 'btn_qq_login'");
        viewQqLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_qq_login();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_wx_login, "method 'btn_wx_login'");
        viewWxLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_wx_login();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'btn_back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of running the clean-up twice.
        this.target = null;

        target.edit_phone = null;
        target.edit_pwd = null;
        target.btn_pwd_status = null;
        target.tv_right = null;

        // Removing the listeners drops their references to the activity, so the views no longer
        // keep it reachable.
        viewPwdStatus.setOnClickListener(null);
        viewPwdStatus = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
        viewAgree.setOnClickListener(null);
        viewAgree = null;
        viewAgree_.setOnClickListener(null);
        viewAgree_ = null;
        viewForgetPwd.setOnClickListener(null);
        viewForgetPwd = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewQqLogin.setOnClickListener(null);
        viewQqLogin = null;
        viewWxLogin.setOnClickListener(null);
        viewWxLogin = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
