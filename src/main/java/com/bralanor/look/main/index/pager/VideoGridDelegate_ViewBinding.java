/*
 * Connects VideoGridDelegate's five views by id and sends back-icon clicks to onViewClick through
 * a debouncing listener. unbind nulls those fields, removes the listener, and throws if it is
 * called a second time.
 */
package com.bralanor.look.main.index.pager;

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

public class VideoGridDelegate_ViewBinding implements Unbinder {

  private VideoGridDelegate target;

  /**
   * Kept only so unbind can remove the click listener; it is the one clickable view here.
   */
  private View ivStartView;

  @UiThread
  public VideoGridDelegate_ViewBinding(final VideoGridDelegate target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'mIvStart' and method 'onViewClick'");
    target.mIvStart = Utils.castView(view, R.id.iv_start, "field 'mIvStart'", ImageView.class);
    ivStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mIndicator'", MagicIndicator.class);
    // Bound as a plain View with no cast.
    target.mViewDivider = Utils.findRequiredView(source, R.id.divider_mi, "field 'mViewDivider'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoGridDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind fails fast.
    this.target = null;

    target.mIvStart = null;
    target.mTvTitle = null;
    target.mIndicator = null;
    target.mViewDivider = null;
    target.mViewPager = null;

    ivStartView.setOnClickListener(null);
    ivStartView = null;
  }
}
