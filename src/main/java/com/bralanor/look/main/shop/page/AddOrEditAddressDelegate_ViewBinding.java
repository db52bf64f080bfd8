/*
 * Connects AddOrEditAddressDelegate's annotated fields and click handler to its layout. The
 * constructor looks up each view by id, casts it and stores it into the target. The four clickable
 * views (back, save, area and delete row) each get a listener that forwards to onViewClicked.
 * Those four views are kept here so that unbind can detach their listeners and clear every
 * reference.
 */
package com.bralanor.look.main.shop.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralanor.look.R;

public class AddOrEditAddressDelegate_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind is detected through this field.
   */
  private AddOrEditAddressDelegate target;

  /**
   * Kept only so that unbind can remove the click listener from this view.
   */
  private View view2131231072;

  private View view2131231323;

  private View view2131230914;

  private View view2131230850;

  @UiThread
  public AddOrEditAddressDelegate_ViewBinding(final AddOrEditAddressDelegate target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field and method description if the id is absent from
    // the layout, and castView does the same if the view has a different type.
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'mIvTitleLeftIcon' and method 'onViewClicked'");
    target.mIvTitleLeftIcon = Utils.castView(view, R.id.iv_start, "field 'mIvTitleLeftIcon'", ImageView.class);
    view2131231072 = view;
    // The debouncing listener ignores clicks that come in rapid succession, so a quick double tap
    // on save does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that take no clicks are looked up and cast in a single call and are not kept.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_end, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = Utils.castView(view, R.id.tv_end, "field 'mTvRight'", TextView.class);
    view2131231323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_area, "field 'mTvArea' and method 'onViewClicked'");
    target.mTvArea = Utils.castView(view, R.id.et_area, "field 'mTvArea'", TextView.class);
    view2131230914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtAddressDetail = Utils.findRequiredViewAsType(source, R.id.et_address_detail, "field 'mEtAddressDetail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cl_delete_address, "field 'mClDeletAddress' and method 'onViewClicked'");
    target.mClDeletAddress = Utils.castView(view, R.id.cl_delete_address, "field 'mClDeletAddress'", ConstraintLayout.class);
    view2131230850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCbIsDefaultAddress = Utils.findRequiredViewAsType(source, R.id.cb_is_default_address, "field 'mCbIsDefaultAddress'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddOrEditAddressDelegate target = this.target;
    // Unbinding twice throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the delegate drop its references to the old view tree.
    target.mIvTitleLeftIcon = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mTvArea = null;
    target.mEtAddressDetail = null;
    target.mClDeletAddress = null;
    target.mCbIsDefaultAddress = null;

    // The listeners are detached, so a click after unbind can no longer reach the delegate.
    view2131231072.setOnClickListener(null);
    view2131231072 = null;
    view2131231323.setOnClickListener(null);
    view2131231323 = null;
    view2131230914.setOnClickListener(null);
    view2131230914 = null;
    view2131230850.setOnClickListener(null);
    view2131230850 = null;
  }
}
