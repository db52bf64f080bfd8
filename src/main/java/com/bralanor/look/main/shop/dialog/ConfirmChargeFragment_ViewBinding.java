/*
 * Wires ConfirmChargeFragment to its inflated layout. The constructor runs when ButterKnife.bind
 * is called. It looks up the text view and both buttons, and it attaches click listeners that
 * forward to gotoCharge and confirm. Every lookup is required, so a layout missing any of these
 * ids fails at bind time. unbind undoes the wiring and may run only once.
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

public class ConfirmChargeFragment_ViewBinding implements Unbinder {
  private ConfirmChargeFragment target;

  /**
   * Kept so unbind can detach the right button's listener.
   */
  private View view2131230806;

  /**
   * Kept so unbind can detach the left button's listener.
   */
  private View view2131230803;

  @UiThread
  public ConfirmChargeFragment_ViewBinding(final ConfirmChargeFragment target, View source) {
    this.target = target;

    View view;
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'confirm'");
    view2131230806 = view;
    // The debouncing listener ignores a quick repeat click, so confirm is not called twice for one
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'gotoCharge'");
    view2131230803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCharge();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmChargeFragment target = this.target;
    // Clearing target first makes a second unbind call throw here instead of touching null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;

    view2131230806.setOnClickListener(null);
    view2131230806 = null;
    view2131230803.setOnClickListener(null);
    view2131230803 = null;
  }
}
