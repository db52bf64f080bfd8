/*
 * Wires the PersonInfoDelegate screen to its layout. The constructor looks up each id under
 * source, casts it to the type of the matching field of target and stores it there. It keeps its
 * own reference to every clicked view and gives each a listener that forwards to
 * target.onViewClick, so that one method must tell the views apart by the id of the view it
 * receives. The target reference is shared by both methods. The constructor fills it and unbind()
 * clears it, and unbind() checks it before doing anything, which is how a second call is caught.
 */
package com.bralanor.look.main.personal.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralanor.look.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the views of PersonInfoDelegate from a layout root and routes clicks of fourteen views to
 * target.onViewClick. unbind() undoes every step and may run only once.
 */
public class PersonInfoDelegate_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind(); a null here means the bindings are gone,
   * and unbind() relies on that to refuse a second run.
   */
  private PersonInfoDelegate target;

  /**
   * Each ...View field keeps a clicked view so unbind() can remove its listener.
   */
  private View mCivAvatarView;

  private View mIvStartView;

  private View mTvTitleView;

  private View mTvNickNameView;

  private View mTvNameView;

  private View mTvGenderView;

  private View mTvPhoneView;

  private View mTvEmailView;

  private View mTvAreaView;

  private View mTvAddressDetailView;

  private View mBtnView;

  private View mClPswView;

  private View mFlImgView;

  private View mTvAvatarView;

  /**
   * Must run on the main thread once the layout under source is inflated. A missing id or a view
   * of the wrong class makes the Utils lookup or cast throw, and the message names the field or
   * method that needed it, so the screen fails at bind time rather than with a null later.
   */
  @UiThread
  public PersonInfoDelegate_ViewBinding(final PersonInfoDelegate target, View source) {
    this.target = target;

    // Reused for each lookup below; after each step its value is copied into the matching ...View
    // field, since the local goes out of scope when the constructor returns.
    View view;
    // findRequiredView only checks that the view exists; castView then checks its class against
    // the field, so a layout change to another widget type surfaces here.
    view = Utils.findRequiredView(source, R.id.civ_avatar, "field 'mAvatar' and method 'onViewClick'");
    target.mAvatar = Utils.castView(view, R.id.civ_avatar, "field 'mAvatar'", CircleImageView.class);
    mCivAvatarView = view;
    // DebouncingOnClickListener drops a click that follows another before the main thread has
    // moved on, so a quick double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'mIvStart' and method 'onViewClick'");
    target.mIvStart = Utils.castView(view, R.id.iv_start, "field 'mIvStart'", ImageView.class);
    mIvStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onViewClick'");
    target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    mTvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nick_name, "field 'mTvNickName' and method 'onViewClick'");
    target.mTvNickName = Utils.castView(view, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
    mTvNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Bound to a field only: no listener is set, so there is nothing for unbind() to remove here
    // beyond clearing the field.
    target.mTvVipIncrease = Utils.findRequiredViewAsType(source, R.id.tv_vip_increase, "field 'mTvVipIncrease'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'mTvName' and method 'onViewClick'");
    target.mTvName = Utils.castView(view, R.id.tv_name, "field 'mTvName'", TextView.class);
    mTvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gender, "field 'mTvGender' and method 'onViewClick'");
    target.mTvGender = Utils.castView(view, R.id.tv_gender, "field 'mTvGender'", TextView.class);
    mTvGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone' and method 'onViewClick'");
    target.mTvPhone = Utils.castView(view, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    mTvPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Like mTvVipIncrease, this view is stored on target but is not clickable and has no ...View
    // field.
    target.mTvVipLevel = Utils.findRequiredViewAsType(source, R.id.tv_vip_level, "field 'mTvVipLevel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_email, "field 'mTvEmail' and method 'onViewClick'");
    target.mTvEmail = Utils.castView(view, R.id.tv_email, "field 'mTvEmail'", TextView.class);
    mTvEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'mTvArea' and method 'onViewClick'");
    target.mTvArea = Utils.castView(view, R.id.tv_area, "field 'mTvArea'", TextView.class);
    mTvAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_address_detail, "field 'mTvAddressDetail' and method 'onViewClick'");
    target.mTvAddressDetail = Utils.castView(view, R.id.tv_address_detail, "field 'mTvAddressDetail'", TextView.class);
    mTvAddressDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The opposite case: these last four views have a click route but no field on target, so only
    // the ...View field holds them.
    view = Utils.findRequiredView(source, R.id.btn, "method 'onViewClick'");
    mBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_psw, "method 'onViewClick'");
    mClPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_img, "method 'onViewClick'");
    mFlImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_avatar, "method 'onViewClick'");
    mTvAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call. The check sits before any field is touched, so
   * a repeated call changes nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    PersonInfoDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so if a later step throws, the next call still reports the bindings as
    // cleared instead of running again.
    this.target = null;

    // All twelve view fields of target are released here, the clickable ones and the two
    // display-only ones alike.
    target.mAvatar = null;
    target.mIvStart = null;
    target.mTvTitle = null;
    target.mTvNickName = null;
    target.mTvVipIncrease = null;
    target.mTvName = null;
    target.mTvGender = null;
    target.mTvPhone = null;
    target.mTvVipLevel = null;
    target.mTvEmail = null;
    target.mTvArea = null;
    target.mTvAddressDetail = null;

    // Each listener is removed before its reference is dropped; otherwise the view would keep its
    // listener, and with it target, after unbinding.
    mCivAvatarView.setOnClickListener(null);
    mCivAvatarView = null;
    mIvStartView.setOnClickListener(null);
    mIvStartView = null;
    mTvTitleView.setOnClickListener(null);
    mTvTitleView = null;
    mTvNickNameView.setOnClickListener(null);
    mTvNickNameView = null;
    mTvNameView.setOnClickListener(null);
    mTvNameView = null;
    mTvGenderView.setOnClickListener(null);
    mTvGenderView = null;
    mTvPhoneView.setOnClickListener(null);
    mTvPhoneView = null;
    mTvEmailView.setOnClickListener(null);
    mTvEmailView = null;
    mTvAreaView.setOnClickListener(null);
    mTvAreaView = null;
    mTvAddressDetailView.setOnClickListener(null);
    mTvAddressDetailView = null;
    mBtnView.setOnClickListener(null);
    mBtnView = null;
    mClPswView.setOnClickListener(null);
    mClPswView = null;
    mFlImgView.setOnClickListener(null);
    mFlImgView = null;
    mTvAvatarView.setOnClickListener(null);
    mTvAvatarView = null;
  }
}
