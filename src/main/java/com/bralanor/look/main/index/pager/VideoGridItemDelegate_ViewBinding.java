/*
 * Connects VideoGridItemDelegate's swipe layout, grid and no-data text by id and clears them on
 * unbind, with no click listeners. After unbind mSwipeToLoadLayout is null, and the network
 * callbacks check for that before touching any view.
 */
package com.bralanor.look.main.index.pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bralanor.look.R;

public class VideoGridItemDelegate_ViewBinding implements Unbinder {

  private VideoGridItemDelegate target;

  @UiThread
  public VideoGridItemDelegate_ViewBinding(VideoGridItemDelegate target, View source) {
    this.target = target;

    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'mTvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoGridItemDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind throws.
    this.target = null;

    target.mSwipeToLoadLayout = null;
    target.mRecyclerView = null;
    target.mTvNoData = null;

  }
}
