/*
 * Binds the views of ActivityDetailDelegate from a root view and clears them again. The
 * constructor looks up each required view by id, casts it, assigns the matching field, and wires a
 * debounced click on the start icon to onViewClicked. unbind nulls the same fields and removes
 * that listener, and it may run only once.
 */
package com.bralanor.look.main.descover.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralanor.look.R;

public class ActivityDetailDelegate_ViewBinding implements Unbinder {
  private ActivityDetailDelegate target;

  /**
   * Kept so that unbind can remove the click listener from the start icon.
   */
  private View view7f080160;

  @UiThread
  public ActivityDetailDelegate_ViewBinding(final ActivityDetailDelegate target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the text names the field and
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'mIvStart' and method 'onViewClicked'");
    target.mIvStart = Utils.castView(view, R.id.iv_start, "field 'mIvStart'", ImageView.class);
    view7f080160 = view;
    // DebouncingOnClickListener from ButterKnife drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvCode'", TextView.class);
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
    target.mClBg = Utils.findRequiredViewAsType(source, R.id.cl_bg, "field 'mClBg'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDetailDelegate target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvStart = null;
    target.mTvTitle = null;
    target.mTvCode = null;
    target.mTvDes = null;
    target.mClBg = null;

    view7f080160.setOnClickListener(null);
    view7f080160 = null;
  }
}
