// Stand-in for Fresco's GenericDraweeHierarchy (com.facebook.drawee.generic): the layers drawn under the image.
package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;

public class GenericDraweeHierarchy {

    private final Drawable background;

    GenericDraweeHierarchy(Drawable background) {
        this.background = background;
    }

    /** Null when the hierarchy has no background layers. */
    public Drawable getBackground() {
        return background;
    }
}
