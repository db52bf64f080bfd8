/*
 * Connects ViewOrderDelegate to its layout. The constructor looks up each required view by id,
 * stores it in the delegate's fields, and wires the back arrow to onViewClicked through a
 * debouncing listener. unbind clears those fields and the listener, which is why the delegate's
 * network callbacks check mSwipeToLoadLayout for null before touching views.
 */
package com.bralanor.look.main.index.pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bralanor.look.R;

public class ViewOrderDelegate_ViewBinding implements Unbinder {
    private ViewOrderDelegate target;

    /**
     * Holds the iv_start view so unbind can detach its click listener after the delegate's own
     * field is cleared.
     */
    private View view2131231072;

    @UiThread
    public ViewOrderDelegate_ViewBinding(final ViewOrderDelegate target, View source) {
        this.target = target;

        View view;
        // Fails if the id is absent from the layout; the text names the field and the method for
        // that error.
        view = Utils.findRequiredView(source, R.id.iv_start, "field 'mIvStart' and method 'onViewClicked'");
        target.mIvStart = Utils.castView(view, R.id.iv_start, "field 'mIvStart'", ImageView.class);
        view2131231072 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'mTvNoData'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewOrderDelegate target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvStart = null;
        target.mTvTitle = null;
        target.mSwipeToLoadLayout = null;
        target.mRecyclerView = null;
        target.mTvNoData = null;

        view2131231072.setOnClickListener(null);
        view2131231072 = null;

    }
}
