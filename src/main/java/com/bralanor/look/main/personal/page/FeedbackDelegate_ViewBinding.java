/*
 * Binds FeedbackDelegate's views and clicks. The constructor finds each view by id in source,
 * casts it into the target's fields, and wires six views to onViewClick through debouncing
 * listeners. The clickable views are also kept in fields of their own, so unbind can remove their
 * listeners after clearing the target's references.
 */
package com.bralanor.look.main.personal.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralanor.look.R;

public class FeedbackDelegate_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private FeedbackDelegate target;

  /**
   * Kept only so that unbind can detach the click listeners; btnSubmitView has no matching field
   * on the target.
   */
  private View ivStartView;
  private View iv1View;
  private View iv2View;
  private View iv3View;
  private View iv4View;
  private View btnSubmitView;

  @UiThread
  public FeedbackDelegate_ViewBinding(final FeedbackDelegate target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    View view;
    // The description string names the field and method bound to this id and appears in the error
    // if source lacks the view. findRequiredView returns a plain View, so castView converts it to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'mIvStart' and method 'onViewClick'");
    target.mIvStart = Utils.castView(view, R.id.iv_start, "field 'mIvStart'", ImageView.class);
    ivStartView = view;
    // The debouncing listener filters rapid repeat clicks and forwards the rest to onViewClick,
    // where the clicked view's id selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_1, "field 'mIv1' and method 'onViewClick'");
    target.mIv1 = Utils.castView(view, R.id.iv_1, "field 'mIv1'", ImageView.class);
    iv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_2, "field 'mIv2' and method 'onViewClick'");
    target.mIv2 = Utils.castView(view, R.id.iv_2, "field 'mIv2'", ImageView.class);
    iv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_3, "field 'mIv3' and method 'onViewClick'");
    target.mIv3 = Utils.castView(view, R.id.iv_3, "field 'mIv3'", ImageView.class);
    iv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_4, "field 'mIv4' and method 'onViewClick'");
    target.mIv4 = Utils.castView(view, R.id.iv_4, "field 'mIv4'", ImageView.class);
    iv4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTvImgNum = Utils.findRequiredViewAsType(source, R.id.tv_img_num, "field 'mTvImgNum'", TextView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content_feedback, "field 'mEtContent'", EditText.class);
    // The submit button is bound to a method only, so no target field is set.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClick'");
    btnSubmitView = view;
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
    FeedbackDelegate target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvStart = null;
    target.mIv1 = null;
    target.mIv2 = null;
    target.mIv3 = null;
    target.mIv4 = null;
    target.mTvImgNum = null;
    target.mEtContent = null;

    // Removing the listeners drops the anonymous classes that hold the target, so the views no
    // longer reference the delegate.
    ivStartView.setOnClickListener(null);
    ivStartView = null;
    iv1View.setOnClickListener(null);
    iv1View = null;
    iv2View.setOnClickListener(null);
    iv2View = null;
    iv3View.setOnClickListener(null);
    iv3View = null;
    iv4View.setOnClickListener(null);
    iv4View = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
