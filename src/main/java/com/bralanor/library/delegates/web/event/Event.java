package com.bralanor.library.delegates.web.event;

import android.content.Context;

import com.bralanor.library.delegates.LatteDelegate;

/**
 * A handler for one action: told the delegate and context that dispatch it, then executed with
 * the action's data.
 */
public abstract class Event<T> {
    private Context mContext = null;
    private String mAction = null;
    private LatteDelegate mDelegate = null;

    /**
     * Context, action and delegate start null and are read from within execute, so set them before
     * calling it.
     */
    public abstract T execute(T params);

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        this.mAction = action;
    }

    public LatteDelegate getDelegate() {
        return mDelegate;
    }

    public void setDelegate(LatteDelegate delegate) {
        this.mDelegate = delegate;
    }
}
