// Stand-in for Fresco's GenericDraweeHierarchyBuilder (com.facebook.drawee.generic).
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import java.util.List;

public class GenericDraweeHierarchyBuilder {

    private List<Drawable> backgrounds;

    public GenericDraweeHierarchyBuilder(Resources resources) {
    }

    /** Images appear at once here; there is no fade. */
    public GenericDraweeHierarchyBuilder setFadeDuration(int fadeDuration) {
        return this;
    }

    public GenericDraweeHierarchyBuilder setBackgrounds(List<Drawable> backgrounds) {
        this.backgrounds = backgrounds;
        return this;
    }

    /** The backgrounds are stacked in list order, the first at the bottom. */
    public GenericDraweeHierarchy build() {
        if (backgrounds == null || backgrounds.isEmpty()) {
            return new GenericDraweeHierarchy(null);
        }
        return new GenericDraweeHierarchy(new LayerDrawable(backgrounds.toArray(new Drawable[backgrounds.size()])));
    }
}
