/*
 * ButterKnife binding for CateDelegate. The constructor finds each required view in the root,
 * throwing if one is missing or of the wrong type, and fills the delegate's fields. It also
 * attaches debounced click listeners to the search bar and the search field, both forwarding to
 * onViewClick. unbind reverses this once, nulling the fields and detaching the listeners.
 */
package com.bralanor.look.main.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralanor.look.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CateDelegate_ViewBinding implements Unbinder {
  private CateDelegate target;

  /**
   * The two clicked views are kept only so unbind can remove their listeners.
   */
  private View view7f0801c9;

  private View view7f0800d2;

  @UiThread
  public CateDelegate_ViewBinding(final CateDelegate target, View source) {
    this.target = target;

    View view;
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewDivider = Utils.findRequiredView(source, R.id.divider_mi, "field 'mViewDivider'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mViewPager'", ViewPager.class);
    // search_bar is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.search_bar, "field 'mSearchBar' and method 'onViewClick'");
    target.mSearchBar = Utils.castView(view, R.id.search_bar, "field 'mSearchBar'", AppBarLayout.class);
    view7f0801c9 = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.search = Utils.findRequiredViewAsType(source, R.id.fl_research, "field 'search'", FrameLayout.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.fl_msg, "field 'message'", FrameLayout.class);
    target.dot = Utils.findRequiredView(source, R.id.view_msg, "field 'dot'");
    target.record = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'record'", AppCompatImageView.class);
    // et_research has no field; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.et_research, "method 'onViewClick'");
    view7f0800d2 = view;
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
    CateDelegate target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicator = null;
    target.mViewDivider = null;
    target.mViewPager = null;
    target.mSearchBar = null;
    target.search = null;
    target.message = null;
    target.dot = null;
    target.record = null;

    // Detaching the listeners stops clicks from reaching a delegate whose fields are now null.
    view7f0801c9.setOnClickListener(null);
    view7f0801c9 = null;
    view7f0800d2.setOnClickListener(null);
    view7f0800d2 = null;
  }
}
