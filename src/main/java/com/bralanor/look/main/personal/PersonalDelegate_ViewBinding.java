/*
 * Connects a PersonalDelegate to the views inside a given root view. The constructor looks up each
 * required id in source and stores eleven of the views in the delegate's fields. It also gives
 * sixteen views a click listener that forwards to target.onViewClick, so that one method on the
 * delegate handles every tap and tells them apart by the view passed in. Each view that got a
 * listener is also kept in a field of this class. unbind() is the counterpart: it may run only
 * once, and afterwards the delegate's view fields are null and no bound view still calls back into
 * it.
 */
package com.bralanor.look.main.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralanor.look.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalDelegate_ViewBinding implements Unbinder {
  /**
   * Delegate being bound; unbind() sets it to null, and that is how a second unbind() call is
   * detected.
   */
  private PersonalDelegate target;

  /**
   * Views that got a click listener are held here so unbind() can remove the listener; several of
   * them have no matching field on the delegate, so this is the only reference to them.
   */
  private View mClViewHistoryView;

  private View mTvIsActiveView;

  private View mFlVipView;

  private View mFlCollectView;

  private View mTvServicePacketView;

  private View mFlPointView;

  private View mTvServiceCashView;

  private View mTvServiceSettingView;

  private View mTvServiceMsgView;

  private View mFlCivView;

  private View mTvServiceEyeView;

  private View mTvServiceOrderView;

  private View mTvServiceAddressView;

  private View mFlCouponsView;

  private View mTvServiceHelpView;

  private View mIvScanView;

  /**
   * Must run on the main thread. Every id below has to be present in source, because the lookups
   * use the required variant, whose description string names the field or method in the error
   * raised when an id is missing.
   */
  @UiThread
  public PersonalDelegate_ViewBinding(final PersonalDelegate target, View source) {
    this.target = target;

    // Reused for each view that needs both a typed field and a listener, or only a listener.
    View view;
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickName'", TextView.class);
    target.mCiv = Utils.findRequiredViewAsType(source, R.id.civ, "field 'mCiv'", CircleImageView.class);
    target.mRvVideoRecord = Utils.findRequiredViewAsType(source, R.id.rv_my_view_order, "field 'mRvVideoRecord'", RecyclerView.class);
    // One lookup serves both the delegate field, after a cast to ConstraintLayout, and the click
    // listener, so both refer to the same view object.
    view = Utils.findRequiredView(source, R.id.cl_view_history, "field 'mClViewHistory' and method 'onViewClick'");
    target.mClViewHistory = Utils.castView(view, R.id.cl_view_history, "field 'mClViewHistory'", ConstraintLayout.class);
    mClViewHistoryView = view;
    // The debouncing wrapper drops further clicks that arrive before the main thread re-enables
    // clicking after the previous one, so a fast double tap calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Views with no click handling are looked up and cast in one step.
    target.mTvCollectNum = Utils.findRequiredViewAsType(source, R.id.tv_collect_num, "field 'mTvCollectNum'", TextView.class);
    target.mTvPointNum = Utils.findRequiredViewAsType(source, R.id.tv_point_num, "field 'mTvPointNum'", TextView.class);
    target.mTvCouponsNum = Utils.findRequiredViewAsType(source, R.id.tv_coupons_num, "field 'mTvCouponsNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_is_active, "field 'mTvActiveStatus' and method 'onViewClick'");
    target.mTvActiveStatus = Utils.castView(view, R.id.tv_is_active, "field 'mTvActiveStatus'", TextView.class);
    mTvIsActiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_vip, "field 'mVipLayout' and method 'onViewClick'");
    target.mVipLayout = Utils.castView(view, R.id.fl_vip, "field 'mVipLayout'", FrameLayout.class);
    mFlVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mVipText = Utils.findRequiredViewAsType(source, R.id.vip_text, "field 'mVipText'", TextView.class);
    target.mVipImg = Utils.findRequiredViewAsType(source, R.id.vip_img, "field 'mVipImg'", ImageView.class);
    // Bound for the click only: the delegate has no field for this view, so its reference lives
    // solely in mFlCollectView.
    view = Utils.findRequiredView(source, R.id.fl_collect, "method 'onViewClick'");
    mFlCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_packet, "method 'onViewClick'");
    mTvServicePacketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_point, "method 'onViewClick'");
    mFlPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_cash, "method 'onViewClick'");
    mTvServiceCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_setting, "method 'onViewClick'");
    mTvServiceSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_msg, "method 'onViewClick'");
    mTvServiceMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_civ, "method 'onViewClick'");
    mFlCivView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_eye, "method 'onViewClick'");
    mTvServiceEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_order, "method 'onViewClick'");
    mTvServiceOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_address, "method 'onViewClick'");
    mTvServiceAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_coupons, "method 'onViewClick'");
    mFlCouponsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_help, "method 'onViewClick'");
    mTvServiceHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onViewClick'");
    mIvScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the delegate from holding on to views of a layout that may be
    // discarded.
    target.mTvNickName = null;
    target.mCiv = null;
    target.mRvVideoRecord = null;
    target.mClViewHistory = null;
    target.mTvCollectNum = null;
    target.mTvPointNum = null;
    target.mTvCouponsNum = null;
    target.mTvActiveStatus = null;
    target.mVipLayout = null;
    target.mVipText = null;
    target.mVipImg = null;

    // Each listener's anonymous class captures target, so the listener is removed before the
    // reference is dropped; otherwise a view that is still alive would keep calling onViewClick on
    // a delegate whose view fields are now null.
    mClViewHistoryView.setOnClickListener(null);
    mClViewHistoryView = null;
    mTvIsActiveView.setOnClickListener(null);
    mTvIsActiveView = null;
    mFlVipView.setOnClickListener(null);
    mFlVipView = null;
    mFlCollectView.setOnClickListener(null);
    mFlCollectView = null;
    mTvServicePacketView.setOnClickListener(null);
    mTvServicePacketView = null;
    mFlPointView.setOnClickListener(null);
    mFlPointView = null;
    mTvServiceCashView.setOnClickListener(null);
    mTvServiceCashView = null;
    mTvServiceSettingView.setOnClickListener(null);
    mTvServiceSettingView = null;
    mTvServiceMsgView.setOnClickListener(null);
    mTvServiceMsgView = null;
    mFlCivView.setOnClickListener(null);
    mFlCivView = null;
    mTvServiceEyeView.setOnClickListener(null);
    mTvServiceEyeView = null;
    mTvServiceOrderView.setOnClickListener(null);
    mTvServiceOrderView = null;
    mTvServiceAddressView.setOnClickListener(null);
    mTvServiceAddressView = null;
    mFlCouponsView.setOnClickListener(null);
    mFlCouponsView = null;
    mTvServiceHelpView.setOnClickListener(null);
    mTvServiceHelpView = null;
    mIvScanView.setOnClickListener(null);
    mIvScanView = null;
  }
}
