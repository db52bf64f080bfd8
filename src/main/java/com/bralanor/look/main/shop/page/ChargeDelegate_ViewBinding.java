/*
 * Wires ChargeDelegate's layout views into its fields and routes clicks to onViewClicked, and
 * undoes that wiring in unbind. The constructor looks up each required view in source, assigning
 * six fields and attaching click listeners to six views. Three of those clickable views are also
 * delegate fields. Every clickable view is kept in a field here so unbind can detach its listener.
 */
package com.bralanor.look.main.shop.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralanor.look.R;

public class ChargeDelegate_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check in unbind relies on this.
   */
  private ChargeDelegate target;

  /**
   * These clickable views are kept only so unbind can remove their listeners.
   */
  private View view2131231072;

  private View view2131231075;

  private View view2131231074;

  private View view2131230996;

  private View view2131230995;

  private View view2131230797;

  @UiThread
  public ChargeDelegate_ViewBinding(final ChargeDelegate target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'mIvStart' and method 'onViewClicked'");
    target.mIvStart = Utils.castView(view, R.id.iv_start, "field 'mIvStart'", ImageView.class);
    view2131231072 = view;
    // Each listener forwards the clicked view itself so onViewClicked can branch on its id;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTitleCharge = Utils.findRequiredViewAsType(source, R.id.tv_title_charge, "field 'mTvTitleCharge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_zhi_fu_bao, "field 'mIvZhiFuBao' and method 'onViewClicked'");
    target.mIvZhiFuBao = Utils.castView(view, R.id.iv_zhi_fu_bao, "field 'mIvZhiFuBao'", ImageView.class);
    view2131231075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wei_xin, "field 'mIvWeiXin' and method 'onViewClicked'");
    target.mIvWeiXin = Utils.castView(view, R.id.iv_wei_xin, "field 'mIvWeiXin'", ImageView.class);
    view2131231074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtChargeNum = Utils.findRequiredViewAsType(source, R.id.et_charge_num, "field 'mEtChargeNum'", EditText.class);
    // The two containers and the button have no field in the delegate; they are looked up only to
    // receive the shared click handler.
    view = Utils.findRequiredView(source, R.id.fl_zhi_fu_bao_pay, "method 'onViewClicked'");
    view2131230996 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_wei_xin_pay, "method 'onViewClicked'");
    view2131230995 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
    view2131230797 = view;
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
    ChargeDelegate target = this.target;
    // Rejects a second call, since target and the view fields are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvStart = null;
    target.mTvTitle = null;
    target.mTvTitleCharge = null;
    target.mIvZhiFuBao = null;
    target.mIvWeiXin = null;
    target.mEtChargeNum = null;

    // Listeners are removed too, because each one captures target and would otherwise keep the
    // delegate reachable from these views.
    view2131231072.setOnClickListener(null);
    view2131231072 = null;
    view2131231075.setOnClickListener(null);
    view2131231075 = null;
    view2131231074.setOnClickListener(null);
    view2131231074 = null;
    view2131230996.setOnClickListener(null);
    view2131230996 = null;
    view2131230995.setOnClickListener(null);
    view2131230995 = null;
    view2131230797.setOnClickListener(null);
    view2131230797 = null;
  }
}
