/*
 * Wires the change-password screen's three password inputs and two buttons to ChangePwdActivity.
 * The constructor looks up each view under the given root, stores the inputs in the activity's
 * fields, and routes button clicks to btn_back and btn_submit. unbind reverses all of this and may
 * run only once.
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

public class ChangePwdActivity_ViewBinding implements Unbinder {
    private ChangePwdActivity target;

    /**
     * These clicked views are kept only so that unbind can detach their listeners.
     */
    private View view7f090079;
    private View view7f090074;

    @UiThread
    public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
        this.target = target;

        View view;
        target.edit_pwd_old = Utils.findRequiredViewAsType(source, R.id.edit_pwd_old, "field 'edit_pwd_old'", EditText.class);
        target.edit_pwd_new = Utils.findRequiredViewAsType(source, R.id.edit_pwd_new, "field 'edit_pwd_new'", EditText.class);
        target.edit_pwd_new_ = Utils.findRequiredViewAsType(source, R.id.edit_pwd_new_, "field 'edit_pwd_new_'", EditText.class);
        // The description string feeds only the error raised when this id is absent from the
        // layout.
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
        ChangePwdActivity target = this.target;
        // A second unbind fails here instead of reaching views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edit_pwd_old = null;
        target.edit_pwd_new = null;
        target.edit_pwd_new_ = null;

        view7f090079.setOnClickListener(null);
        view7f090079 = null;
        view7f090074.setOnClickListener(null);
        view7f090074 = null;
    }
}
