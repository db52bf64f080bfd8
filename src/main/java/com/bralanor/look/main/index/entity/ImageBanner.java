/*
 * Holds one image address string for a banner and nothing else.
 */
package com.bralanor.look.main.index.entity;

public class ImageBanner {

    public String url;
}
