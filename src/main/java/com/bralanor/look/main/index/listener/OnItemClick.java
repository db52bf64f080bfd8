/*
 * Callback for item taps, with one method for video taps and one for VR taps.
 */
package com.bralanor.look.main.index.listener;

import com.bralanor.look.main.index.entity.VideoItemData;

public interface OnItemClick {

    void onVideoClick(VideoItemData itemData);
    void onVRClick(VideoItemData itemData);
}
