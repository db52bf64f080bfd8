package com.bralanor.look.main.personal.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralanor.look.R;

/**
 * Binding for GenderFragment. All three buttons route to the same onGenderClick, which tells them
 * apart by view id.
 */
public class GenderFragment_ViewBinding implements Unbinder {
	private GenderFragment target;

	private View view2131231330;
	private View view2131231331;
	private View view2131231329;

	@UiThread
	public GenderFragment_ViewBinding(final GenderFragment target, View source) {
		this.target = target;

		View view;
		// Each button is required, and binding throws if any id is missing from the layout.
		view = Utils.findRequiredView(source, R.id.tv_gender_man, "method 'onGenderClick'");
		view2131231330 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// The clicked view is passed through so onGenderClick can switch on its id. Every
				// handler must forward p0, not a fixed view.
				target.onGenderClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_gender_women, "method 'onGenderClick'");
		view2131231331 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onGenderClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_gender_cancel, "method 'onGenderClick'");
		view2131231329 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onGenderClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		GenderFragment target = this.target;
		// unbind may run only once. A second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Clearing each listener releases the reference the click callbacks hold on the fragment.
		view2131231330.setOnClickListener(null);
		view2131231330 = null;
		view2131231331.setOnClickListener(null);
		view2131231331 = null;
		view2131231329.setOnClickListener(null);
		view2131231329 = null;
	}
}
