/*
 * Binds GetCouponFragment's four annotated view fields to views in the inflated layout, and clears
 * them again on unbind.
 */
package com.bralanor.look.main.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralanor.look.R;

public class GetCouponFragment_ViewBinding implements Unbinder {
  private GetCouponFragment target;

  @UiThread
  public GetCouponFragment_ViewBinding(GetCouponFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or has the wrong view type, so a
    // layout change shows up at bind time.
    target.mTvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'mTvDiscount'", TextView.class);
    target.mTvRemainTime = Utils.findRequiredViewAsType(source, R.id.tv_remain_time, "field 'mTvRemainTime'", TextView.class);
    target.mViewGet = Utils.findRequiredView(source, R.id.view_get, "field 'mViewGet'");
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetCouponFragment target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDiscount = null;
    target.mTvRemainTime = null;
    target.mViewGet = null;
    target.mIvClose = null;
  }
}
