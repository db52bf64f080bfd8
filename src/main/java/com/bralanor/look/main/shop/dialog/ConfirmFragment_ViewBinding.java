/*
 * Binds ConfirmFragment's text view and its single button, and forwards each debounced click on
 * that button to confirm. Both lookups are required, so a layout missing either id fails at bind
 * time. unbind clears the field and the listener, and a second call throws.
 */
package com.bralanor.look.main.shop.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralanor.look.R;

public class ConfirmFragment_ViewBinding implements Unbinder {
  private ConfirmFragment target;

  /**
   * Kept so unbind can remove the button's click listener.
   */
  private View view2131230797;

  @UiThread
  public ConfirmFragment_ViewBinding(final ConfirmFragment target, View source) {
    this.target = target;

    View view;
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn, "method 'confirm'");
    view2131230797 = view;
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
    ConfirmFragment target = this.target;
    // target is nulled below, so calling unbind again fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;

    view2131230797.setOnClickListener(null);
    view2131230797 = null;
  }
}
