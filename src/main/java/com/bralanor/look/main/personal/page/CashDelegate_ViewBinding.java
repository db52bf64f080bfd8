/*
 * Binds CashDelegate's views and click handlers, which is the ButterKnife binding pattern. The
 * constructor looks up each required view in the inflated layout, casts it into the target's field
 * and attaches debounced listeners to the back icon and the refund button. unbind reverses this
 * once: it clears the fields and detaches the listeners.
 */
package com.bralanor.look.main.personal.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralanor.look.R;

public class CashDelegate_ViewBinding implements Unbinder {
    private CashDelegate target;

    /**
     * The clickable views are kept here so that unbind can still detach their listeners after the
     * target's fields are nulled.
     */
    private View mIvStartView;
    private View mBtnRefundView;

    @UiThread
    public CashDelegate_ViewBinding(final CashDelegate target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_start, "field 'mIvStart' and method 'onStartClicked'");
        target.mIvStart = Utils.castView(view, R.id.iv_start, "field 'mIvStart'", ImageView.class);
        mIvStartView = view;
        // The debouncing listener ignores rapid repeated taps, so pop runs only once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStartClicked();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvCashNum = Utils.findRequiredViewAsType(source, R.id.tv_cash_num, "field 'mTvCashNum'", TextView.class);
        target.mTvCashTitle = Utils.findRequiredViewAsType(source, R.id.tv_cash_title, "field 'mTvCashTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_refund, "field 'mBtnRefund' and method 'onRefundClick'");
        target.mBtnRefund = Utils.castView(view, R.id.btn_refund, "field 'mBtnRefund'", Button.class);
        mBtnRefundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRefundClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CashDelegate target = this.target;
        // A second unbind throws. The target is copied to a local first, so its fields can still
        // be cleared after this.target is set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvStart = null;
        target.mTvTitle = null;
        target.mTvCashNum = null;
        target.mTvCashTitle = null;
        target.mBtnRefund = null;

        mIvStartView.setOnClickListener(null);
        mIvStartView = null;
        mBtnRefundView.setOnClickListener(null);
        mBtnRefundView = null;
    }
}
