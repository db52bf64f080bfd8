/*
 * Attaches views from a layout root to the fields of a NearByDelegate, and routes clicks on two
 * views to its onViewClick method; unbind undoes both. The constructor looks up each view by id in
 * the source view and casts it where a class is given. It keeps the two clickable views in fields
 * so unbind can remove their listeners later. unbind clears the target reference first, so a
 * second call throws IllegalStateException.
 */
package com.bralanor.look.main.descover.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.bralanor.look.R;
import com.bralanor.look.ui.ExpandableTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NearByDelegate_ViewBinding implements Unbinder {
  /**
   * The delegate whose fields receive the views; unbind sets it to null, which also marks the
   * binding as cleared.
   */
  private NearByDelegate target;

  /**
   * The view found by R.id.back, kept only so unbind can remove its listener.
   */
  private View view7f0d0036;

  /**
   * The view found by R.id.fl_route, kept only so unbind can remove its listener.
   */
  private View view7f0d0038;

  @UiThread
  public NearByDelegate_ViewBinding(final NearByDelegate target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view is not of the given
    // class; the quoted text names the field in that error.
    target.mRvShopList = Utils.findRequiredViewAsType(source, R.id.rv_shop_list, "field 'mRvShopList'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.nsv_view, "field 'mScrollView'", NestedScrollView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvSpace = Utils.findRequiredViewAsType(source, R.id.tv_space, "field 'mTvSpace'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'mTvOpenTime'", TextView.class);
    target.mExtNotice = Utils.findRequiredViewAsType(source, R.id.ext_notice, "field 'mExtNotice'", ExpandableTextView.class);
    target.mExtIntro = Utils.findRequiredViewAsType(source, R.id.ext_intro, "field 'mExtIntro'", ExpandableTextView.class);
    target.mRvImgs = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'mRvImgs'", RecyclerView.class);
    // mDivider3 is looked up as a plain View, so no cast is needed.
    target.mDivider3 = Utils.findRequiredView(source, R.id.view_3, "field 'mDivider3'");
    target.mFAB = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFAB'", FloatingActionButton.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    // Both click views call the same onViewClick and pass the clicked view, so one handler can
    // tell fl_route from back.
    view = Utils.findRequiredView(source, R.id.fl_route, "method 'onViewClick'");
    view7f0d0038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClick'");
    view7f0d0036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NearByDelegate target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the delegate's references to the views of this layout.
    target.mRvShopList = null;
    target.mScrollView = null;
    target.mTvName = null;
    target.mTvSpace = null;
    target.mTvAddress = null;
    target.mTvPhone = null;
    target.mTvOpenTime = null;
    target.mExtNotice = null;
    target.mExtIntro = null;
    target.mRvImgs = null;
    target.mDivider3 = null;
    target.mFAB = null;
    target.mMagicIndicator = null;
    target.mapView = null;

    // The listeners are removed before the fields are nulled, because afterwards these views can
    // no longer be reached from here.
    view7f0d0038.setOnClickListener(null);
    view7f0d0038 = null;
    view7f0d0036.setOnClickListener(null);
    view7f0d0036 = null;
  }
}
