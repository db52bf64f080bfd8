/*
 * Connects a RecVideoListDelegate to its inflated layout. The constructor looks up each required
 * view by id, casts it into the delegate's fields and routes clicks on the start icon to
 * onViewClick, and unbind undoes all of it. A missing id or a wrong view type makes the lookup
 * throw, so the layout must contain every id used here.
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

public class RecVideoListDelegate_ViewBinding implements Unbinder {
  private RecVideoListDelegate target;

  /**
   * Kept only so that unbind can remove the click listener installed on it.
   */
  private View ivStartView;

  @UiThread
  public RecVideoListDelegate_ViewBinding(final RecVideoListDelegate target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'mIvStart' and method 'onViewClick'");
    target.mIvStart = Utils.castView(view, R.id.iv_start, "field 'mIvStart'", ImageView.class);
    ivStartView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap does not run pop twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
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
    RecVideoListDelegate target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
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
