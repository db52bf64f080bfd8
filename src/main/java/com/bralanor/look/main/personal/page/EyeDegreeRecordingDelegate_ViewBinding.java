/*
 * Binds EyeDegreeRecordingDelegate's chart, the two eye inputs, the back icon and the title, which
 * is the ButterKnife binding pattern. The back icon and the submit button both get debounced
 * listeners that call the single onViewClicked handler, which tells them apart by id. unbind
 * clears the fields and detaches both listeners, and it may run only once.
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
import com.bralanor.look.main.personal.ui.EyeInputEditText;
import com.github.mikephil.charting.charts.LineChart;

public class EyeDegreeRecordingDelegate_ViewBinding implements Unbinder {
    private EyeDegreeRecordingDelegate target;

    private View mIvStartView;
    /**
     * The submit button has no field in the target; this reference exists only so unbind can
     * remove its listener.
     */
    private View mBtnSubmitView;

    @UiThread
    public EyeDegreeRecordingDelegate_ViewBinding(final EyeDegreeRecordingDelegate target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, with the given description in its message, if the id is
        // missing or the view has the wrong type.
        target.mChart1 = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'mChart1'", LineChart.class);
        target.mEtLeftEye = Utils.findRequiredViewAsType(source, R.id.et_left_eye, "field 'mEtLeftEye'", EyeInputEditText.class);
        target.mEtRightEye = Utils.findRequiredViewAsType(source, R.id.et_right_eye, "field 'mEtRightEye'", EyeInputEditText.class);
        view = Utils.findRequiredView(source, R.id.iv_start, "field 'mIvStart' and method 'onViewClicked'");
        target.mIvStart = Utils.castView(view, R.id.iv_start, "field 'mIvStart'", ImageView.class);
        mIvStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // Looked up by id only for its click handler, so no cast or field assignment follows.
        view = Utils.findRequiredView(source, R.id.btn_submit_eye_degree, "method 'onViewClicked'");
        mBtnSubmitView = view;
        // The handler receives the clicked view, so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        EyeDegreeRecordingDelegate target = this.target;
        // A second unbind throws; the target is copied to a local before the reference is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChart1 = null;
        target.mEtLeftEye = null;
        target.mEtRightEye = null;
        target.mIvStart = null;
        target.mTvTitle = null;

        // Listeners are detached from the kept view references because the target's fields are
        // already null.
        mIvStartView.setOnClickListener(null);
        mIvStartView = null;
        mBtnSubmitView.setOnClickListener(null);
        mBtnSubmitView = null;
    }
}
