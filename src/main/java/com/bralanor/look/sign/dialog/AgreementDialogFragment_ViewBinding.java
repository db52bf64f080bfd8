/*
 * Connects AgreementDialogFragment's annotated fields and click handler to views in the inflated
 * layout, and disconnects them in unbind. The constructor looks up each required view, failing
 * with a message that names the field or method if one is missing. It then sets debounced click
 * listeners on the button and the close icon, both routed to onViewClicked. unbind may run only
 * once.
 */
package com.bralanor.look.sign.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralanor.look.R;

public class AgreementDialogFragment_ViewBinding implements Unbinder {
  private AgreementDialogFragment target;

  /**
   * Kept so that unbind can clear the click listeners without looking the views up again.
   */
  private View btnView;
  private View closeView;

  @UiThread
  public AgreementDialogFragment_ViewBinding(final AgreementDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'onViewClicked'");
    target.mBtn = Utils.castView(view, R.id.btn, "field 'mBtn'", AppCompatButton.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementDialogFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtn = null;
    target.mTitle = null;
    target.mContent = null;

    // Removing the listeners drops their captured references to the fragment.
    btnView.setOnClickListener(null);
    btnView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
