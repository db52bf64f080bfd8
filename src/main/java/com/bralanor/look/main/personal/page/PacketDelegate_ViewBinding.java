/*
 * Binds PacketDelegate's views and clicks. The constructor finds each required view under the
 * given root view, casts it, and assigns it to the delegate's fields. It attaches click listeners
 * that call onBackClick and onChargeClick, and keeps those two clickable views so unbind can
 * detach their listeners. unbind nulls every field it set, and it can only run once per binding.
 */
package com.bralanor.look.main.personal.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bralanor.look.R;

public class PacketDelegate_ViewBinding implements Unbinder {
  private PacketDelegate target;

  private View ivStartView;

  private View chargeView;

  @UiThread
  public PacketDelegate_ViewBinding(final PacketDelegate target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'mIvStart' and method 'onBackClick'");
    target.mIvStart = Utils.castView(view, R.id.iv_start, "field 'mIvStart'", ImageView.class);
    ivStartView = view;
    // Butter Knife's debouncing listener drops a repeat tap that arrives right after another, so a
    // double tap pops only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvRemain = Utils.findRequiredViewAsType(source, R.id.tv_remain_num, "field 'mTvRemain'", TextView.class);
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'mTvNoData'", TextView.class);
    // The charge view is only wired to a method and not stored in a field of the delegate, so only
    // this binding keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.tv_charge, "method 'onChargeClick'");
    chargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChargeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PacketDelegate target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind call finds it null
    // and throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvStart = null;
    target.mTvTitle = null;
    target.mSwipeToLoadLayout = null;
    target.mRecyclerView = null;
    target.mTvRemain = null;
    target.mTvNoData = null;

    ivStartView.setOnClickListener(null);
    ivStartView = null;
    chargeView.setOnClickListener(null);
    chargeView = null;
  }
}
