package com.db.agent.activity.main.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.db.agent.R;

/**
 * Binds the web screen's title, progress bar, WebView and top-bar buttons onto WebOtherActivity.
 * Each id is required, so a layout without one of them throws here.
 */
public class WebOtherActivity_ViewBinding implements Unbinder {
    private WebOtherActivity target;

    private View viewTopRight;
    private View viewRight;
    private View viewBack;

    @UiThread
    public WebOtherActivity_ViewBinding(final WebOtherActivity target, View source) {
        this.target = target;

        View view;
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // btn_top_right is both a field and the trigger for btn_top_right().
        view = Utils.findRequiredView(source, R.id.btn_top_right, "field 'btn_top_right' and method 'btn_top_right'");
        target.btn_top_right = Utils.castView(view, R.id.btn_top_right, "field 'btn_top_right'", ImageButton.class);
        viewTopRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_top_right();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'tv_right'");
        target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
        viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_right();
            }
        });
        // btn_back has a click handler but no field.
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
        WebOtherActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Once target is null, a second unbind throws IllegalStateException.
        this.target = null;

        target.tv_title = null;
        target.btn_top_right = null;
        target.progressBar = null;
        target.mWebView = null;
        target.tv_right = null;

        // Removing the listeners drops their references to the activity.
        viewTopRight.setOnClickListener(null);
        viewTopRight = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
