/*
 * Decodes, crops, scales, rotates, rounds and stacks Android bitmaps, and downloads images over
 * HTTP into an external-storage cache whose file names are the MD5 hex of the URL. Decoding runs
 * loadScaledBitmap → loadBitmapForScreen → getScalBitmap2 → rotateBmp2: the file is downsampled to
 * a square bound derived from the screen, EXIF rotation is applied only to paths isRemotePath
 * accepts, and the result is center-cropped to a dp box. Download methods stream into the cache
 * when hasEnoughSpace allows, otherwise into memory, then decode with the same helpers. The only
 * mutable shared state is maxScreenSide, computed once on first use. Many transforms recycle the
 * bitmap they are given whenever they produce a different one, so callers must not touch the input
 * afterwards.
 */
package com.netease.cloudalbum.photoManager;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.netease.log.Logger;
import com.netease.cloudalbum.update.UpdateHelper;
import com.netease.cloudalbum.util.ExifUtils;
import com.netease.httpsocket.ConnectionInfo;
import com.netease.httpsocket.ProxyManager;
import com.netease.util.AlbumUtils;
import com.netease.util.DisplayUtils;
import com.netease.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Util for image
 */
public class ImageUtil {

    /**
     * Layout constants for the two join methods: JOINT_GAP is the vertical space between stacked
     * images, JOINT_TOP_PADDING the margin on every side, and JOINT_TARGET_WIDTH the width each
     * image is scaled to by jointBitmapsWithFrame.
     */
    private static final int JOINT_GAP = 5;
    private static final int JOINT_TOP_PADDING = 10;
    private static final int JOINT_TARGET_WIDTH = 300;
    /**
     * Upper bound for maxScreenSide, so no decode through loadBitmapForScreen asks for more than
     * 1024 px on a side, whatever the display size.
     */
    private static final int MAX_DIMENSION_LIMIT = 1024;

    /**
     * Chunk size for copyStream and the buffer size of the BufferedOutputStream used when a
     * download is kept in memory.
     */
    private static final int BUFFER_SIZE = 4 * 1024;
    /**
     * Free-space threshold (10 MiB) that downloads pass to hasEnoughSpace before deciding to write
     * to the cache file instead of memory.
     */
    public static final int MAX_FILE_BYTES = 10 * 1024 * 1024;
    /**
     * When true, extra timing and sizing logs are written; decode and rotate timings above 1000 ms
     * are logged even when false.
     */
    private static boolean DEBUG = false;
    private static String TAG = "ImageUtil";

    /**
     * Every cache path below is built from the external storage root when the class loads;
     * ensureCacheDirs creates BASE_DIR, CACHE_DIR, BIG_IMAGE_DIR and SMALL_IMAGE_DIR, the others
     * get their parent folders made on demand.
     */
    public static final String BASE_DIR = Environment.getExternalStorageDirectory().toString() + "/netease";
    public static final String CACHE_DIR = BASE_DIR + "/CloudAlbum_Catch";
    public static final String BIG_IMAGE_DIR = CACHE_DIR + "/BigImage_Catch";
    public static final String SMALL_IMAGE_DIR = CACHE_DIR + "/SmallImage_Catch";
    /**
     * CAPTURE_DIR and CAPTURE_FOLDER hold the same string.
     */
    public static final String CAPTURE_DIR = CACHE_DIR + "/Capture_Catch/";
    public static final String CAPTURE_FILE = CACHE_DIR + "/Capture_Catch/capture.jpg";
    public static final String CAPTURE_FOLDER = CACHE_DIR + "/Capture_Catch/";
    public static final String SHARE_FILE = CACHE_DIR + "/Share_Catch/share.jpg";
    public static final String JOINT_FILE = CACHE_DIR + "/Joint_Catch/joint.jpg";
    public static final String AVATAR_FILE = CACHE_DIR + "/Capture_Catch/avartar";
    public static final String AVATAR_CUR_FILE = CACHE_DIR + "/Capture_Catch/avartar_cur";
    /**
     * Destination folder for downloadPhotoToFile; it lies outside BASE_DIR, so isRemotePath
     * returns true for files here and they get EXIF rotation when decoded.
     */
    public static final String PHOTO_DIR = Environment.getExternalStorageDirectory().toString() + "/163photo";

    /**
     * Longest side, in pixels, allowed when decoding through loadBitmapForScreen; -1 means not yet
     * computed, and once set it is reused for the rest of the process.
     */
    private static int maxScreenSide = -1;

    /**
     * 按照图片中心边角对其剪切图片，生成指定大小的缩略图
     * 
     * @param context
     *            　context
     * @param source
     *            　原始图片
     * @param scaleWidth
     *            　目标尺寸宽度dp
     * @param scaleHeight
     *            　目标尺寸高度dp
     * @return 缩略图
     */

    public static final Bitmap cropBitmapToSize(Context context, Bitmap source, float scaleWidth, float scaleHeight) {
        // A null source yields null without touching the context.
        if (source == null) {
            return null;
        }
        // The (int) casts drop any fractional dp before conversion, so 40.7 dp is treated as 40
        // dp.
        scaleWidth = DisplayUtils.dpToPx(context, (int) scaleWidth);
        scaleHeight = DisplayUtils.dpToPx(context, (int) scaleHeight);
        Bitmap thumb = null;
        Matrix matrix = new Matrix();
        int pading_x = 0;
        int pading_y = 0;
        int srcwidth = source.getWidth();
        int srcheight = source.getHeight();
        int clipwidth;
        int clipheight;
        // Keeps the crop at the target aspect: a source wider than the target loses columns evenly
        // on both sides, otherwise rows are trimmed top and bottom. Example: 400x200 source,
        // 100x100 px target: 400 > 1.0*200, so clipwidth 200, pading_x 100, clipheight 200, and a
        // scale of 0.5 gives 100x100.
        if (srcwidth > scaleWidth / scaleHeight * srcheight) {

            clipwidth = (int) (scaleWidth / scaleHeight * srcheight);
            pading_x = (int) ((srcwidth - scaleWidth / scaleHeight * srcheight) / 2);
            pading_y = 0;

        } else {

            clipwidth = srcwidth;
            pading_x = 0;
            pading_y = (int) ((srcheight - scaleHeight / scaleWidth * srcwidth) / 2);
        }
        // Deriving the height from clipwidth in both branches makes the crop exactly the target
        // aspect before scaling.
        clipheight = (int) (scaleHeight / scaleWidth * clipwidth);
        // Clamping to 1 keeps createBitmap from getting a zero size and the scale divisions below
        // from dividing by zero.
        if (clipwidth <= 0) {
            clipwidth = 1;
        }
        if (clipheight <= 0) {
            clipheight = 1;
        }
        float scalex = scaleWidth / clipwidth;
        float scaley = scaleHeight / clipheight;

        matrix.setScale(scalex, scaley);

        try {
            // On OutOfMemoryError or any other exception the result is null; the error is logged
            // and not rethrown.
            thumb = Bitmap.createBitmap(source, pading_x, pading_y, clipwidth, clipheight, matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            thumb = null;
            System.gc();
            System.gc();
            Logger.error(TAG, " createBitmap OutOfMemoryError ");
        } catch (Exception e) {
            thumb = null;
            e.printStackTrace();
            Logger.error(TAG, " createBitmap Exception ");
        }
        // The source is recycled whenever the result is a different object, including a null
        // result after a failure, so the caller loses the source either way; if createBitmap
        // handed back the source itself, recycling it would destroy the result.
        if (thumb != source) {
            source.recycle();
        } else {

            Log.e(TAG, " createThumbnail thumb==source and cannot recycle");
        }
        return thumb;
    }

    /**
     * 按照原始图片比例拉伸扩充缩略图
     * 
     * @param context
     *            　context
     * @param source
     *            　原始图片
     * @param scaleWidth
     *            　目标尺寸宽度px
     * @param scaleHeight
     *            　目标尺寸高度px
     * @return 缩略图
     */
    public static final Bitmap stretchBitmap(Context context, Bitmap source, int scaleWidth, int scaleHeight) {
        // The context is never read; the target is already in px here.
        if (source == null) {
            return null;
        }
        Bitmap thumb = null;
        Matrix matrix = new Matrix();
        int pading_x = 0;
        int pading_y = 0;
        int srcwidth = source.getWidth();
        int srcheight = source.getHeight();
        // temp1 and temp2 are only logged.
        float temp1 = (float) (scaleWidth * srcheight) / scaleHeight;
        float temp2 = (float) (scaleWidth * srcheight) / srcwidth;
        Logger.info(TAG, " stretchBitmap  temp1 = " + temp1 + " temp2 =" + temp2);
        float scale = 0.0f;
        int clipwidth = 0;
        int clipheight = 0;
        // Picks one uniform scale that makes the source cover the whole target box. A wider source
        // is scaled to the target height, otherwise to the target width (clipheight / srcheight
        // equals scaleWidth / srcwidth), so clipwidth x clipheight is the scaled size and is at
        // least the target on both axes.
        if (srcwidth > (float) (scaleWidth * srcheight) / scaleHeight) {
            clipheight = scaleHeight;
            scale = (float) scaleHeight / srcheight;
            clipwidth = (int) (srcwidth * scale);
        } else {
            clipheight = (int) ((float) (scaleWidth * srcheight) / srcwidth);
            scale = (float) clipheight / srcheight;
            clipwidth = (int) (srcwidth * scale);
        }
        Logger.info(TAG, " stretchBitmap width = " + scaleWidth + "srcwidth = " + srcwidth + " clipwidth = " + clipwidth);
        Logger.info(TAG, " stretchBitmap height = " + scaleHeight + "srcheight = " + srcheight + " clipheight = "
                + clipheight);
        if (clipwidth <= 0) {
            clipwidth = 1;
        }
        if (clipheight <= 0) {
            clipheight = 1;
        }
        // Same scale on both axes, so the picture keeps its proportions and the excess is cropped
        // rather than distorted.
        matrix.setScale(scale, scale);
        if (clipwidth <= scaleWidth) {
            pading_x = 0;
        } else {
            // The overflow is measured in scaled pixels, so dividing by 2 * scale turns half of it
            // back into source pixels. Example: 400x200 source, 100x100 target: scale 0.5,
            // clipwidth 200, pading_x = 100 / 1.0 = 100; the 200x200 middle region scaled by 0.5
            // gives 100x100.
            pading_x = (int) ((float) (clipwidth - scaleWidth) / (2 * scale));
        }
        if (clipheight <= scaleHeight) {
            pading_y = 0;
        } else {
            pading_y = (int) ((float) (clipheight - scaleHeight) / (2 * scale));
        }

        try {
            // Cropping equal amounts from each side centers the kept region.
            thumb = Bitmap.createBitmap(source, pading_x, pading_y, srcwidth - pading_x * 2, srcheight - pading_y * 2,
                    matrix, true);
            Logger.info(TAG, " stretchBitmap  thumb_width = " + thumb.getWidth() + " thumb_width_heght = "
                    + thumb.getHeight());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            thumb = null;
            System.gc();
            System.gc();
            Logger.error(TAG, " stretchBitmap OutOfMemoryError ");
        } catch (Exception e) {
            thumb = null;
            e.printStackTrace();
            Logger.error(TAG, " stretchBitmap Exception ");
        }

        // As with the other transforms, the source is recycled even when thumb is null after a
        // failure.
        if (thumb != source) {
            source.recycle();
        } else {

            Log.e(TAG, " createThumbnail thumb==source and cannot recycle");
        }

        return thumb;
    }

    /**
     * Returns null when the file is missing; a zero-length file is deleted and also yields null.
     */
    public static Bitmap loadBitmapFromSdCard(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            Log.e(TAG, "The file: " + file.getPath() + " is not existed");
            return null;
        }
        if (!file.exists()) {
            return null;
        }
        if (file.length() == 0) {
            file.delete();
            return null;
        }

        // -99 is the sentinel rotateBmp2 reads as "take the rotation from the file's EXIF data".
        Bitmap bitmap = loadBitmapForScreen(context, path, -99);
        Logger.debug(TAG, " loadBitmapFromSdCard  call  getBitmapFromFileLimitSize photoPath is " + path);
        return bitmap;
    }

    /**
     * Prefers the system's mini thumbnail for an indexed image and falls back to decoding the
     * original file; both are center-cropped to widthDp x heightDp.
     */
    public static Bitmap loadThumbnailOrFile(Context context, String path, float widthDp, float heightDp) {

        Cursor cur = null;
        Cursor cur1 = null;
        Bitmap bmp = null;
        int rotation = -99;
        try {
            // Looks up the MediaStore id of the image whose _data column equals path.
            cur = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media._ID }, "_data='" + StringUtils.escapeSql(path) + "'", null,
                    null);
            if (cur != null) {
                int idx = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                if (cur.moveToFirst()) {
                    long image_id = cur.getLong(idx);
                    cur1 = MediaStore.Images.Thumbnails.queryMiniThumbnail(context.getContentResolver(), image_id,
                            MediaStore.Images.Thumbnails.MINI_KIND, new String[] { MediaStore.Images.Thumbnails.DATA,
                                    MediaStore.Images.Thumbnails._ID });

                    if (cur1 != null) {
                        int filecol = cur1.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA);
                        if (cur1.moveToFirst()) {
                            String thumbnailPath = cur1.getString(filecol);
                            if (StringUtils.isNotEmpty(thumbnailPath) && new File(thumbnailPath).exists()) {
                                // EXIF is read from the original image, because the orientation
                                // belongs to the photo and not to the thumbnail file.
                                rotation = ExifUtils.getExifRotation(path);

                                // The thumbnail is used only when ExifUtils says the rotation is
                                // not rotatable; otherwise bmp stays null and the original file is
                                // decoded. Passing 1 rather than -99 keeps rotateBmp2 from reading
                                // EXIF again from the thumbnail file.
                                if (!ExifUtils.isRotatable(rotation)) {
                                    bmp = loadScaledBitmap(context, thumbnailPath, widthDp, heightDp, 1);
                                }
                                if (bmp != null) {
                                    return bmp;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure in the lookup is only logged; control falls through to decoding the
            // original file.
            Log.e(TAG, "search  Thumbnail fail ", ex);
        } finally {
            // Both cursors are closed on every path, including the early return of a thumbnail.
            if (cur != null) {
                cur.close();
            }
            if (cur1 != null) {
                cur1.close();
            }
        }

        // Reuses the rotation already read when the thumbnail path got that far, so EXIF is not
        // read twice; otherwise it is still -99.
        return loadScaledBitmap(context, path, widthDp, heightDp, rotation);
    }

    /**
     * 根据图片的路径，按照指定尺寸缩放裁剪图片
     * 
     * @param scaleWidth
     *            dp
     * @param scaleHeight
     *            dp
     */
    public static final Bitmap loadScaledBitmap(Context context, String path, float scaleWidth, float scaleHeight,
            int rotation) {
        // Returns null for a null path, a missing file or a failed decode.
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        scaleWidth = DisplayUtils.dpToPx(context, (int) scaleWidth);
        scaleHeight = DisplayUtils.dpToPx(context, (int) scaleHeight);
        // The decode is bounded by maxScreenSide before cropping, so a large photo is downsampled
        // first.
        Bitmap source = loadBitmapForScreen(context, path, rotation);
        if (source == null) {
            if (DEBUG) {
                Logger.debug(TAG, " createThumbnail  source is null file = " + path);
            }
            return null;
        }
        Bitmap thumb = null;
        Matrix matrix = new Matrix();
        int pading_x = 0;
        int pading_y = 0;
        int srcwidth = source.getWidth();
        int srcheight = source.getHeight();
        int clipwidth;
        int clipheight;

        // Same center-crop arithmetic as cropBitmapToSize: crop to the target aspect, then scale
        // to the target size.
        if (srcwidth > scaleWidth / scaleHeight * srcheight) {

            clipwidth = (int) (scaleWidth / scaleHeight * srcheight);
            pading_x = (int) ((srcwidth - scaleWidth / scaleHeight * srcheight) / 2);
            pading_y = 0;

        } else {

            clipwidth = srcwidth;
            pading_x = 0;
            pading_y = (int) ((srcheight - scaleHeight / scaleWidth * srcwidth) / 2);
        }
        clipheight = (int) (scaleHeight / scaleWidth * clipwidth);
        if (clipwidth <= 0) {
            clipwidth = 1;
        }
        if (clipheight <= 0) {
            clipheight = 1;
        }
        float scalex = scaleWidth / clipwidth;
        float scaley = scaleHeight / clipheight;

        matrix.setScale(scalex, scaley);
        if (DEBUG) {
            Logger.info(TAG, " createThumbnail clipwidth=" + clipwidth + " clipheight=" + clipheight + " srcwidth="
                    + srcwidth + " srcheight=" + srcheight + " pading_x=" + pading_x + " pading_y=" + pading_y);
        }

        try {
            // Failure leaves thumb null and is logged.
            thumb = Bitmap.createBitmap(source, pading_x, pading_y, clipwidth, clipheight, matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            thumb = null;
            System.gc();
            System.gc();
            Logger.error(TAG, " createThumbnail OutOfMemoryError ");
        } catch (Exception e) {
            thumb = null;
            e.printStackTrace();
            Logger.error(TAG, " createThumbnail Exception ");
        }

        // The intermediate decoded bitmap is owned here and recycled once a separate thumbnail
        // exists.
        if (thumb != source) {
            source.recycle();
        } else {
            Log.e(TAG, " createThumbnail thumb==source and cannot recycle");
        }
        return thumb;
    }

    /**
     * load bitmap within a scale Dimension_limit
     */
    public static Bitmap loadBitmapForScreen(Context context, String path, int rotation) {
        // Computed once: twice the longer display side, limited to the range
        // 1..MAX_DIMENSION_LIMIT. Example: a 320x480 display gives 960; 720x1280 gives 2560,
        // capped to 1024; a non-positive value falls back to 1024.
        if (maxScreenSide <= 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            int dimensionLimit = metrics.heightPixels > metrics.widthPixels ? metrics.heightPixels : metrics.widthPixels;
            dimensionLimit = dimensionLimit * 2;
            if (dimensionLimit <= 0) {
                dimensionLimit = MAX_DIMENSION_LIMIT;
            }
            if (dimensionLimit > MAX_DIMENSION_LIMIT) {
                dimensionLimit = MAX_DIMENSION_LIMIT;
            }
            maxScreenSide = dimensionLimit;
        }
        // Uses the same bound for width and height, so the longer image side decides the sample
        // size.
        return getScalBitmap2(path, maxScreenSide, maxScreenSide, rotation);
    }

    /**
     * 获得封面
     */
    public static Bitmap getAlbumCover(Bitmap source) {

        // Squashes the source to 40x40 regardless of its aspect, then keeps rows 3 to 36, giving a
        // 40x34 cover; the source is not recycled, and any failure returns null.
        Bitmap resizeForCover = null;
        try {
            resizeForCover = Bitmap.createScaledBitmap(source, 40, 40, true);
            resizeForCover = Bitmap.createBitmap(resizeForCover, 0, 3, 40, 34);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            resizeForCover = null;
            System.gc();
            System.gc();
            Logger.error(TAG, " getAlbumCover OutOfMemoryError ");
        } catch (Exception e) {
            resizeForCover = null;
            e.printStackTrace();
            Logger.error(TAG, " getAlbumCover Exception ");
        }

        return resizeForCover;
    }

    /**
     * 按原始图片比例缩略图片，最长边缩放到特定值，其余边按比例缩放
     * 
     * @param source
     *            　原始图片
     * @param wid_hei
     *            　目标尺寸最长边大小 px
     * @param wid_hei_height
     *            　保留参数
     * @return 缩略图
     */
    public static final Bitmap createThumbnailFromBmp(Bitmap source, float wid_hei, float wid_hei_height) {
        // Scales uniformly so the longer side becomes wid_hei px; wid_hei_height is never used,
        // and a smaller source is enlarged. Example: 800x600 with wid_hei 200 gives scale 0.25 and
        // 200x150; a square source uses its height.
        if (source == null) {
            if (DEBUG) {
                Logger.debug(TAG, " createThumbnailFromBmp  source is null");
            }
            return null;
        }
        Bitmap thumb = null;
        Matrix matrix = new Matrix();
        int srcwidth = source.getWidth();
        int srcheight = source.getHeight();
        float scalex = 0;

        if (srcwidth > srcheight) {
            scalex = wid_hei / srcwidth;
        } else {
            scalex = wid_hei / srcheight;
        }

        matrix.setScale(scalex, scalex);
        try {
            // The whole source is passed, so only the matrix changes the size.
            thumb = Bitmap.createBitmap(source, 0, 0, srcwidth, srcheight, matrix, true);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            thumb = null;
            System.gc();
            System.gc();
            Logger.error(TAG, " createThumbnailFromBmp OutOfMemoryError ");
        } catch (Exception e) {
            thumb = null;
            e.printStackTrace();
            Logger.error(TAG, " createThumbnailFromBmp Exception ");
        }

        // Source recycled whenever a different (or null) result came back.
        if (thumb != source) {
            source.recycle();
        } else {

            Log.e(TAG, " createThumbnail thumb==source and cannot recycle");
        }

        return thumb;
    }

    /**
     * 给图片一半的边角加上圆角
     * 
     * @param bitmap
     *            原始图片
     * @param roundPx
     *            圆角半径px
     * @param left
     *            需要圆角的边
     * @return 带有圆角的图片
     */
    public static Bitmap getHalfRoundedCornerBitmap(Bitmap bitmap, float roundPx, boolean left) {
        // Rounds only the corners on one side: all four are rounded first, then the unmasked
        // bitmap is redrawn over everything except a strip roundPx wide on the chosen side, which
        // squares the opposite corners again.
        if (bitmap == null) {
            return null;
        }
        Bitmap output = bitmap;
        try {
            // If this allocation fails, output still points at the input, so the unchanged
            // original is returned and not recycled.
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Paint paint2 = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);
            paint.setAntiAlias(true);
            paint2.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            // The rounded rectangle acts as a mask; its colour does not show, because SRC_IN keeps
            // only the bitmap's pixels where the mask is drawn.
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);

            Rect rect2 = new Rect(rect);
            // Example: width 100, roundPx 10, left true: rect2 spans x 10..100, so the right
            // corners are covered by square pixels and only the left corners stay round.
            if (left) {
                rect2.left = (int) roundPx + rect2.left;

            } else {
                rect2.right = rect2.right - (int) roundPx;

            }
            canvas.drawBitmap(bitmap, rect2, rect2, paint2);

            // The input is recycled only after drawing finished; an exception thrown after the new
            // bitmap exists returns it partly drawn and leaves the input alive.
            if (output != bitmap) {

                bitmap.recycle();
            } else {

                Log.e(TAG, " getHalfRoundedCornerBitmap thumb==source and cannot recycle");
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            System.gc();
            Logger.error(TAG, " getHalfRoundedCornerBitmap OutOfMemoryError ");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, " getHalfRoundedCornerBitmap Exception ");
        }

        return output;
    }

    /**
     * Decodes a file downsampled toward wid x hei, using the larger of the two axis ratios as the
     * sample size.
     */
    public static Bitmap scalePicture(String filePath, float wid, float hei) {

        Bitmap thunnail = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Bounds-only pass: fills outWidth/outHeight without allocating pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, opts);
            float ori_wid = opts.outWidth;
            float ori_hei = opts.outHeight;
            int des_wid = (int) wid;
            int des_hei = (int) hei;
            float sample_x = ori_wid / wid;
            float sample_y = ori_hei / hei;
            float sample_size = 0;
            if (sample_x > sample_y) {
                sample_size = sample_x;
                des_hei = (int) (ori_hei / sample_size);
            } else {
                sample_size = sample_y;
                des_wid = (int) (ori_wid / sample_size);
            }

            BitmapFactory.Options opts2 = new BitmapFactory.Options();
            // Adding 0.9 before truncation rounds the ratio up unless its fraction is below 0.1.
            // Example: 4000x3000 into 800x800 gives ratios 5.0 and 3.75, so 5; a ratio of 2.2
            // becomes 3, while 2.05 stays 2.
            int remainder = (int) (sample_size + 0.9);
            opts2.inSampleSize = remainder;
            opts2.inJustDecodeBounds = false;
            opts2.outWidth = des_wid;
            opts2.outHeight = des_hei;
            try {
                thunnail = BitmapFactory.decodeFile(filePath, opts2);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                thunnail = null;
                System.gc();
                System.gc();
                Logger.error(TAG, " scalePicture OutOfMemoryError ");
            } catch (Exception e) {
                thunnail = null;
                e.printStackTrace();
                Logger.error(TAG, " scalePicture Exception ");
            }
        } catch (Exception e) {
            // Any exception outside the decode itself returns null.
            return null;
        }

        return thunnail;
    }

    /**
     * 根据图片的路径，按照指定尺寸缩放图片
     * 
     * @param scaleWidth
     *            px
     * @param scaleHeight
     *            px
     */
    public static Bitmap getScalBitmapToSize2(String filePath, int scaleWidth, int scaleHeight) {
        // Null path returns null before any decode.
        Bitmap bitmap = null;
        if (filePath == null) {
            return bitmap;
        }
        long beginTime;
        long endTime;
        beginTime = System.currentTimeMillis();

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // First pass reads only the dimensions; inJustDecodeBounds is switched off again so the
        // same options object decodes pixels next.
        BitmapFactory.decodeFile(filePath, opts);
        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        float wid = opts.outWidth;
        float hei = opts.outHeight;
        float sample_x = (float) (wid / scaleWidth);
        float sample_y = (float) (hei / scaleHeight);
        opts.inSampleSize = 1;
        float sample_size = sample_x;
        if (!(sample_x > sample_y)) {
            sample_size = sample_y;
        }
        // Sampling is limited to 1, 2 or 4: a ratio below 2 decodes full size, 2 up to 4 halves, 4
        // or more quarters. Example: 3000x2000 toward 600x600 gives ratios 5 and 3.33, so 4 and a
        // 750x500 result.
        if (sample_size >= 2.0f && sample_size < 4.0f) {
            opts.inSampleSize = 2;
            Logger.debug(TAG, " getScalBitmapToSize() options.inSampleSize =  " + opts.inSampleSize);
        } else if (sample_size >= 4.0f) {
            opts.inSampleSize = 4;
            Logger.debug(TAG, " getScalBitmapToSize() options.inSampleSize =  " + opts.inSampleSize);
        }

        try {
            bitmap = BitmapFactory.decodeFile(filePath, opts);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;
            System.gc();
            System.gc();
            Logger.error(TAG, " getScalBitmapToSize OutOfMemoryError ");
            return bitmap;
        } catch (Exception e) {
            bitmap = null;
            e.printStackTrace();
            Logger.error(TAG, " getScalBitmapToSize Exception ");
            return bitmap;
        }

        // EXIF rotation only for paths isRemotePath accepts; -99 makes rotateBmp2 read it from the
        // file.
        if (isRemotePath(filePath)) {
            bitmap = rotateBmp2(filePath, bitmap, -99);
        }

        endTime = System.currentTimeMillis();
        if (DEBUG || endTime - beginTime > 1000) {
            Logger.info(TAG, " getScalBitmapToSize() decodeFile time: " + (endTime - beginTime) + "ms\n");
        }

        return bitmap;
    }

    /**
     * Core decode used by loadBitmapForScreen: samples the file so neither side greatly exceeds
     * scaleWidth x scaleHeight, then applies rotation when isRemotePath allows.
     */
    public static Bitmap getScalBitmap2(String filePath, int scaleWidth, int scaleHeight, int rotation) {
        Bitmap bitmap = null;
        if (filePath == null) {
            return null;
        }
        long beginTime;
        long endTime;
        beginTime = System.currentTimeMillis();

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inPurgeable = true;
        BitmapFactory.decodeFile(filePath, opts);
        opts.inJustDecodeBounds = false;
        float wid = opts.outWidth;
        float hei = opts.outHeight;
        float sample_x = (float) (wid / scaleWidth);
        float sample_y = (float) (hei / scaleHeight);

        opts.inSampleSize = 1;

        // Sampling only when the image is larger than the bound on some axis; the sample is the
        // larger ratio rounded up by the 0.9 rule. Example: 4000x3000 with bound 1024 gives ratios
        // 3.91 and 2.93, so (int) 4.81 = 4 and a 1000x750 decode.
        if (sample_x > 1 || sample_y > 1) {
            float sample_size = (sample_x > sample_y) ? sample_x : sample_y;
            opts.inSampleSize = (int) (0.9f + sample_size);
        }

        try {
            // A decode that returns null flows into rotateBmp2, which returns null for a null
            // bitmap.
            bitmap = BitmapFactory.decodeFile(filePath, opts);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;
            System.gc();
            System.gc();
            Logger.error(TAG, " getScalBitmap OutOfMemoryError " + filePath + " " + scaleWidth + " " + scaleHeight);
            return null;
        } catch (Exception e) {
            bitmap = null;
            e.printStackTrace();
            Logger.error(TAG, " getScalBitmap Exception ");
            return null;
        }
        // rotation is passed through, so callers that already know the EXIF value skip a second
        // read.
        if (isRemotePath(filePath)) {
            bitmap = rotateBmp2(filePath, bitmap, rotation);
        }

        endTime = System.currentTimeMillis();
        if (DEBUG || endTime - beginTime > 1000) {
            Logger.info(TAG, " getScalBitmap() decodeFile time: " + (endTime - beginTime) + "ms\n");
        }

        return bitmap;
    }

    /**
     * Returns null if either argument is null; otherwise returns the input or a rotated copy,
     * recycling the input only when a copy was made.
     */
    public static Bitmap rotateBmp2(String filePath, Bitmap bitmap, int rotation) {

        if (filePath == null || bitmap == null) {
            return null;
        }
        long beginTime = System.currentTimeMillis();
        long endTime = 0;

        int degree = 0;
        // -99 is the sentinel for "read EXIF from filePath"; any other value is taken as an EXIF
        // orientation already read by the caller.
        if (rotation == -99) {
            degree = ExifUtils.getExifRotation(filePath);
        } else {
            degree = rotation;
        }
        degree = ExifUtils.getRotationDegrees(degree);
        // Zero or negative degrees means no rotation; the input is returned as-is.
        if (degree > 0) {
            Bitmap new_bitmap = null;

            try {

                Logger.info(TAG, " rotateBmp() degree is " + degree + " " + filePath);

                // The rotation matrix comes from RotateBitmap; createBitmap with the full bounds
                // applies it, producing a rotated copy.
                RotateBitmap rotabmp = new RotateBitmap(bitmap, degree);
                Matrix matrix = rotabmp.getRotationMatrix();
                new_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (new_bitmap != bitmap) {
                    bitmap.recycle();
                } else {
                    Log.e(TAG, " rotateBmp thumb==source and cannot recycle " + filePath);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                System.gc();
                Logger.error(TAG, " rotateBmp OutOfMemoryError " + filePath);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(TAG, " rotateBmp Exception " + filePath);
            }
            // keep the original bitmap when the rotated one could not be created
            if (new_bitmap != null) {
                bitmap = new_bitmap;
            }
        }
        endTime = System.currentTimeMillis();
        if (DEBUG || endTime - beginTime > 1000) {
            Logger.info(TAG, " rotateBmp() time: " + (endTime - beginTime) + "ms " + filePath + " \n");

        }

        return bitmap;
    }

    /**
     * 不能在UI线程执行
     */
    public static Bitmap jointBitmaps(Bitmap[] bitmaps) {

        // Stacks bitmaps top to bottom, each centered horizontally, on a white RGB_565 canvas;
        // inputs are not recycled. Null or empty input returns null and a single bitmap is
        // returned as the same object.
        Bitmap result = null;
        if (bitmaps == null || bitmaps.length == 0) {
            Logger.info(TAG, "NO bitmaps to joint");
            return result;
        }
        if (bitmaps.length == 1) {
            Logger.info(TAG, "Only one bitmap to joint, return the origin bitmap");
            return bitmaps[0];
        }
        long start = System.currentTimeMillis();

        int num = bitmaps.length;
        int bitmapsHeight = 0;
        int bitmapsWidth = 0;
        // Canvas width is the widest input, height the sum of heights.
        for (int i = 0; i < num; i++) {
            bitmapsWidth = (bitmapsWidth > bitmaps[i].getWidth()) ? bitmapsWidth : bitmaps[i].getWidth();
            bitmapsHeight += bitmaps[i].getHeight();
        }

        // Example: 100x50 and 80x40 give width 100+20=120 and height 90+20+5=115; the first is
        // drawn at (10,10), the second at ((120-80)/2, 10+50+5) = (20,65).
        bitmapsWidth += ImageUtil.JOINT_TOP_PADDING * 2; // 加上和边缘的距离
        bitmapsHeight += ImageUtil.JOINT_TOP_PADDING * 2;
        bitmapsHeight += (ImageUtil.JOINT_GAP * (num - 1));

        // RGB_565 has no alpha channel, so any transparency in the inputs ends up over the white
        // fill.
        result = Bitmap.createBitmap(bitmapsWidth, bitmapsHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        canvas.drawRect(0, 0, bitmapsWidth, bitmapsHeight, p);

        int top = ImageUtil.JOINT_TOP_PADDING;
        for (int i = 0; i < num; i++) {
            canvas.drawBitmap(bitmaps[i], (bitmapsWidth - bitmaps[i].getWidth()) / 2, top, null);
            top += bitmaps[i].getHeight() + ImageUtil.JOINT_GAP;
        }

        long end = System.currentTimeMillis();
        Logger.info(TAG, num + " bitmaps joint, time consume:" + String.valueOf(end - start) + "ms");
        return result;
    }

    /**
     * Used in finally blocks: ignores null and logs an IOException instead of throwing, so one
     * failed close does not skip the remaining cleanup.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Could not close stream", e);
        }
    }

    /**
     * Null or missing files are ignored; the result of delete is not checked.
     */
    private static void deleteFile(File file) {

        if (file != null && file.exists()) {
            file.delete();
        }

    }

    /**
     * Copies until end of stream in BUFFER_SIZE chunks; neither stream is flushed nor closed here.
     */
    private static void copyStream(InputStream fin, OutputStream fout) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead = 0;
        while ((bytesRead = fin.read(buffer)) != -1) {
            fout.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Performs a single read, so it copies at most chunksize bytes and possibly fewer; end of
     * stream and short reads are not reported to the caller.
     */
    public static void copyStreamChunk(InputStream fin, OutputStream fout, int chunksize) throws IOException {
        byte[] buffer = new byte[chunksize];
        int size = fin.read(buffer);
        if (size != -1) {
            fout.write(buffer, 0, size);
        }
    }

    /**
     * imageViews must be non-null; null entries, non-bitmap drawables and already recycled bitmaps
     * are skipped. The drawables stay attached, so callers need to replace them before the views
     * draw again.
     */
    public static void recycleImageViews(ImageView[] imageViews) {
        Drawable d = null;
        BitmapDrawable db = null;
        Bitmap b = null;
        for (ImageView iv : imageViews) {
            if (iv == null) {
                continue;
            }
            d = iv.getDrawable();
            if (d == null || !(d instanceof BitmapDrawable)) {
                continue;
            }
            db = (BitmapDrawable) d;
            b = db.getBitmap();
            if (b != null && !b.isRecycled()) {
                b.recycle();
                Log.i(TAG, "recycleBitmap " + iv.getId());
            }
        }

        // Requests garbage collection after freeing the bitmaps.
        System.gc();
        System.gc();

    }

    /**
     * Creates the directory chain parent first with mkdir, stopping at the first level that
     * neither exists nor can be made; true only when all four levels exist.
     */
    public static boolean ensureCacheDirs() {
        boolean flag = false;
        File baseDir = new File(BASE_DIR);
        if (baseDir.exists() || baseDir.mkdir()) {
            File cacheDir = new File(CACHE_DIR);
            if (cacheDir.exists() || cacheDir.mkdir()) {
                File bigImageDir = new File(BIG_IMAGE_DIR);
                if (bigImageDir.exists() || bigImageDir.mkdir()) {
                    File smallImageDir = new File(SMALL_IMAGE_DIR);
                    if (smallImageDir.exists() || smallImageDir.mkdir()) {
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Saves the image for urlStr as PHOTO_DIR/newName plus the URL's extension, copying from the
     * big-image cache when a non-empty cached copy exists and downloading otherwise; returns false
     * when storage is not mounted, there is no network, or any step fails.
     */
    public static boolean downloadPhotoToFile(Context context, String urlStr, String newName) {

        HttpURLConnection conn = null;
        InputStream fin = null;
        FileOutputStream fout = null;
        FileInputStream catchFin = null;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.v(TAG, "Sd card is not exited");
            return false;
        }

        if (!UpdateHelper.isNetworkAvailable(context)) {
            Log.w(TAG, "No network connection detected!");
            return false;
        }
        // If the photo folder is missing and cannot be created the method gives up before touching
        // the network.
        File pDir = new File(PHOTO_DIR);

        if ((!pDir.exists()) && (!pDir.mkdir())) {
            Log.v(TAG, "create /sdcard/163photo Error");
            return false;
        } else {
            // Same MD5 cache name loadBigImage writes, so a photo already viewed is copied locally
            // instead of downloaded again.
            String catchPath = BIG_IMAGE_DIR + "/" + md5(urlStr);
            File catchFile = new File(catchPath);

            boolean bErrorCatch = false;
            String[] str = urlStr.split("/");

            String urlAppix = str[str.length - 1];
            // The extension starts at the first '.' of the last URL segment, so "a.b.jpg" gives
            // ".b.jpg". A segment without '.' gives no extension.
            int dot = urlAppix.indexOf(".");
            String appStr = dot >= 0 ? urlAppix.substring(dot) : "";
            // Example: urlStr ending in "/pic.jpg" with newName "a" gives PHOTO_DIR/a.jpg.
            String path = PHOTO_DIR + "/" + newName + appStr;
            Log.v(TAG, "The file path = " + path);
            File file = new File(path);
            try {
                try {
                    if (file.exists() || file.createNewFile()) {

                        // A missing or zero-length cache file counts as not cached; the download
                        // then streams into the destination file, not into the cache.
                        if (!catchFile.exists() || catchFile.length() == 0) {
                            conn = openConnection2(urlStr);
                            conn.connect();
                            fin = conn.getInputStream();

                            // The space check result is only logged here; it does not choose the
                            // path taken.
                            bErrorCatch = hasEnoughSpace(Environment.getExternalStorageDirectory().toString(),
                                    MAX_FILE_BYTES);

                            if (DEBUG) {
                                Logger.info(TAG, " bErrorCatch = " + bErrorCatch);
                            }
                            try {
                                fout = new FileOutputStream(file);

                            } catch (FileNotFoundException e) {

                                fout = null;
                                e.printStackTrace();

                            } catch (Exception e) {

                                fout = null;
                                e.printStackTrace();
                            }
                            copyStream(fin, fout);
                            Log.v(TAG, "success for save file from net");
                            fout.flush();
                        } else {
                            try {
                                catchFin = new FileInputStream(catchFile);
                                fout = new FileOutputStream(file);
                                copyStream(catchFin, fout);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // copies whatever the first pass left unread
                            copyStream(catchFin, fout);
                            Log.v(TAG, "success for save file from catch");

                            fout.flush();

                        }
                        // Success also covers the case where the destination already existed; its
                        // content is overwritten by the copy.
                        return true;// download is ok
                    } else {
                        Log.v(TAG, "error:crete file for save photo ");
                        return false;
                    }

                } catch (SocketException e) {
                    Log.v(TAG, "SocketException in loadBitmap!");
                    if (!UpdateHelper.isNetworkAvailable(context)) {
                        Log.v(TAG, "Network is not Available now!");

                    }
                    // Each failure branch removes the partly written destination file before
                    // returning false.
                    deleteFile(file);

                    return false;
                } catch (UnknownHostException t) {
                    t.printStackTrace();
                    if (!UpdateHelper.isNetworkAvailable(context)) {
                        Log.v(TAG, " UnknownHostException Networkis not Available now!");

                    }
                    deleteFile(file);

                    return false;

                } catch (IOException e) {
                    e.printStackTrace();
                    Log.v(TAG, "Could not load Bitmap from: " + catchPath);
                    if (!UpdateHelper.isNetworkAvailable(context)) {
                        Log.v(TAG, "IOException Networkis not Available now!");
                    }
                    deleteFile(file);

                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.v(TAG, "Could not load Bitmap from: " + catchPath);
                    if (!UpdateHelper.isNetworkAvailable(context)) {
                        Log.v(TAG, "IOException Networkis not Available now!");
                    }
                    deleteFile(file);

                    return false;
                }

            } finally {

                // Streams and the connection are released on every path, including the early
                // returns inside the try.
                closeQuietly(fin);
                closeQuietly(catchFin);
                closeQuietly(fout);

                if (conn != null) {
                    conn.disconnect();
                }

            }

        }

    }

    /**
     * Save bitmap to a file.
     * 
     * @return whether save successfully
     * @see Bitmap#compress(Bitmap.CompressFormat, int, java.io.OutputStream)
     */
    public static boolean saveBitmap(final Bitmap bmp, String filename, Bitmap.CompressFormat mimeType, int quality) {
        // Null bitmap returns false; missing parent folders and the file are created first, and
        // the result is whatever compress reports.
        if (bmp == null) {
            return false;
        }
        boolean result = false;
        FileOutputStream fos = null;
        try {
            File f = new File(filename);
            File parent = f.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            if (!f.exists()) {
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            fos = new FileOutputStream(filename);
            result = bmp.compress(mimeType, quality, fos);

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } finally {
            closeQuietly(fos);
        }
        return result;
    }

    public static boolean isRemotePath(String path) {
        // Decides whether EXIF rotation is applied when decoding: true for null, for the capture
        // file and for any path outside both the thumbnail prefix and BASE_DIR; false for other
        // files under BASE_DIR, which covers every MD5-named cache file.
        if (path == null || path.equals(ImageUtil.CAPTURE_FILE)
                || (!path.startsWith("/sdcard/DCIM/.thumbnails_netease") && !path.startsWith(ImageUtil.BASE_DIR))) {
            return true;
        }
        return false;
    }

    /**
     * 判断存储路径是否有足够的可用存储空间
     * 
     * @param path
     *            路径
     * @param size
     *            足够的可用存储空间大小
     * @return true表示存储空间足够，否则不足
     */
    public static boolean hasEnoughSpace(String path, long size) {
        // An empty path skips the check and reports enough space.
        if (!TextUtils.isEmpty(path)) {
            StatFs fs = new StatFs(path);
            if ((!TextUtils.isEmpty(path)) && !path.endsWith(File.separator)) {
                path += File.separator;
            }
            // Casting to long before multiplying keeps large volumes from overflowing int.
            // Example: 1000 free blocks of 4096 bytes is 4,096,000 bytes, not more than 10 MiB, so
            // false.
            long count = ((long) fs.getAvailableBlocks() * fs.getBlockSize());
            return count > size;
        }
        return true;
    }

    /**
     * Reads the cached big image for url without touching the network; null when the cache folders
     * cannot be made, the file is missing, or it is empty (then deleted).
     */
    public static Bitmap loadBigImageFromCache(Context context, String url) {
        Bitmap bitmap = null;
        String filePath = BIG_IMAGE_DIR;
        if (!ensureCacheDirs()) {
            Log.e(TAG, "the file: " + BIG_IMAGE_DIR + " is not exited");
            return null;
        }

        filePath += "/" + md5(url);

        File file = new File(filePath);

        if (!file.exists()) {
            return null;
        }
        if (file.length() == 0) {
            file.delete();
            return null;
        }

        // The cache path lies under BASE_DIR, so isRemotePath is false and the -99 sentinel never
        // triggers an EXIF read; the file is only downsampled to maxScreenSide.
        bitmap = loadBitmapForScreen(context, filePath, -99);
        if (bitmap != null) {
            return bitmap;
        }
        return null;
    }

    /**
     * Decodes the cached small image for url, center-cropped to width x height dp; a missing file
     * makes loadScaledBitmap return null.
     */
    public static Bitmap loadSmallImage(Context context, String url, float width, float height) {
        Bitmap bitmap = null;
        String filePath = SMALL_IMAGE_DIR;
        if (!ensureCacheDirs()) {
            Log.e(TAG, "the file: " + SMALL_IMAGE_DIR + " is not exited");
            return null;
        }
        filePath += "/" + md5(url);
        bitmap = loadScaledBitmap(context, filePath, width, height, -99);
        if (bitmap != null) {
            return bitmap;
        }
        return null;
    }

    /**
     * Crops the top-left 50x50 pixels without scaling; the source is kept, and a source smaller
     * than 50 on either side makes createBitmap throw, which yields null.
     */
    public static Bitmap getPhotoImage(Bitmap source) {

        Bitmap resizeForCover = null;
        try {
            resizeForCover = Bitmap.createBitmap(source, 0, 0, 50, 50);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            resizeForCover = null;
            System.gc();
            System.gc();
            Logger.error(TAG, " getPhotoImage OutOfMemoryError ");
        } catch (Exception e) {
            resizeForCover = null;
            e.printStackTrace();
            Logger.error(TAG, " getPhotoImage Exception ");
        }

        return resizeForCover;
    }

    /**
     * Scales each bitmap to JOINT_TARGET_WIDTH and stacks them inside a 2-pixel gray frame; null
     * or empty input gives null and a single bitmap is returned unchanged.
     */
    public static Bitmap jointBitmapsWithFrame(Bitmap[] bitmaps) {

        Bitmap result = null;
        if (bitmaps == null || bitmaps.length == 0) {
            Logger.info(TAG, "NO bitmaps to joint");
            return result;
        }
        if (bitmaps.length == 1) {
            Logger.info(TAG, "Only one bitmap to joint, return the origin bitmap");

            return bitmaps[0];
        }
        long start = System.currentTimeMillis();

        int num = bitmaps.length;
        float scale_x = 1;
        float scale_y = 1;
        int[] bitmapsHeight = new int[num];
        int bitmapsTHeight = 0;
        for (int i = 0; i < num; i++) {

            // Uniform scale so the width becomes 300 px; the height follows the same factor,
            // capped at 2000 px, which stretches very tall images.
            scale_x = bitmaps[i].getWidth() / (float) ImageUtil.JOINT_TARGET_WIDTH;

            scale_y = scale_x;
            bitmapsHeight[i] = (int) (bitmaps[i].getHeight() / scale_y);
            if (bitmapsHeight[i] > 2000) {
                bitmapsHeight[i] = 2000;
            }
            bitmapsTHeight += bitmapsHeight[i];

        }

        // Adds top and bottom padding plus 2 px of frame at each edge. Example: 600x400 and
        // 150x300 scale to heights 200 and 600, so 800 + 24 + 5 = 829 px total.
        bitmapsTHeight += ImageUtil.JOINT_TOP_PADDING * 2 + 4; // 上下边距和框的像素值

        bitmapsTHeight += (ImageUtil.JOINT_GAP * (num - 1));

        result = Bitmap.createBitmap(ImageUtil.JOINT_TARGET_WIDTH + ImageUtil.JOINT_TOP_PADDING * 2 + 4, bitmapsTHeight,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        Paint p = new Paint();
        p.setColor(Color.GRAY);
        // Gray fill of the whole canvas, then a white fill inset by 2 px, leaves the frame as a 2
        // px gray border; canvas width is 300 + 20 + 4 = 324.
        canvas.drawRect(0, 0, ImageUtil.JOINT_TARGET_WIDTH + ImageUtil.JOINT_TOP_PADDING * 2 + 4, bitmapsTHeight, p);
        p.setColor(Color.WHITE);
        canvas.drawRect(2, 2, ImageUtil.JOINT_TARGET_WIDTH + ImageUtil.JOINT_TOP_PADDING * 2 + 2, bitmapsTHeight - 2, p);

        int left = 0;
        int top = ImageUtil.JOINT_TOP_PADDING + 2;
        for (int i = 0; i < num; i++) {
            RectF rect = new RectF();
            // Each image is drawn into a 300-wide rectangle from x 12 to 312, starting 12 px below
            // the top; the full source is stretched into it.
            rect.set(left + ImageUtil.JOINT_TOP_PADDING + 2, top, left + ImageUtil.JOINT_TARGET_WIDTH
                    + ImageUtil.JOINT_TOP_PADDING + 2, top + bitmapsHeight[i]);

            canvas.drawBitmap(bitmaps[i], null, rect, null);
            top += bitmapsHeight[i] + ImageUtil.JOINT_GAP;
        }

        long end = System.currentTimeMillis();
        Logger.info(TAG, num + " bitmaps joint, time consume:" + String.valueOf(end - start) + "ms");
        return result;
    }

    /**
     * Creates the capture folder if needed and returns the file object; the file itself is not
     * created.
     */
    public static File getCaptureFile() {
        File catchFile = new File(CAPTURE_FILE);
        catchFile.getParentFile().mkdirs();
        return catchFile;
    }

    /**
     * Bounds-only decode: returns {width, height} without allocating pixels.
     */
    public static int[] getImageSize(String filePath) {
        int[] size = new int[2];
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        size[0] = opts.outWidth;
        size[1] = opts.outHeight;
        return size;
    }

    /**
     * Downloads url on each call, with at most two attempts, and returns the image center-cropped
     * to width x height dp, or null; the cache file is overwritten rather than consulted first.
     */
    public static Bitmap downloadSmallBitmap(final Context context, final String url, float width, float height) {
        if (null == url) {
            return null;
        }
        File file = null;
        FileOutputStream byteOut = null;
        InputStream fin = null;
        boolean bErrorCatch = false;
        Bitmap b = null;
        HttpURLConnection conn = null;
        int retryTime = 0;
        String catchPath = SMALL_IMAGE_DIR + "/" + md5(url);
        file = new File(catchPath);
        BufferedOutputStream bFout = null;
        // Reused between attempts and reset before each in-memory download, so a failed first
        // attempt leaves no stale bytes.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while (retryTime < 2) {

            try {
                conn = openConnection2(url);
                conn.connect();
                fin = conn.getInputStream();

                bErrorCatch = hasEnoughSpace(Environment.getExternalStorageDirectory().toString(), MAX_FILE_BYTES);
                if (DEBUG) {
                    Logger.info(TAG, " bErrorCatch = " + bErrorCatch);
                }
                // With enough free space and a usable cache file the body goes to
                // SMALL_IMAGE_DIR/md5(url) and is decoded from there; otherwise it is buffered in
                // memory and cropped by cropBitmapToSize, with the same dp target.
                if (bErrorCatch && (file.exists() || file.createNewFile())) {
                    try {
                        byteOut = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        byteOut = null;
                        e.printStackTrace();
                    }

                    copyStream(fin, byteOut);
                    byteOut.flush();
                    b = loadScaledBitmap(context, catchPath, width, height, -99);

                } else {

                    bos.reset();
                    bFout = new BufferedOutputStream(bos, BUFFER_SIZE);
                    copyStream(fin, bFout);
                    bFout.flush();
                    byte[] imgbyte = bos.toByteArray();

                    b = cropBitmapToSize(context, BitmapFactory.decodeByteArray(imgbyte, 0, imgbyte.length),
                            width, height);

                }

            } catch (SocketException e) {
                e.printStackTrace();

                Log.v(TAG, "SocketException in loadBitmap!");
                if (!UpdateHelper.isNetworkAvailable(context)) {
                    Log.v(TAG, "Network is not Available now!");

                }
                // Socket and IO failures delete the possibly partial cache file; an unknown host
                // leaves it in place.
                deleteFile(file);
                b = null;
            } catch (UnknownHostException t) {

                b = null;
                t.printStackTrace();
                if (!UpdateHelper.isNetworkAvailable(context)) {
                    Log.v(TAG, " UnknownHostException Networkis not Available now!");

                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.v(TAG, "Could not load Bitmap from: " + url);
                if (!UpdateHelper.isNetworkAvailable(context)) {
                    Log.v(TAG, "IOException Networkis not Available now!");
                }
                deleteFile(file);
                b = null;
            } catch (Exception e) {
                e.printStackTrace();
                Log.v(TAG, "Could not load Bitmap from: " + url);
                if (!UpdateHelper.isNetworkAvailable(context)) {
                    Log.v(TAG, "IOException Networkis not Available now!");
                }
                b = null;
            } finally {
                // Cleanup runs after every attempt, and conn is nulled so the next attempt starts
                // fresh.
                closeQuietly(fin);
                closeQuietly(bFout);
                closeQuietly(byteOut);

                if (conn != null) {
                    conn.disconnect();
                    conn = null;
                }
            }
            // The loop ends after a successful decode or after the second attempt.
            retryTime++;
            if (b != null) {
                break;
            }
        }

        return b;

    }

    /**
     * bitmap must be non-null, since its size is read before the try; rounds all four corners with
     * a 5 px radius and recycles the input once the new bitmap is drawn.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = bitmap;
        try {
            // If allocation fails here output still refers to the input, which is returned
            // unchanged.
            output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, width, height);
            final RectF rectF = new RectF(rect);
            final float roundPx = 5;
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);

            if (output != bitmap) {

                bitmap.recycle();
            } else {
                Log.e(TAG, " getRoundedCornerBitmap thumb==source and cannot recycle");
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            System.gc();
            Logger.error(TAG, " getRoundedCornerBitmap OutOfMemoryError ");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, " getRoundedCornerBitmap Exception ");
        }

        return output;
    }

    /**
     * Decodes the response body at full size with no sampling; every exception is logged and
     * yields null.
     */
    public static Bitmap getUrlBitmap2(String url) {
        InputStream is = null;
        Logger.trace("getUrlBitmap(String url)");
        Bitmap paramBitmap = null;
        HttpURLConnection conn = null;
        try {
            conn = openConnection2(url);
            conn.connect();

            is = conn.getInputStream();
            paramBitmap = BitmapFactory.decodeStream(is);

        } catch (MalformedURLException localMalformedURLException) {
            localMalformedURLException.printStackTrace();

        } catch (IOException localIOException) {
            localIOException.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            closeQuietly(is);

            if (conn != null) {
                conn.disconnect();
            }

        }

        return paramBitmap;
    }

    /**
     * Ensures the capture folder exists and returns the avatar file object without creating the
     * file.
     */
    public static File getAvatarFile() {
        File catchFile = new File(AVATAR_FILE);
        catchFile.getParentFile().mkdirs();
        return catchFile;
    }

    /**
     * Returns the cache path for url when the file exists, even if it is empty; a failure to
     * create the folders is only logged.
     */
    public static String getCachedBigImagePath(Context context, String url) {
        String filePath = BIG_IMAGE_DIR;
        if (!ensureCacheDirs()) {
            Log.e(TAG, "the file: " + BIG_IMAGE_DIR + " is not exited");
        }

        filePath += "/" + md5(url);
        File file = new File(filePath);

        if (!file.exists()) {
            return null;
        }

        return filePath;
    }

    /**
     * Downloads urlStr with at most two attempts; with enough space the body is written to
     * BIG_IMAGE_DIR/md5(urlStr) and decoded bounded by maxScreenSide, otherwise it is decoded at
     * full size from memory.
     */
    public static Bitmap loadBigImage(Context context, String urlStr) {
        Bitmap bitmap = null;
        InputStream fin = null;
        FileOutputStream fout = null;

        boolean bErrorCatch = false;
        HttpURLConnection conn = null;
        String catchPath = BIG_IMAGE_DIR + "/" + md5(urlStr);
        BufferedOutputStream bFout = null;
        File file;
        file = new File(catchPath);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int retryTime = 0;

        while (retryTime < 2) {

            try {
                conn = openConnection2(urlStr);
                conn.connect();

                fin = conn.getInputStream();
                bErrorCatch = hasEnoughSpace(Environment.getExternalStorageDirectory().toString(), MAX_FILE_BYTES);
                if (DEBUG) {
                    Logger.info(TAG, " bErrorCatch = " + bErrorCatch + "  " + urlStr);
                }
                if (bErrorCatch && (file.exists() || file.createNewFile())) {
                    try {
                        fout = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        fout = null;
                        e.printStackTrace();
                    }

                    copyStream(fin, fout);
                    fout.flush();
                    // This cache path is under BASE_DIR, so no EXIF rotation is applied.
                    bitmap = loadBitmapForScreen(context, catchPath, -99);
                    Logger.debug(TAG, "loadBitmap  call  getBitmapFromFileLimitSize filePath is " + catchPath);

                } else {

                    bos.reset();
                    bFout = new BufferedOutputStream(bos, BUFFER_SIZE);
                    copyStream(fin, bFout);
                    bFout.flush();
                    byte[] imgbyte = bos.toByteArray();
                    // The in-memory path decodes without any sampling, so a large image is
                    // allocated at its full size.
                    bitmap = BitmapFactory.decodeByteArray(imgbyte, 0, imgbyte.length);
                }
            } catch (SocketException e) {
                e.printStackTrace();

                Log.v(TAG, "SocketException in loadBitmap!");
                if (!UpdateHelper.isNetworkAvailable(context)) {
                    Log.v(TAG, "Network is not Available now!");

                }
                // Network and IO failures delete the partly written cache file so a truncated
                // image is not treated as cached.
                deleteFile(file);
                bitmap = null;
            } catch (UnknownHostException t) {

                t.printStackTrace();
                if (!UpdateHelper.isNetworkAvailable(context)) {
                    Log.v(TAG, " UnknownHostException Networkis not Available now!");

                }
                deleteFile(file);
                bitmap = null;
            } catch (IOException e) {
                e.printStackTrace();
                Log.v(TAG, "Could not load Bitmap from: " + urlStr);
                if (!UpdateHelper.isNetworkAvailable(context)) {
                    Log.v(TAG, "IOException Networkis not Available now!");
                }
                deleteFile(file);
            } catch (Exception e) {
                e.printStackTrace();
                Log.v(TAG, "Could not load Bitmap from: " + urlStr);
                deleteFile(file);
            } finally {

                closeQuietly(fin);
                closeQuietly(bFout);
                closeQuietly(fout);

                if (conn != null) {
                    conn.disconnect();
                    conn = null;
                }

            }

            // Retries once more only when no bitmap was produced.
            retryTime++;
            if (bitmap != null) {
                break;
            }

        }
        return bitmap;

    }

    /**
     * Hex MD5 of the string's bytes in the platform default charset, used as the cache file name;
     * null only if MD5 is unavailable.
     */
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            // BigInteger drops leading zero nibbles, so a digest whose first byte is 0x0f prints
            // only 31 digits; the loop pads back to 32.
            hexString.append(new BigInteger(1, messageDigest).toString(16));
            while (hexString.length() < 32) {
                hexString = hexString.insert(0, "0");
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5", e.getMessage());
        }
        return null;
    }

    /**
     * A plain file returns its own length, a missing path 0, and a directory the recursive sum of
     * its files' lengths.
     */
    public static Long getDirSize(String dirPath) {
        Long dirSize = 0L;
        File f = new File(dirPath);
        if (f.isFile()) {
            dirSize += f.length();
        } else if (f.isDirectory()) {

            File[] flist = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isFile()) {
                    dirSize += flist[i].length();
                } else if (flist[i].isDirectory()) {
                    dirSize = dirSize + getDirSize(flist[i].getPath());
                }
            }
        }
        return dirSize;
    }

    /**
     * Creates the parent folders and returns the file object; the file itself is not created.
     */
    public static File createFileWithParent(String fpath) {
        File file = new File(fpath);
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * Returns an unconnected connection; callers call connect. When ProxyManager reports a
     * non-empty host, the request goes through an HTTP proxy at that host and port, otherwise
     * directly.
     */
    private static HttpURLConnection openConnection2(String urlStr) throws IOException {
        ConnectionInfo mProxyInfo = ProxyManager.getInstance().getConnectionInfo();
        HttpURLConnection res = null;
        if (mProxyInfo != null && !AlbumUtils.isEmpty(mProxyInfo.host)) {
            Log.v(TAG, "cmwap");
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(mProxyInfo.host, mProxyInfo.port));
            URL u = new URL(urlStr);
            res = (HttpURLConnection) u.openConnection(proxy);

        } else {
            URL u = new URL(urlStr);
            res = (HttpURLConnection) u.openConnection();
        }
        return res;
    }

    /**
     * Downloads urlStr into the single share file, overwriting it, and returns its file Uri; a
     * non-200 response returns null. IO errors propagate to the caller after cleanup.
     */
    public static Uri downloadShareImage(final String urlStr) throws IOException {
        FileOutputStream fout = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        File tmpShareFile = null;
        Uri retImageUri = null;

        File catchFile = new File(SHARE_FILE);
        tmpShareFile = catchFile.getParentFile();
        if (!tmpShareFile.exists()) {
            tmpShareFile.mkdirs();
        }
        if (!catchFile.exists()) {
            catchFile.createNewFile();
        }
        try {
            conn = openConnection2(urlStr);
            conn.connect();
            // Only an HTTP 200 body is written; other codes leave the file as it was.
            if (conn.getResponseCode() == 200) {
                int len = 0;
                fout = new FileOutputStream(catchFile);
                is = conn.getInputStream();
                byte[] buffer = new byte[1024];

                while ((len = is.read(buffer)) != -1) {
                    fout.write(buffer, 0, len);
                }

                retImageUri = Uri.fromFile(catchFile);

                return retImageUri;
            }

        } finally {
            // Cleanup runs after both the successful return and any exception.
            closeQuietly(is);
            closeQuietly(fout);
            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;

    }
}
