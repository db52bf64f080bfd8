/*
 * Binds a MessageDetailDelegate to its layout. The constructor finds the back button, title,
 * SwipeToLoadLayout, list and no-data image by id, stores them in the delegate and sends
 * back-button clicks to onViewClicked; unbind nulls those fields and removes the listener.
 */
package com.bralanor.look.main.index.pager;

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

public class MessageDetailDelegate_ViewBinding implements Unbinder {
  private MessageDetailDelegate target;

  /**
   * Retained so unbind can detach the back button's listener.
   */
  private View view7f080160;

  @UiThread
  public MessageDetailDelegate_ViewBinding(final MessageDetailDelegate target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws when the id is absent from the layout, so the mismatch
    // surfaces at bind time.
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'mIvStart' and method 'onViewClicked'");
    target.mIvStart = Utils.castView(view, R.id.iv_start, "field 'mIvStart'", ImageView.class);
    view7f080160 = view;
    // Debounced clicks are ignored until the main thread re-enables them, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvNoData = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'mIvNoData'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDetailDelegate target = this.target;
    // A second unbind throws instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvStart = null;
    target.mTvTitle = null;
    target.mSwipeToLoadLayout = null;
    target.mRecyclerView = null;
    target.mIvNoData = null;

    view7f080160.setOnClickListener(null);
    view7f080160 = null;
  }
}
