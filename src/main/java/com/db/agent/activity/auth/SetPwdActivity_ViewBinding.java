/*
 * Binds SetPwdActivity's two password fields and routes clicks on the back and submit views to
 * btn_back and btn_submit. Those two clicked views are kept so unbind can detach their listeners.
 * Call unbind once; a second call throws.
 */
package com.db.agent.activity.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.db.agent.R;

public class SetPwdActivity_ViewBinding implements Unbinder {
    private SetPwdActivity target;

    private View view2131296377;
    private View view2131296372;

    @UiThread
    public SetPwdActivity_ViewBinding(SetPwdActivity target) {
        // The decor view is the root, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetPwdActivity_ViewBinding(final SetPwdActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing under source or the view is not an
        // EditText.
        target.edit_pwd_new = Utils.findRequiredViewAsType(source, R.id.edit_pwd_new, "field 'edit_pwd_new'", EditText.class);
        target.edit_pwd_new_ = Utils.findRequiredViewAsType(source, R.id.edit_pwd_new_, "field 'edit_pwd_new_'", EditText.class);
        // The btn_top_left view is wired to the btn_back method; the id and method name differ.
        view = Utils.findRequiredView(source, R.id.btn_top_left, "method 'btn_back'");
        view2131296377 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_back();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'btn_submit'");
        view2131296372 = view;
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
        // The target is nulled first so a repeated call is detected and throws.
        SetPwdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edit_pwd_new = null;
        target.edit_pwd_new_ = null;

        // The listeners capture target, so they are cleared before the views are dropped.
        view2131296377.setOnClickListener(null);
        view2131296377 = null;
        view2131296372.setOnClickListener(null);
        view2131296372 = null;
    }
}
