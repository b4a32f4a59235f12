/*
 * Pairs a bitmap with a rotation in degrees and derives from them the matrix and on-screen size
 * needed to draw it rotated about its centre.
 */
package com.netease.cloudalbum.photoManager;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateBitmap {
    public static final String TAG = "RotateBitmap";

    // This is the bitmap we are wrapping
    private Bitmap bitmap;

    // This is the current rotation in degrees
    private int rotation;

    public RotateBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        rotation = 0;
    }

    public RotateBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // Only this constructor reduces modulo 360, e.g. 450 becomes 90 and -90 stays -90;
        // setRotation stores its value as given.
        this.rotation = rotation % 360;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setBitmap(Bitmap b) {

        this.bitmap = b;
    }

    public Bitmap getBitmap() {

        return bitmap;
    }

    public Matrix getRotationMatrix() {
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            // Put the bitmap center at the origin.
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));

            // Rotate the bitmap.
            matrix.postRotate(rotation);

            // Translate the bitmap back to the center.
            matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
        }
        return matrix;
    }

    public boolean isSwapped() {
        // True for odd multiples of 90: 90 gives 1, 270 gives 3 and -90 gives -1, all non-zero.
        // Other angles are truncated, so 100 counts as 90.
        return (((rotation / 90) % 2) != 0);
    }

    /**
     * 根据旋转角度矫正
     */
    public int getDisplayHeight() {
        // Reads the bitmap, so it needs one that is set and not yet recycled.
        return isSwapped() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public int getDisplayWidth() {
        return isSwapped() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
