/*
 * Callback for a single tap on the photo, with view and coordinates.
 */
package me.andpay.ebiz.cmview.photodraweeview;

import android.view.View;

/**
 * 照片View的单击事件接口，适用于Fresco框架
 */
public interface OnPhotoTapListener {

    void onPhotoTap(View view, float x, float y);
}
