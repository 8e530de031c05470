// Stand-in for Fresco's ImagePipeline (com.facebook.imagepipeline.core): decodes a file, res://, content or http image with BitmapFactory; no cache, no native code.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Executor;

public class ImagePipeline {

    private final Context context;

    public ImagePipeline(Context context) {
        this.context = context;
    }

    /** The image is decoded when a subscriber subscribes, on the executor it names. */
    public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(final ImageRequest imageRequest, Object callerContext) {
        return new DataSource<CloseableReference<CloseableImage>>() {

            private volatile CloseableReference<CloseableImage> result;

            @Override
            public CloseableReference<CloseableImage> getResult() {
                return result;
            }

            @Override
            public void subscribe(final DataSubscriber<CloseableReference<CloseableImage>> subscriber, Executor executor) {
                final DataSource<CloseableReference<CloseableImage>> self = this;
                // Every subscribe runs its own decode and overwrites result; in Fresco one fetch
                // serves every subscriber of the data source.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            result = CloseableReference.of(new CloseableImage(decode(imageRequest)));
                        } catch (Exception e) {
                            result = null;
                        }
                        if (result != null) {
                            subscriber.onNewResult(self);
                        } else {
                            subscriber.onFailure(self);
                        }
                    }
                });
            }
        };
    }

    /**
     * Scales down by powers of two while the image stays at least as large as the resize box, as
     * Fresco's downsampling does, and applies the EXIF orientation when auto-rotate is on. An
     * animated image gives its first frame.
     */
    private Bitmap decode(ImageRequest request) throws IOException {
        byte[] data = read(request.getSourceUri());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + request.getSourceUri());
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        ResizeOptions resize = request.getResizeOptions();
        if (resize != null) {
            while (bounds.outWidth / (options.inSampleSize * 2) >= resize.width
                    && bounds.outHeight / (options.inSampleSize * 2) >= resize.height) {
                options.inSampleSize *= 2;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + request.getSourceUri());
        }

        // The rotation is baked into the returned bitmap here; Fresco keeps the decoded bitmap
        // unrotated, records the angle and applies it when the image is drawn.
        int degrees = request.getAutoRotateEnabled() ? rotationOf(data) : 0;
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    private static int rotationOf(byte[] data) {
        try {
            int orientation = new ExifInterface(new ByteArrayInputStream(data))
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** file:// (or a bare path), res://package/id, http(s):// and anything a content resolver opens. */
    private byte[] read(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        InputStream in;
        if (scheme == null || "file".equals(scheme)) {
            in = new FileInputStream(uri.getPath());
        } else if ("res".equals(scheme)) {
            in = context.getResources().openRawResource(Integer.parseInt(uri.getLastPathSegment()));
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            in = new URL(uri.toString()).openStream();
        } else {
            in = context.getContentResolver().openInputStream(uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
