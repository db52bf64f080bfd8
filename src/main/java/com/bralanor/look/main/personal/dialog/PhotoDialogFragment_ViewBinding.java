/*
 * Connects the three dialog buttons to takePhoto, pickPhoto and cancel on the target fragment, and
 * unbind undoes that. Each view is kept in a field so unbind can remove its listener and drop the
 * reference.
 */
package com.bralanor.look.main.personal.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralanor.look.R;

public class PhotoDialogFragment_ViewBinding implements Unbinder {
  private PhotoDialogFragment target;

  private View view2131231140;

  private View view2131231139;

  private View view2131231138;

  @UiThread
  public PhotoDialogFragment_ViewBinding(final PhotoDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the method when the layout lacks the id, so the
    // layout must contain all three buttons.
    view = Utils.findRequiredView(source, R.id.photodialog_btn_take, "method 'takePhoto'");
    view2131231140 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls takePhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.photodialog_btn_native, "method 'pickPhoto'");
    view2131231139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.photodialog_btn_cancel, "method 'cancel'");
    view2131231138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call to unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131231140.setOnClickListener(null);
    view2131231140 = null;
    view2131231139.setOnClickListener(null);
    view2131231139 = null;
    view2131231138.setOnClickListener(null);
    view2131231138 = null;
  }
}
