/*
 * Connects FavoriteDelegate's view fields and its onViewClicked handler to the views of its
 * layout. The constructor looks up each view by id, casts it to the field's type, and gives the
 * four clickable views listeners that forward to onViewClicked. It keeps those four views so that
 * unbind can clear their listeners, along with the target's fields. unbind may run only once.
 */
package com.bralanor.look.main.personal.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bralanor.look.R;

public class FavoriteDelegate_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private FavoriteDelegate target;

  /**
   * This field and the three after it hold the clickable views, so that unbind can detach their
   * listeners.
   */
  private View view2131231072;

  private View view2131231323;

  private View view2131230807;

  private View view2131230802;

  @UiThread
  public FavoriteDelegate_ViewBinding(final FavoriteDelegate target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not in the layout. The message string names the field
    // and the method, for use in that error.
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'mIvStart' and method 'onViewClicked'");
    target.mIvStart = Utils.castView(view, R.id.iv_start, "field 'mIvStart'", ImageView.class);
    view2131231072 = view;
    // The debouncing listener drops clicks that come too close together before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_end, "field 'mTvEnd' and method 'onViewClicked'");
    target.mTvEnd = Utils.castView(view, R.id.tv_end, "field 'mTvEnd'", TextView.class);
    view2131231323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'mTvNoData'", TextView.class);
    target.mClBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'mClBottom'", ConstraintLayout.class);
    // The select-all and delete buttons have no field in FavoriteDelegate; they are bound only for
    // their clicks.
    view = Utils.findRequiredView(source, R.id.btn_selected_all, "method 'onViewClicked'");
    view2131230807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onViewClicked'");
    view2131230802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteDelegate target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, FavoriteDelegate's view fields are null, which its network callbacks test for
    // before touching the views.
    target.mIvStart = null;
    target.mTvTitle = null;
    target.mTvEnd = null;
    target.mSwipeToLoadLayout = null;
    target.mRecyclerView = null;
    target.mTvNoData = null;
    target.mClBottom = null;

    // Removing each listener stops clicks from reaching a target that has been released.
    view2131231072.setOnClickListener(null);
    view2131231072 = null;
    view2131231323.setOnClickListener(null);
    view2131231323 = null;
    view2131230807.setOnClickListener(null);
    view2131230807 = null;
    view2131230802.setOnClickListener(null);
    view2131230802 = null;
  }
}
