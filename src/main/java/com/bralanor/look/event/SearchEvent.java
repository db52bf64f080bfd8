/*
 * Maps a top-bar button code to a page: 0 opens search, 1 messages and 2 the order view, each from
 * the parent of the bound delegate.
 */
package com.bralanor.look.event;

import com.bralanor.library.delegates.web.event.Event;
import com.bralanor.look.utils.PageRouter;

public class SearchEvent extends Event<Integer> {
    public static final int TOP_SEARCH = 0;
    public static final int TOP_MESSAGE = 1;
    public static final int TOP_RECORD = 2;
    @Override
    public Integer execute(Integer type) {
        // Values other than 0, 1 and 2 reach default and open nothing.
        switch (type){
            case TOP_SEARCH:
                PageRouter.search(getDelegate().getParentDelegate());
                break;
            case TOP_MESSAGE:
                PageRouter.message(getDelegate().getParentDelegate());
                break;
            case TOP_RECORD:
                PageRouter.viewOrder(getDelegate().getParentDelegate());
                break;
            default:
                break;
        }
        return null;
    }
}
