/*
 * Binds ScoreDelegate's four view fields and its back and charge taps, and clears them again in
 * unbind. Fields are looked up by id and cast to their types. The two tappable views are kept only
 * here, each with a debouncing listener that calls onBackClick or charge.
 */
package com.bralanor.look.main.shop.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bralanor.look.R;

public class ScoreDelegate_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind finds null and throws.
   */
  private ScoreDelegate target;

  private View ivBackView;
  private View tvChargeView;

  @UiThread
  public ScoreDelegate_ViewBinding(final ScoreDelegate target, View source) {
    this.target = target;

    View view;
    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvRemainPoint = Utils.findRequiredViewAsType(source, R.id.tv_remain_num, "field 'mTvRemainPoint'", TextView.class);
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'mTvNoData'", TextView.class);
    // iv_back and tv_charge are not stored on the target, only here, so unbind can later detach
    // their listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_charge, "method 'charge'");
    tvChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.charge();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields and the listeners drops the references between the delegate and
    // the layout's views, so neither holds the other after unbind.
    target.mSwipeToLoadLayout = null;
    target.mRecyclerView = null;
    target.mTvRemainPoint = null;
    target.mTvNoData = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvChargeView.setOnClickListener(null);
    tvChargeView = null;
  }
}
