// Stand-in for Fresco's BaseBitmapDataSubscriber (com.facebook.imagepipeline.datasource): hands a subscriber the decoded bitmap.
package com.facebook.imagepipeline.datasource;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

public abstract class BaseBitmapDataSubscriber implements DataSubscriber<CloseableReference<CloseableImage>> {

    @Override
    public final void onNewResult(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Always a bitmap here; Fresco passes null when the result is not a static bitmap.
        onNewResultImpl(dataSource.getResult().get().getUnderlyingBitmap());
    }

    @Override
    public final void onFailure(DataSource<CloseableReference<CloseableImage>> dataSource) {
        onFailureImpl(dataSource);
    }

    protected abstract void onNewResultImpl(Bitmap bitmap);

    protected abstract void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource);
}
