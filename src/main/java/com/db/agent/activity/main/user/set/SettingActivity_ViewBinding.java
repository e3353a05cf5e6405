/*
 * Connects SettingActivity to its layout. The constructor looks up each view in the given root, or
 * in the window's decor view, and assigns the four TextView fields. It attaches a debouncing click
 * listener to each clickable view that calls the matching activity method, and keeps each clicked
 * view in a field. unbind later uses those fields to detach every listener and null every
 * reference, and it may be called once per binding.
 */
package com.db.agent.activity.main.user.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.db.agent.R;

public class SettingActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null while bound; unbind sets it to null, which marks the binding as cleared.
	 */
	private SettingActivity target;

	private View view2131296350;

	private View view2131296329;

	private View view2131296583;

	private View view2131296332;

	private View view2131296377;

	private View view2131296381;

	private View view2131296383;

	private View view2131296382;

	private View view2131296561;

	private View view2131296316;

	@UiThread
	public SettingActivity_ViewBinding(SettingActivity target) {
		// Uses the activity window's decor view as the root for every lookup.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SettingActivity_ViewBinding(final SettingActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws an IllegalStateException naming the field and method when the
		// layout lacks the id, so a layout change shows up here at bind time.
		view = Utils.findRequiredView(source, R.id.btn_login_out, "field 'btn_login_out' and method 'btn_login_out'");
		target.btn_login_out = Utils.castView(view, R.id.btn_login_out, "field 'btn_login_out'", TextView.class);
		view2131296350 = view;
		// The debouncing listener drops a rapid second click while the first is still being
		// handled, so a handler does not run twice on a double tap.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.btn_login_out();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_change_pwd, "field 'btn_change_pwd' and method 'btn_change_pwd'");
		target.btn_change_pwd = Utils.castView(view, R.id.btn_change_pwd, "field 'btn_change_pwd'", TextView.class);
		view2131296329 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.btn_change_pwd();
			}
		});
		// The size and version labels take no clicks, so only their fields are set and no view is
		// kept for unbind.
		target.txt_size = Utils.findRequiredViewAsType(source, R.id.txt_size, "field 'txt_size'", TextView.class);
		target.txt_version = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'txt_version'", TextView.class);
		view = Utils.findRequiredView(source, R.id.layout_version, "method 'layout_version'");
		view2131296583 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.layout_version();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_clear, "method 'btn_clear'");
		view2131296332 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.btn_clear();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_top_left, "method 'btn_top_left'");
		view2131296377 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.btn_top_left();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_user_info, "method 'btn_user_info'");
		view2131296381 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.btn_user_info();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_user_qrcode, "method 'btn_user_qrcode'");
		view2131296383 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.btn_user_qrcode();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_user_private, "method 'btn_user_private'");
		view2131296382 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.btn_user_private();
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_bind, "method 'layout_bind'");
		view2131296561 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.layout_bind();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_about, "method 'btn_about'");
		view2131296316 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.btn_about();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		SettingActivity target = this.target;
		// A second call fails here instead of clearing the listeners twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The target is cleared before the fields, so an exception later in this method still
		// leaves the binding marked as cleared.
		this.target = null;

		target.btn_login_out = null;
		target.btn_change_pwd = null;
		target.txt_size = null;
		target.txt_version = null;

		// The listeners capture the activity, so they are removed from each kept view to stop the
		// views from holding the finished activity.
		view2131296350.setOnClickListener(null);
		view2131296350 = null;
		view2131296329.setOnClickListener(null);
		view2131296329 = null;
		view2131296583.setOnClickListener(null);
		view2131296583 = null;
		view2131296332.setOnClickListener(null);
		view2131296332 = null;
		view2131296377.setOnClickListener(null);
		view2131296377 = null;
		view2131296381.setOnClickListener(null);
		view2131296381 = null;
		view2131296383.setOnClickListener(null);
		view2131296383 = null;
		view2131296382.setOnClickListener(null);
		view2131296382 = null;
		view2131296561.setOnClickListener(null);
		view2131296561 = null;
		view2131296316.setOnClickListener(null);
		view2131296316 = null;
	}
}
