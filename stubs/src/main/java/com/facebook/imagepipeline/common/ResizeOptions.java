// Stand-in for Fresco's ResizeOptions (com.facebook.imagepipeline.common): the box a decoded image is scaled down toward.
package com.facebook.imagepipeline.common;

public class ResizeOptions {

    public final int width;

    public final int height;

    public ResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
