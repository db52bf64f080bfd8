/*
 * Connects MyOrderDetailDelegate's @BindView fields and its onViewClick handler to the views under
 * a given root. The constructor looks up every id in source, stores each view on the target, and
 * attaches forwarding click listeners to the order-number text and the back arrow. unbind reverses
 * all of it, and each instance can be unbound once: a second call throws.
 */
package com.bralanor.look.main.personal.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralanor.look.R;

public class MyOrderDetailDelegate_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private MyOrderDetailDelegate target;

  /**
   * Kept only so unbind can remove the click listener attached to the order-number view.
   */
  private View orderNumView;

  /**
   * Kept only so unbind can remove the click listener attached to the back arrow.
   */
  private View startView;

  /**
   * Must run on the UI thread. Each findRequiredViewAsType throws with the quoted field name if
   * the id is absent from source or the view has another type, so the layout and the fields must
   * stay in step.
   */
  @UiThread
  public MyOrderDetailDelegate_ViewBinding(final MyOrderDetailDelegate target, View source) {
    this.target = target;

    // Reused for the two views that are both a field and a click target.
    View view;
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvStatusInfo = Utils.findRequiredViewAsType(source, R.id.tv_status_info, "field 'mTvStatusInfo'", TextView.class);
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    target.mClAddress = Utils.findRequiredViewAsType(source, R.id.cl_address, "field 'mClAddress'", ConstraintLayout.class);
    target.mTvNameAndPhone = Utils.findRequiredViewAsType(source, R.id.tv_name_and_phone, "field 'mTvNameAndPhone'", TextView.class);
    target.mTvDefaultAddress = Utils.findRequiredViewAsType(source, R.id.tv_default_address, "field 'mTvDefaultAddress'", TextView.class);
    target.mIvEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mIvOrder = Utils.findRequiredViewAsType(source, R.id.iv_my_order, "field 'mIvOrder'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvGoodPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvGoodPrice'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mTvTotalNumStr = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNumStr'", TextView.class);
    target.mTvTotalPriceStr = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTvTotalPriceStr'", TextView.class);
    target.mTvRealPrice = Utils.findRequiredViewAsType(source, R.id.tv_real_price, "field 'mTvRealPrice'", TextView.class);
    // Fetched as a plain View first so the same object can be cast into the field and also receive
    // the listener; the description names both the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.tv_order_num, "field 'mTvOrderNum' and method 'onViewClick'");
    target.mTvOrderNum = Utils.castView(view, R.id.tv_order_num, "field 'mTvOrderNum'", TextView.class);
    orderNumView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to onViewClick,
    // where the view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
    target.mTvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'mTvPayTime'", TextView.class);
    target.mTvDeliverTime = Utils.findRequiredViewAsType(source, R.id.tv_deliver_time, "field 'mTvDeliverTime'", TextView.class);
    target.mClBtns = Utils.findRequiredViewAsType(source, R.id.cl_btn, "field 'mClBtns'", ConstraintLayout.class);
    target.mBtnBlue = Utils.findRequiredViewAsType(source, R.id.btn_1, "field 'mBtnBlue'", Button.class);
    target.mBtnGray = Utils.findRequiredViewAsType(source, R.id.btn_2, "field 'mBtnGray'", Button.class);
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'mIvStart' and method 'onViewClick'");
    target.mIvStart = Utils.castView(view, R.id.iv_start, "field 'mIvStart'", ImageView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  /**
   * Nulls every field so the delegate no longer holds its views, and detaches the two click
   * listeners so the views no longer hold the delegate.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyOrderDetailDelegate target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the guard above fires on any later call.
    this.target = null;

    target.mTvStatus = null;
    target.mTvStatusInfo = null;
    target.mIvStatus = null;
    target.mClAddress = null;
    target.mTvNameAndPhone = null;
    target.mTvDefaultAddress = null;
    target.mIvEdit = null;
    target.mTvAddress = null;
    target.mIvOrder = null;
    target.mTvName = null;
    target.mTvGoodPrice = null;
    target.mTvNum = null;
    target.mTvTotalNumStr = null;
    target.mTvTotalPriceStr = null;
    target.mTvRealPrice = null;
    target.mTvOrderNum = null;
    target.mTvCreateTime = null;
    target.mTvPayTime = null;
    target.mTvDeliverTime = null;
    target.mClBtns = null;
    target.mBtnBlue = null;
    target.mBtnGray = null;
    target.mIvStart = null;
    target.mTvTitle = null;

    orderNumView.setOnClickListener(null);
    orderNumView = null;
    startView.setOnClickListener(null);
    startView = null;
  }
}
