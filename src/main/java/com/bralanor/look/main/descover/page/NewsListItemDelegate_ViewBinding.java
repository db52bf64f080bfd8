/*
 * Looks up the refresh layout, the list and the no-data text of a NewsListItemDelegate by id and
 * assigns them to its fields; unbind clears those fields and the target. No click listeners are
 * attached here, so unbind only has references to drop. A second unbind call throws because target
 * is already null.
 */
package com.bralanor.look.main.descover.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bralanor.look.R;

public class NewsListItemDelegate_ViewBinding implements Unbinder {
  private NewsListItemDelegate target;

  @UiThread
  public NewsListItemDelegate_ViewBinding(NewsListItemDelegate target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is of another class; the
    // quoted text names the field in that error.
    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'mTvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsListItemDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeToLoadLayout = null;
    target.mRecyclerView = null;
    target.mTvNoData = null;
  }
}
