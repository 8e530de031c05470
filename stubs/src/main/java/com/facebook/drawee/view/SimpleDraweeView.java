// Stand-in for Fresco's SimpleDraweeView (com.facebook.drawee.view): a plain ImageView that shows what its controller's request decodes.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SimpleDraweeView extends ImageView {

    /** Images are decoded off the main thread, one at a time, and shown on the main thread. */
    private static final Executor LOADER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "SimpleDraweeView-loader");
            t.setDaemon(true);
            return t;
        }
    });

    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraweeController getController() {
        return controller;
    }

    /** A result that arrives after another controller was set is dropped; a failed load leaves the view as it was. */
    public void setController(DraweeController draweeController) {
        this.controller = draweeController;
        if (!(draweeController instanceof PipelineDraweeController)) {
            return;
        }
        final PipelineDraweeController loading = (PipelineDraweeController) draweeController;
        // Loading starts here at once, attached or not; Fresco's holder submits the request only
        // while the view is attached.
        Fresco.getImagePipeline().fetchDecodedImage(loading.getImageRequest(), this).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(final Bitmap bitmap) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (controller == loading) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, LOADER);
    }

    /**
     * Only the background layers are applied, as the view's background; Fresco draws the whole
     * hierarchy, the image included, as the view's drawable.
     */
    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        setBackground(hierarchy.getBackground());
    }
}
