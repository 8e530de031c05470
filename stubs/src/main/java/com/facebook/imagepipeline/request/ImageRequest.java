// Stand-in for Fresco's ImageRequest (com.facebook.imagepipeline.request): what to load and how to decode it.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequest {

    public enum RequestLevel {
        /**
         * Only this level exists here; Fresco's enum also has the cache-only levels.
         */
        FULL_FETCH
    }

    private final Uri sourceUri;

    private final boolean autoRotateEnabled;

    private final ResizeOptions resizeOptions;

    ImageRequest(Uri sourceUri, boolean autoRotateEnabled, ResizeOptions resizeOptions) {
        this.sourceUri = sourceUri;
        this.autoRotateEnabled = autoRotateEnabled;
        this.resizeOptions = resizeOptions;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public boolean getAutoRotateEnabled() {
        return autoRotateEnabled;
    }

    public ResizeOptions getResizeOptions() {
        return resizeOptions;
    }
}
