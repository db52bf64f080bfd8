/*
 * Attaches the title bar and pager views of a NewsListDelegate to its fields, and routes clicks on
 * the start icon to onViewClicked; unbind undoes both. The start icon serves both as the mIvStart
 * field and as the click target. That view is kept in view7f0d0034 so unbind can remove its
 * listener.
 */
package com.bralanor.look.main.descover.page;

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

public class NewsListDelegate_ViewBinding implements Unbinder {
  private NewsListDelegate target;

  private View view7f0d0034;

  @UiThread
  public NewsListDelegate_ViewBinding(final NewsListDelegate target, View source) {
    this.target = target;

    View view;
    // The view is found as a plain View and then cast, because the same view also receives the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'mIvStart' and method 'onViewClicked'");
    target.mIvStart = Utils.castView(view, R.id.iv_start, "field 'mIvStart'", ImageView.class);
    view7f0d0034 = view;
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
    NewsListDelegate target = this.target;
    // unbind may run only once; the null target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvStart = null;
    target.mTvTitle = null;
    target.mMagicIndicator = null;
    target.mViewPager = null;

    // Removing the listener stops the icon from calling into the delegate after unbind.
    view7f0d0034.setOnClickListener(null);
    view7f0d0034 = null;
  }
}
