/*
 * Gesture callbacks for drag offsets, fling start and velocity, scaling around a focus point, and
 * scaling's end.
 */
package me.andpay.ebiz.cmview.photodraweeview;

/**
 * 照片View的拖放手势监听事件接口，适用于Fresco框架
 */
public interface OnScaleDragGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();
}
