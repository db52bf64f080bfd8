/*
 * Binds OrderDelegate's views. The constructor looks up each required view by id inside source,
 * casts it into the matching field, and routes iv_start clicks to onViewClicked through a
 * debouncing listener. unbind clears those fields and the listener; a second call throws because
 * target is already null.
 */
package com.bralanor.look.main.personal.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralanor.look.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class OrderDelegate_ViewBinding implements Unbinder {
  private OrderDelegate target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View view7f080160;

  @UiThread
  public OrderDelegate_ViewBinding(final OrderDelegate target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'mIvStart' and method 'onViewClicked'");
    target.mIvStart = Utils.castView(view, R.id.iv_start, "field 'mIvStart'", ImageView.class);
    view7f080160 = view;
    // DebouncingOnClickListener collapses rapid repeat taps into one doClick call, so a quick
    // double tap pops the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvStart = null;
    target.mTvTitle = null;
    target.mMagicIndicator = null;
    target.mViewPager = null;

    view7f080160.setOnClickListener(null);
    view7f080160 = null;
  }
}
