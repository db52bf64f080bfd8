/*
 * Wraps a category list in one object, keeping the given reference.
 */
package com.bralanor.look.main.index.entity;

import java.util.List;

public class VideoCateList {



    public List<VideoCateData> list;

    public VideoCateList(List<VideoCateData> list) {
        this.list = list;
    }
}
