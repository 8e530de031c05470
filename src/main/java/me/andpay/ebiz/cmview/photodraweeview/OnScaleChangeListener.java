/*
 * Callback receiving the scale factor and focus point when zoom changes.
 */
package me.andpay.ebiz.cmview.photodraweeview;

/**
 * 照片View的缩放监听事件接口，适用于Fresco框架
 */
public interface OnScaleChangeListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
