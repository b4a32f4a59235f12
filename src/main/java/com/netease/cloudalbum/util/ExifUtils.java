package com.netease.cloudalbum.util;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * The EXIF data of a photo file: its orientation code (ExifInterface.ORIENTATION_*) and what is
 * sent with an upload.
 */
public class ExifUtils {
    private static final String[] UPLOAD_TAGS = { ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL, ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_IMAGE_WIDTH,
            ExifInterface.TAG_IMAGE_LENGTH };

    /** The orientation code of the file; ORIENTATION_NORMAL when it has none or can't be read. */
    public static int getExifRotation(String path) {
        try {
            return new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /** Clockwise degrees that turn the image upright, for an orientation code. */
    public static int getRotationDegrees(int code) {
        switch (code) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    public static boolean isRotatable(int code) {
        return getRotationDegrees(code) != 0;
    }

    /** The file's EXIF fields as "tag=value" lines; "" when it has none or can't be read. */
    public static String getExifInfo(String path) {
        StringBuilder sb = new StringBuilder();
        try {
            ExifInterface exif = new ExifInterface(path);
            for (String tag : UPLOAD_TAGS) {
                String value = exif.getAttribute(tag);
                if (value != null) {
                    sb.append(tag).append('=').append(value).append('\n');
                }
            }
        } catch (IOException e) {
            return "";
        }
        return sb.toString();
    }
}
