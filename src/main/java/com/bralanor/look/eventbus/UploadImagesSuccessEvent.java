/*
 * Event holding a list of result strings; getResults returns the same list reference given to the
 * constructor.
 */
package com.bralanor.look.eventbus;

import java.util.List;

/**
 * 上传图片成功 事件
 */

public class UploadImagesSuccessEvent {
    private List<String> results;

    public UploadImagesSuccessEvent(List<String> results) {
        this.results = results;
    }

    public List<String> getResults() {
        return results;
    }
}
