/*
 * Connects a SearchDelegate to its inflated layout. Each required view is looked up by id and cast
 * into the delegate's fields. The search button, the clear-history button and the back icon all
 * send their clicks to onViewClicked, which tells them apart by view id. unbind clears the fields
 * and listeners, drops the reference to the delegate, and may be called only once. A missing id or
 * a wrong view type makes the lookup throw, so the layout has to provide every id used here.
 */
package com.bralanor.look.main.index.pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bralanor.look.R;
import com.bralanor.look.ui.FlowLayout;

public class SearchDelegate_ViewBinding implements Unbinder {
  private SearchDelegate target;

  /**
   * These three views are kept only so that unbind can detach the click listeners set on them.
   */
  private View tvSearchView;

  private View tvClearHistoryView;

  private View ivBackView;

  @UiThread
  public SearchDelegate_ViewBinding(final SearchDelegate target, View source) {
    this.target = target;

    View view;
    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'mTvNoData'", TextView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_research, "field 'mEtSearch'", AppCompatEditText.class);
    target.mLlHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'mLlHistory'", LinearLayout.class);
    // tv_search both fills a field and gets a click listener, so it is looked up as a plain view
    // first and cast afterwards.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
    target.mTvSearch = Utils.castView(view, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_history, "field 'mTvClearHistory' and method 'onViewClicked'");
    target.mTvClearHistory = Utils.castView(view, R.id.tv_clear_history, "field 'mTvClearHistory'", TextView.class);
    tvClearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mFlHistory = Utils.findRequiredViewAsType(source, R.id.fl_history, "field 'mFlHistory'", FlowLayout.class);
    // The back icon has no field in the delegate and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a double tap cannot pop twice or submit two searches.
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
    SearchDelegate target = this.target;
    // Clearing target first makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeToLoadLayout = null;
    target.mRecyclerView = null;
    target.mTvNoData = null;
    target.mEtSearch = null;
    target.mLlHistory = null;
    target.mTvSearch = null;
    target.mTvClearHistory = null;
    target.mFlHistory = null;

    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    tvClearHistoryView.setOnClickListener(null);
    tvClearHistoryView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
