/*
 * Connects ShopDetailDelegate's view fields and its click handler to the views under a root view.
 * The constructor finds each required view by id, casts it to the field's type and assigns it on
 * the target, and gives four views a debouncing click listener that forwards to onViewClicked. It
 * keeps the target and those four views so that unbind can null every field and detach every
 * listener. unbind works once; a second call throws. Once unbound, the delegate's view fields are
 * null, which is what its mTvTitle checks detect.
 */
package com.bralanor.look.main.shop.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralanor.look.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ShopDetailDelegate_ViewBinding implements Unbinder {
    /**
     * Delegate being bound; set to null by unbind, which marks the bindings as cleared.
     */
    private ShopDetailDelegate target;

    /**
     * These four fields hold the views given click listeners, so unbind can remove those listeners
     * again.
     */
    private View view2131231072;
    private View view2131230797;
    private View view2131231054;
    private View view2131230848;

    @UiThread
    public ShopDetailDelegate_ViewBinding(final ShopDetailDelegate target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent under source; the string names the field
        // and method for that error.
        view = Utils.findRequiredView(source, R.id.iv_start, "field 'mIvStart' and method 'onViewClicked'");
        target.mIvStart = Utils.castView(view, R.id.iv_start, "field 'mIvStart'", ImageView.class);
        view2131231072 = view;
        // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_end, "field 'mIvEnd' and method 'onViewClicked'");
        target.mIvEnd = Utils.castView(view, R.id.iv_end, "field 'mIvEnd'", ImageView.class);
        view2131231054 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'onViewClicked'");
        target.mBtn = Utils.castView(view, R.id.btn, "field 'mBtn'", Button.class);
        view2131230797 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_images, "field 'mViewPager'", ViewPager.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.mi, "field 'mMagicIndicator'", MagicIndicator.class);
        // Plain View fields skip the cast and use findRequiredView directly.
        target.mDividerDes = Utils.findRequiredView(source, R.id.view_divider_des, "field 'mDividerDes'");
        target.mTvDesTitle = Utils.findRequiredViewAsType(source, R.id.tv_des_title, "field 'mTvDesTitle'", TextView.class);
        target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
        target.mDividerIntro = Utils.findRequiredView(source, R.id.view_divider_intro, "field 'mDividerIntro'");
        target.mTvIntroTitle = Utils.findRequiredViewAsType(source, R.id.tv_intro_title, "field 'mTvIntroTitle'", TextView.class);
        target.mTvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mTvIntro'", TextView.class);
        target.mTvAddressDetail = Utils.findRequiredViewAsType(source, R.id.tv_address_detail, "field 'mTvAddressDetail'", TextView.class);
        target.mTvSendInfo = Utils.findRequiredViewAsType(source, R.id.tv_person_info, "field 'mTvSendInfo'", TextView.class);
        // This view has no field; it is looked up only so that it gets the click listener.
        view = Utils.findRequiredView(source, R.id.cl_choose_address, "method 'onViewClicked'");
        view2131230848 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears everything the constructor set on the target and on the four clickable views.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShopDetailDelegate target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later call fail the null check above.
        this.target = null;

        target.mIvStart = null;
        target.mIvEnd = null;
        target.mTvTitle = null;
        target.mTvName = null;
        target.mTvNum = null;
        target.mBtn = null;
        target.mViewPager = null;
        target.mMagicIndicator = null;
        target.mDividerDes = null;
        target.mTvDesTitle = null;
        target.mTvDes = null;
        target.mDividerIntro = null;
        target.mTvIntroTitle = null;
        target.mTvIntro = null;
        target.mTvAddressDetail = null;
        target.mTvSendInfo = null;

        // Removing the listeners stops the views from holding references to the delegate.
        view2131231072.setOnClickListener(null);
        view2131231072 = null;
        view2131231054.setOnClickListener(null);
        view2131231054 = null;
        view2131230797.setOnClickListener(null);
        view2131230797 = null;
        view2131230848.setOnClickListener(null);
        view2131230848 = null;
    }
}
