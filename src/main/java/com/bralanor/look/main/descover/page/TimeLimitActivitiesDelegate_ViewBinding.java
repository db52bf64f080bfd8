/*
 * Connects TimeLimitActivitiesDelegate to its layout. The constructor finds the back image, title,
 * swipe layout, list and no-data text in the root view and stores them in the delegate's fields.
 * It also wires the back image to onViewClicked through a debouncing listener. unbind clears every
 * field and removes that listener, so the view no longer calls into the delegate.
 */
package com.bralanor.look.main.descover.page;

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

public class TimeLimitActivitiesDelegate_ViewBinding implements Unbinder {
  private TimeLimitActivitiesDelegate target;

  /**
   * The back image is kept so unbind can remove the listener from the same view it was set on.
   */
  private View ivStartView;

  @UiThread
  public TimeLimitActivitiesDelegate_ViewBinding(final TimeLimitActivitiesDelegate target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'mIvStart' and method 'onViewClicked'");
    target.mIvStart = Utils.castView(view, R.id.iv_start, "field 'mIvStart'", ImageView.class);
    ivStartView = view;
    // DebouncingOnClickListener filters taps that come in quick succession before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'mTvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLimitActivitiesDelegate target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvStart = null;
    target.mTvTitle = null;
    target.mSwipeToLoadLayout = null;
    target.mRecyclerView = null;
    target.mTvNoData = null;

    ivStartView.setOnClickListener(null);
    ivStartView = null;
  }
}
