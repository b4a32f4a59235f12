/*
 * Wraps a bitmap with a rotation in degrees and derives what is needed to draw it rotated. For odd
 * quarter turns such as 90 or 270 the display width and height swap the bitmap's own.
 * getRotateMatrix moves the bitmap's center to the origin, rotates it, then moves it to the center
 * of the display box.
 */
package com.netease.cloudalbum.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateBitmap {

    @SuppressWarnings("unused")
    public static final String TAG = "RotateBitmap";

    private Bitmap bitmap;
    private int rotation;

    public RotateBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public RotateBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // The constructor reduces the angle modulo 360, e.g. 450 becomes 90, while setRotation
        // stores its value as given.
        this.rotation = rotation % 360;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setBitmap(Bitmap b) {
        bitmap = b;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Matrix getRotateMatrix() {
        Matrix m = new Matrix();
        // A zero rotation returns the identity matrix without reading the bitmap.
        if (rotation != 0) {
            m.preTranslate(-(bitmap.getWidth() / 2), - (bitmap.getHeight() / 2));
            m.postRotate(rotation);
            m.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
        }
        return m;
    }

    public boolean isRotated90() {
        // Integer division: 90 gives 1, which is odd, so true; 180 gives 2, so false; 45 gives 0,
        // so false.
        return (rotation / 90) % 2 != 0;
    }

    public int getDisplayHeight() {
        return isRotated90() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public int getDisplayWidth() {
        return isRotated90() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
