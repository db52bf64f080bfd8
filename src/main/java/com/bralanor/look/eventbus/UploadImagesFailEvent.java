/*
 * Data-free event class; subscribers react to its type alone.
 */
package com.bralanor.look.eventbus;

public class UploadImagesFailEvent {
    //无需参数
}
