/*
 * Opens the video category page from the parent of the bound delegate, passing the bind's category
 * data and category list; the result is always null.
 */
package com.bralanor.look.event;

import com.bralanor.library.delegates.web.event.Event;
import com.bralanor.look.main.index.binder.VideoCateBinder;
import com.bralanor.look.utils.PageRouter;

public class VideoCateEvent extends Event<VideoCateBinder.VideoCateBind> {
    @Override
    public VideoCateBinder.VideoCateBind execute(VideoCateBinder.VideoCateBind bind) {
        PageRouter.videoCate(getDelegate().getParentDelegate(), bind.cateData, bind.cateList);
        return null;
    }
}
