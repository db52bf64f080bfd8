/*
 * Binds HelpCenterFragment to its inflated views. The constructor fills the title and content
 * TextView fields and sends debounced button clicks to onViewClicked, which dismisses the dialog.
 * unbind clears those fields and the listener.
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

public class HelpCenterFragment_ViewBinding implements Unbinder {
	private HelpCenterFragment target;

	/**
	 * This reference exists so unbind can detach the click listener later.
	 */
	private View view2131230797;

	@UiThread
	public HelpCenterFragment_ViewBinding(final HelpCenterFragment target, View source) {
		this.target = target;

		View view;
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
		view = Utils.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
		view2131230797 = view;
		// Debouncing ignores a burst of repeat taps, so dismiss is requested once per burst.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		HelpCenterFragment target = this.target;
		// Calling unbind twice is an error. target is nulled on the first call, and the second
		// call hits this check.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTvTitle = null;
		target.mTvContent = null;

		view2131230797.setOnClickListener(null);
		view2131230797 = null;
	}
}
