// Stand-in for the SwipeToLoadLayout library (com.aspsine): a layout around its swipe_target child
// (the child with that id, else the first child). Pulling down at the top or setRefreshing(true)
// calls onRefresh; pulling up at the bottom, or a RecyclerView target scrolled to its end, calls
// onLoadMore. Callbacks are posted to the main looper; a spinner shows until the app ends the state.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeToLoadLayout extends FrameLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final ProgressBar mSpinner;
    private final int mSlop, mTrigger;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private View mTarget;
    private int mStatus = IDLE, mDir;
    private float mDownY;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub uses its own ProgressBar as the indicator, and children with the library's
        // swipe_refresh_header and swipe_load_more_footer ids stay plain children; the library
        // drives those views as its header and footer instead.
        mSpinner = new ProgressBar(context);
        mSpinner.setVisibility(GONE);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) (64 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** true starts a refresh when idle; false ends a running refresh and is ignored otherwise. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) start(REFRESHING);
        else if (mStatus == REFRESHING) setStatus(IDLE);
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) start(LOADING);
        else if (mStatus == LOADING) setStatus(IDLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (target() instanceof RecyclerView) {
            ((RecyclerView) mTarget).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    // The library leaves this to the app's own scroll listener; this stub starts
                    // loading by itself once a RecyclerView target is scrolled down to its end
                    // with a load-more listener set.
                    if (dy > 0 && !view.canScrollVertically(1) && mLoadMoreListener != null) start(LOADING);
                }
            });
        }
    }

    private View target() {
        if (mTarget == null) {
            int id = getResources().getIdentifier("swipe_target", "id", getContext().getPackageName());
            mTarget = id != 0 ? findViewById(id) : null;
            if (mTarget == null && getChildCount() > 0) mTarget = getChildAt(0);
        }
        return mTarget;
    }

    private void start(final int status) {
        if (mStatus != IDLE) return;
        setStatus(status);
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mStatus != status) return;
                if (status == REFRESHING && mRefreshListener != null) mRefreshListener.onRefresh();
                if (status == LOADING && mLoadMoreListener != null) mLoadMoreListener.onLoadMore();
            }
        });
    }

    private void setStatus(int status) {
        mStatus = status;
        if (mSpinner.getParent() == null) {
            int size = (int) (36 * getResources().getDisplayMetrics().density);
            addView(mSpinner, new LayoutParams(size, size));
        }
        ((LayoutParams) mSpinner.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL
                | (status == LOADING ? Gravity.BOTTOM : Gravity.TOP);
        mSpinner.setVisibility(status == IDLE ? GONE : VISIBLE);
        mSpinner.requestLayout();
    }

    /** Takes over the gesture once the target can scroll no further in the drag direction. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean wasDragging = mDir != 0;
        View t = target();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mDir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDir == 0 && mStatus == IDLE && t != null && Math.abs(y - mDownY) > mSlop) {
                    int dir = y > mDownY ? 1 : -1;
                    if (dir > 0 ? mRefreshListener != null && !t.canScrollVertically(-1)
                            : mLoadMoreListener != null && !t.canScrollVertically(1)) {
                        mDir = dir;
                        mDownY = y;
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mDir != 0) t.setTranslationY(mDir * Math.max(0, (y - mDownY) * mDir) / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDir != 0) {
                    if (Math.abs(t.getTranslationY()) > mTrigger) start(mDir > 0 ? REFRESHING : LOADING);
                    t.animate().translationY(0);
                    mDir = 0;
                }
                break;
        }
        return wasDragging || mDir != 0 || super.dispatchTouchEvent(e)
                || e.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
