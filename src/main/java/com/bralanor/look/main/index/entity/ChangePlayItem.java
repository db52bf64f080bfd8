/*
 * Carries one video position index as a single-field message object.
 */
package com.bralanor.look.main.index.entity;

public class ChangePlayItem {
    public int videoPos;

    public ChangePlayItem(int videoPos) {
        this.videoPos = videoPos;
    }
}
