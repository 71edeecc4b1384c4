/*
 * Mutable width/height pair in pixels that ImageLoader uses both for scaling and as part of its
 * cache key.
 */
package com.taltatia.jinfu.utils;

/**
 * Target size in pixels for a decoded image.
 */
public class ImageSize {
    public int width;
    public int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
