/*
 * Binds the views of an order detail layout into fields of an OrderDetailDelegate, routes their
 * taps to it, and undoes both in unbind. The constructor looks up each id under the source view,
 * casts it to the field's type and stores it on the target. Each tappable view, whether or not it
 * is stored on the target, gets a debouncing listener that calls target.onViewClicked with the
 * tapped view, and is also kept in this object. unbind later uses those kept views to detach the
 * listeners, and it can succeed only once per binding.
 */
package com.bralanor.look.main.shop.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralanor.look.R;

public class OrderDetailDelegate_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; finding null here is how a second unbind is detected.
   */
  private OrderDetailDelegate target;

  /**
   * Each of these holds a view that received a click listener, so unbind can remove that listener
   * without looking the id up again.
   */
  private View ivStartView;
  private View clAddressView;
  private View tvAddView;
  private View tvMinusView;
  private View ivZhiFuBaoView;
  private View ivWeiXinView;
  private View ivLookView;
  private View flCouponsView;
  private View btnView;
  private View flZhiFuBaoPayView;
  private View flWeiXinPayView;
  private View flLookPayView;

  /**
   * Each lookup throws if the id is absent under source, and each cast throws if the view is not
   * of the expected class. The layout must therefore contain every id bound here, each with a
   * matching type, or construction fails on the first one missing.
   */
  @UiThread
  public OrderDetailDelegate_ViewBinding(final OrderDetailDelegate target, View source) {
    this.target = target;

    View view;
    // findRequiredView plus castView is used where the same view also needs a listener, so the
    // plain View reference can be kept in ivStartView as well as stored on the target.
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'mIvStart' and method 'onViewClicked'");
    target.mIvStart = Utils.castView(view, R.id.iv_start, "field 'mIvStart'", ImageView.class);
    ivStartView = view;
    // Every listener in this constructor calls the same onViewClicked with the tapped view, so the
    // target must tell taps apart by that view, for example by its id. DebouncingOnClickListener
    // ignores further taps until a runnable it posts to the main thread has run, so two very quick
    // taps act once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that the target only reads or writes get no listener and are not kept in this object.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_address, "field 'mClAddress' and method 'onViewClicked'");
    target.mClAddress = Utils.castView(view, R.id.cl_address, "field 'mClAddress'", ConstraintLayout.class);
    clAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvNameAndPhone = Utils.findRequiredViewAsType(source, R.id.tv_name_and_phone, "field 'mTvNameAndPhone'", TextView.class);
    // The id and field names differ here, so renaming the id in the layout has to be matched in
    // this lookup, not found by searching for the field name.
    target.mTvIsDefaultAddress = Utils.findRequiredViewAsType(source, R.id.tv_default_address, "field 'mTvIsDefaultAddress'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mIvOrder = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIvOrder'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mFlNum = Utils.findRequiredViewAsType(source, R.id.fl_num, "field 'mFlNum'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'mTvAdd' and method 'onViewClicked'");
    target.mTvAdd = Utils.castView(view, R.id.tv_add, "field 'mTvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The input field between the add and minus views gets no listener here, so typing into it
    // does not reach onViewClicked.
    target.mEtInputNum = Utils.findRequiredViewAsType(source, R.id.et_input_num, "field 'mEtInputNum'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_minus, "field 'mTvMinus' and method 'onViewClicked'");
    target.mTvMinus = Utils.castView(view, R.id.tv_minus, "field 'mTvMinus'", TextView.class);
    tvMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mClPayMethod = Utils.findRequiredViewAsType(source, R.id.cl_pay_method, "field 'mClPayMethod'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_zhi_fu_bao, "field 'mIvZhiFuBao' and method 'onViewClicked'");
    target.mIvZhiFuBao = Utils.castView(view, R.id.iv_zhi_fu_bao, "field 'mIvZhiFuBao'", ImageView.class);
    ivZhiFuBaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wei_xin, "field 'mIvWeiXin' and method 'onViewClicked'");
    target.mIvWeiXin = Utils.castView(view, R.id.iv_wei_xin, "field 'mIvWeiXin'", ImageView.class);
    ivWeiXinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_look, "field 'mIvLook' and method 'onViewClicked'");
    target.mIvLook = Utils.castView(view, R.id.iv_look, "field 'mIvLook'", ImageView.class);
    ivLookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvUse = Utils.findRequiredViewAsType(source, R.id.tv_use, "field 'mTvUse'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_coupons, "field 'mFlCoupons' and method 'onViewClicked'");
    target.mFlCoupons = Utils.castView(view, R.id.fl_coupons, "field 'mFlCoupons'", FrameLayout.class);
    flCouponsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCouponsInfo = Utils.findRequiredViewAsType(source, R.id.tv_coupons_info, "field 'mTvCouponsInfo'", TextView.class);
    target.mFlTransFee = Utils.findRequiredViewAsType(source, R.id.fl_trans_fee, "field 'mFlTransFee'", FrameLayout.class);
    // Another id that differs from its field name: tv_should_use is bound to mTvShouldPrice.
    target.mTvShouldPrice = Utils.findRequiredViewAsType(source, R.id.tv_should_use, "field 'mTvShouldPrice'", TextView.class);
    target.mTvBottomNum = Utils.findRequiredViewAsType(source, R.id.tv_bottom_num, "field 'mTvBottomNum'", TextView.class);
    target.mTvBottomPrice = Utils.findRequiredViewAsType(source, R.id.tv_bottom_price, "field 'mTvBottomPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'onViewClicked'");
    target.mBtn = Utils.castView(view, R.id.btn, "field 'mBtn'", Button.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three pay frames are looked up only for their taps and no target field receives them, so
    // the target reaches them only through the view passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.fl_zhi_fu_bao_pay, "method 'onViewClicked'");
    flZhiFuBaoPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_wei_xin_pay, "method 'onViewClicked'");
    flWeiXinPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_look_pay, "method 'onViewClicked'");
    flLookPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is read into a local first so the instance field can be nulled before the clearing
    // starts. A second call then finds null and throws IllegalStateException instead of calling
    // methods on kept views that are already null.
    OrderDetailDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops its references to the layout's views, so it does not hold
    // them after unbind.
    target.mIvStart = null;
    target.mTvTitle = null;
    target.mClAddress = null;
    target.mTvNameAndPhone = null;
    target.mTvIsDefaultAddress = null;
    target.mTvAddress = null;
    target.mIvOrder = null;
    target.mTvName = null;
    target.mTvPrice = null;
    target.mFlNum = null;
    target.mTvAdd = null;
    target.mEtInputNum = null;
    target.mTvMinus = null;
    target.mTvTime = null;
    target.mClPayMethod = null;
    target.mIvZhiFuBao = null;
    target.mIvWeiXin = null;
    target.mIvLook = null;
    target.mTvUse = null;
    target.mFlCoupons = null;
    target.mTvCouponsInfo = null;
    target.mFlTransFee = null;
    target.mTvShouldPrice = null;
    target.mTvBottomNum = null;
    target.mTvBottomPrice = null;
    target.mBtn = null;

    // Removing each listener drops the view's reference to the anonymous listener, which holds the
    // target. Each view given a listener in the constructor is cleared here, so a new tappable
    // binding needs matching lines in both places.
    ivStartView.setOnClickListener(null);
    ivStartView = null;
    clAddressView.setOnClickListener(null);
    clAddressView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
    tvMinusView.setOnClickListener(null);
    tvMinusView = null;
    ivZhiFuBaoView.setOnClickListener(null);
    ivZhiFuBaoView = null;
    ivWeiXinView.setOnClickListener(null);
    ivWeiXinView = null;
    ivLookView.setOnClickListener(null);
    ivLookView = null;
    flCouponsView.setOnClickListener(null);
    flCouponsView = null;
    btnView.setOnClickListener(null);
    btnView = null;
    flZhiFuBaoPayView.setOnClickListener(null);
    flZhiFuBaoPayView = null;
    flWeiXinPayView.setOnClickListener(null);
    flWeiXinPayView = null;
    flLookPayView.setOnClickListener(null);
    flLookPayView = null;
  }
}
