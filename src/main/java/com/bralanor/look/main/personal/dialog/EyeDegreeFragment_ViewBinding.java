/*
 * Attaches an EyeDegreeFragment to its inflated views. The constructor fills the three TextView
 * fields and routes debounced clicks on the button to confirm. unbind reverses this: it nulls the
 * fields and removes the listener.
 */
package com.bralanor.look.main.personal.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralanor.look.R;

public class EyeDegreeFragment_ViewBinding implements Unbinder {
	private EyeDegreeFragment target;

	/**
	 * The button is kept here only so unbind can remove its listener.
	 */
	private View view2131230797;

	@UiThread
	public EyeDegreeFragment_ViewBinding(final EyeDegreeFragment target, View source) {
		this.target = target;

		View view;
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mTvLeftEye = Utils.findRequiredViewAsType(source, R.id.tv_left_eye_degree_num, "field 'mTvLeftEye'", TextView.class);
		target.mTvRightEye = Utils.findRequiredViewAsType(source, R.id.tv_right_eye_degree_num, "field 'mTvRightEye'", TextView.class);
		view = Utils.findRequiredView(source, R.id.btn, "method 'confirm'");
		view2131230797 = view;
		// The debouncing listener drops rapid repeat clicks, so a quick double tap calls confirm
		// once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.confirm();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		EyeDegreeFragment target = this.target;
		// A second unbind throws, because the first call already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTvTitle = null;
		target.mTvLeftEye = null;
		target.mTvRightEye = null;

		// Clearing the listener drops its reference to the fragment, so the button no longer holds
		// onto it.
		view2131230797.setOnClickListener(null);
		view2131230797 = null;
	}
}
