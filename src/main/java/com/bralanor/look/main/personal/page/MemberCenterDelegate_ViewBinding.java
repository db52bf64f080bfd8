/*
 * Connects MemberCenterDelegate's annotated fields and click handler to the views in its layout.
 * The constructor looks up each view by id and fails if one is missing or of the wrong type. It
 * also wires the back icon and the pay button to onViewClicked. Those two views are kept so unbind
 * can detach their listeners, and unbind clears every field it set so the delegate stops
 * referencing the view tree.
 */
package com.bralanor.look.main.personal.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralanor.look.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MemberCenterDelegate_ViewBinding implements Unbinder {
  private MemberCenterDelegate target;

  private View ivStartView;
  private View payNowView;

  @UiThread
  public MemberCenterDelegate_ViewBinding(final MemberCenterDelegate target, View source) {
    this.target = target;

    View view;
    target.mCiv = Utils.findRequiredViewAsType(source, R.id.civ, "field 'mCiv'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvVipInfo = Utils.findRequiredViewAsType(source, R.id.tv_vip_info, "field 'mTvVipInfo'", TextView.class);
    target.mDescText = Utils.findRequiredViewAsType(source, R.id.desc_text, "field 'mDescText'", TextView.class);
    target.mTvLevelStart = Utils.findRequiredViewAsType(source, R.id.tv_level_start, "field 'mTvLevelStart'", TextView.class);
    target.mTvLevelEnd = Utils.findRequiredViewAsType(source, R.id.tv_level_end, "field 'mTvLevelEnd'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_my_view_order, "field 'mProgressBar'", ProgressBar.class);
    // The back icon is both a field and a click source, so it is found once, then cast, and the
    // same view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'mIvStart' and method 'onViewClicked'");
    target.mIvStart = Utils.castView(view, R.id.iv_start, "field 'mIvStart'", ImageView.class);
    ivStartView = view;
    // The debouncing listener filters rapid repeated taps before forwarding to onViewClicked,
    // which pops the page for this view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay_now, "field 'mPayNow' and method 'onViewClicked'");
    target.mPayNow = Utils.castView(view, R.id.btn_pay_now, "field 'mPayNow'", Button.class);
    payNowView = view;
    // Shares onViewClicked with the back icon; the handler tells the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_member_center, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberCenterDelegate target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCiv = null;
    target.mTvName = null;
    target.mTvVipInfo = null;
    target.mDescText = null;
    target.mTvLevelStart = null;
    target.mTvLevelEnd = null;
    target.mProgressBar = null;
    target.mIvStart = null;
    target.mTvTitle = null;
    target.mPayNow = null;
    target.mRecyclerView = null;

    // Listeners are removed before the references are dropped, so neither view still points back
    // at the delegate.
    ivStartView.setOnClickListener(null);
    ivStartView = null;
    payNowView.setOnClickListener(null);
    payNowView = null;
  }
}
