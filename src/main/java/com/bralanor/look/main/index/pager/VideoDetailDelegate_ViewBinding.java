/*
 * Connects a VideoDetailDelegate to the views of its inflated layout and later disconnects it. The
 * constructor looks up each view by id in the source view and casts it to the field's type. Butter
 * Knife fails fast with the description string if a required id is missing or has the wrong type.
 * For the clickable views it installs debouncing listeners that forward to the target's handlers.
 * unbind clears the target's fields and detaches those listeners, and it can succeed only once,
 * because it nulls the target reference before doing anything else.
 */
package com.bralanor.look.main.index.pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralanor.look.R;
import com.ms.square.android.expandabletextview.ExpandableTextView;

public class VideoDetailDelegate_ViewBinding implements Unbinder {

  /**
   * Holds the delegate from construction until unbind; null afterwards, which is how unbind
   * detects a second call.
   */
  private VideoDetailDelegate target;

  /**
   * The fields below keep the clicked views so unbind() can detach their listeners; fl_rec
   * (flRecView) has a listener but no target field, so this is its only reference.
   */
  private View ivStartView;

  private View ivEndView;

  private View ivPlayView;

  private View btnView;

  private View tvLikeNumView;

  private View tvTitleSelectionsView;

  private View ivLikeView;

  private View flRecView;

  @UiThread
  public VideoDetailDelegate_ViewBinding(final VideoDetailDelegate target, View source) {
    // Stored before any lookup so the anonymous listeners and unbind refer to the same delegate.
    this.target = target;

    View view;
    // The description string only appears in the exception message when the id is absent or the
    // view has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'mIvStart' and method 'onViewClicked'");
    target.mIvStart = Utils.castView(view, R.id.iv_start, "field 'mIvStart'", ImageView.class);
    ivStartView = view;
    // Butter Knife's debouncing uses one flag shared by all such listeners, so a second click on
    // any debounced view before the next main-thread pass is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Seven views share onViewClicked, so it receives the clicked view and has to tell them
        // apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_end, "field 'mIvEnd' and method 'onViewClicked'");
    target.mIvEnd = Utils.castView(view, R.id.iv_end, "field 'mIvEnd'", ImageView.class);
    ivEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // One view feeds two handlers here, and the description string names both.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay', method 'checkVideo', and method 'onViewClicked'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // checkVideo always runs before onViewClicked for the same click; reordering these calls
        // changes which handler sees the state first.
        target.checkVideo();
        target.onViewClicked(p0);
      }
    });
    target.mFlNotify = Utils.findRequiredViewAsType(source, R.id.fl_notify, "field 'mFlNotify'", FrameLayout.class);
    target.mTvNotify = Utils.findRequiredViewAsType(source, R.id.tv_notify, "field 'mTvNotify'", TextView.class);
    // This button goes only to noPlayVideo and never reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'noPlayVideo'");
    target.mBtn = Utils.castView(view, R.id.btn, "field 'mBtn'", Button.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noPlayVideo();
      }
    });
    target.mIconType = Utils.findRequiredViewAsType(source, R.id.tv_icon_type, "field 'mIconType'", TextView.class);
    target.mTvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTvVideoTitle'", TextView.class);
    target.mTvCate = Utils.findRequiredViewAsType(source, R.id.tv_cate, "field 'mTvCate'", TextView.class);
    target.mTvPlayNum = Utils.findRequiredViewAsType(source, R.id.tv_play_num, "field 'mTvPlayNum'", TextView.class);
    target.mTvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'mTvPlayTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_like_num, "field 'mTvLikeNum' and method 'onViewClicked'");
    target.mTvLikeNum = Utils.castView(view, R.id.tv_like_num, "field 'mTvLikeNum'", TextView.class);
    tvLikeNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvPlayItem = Utils.findRequiredViewAsType(source, R.id.rv_selections, "field 'mRvPlayItem'", RecyclerView.class);
    // Bound as a plain View with no cast, so any view type at this id is accepted.
    target.mDivider2 = Utils.findRequiredView(source, R.id.view_divider_2, "field 'mDivider2'");
    target.mExpandableTextView = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'mExpandableTextView'", ExpandableTextView.class);
    target.mTvTitleLike = Utils.findRequiredViewAsType(source, R.id.tv_title_like, "field 'mTvTitleLike'", TextView.class);
    target.mRvLike = Utils.findRequiredViewAsType(source, R.id.rv_like_video, "field 'mRvLike'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_selections, "field 'mTvTitleSelections' and method 'onViewClicked'");
    target.mTvTitleSelections = Utils.castView(view, R.id.tv_title_selections, "field 'mTvTitleSelections'", TextView.class);
    tvTitleSelectionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like mDivider2, bound without a type cast.
    target.mViewDivider1 = Utils.findRequiredView(source, R.id.view_divider_1, "field 'mViewDivider1'");
    target.mClPlayBac = Utils.findRequiredViewAsType(source, R.id.cl_play_bac, "field 'mClPlayBac'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_like, "field 'mIvLike' and method 'onViewClicked'");
    target.mIvLike = Utils.castView(view, R.id.iv_like, "field 'mIvLike'", ImageView.class);
    ivLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description names only a method, so no field of the delegate receives this view.
    view = Utils.findRequiredView(source, R.id.fl_rec, "method 'onViewClicked'");
    flRecView = view;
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
    // Copied to a local and cleared first, so a repeated call throws instead of nulling an
    // already-unbound delegate.
    VideoDetailDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the delegate from holding views after its layout is gone; code
    // reading these fields after unbind gets null.
    target.mIvStart = null;
    target.mTvTitle = null;
    target.mIvEnd = null;
    target.mIvPlay = null;
    target.mFlNotify = null;
    target.mTvNotify = null;
    target.mBtn = null;
    target.mIconType = null;
    target.mTvVideoTitle = null;
    target.mTvCate = null;
    target.mTvPlayNum = null;
    target.mTvPlayTime = null;
    target.mTvLikeNum = null;
    target.mRvPlayItem = null;
    target.mDivider2 = null;
    target.mExpandableTextView = null;
    target.mTvTitleLike = null;
    target.mRvLike = null;
    target.mTvTitleSelections = null;
    target.mViewDivider1 = null;
    target.mClPlayBac = null;
    target.mIvLike = null;

    // The listeners capture the delegate, so removing them drops the views' references back to it;
    // each view field is then nulled as well.
    ivStartView.setOnClickListener(null);
    ivStartView = null;
    ivEndView.setOnClickListener(null);
    ivEndView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    btnView.setOnClickListener(null);
    btnView = null;
    tvLikeNumView.setOnClickListener(null);
    tvLikeNumView = null;
    tvTitleSelectionsView.setOnClickListener(null);
    tvTitleSelectionsView = null;
    ivLikeView.setOnClickListener(null);
    ivLikeView = null;
    flRecView.setOnClickListener(null);
    flRecView = null;
  }
}
