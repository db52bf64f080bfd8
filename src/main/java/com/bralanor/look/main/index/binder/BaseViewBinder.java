/*
 * Shared base for the home binders: keeps the EventRouter given at construction and sends data
 * through it under the key each subclass returns from action().
 */
package com.bralanor.look.main.index.binder;

import android.support.v7.widget.RecyclerView;

import com.bralanor.look.event.EventRouter;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 基础binder
 */

public abstract class BaseViewBinder<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {

    private EventRouter mRouter;

    public BaseViewBinder(EventRouter router) {
        this.mRouter = router;
    }

    public void event(Object data) {
        mRouter.event(action(), data);
    }

    protected abstract String action();
}
