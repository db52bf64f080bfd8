/*
 * Connects AddressListDelegate's annotated fields and click handler to its layout. The constructor
 * looks up and casts each view by id and stores it into the target. The back, add and empty-state
 * add views forward their clicks to onViewClick. unbind reverses all of this and may run only
 * once.
 */
package com.bralanor.look.main.shop.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralanor.look.R;

public class AddressListDelegate_ViewBinding implements Unbinder {
  private AddressListDelegate target;

  /**
   * The three clickable views are kept here only so that unbind can remove their listeners.
   */
  private View view2131231072;

  private View view2131231054;

  private View view2131231280;

  @UiThread
  public AddressListDelegate_ViewBinding(final AddressListDelegate target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, makes binding fail, with an error message that
    // names the field and method.
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'mIvStart' and method 'onViewClick'");
    target.mIvStart = Utils.castView(view, R.id.iv_start, "field 'mIvStart'", ImageView.class);
    view2131231072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_end, "field 'mIvEnd' and method 'onViewClick'");
    target.mIvEnd = Utils.castView(view, R.id.iv_end, "field 'mIvEnd'", ImageView.class);
    view2131231054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'mTvNoData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_address, "field 'mTvAddAddress' and method 'onViewClick'");
    target.mTvAddAddress = Utils.castView(view, R.id.tv_add_address, "field 'mTvAddAddress'", TextView.class);
    view2131231280 = view;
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
    AddressListDelegate target = this.target;
    // A second call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvStart = null;
    target.mTvTitle = null;
    target.mIvEnd = null;
    target.mRv = null;
    target.mTvNoData = null;
    target.mTvAddAddress = null;

    // The listeners are removed before the references are dropped, so a late click cannot reach
    // the destroyed delegate.
    view2131231072.setOnClickListener(null);
    view2131231072 = null;
    view2131231054.setOnClickListener(null);
    view2131231054 = null;
    view2131231280.setOnClickListener(null);
    view2131231280 = null;
  }
}
