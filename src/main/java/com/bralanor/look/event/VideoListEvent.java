/*
 * Opens a video from a list tap: a null item means the recommended list page, a VR item opens the
 * VR detail page and any other item the normal detail page, both by the item's id.
 */
package com.bralanor.look.event;

import com.bralanor.library.delegates.web.event.Event;
import com.bralanor.look.main.index.entity.VideoItemData;
import com.bralanor.look.utils.PageRouter;

public class VideoListEvent extends Event<VideoItemData> {

    @Override
    public VideoItemData execute(VideoItemData videoItemData) {
        if(videoItemData == null){
            PageRouter.recVideoList(getDelegate().getParentDelegate());
            return null;
        }
        if(videoItemData.isVr()){
            PageRouter.vrVideoDetail(getDelegate().getParentDelegate(), videoItemData.id);
        }else{
            PageRouter.videoDetail(getDelegate().getParentDelegate(), videoItemData.id);
        }
        return null;
    }
}
