/*
 * Loads images off the UI thread and reports them through ImageCallback. Each public load method
 * fills an ImageTask with a request type and size, then adds it to one of three queues. Two
 * background threads, started by the constructor, take tasks from the high queue first, then
 * normal, then low. Each decodes or downloads the image in the branch its request type selects,
 * then posts the result to a Handler that ResultHandler turns into onLoaded or onError. Callers
 * and workers share the queues, the waiting flag and the current list position, and the normal
 * queue's monitor guards the take and wait logic.
 */
package com.netease.cloudalbum.photoManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.widget.ImageView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AlbumApp;
import com.netease.log.Logger;
import com.netease.util.DisplayUtils;
import com.netease.util.ImageCache;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ImageManager implements Runnable {

    /**
     * Any priority other than PRIORITY_HIGH or PRIORITY_LOW goes to the normal queue.
     */
    public static final int PRIORITY_LOW = -1;

    public static final int PRIORITY_NORMAL = 0;

    public static final int PRIORITY_HIGH = 1;

    private static ImageManager instance;

    /**
     * 图片使用类型：头像
     */
    private static final int TYPE_PROFILE = 3;

    /**
     * 下载图片到指定文件
     */
    private static final int TYPE_DOWNLOAD = 6;

    /**
     * 加载大图，优先取缓存
     */
    private static final int TYPE_THUMB_FILE = 4;

    /**
     * 按指定宽高加载图片并处理圆角
     */
    private static final int TYPE_SCALED_ROUND = 5;

    /**
     * 加载图片并解码
     */
    private static final int TYPE_DECODED = 2;

    /**
     * 加载图片
     */
    private static final int TYPE_SCALED = 1;

    /**
     * 加载cache,如果没有将计算缓存
     */
    private static final int TYPE_CACHED_SCALE = 9;

    /**
     * 按指定宽高加载图片,不缓存
     */
    private static final int TYPE_RAW = 8;

    public static final int DEFAULT_SIZE = 100;

    /**
     * Message codes that ResultHandler switches on; they are package-private so it can see them.
     */
    static final int MSG_ERROR = 1;

    static final int MSG_LOADED = 2;

    public static final int MIN_SIZE = 100;

    public static final int THUMB_WIDTH = 40;

    public static final int THUMB_HEIGHT = 34;

    public static final int LARGE_WIDTH = 320;

    public static final int LARGE_HEIGHT = 420;

    public static final int ICON_WIDTH = 96;

    public static final int ICON_HEIGHT = 96;

    public static final int SMALL_WIDTH = 30;

    public static final int SMALL_HEIGHT = 30;

    public static final int MEDIUM_WIDTH = 60;

    public static final int MEDIUM_HEIGHT = 60;

    public static final int PREVIEW_WIDTH = 465;

    public static final int PREVIEW_HEIGHT = 480;

    public static final int AVATAR_SIZE = 88;


    public static final int BADGE_SIZE = 75;

    public static final int BADGE_HEIGHT = 75;

    public static final int STRIP_SIZE = 75;

    public static final int MAX_DIMENSION = 1280;

    public static final int MARGIN_SIZE = 36;

    // cache 默认配置

    public static final long CACHE_SIZE_80K  = 80 * 1024;
    public static final long CACHE_SIZE_300K = 300 * 1024;
    public static final long CACHE_SIZE_512K = 512 * 1024;

    public static final long CACHE_SIZE_1M = 1024 * 1024;

    private final String TAG = "ImageManager";

    public static int LONG_TIMEOUT = 5 * 60 * 1000;

    public static int TIMEOUT = 60 * 1000;

    /**
     * Milliseconds; each wake lock taken around a task lapses by itself after this, even if the
     * task runs longer.
     */
    public static int WAKE_LOCK_TIMEOUT = 10 * 1000;

    /**
     * Public and mutable; when false, workers take no wake lock around tasks.
     */
    public static boolean WAKE_LOCK_ENABLED = true;

    /**
     * Three priority queues; every enqueue and each worker's check-and-take runs under
     * normalQueue's monitor, so two workers never race between an isEmpty check and a take.
     */
    private BlockingQueue<ImageTask> highQueue = new LinkedBlockingQueue<ImageTask>();

    private BlockingQueue<ImageTask> normalQueue = new LinkedBlockingQueue<ImageTask>();

    private BlockingQueue<ImageTask> lowQueue = new LinkedBlockingQueue<ImageTask>();

    private Context appContext;

    /**
     * Result messages are posted here; it is bound to the looper of the thread that built the
     * instance, or to the main looper if that thread has none.
     */
    Handler handler; // meant to accessible with the inner classes


    private Bitmap defaultProfileSmall = null, defaultProfileBig = null;

    /**
     * Cropped error bitmaps keyed "width_height" in dp, created lazily by showDefaultImage.
     */
    private HashMap<String, Bitmap> defaultImages = null;

    /**
     * 缓存
     */
    private final ImageCache bitmapCache;

    /**
     * Latest list position from a distance-bounded load; workers drop normal-queue tasks whose
     * position lies further than their threshold from it.
     */
    private int currentPosition; // 当前的item位置

    /**
     * Set by a worker just before it waits on normalQueue; enqueue calls notify only when this is
     * set and the target queue was empty.
     */
    private boolean waiting = false;

    private ImageManager(Context ctx) {
        appContext = ctx;
        // A constructor running on a thread without a Looper falls back to the main looper, so
        // results can still be delivered.
        if (Looper.myLooper() == null) {
            this.handler = new ResultHandler(this, Looper.getMainLooper());
        } else {
            this.handler = new ResultHandler(this, Looper.myLooper());
        }

        bitmapCache = new ImageCache(ctx, "com.netease.cloudalbum.PhotoList");

        // Two workers share the queues, so at most two images load at once, and results may arrive
        // out of request order.
        new Thread(this, "Album_ImageManager1").start();
        new Thread(this, "Album_ImageManager2").start();
    }

    /**
     * 统一通过此方法获取实例
     */
    public static synchronized ImageManager getInstance(Context context) {
        // The first call fixes the context, keeping its application context; later calls ignore
        // their argument.
        if (ImageManager.instance == null)
            ImageManager.instance = new ImageManager(context.getApplicationContext());

        return ImageManager.instance;
    }

    /**
     * Key: path + "_" + width + "_" + height + "_" + 文件长度
     */
    private static String buildCacheKey(String path, int width, int height, long timestamp) {
        // run() passes the file length as the last part, so the key changes when the file's size
        // changes and differs per requested size; e.g. "/a.jpg", 100, 80, 2048 gives
        // "/a.jpg_100_80_2048".
        return path + "_" + width + "_" + height + "_" + timestamp;
    }

    private void enqueue(ImageTask task, int priority) {
        BlockingQueue<ImageTask> queue;
        if (priority == PRIORITY_HIGH)
            queue = highQueue;
        else if (priority == PRIORITY_LOW)
            queue = lowQueue;
        else
            queue = normalQueue;

        // Every queue is added to under normalQueue's monitor, the same one run() checks and waits
        // under, so a notify cannot fall between a worker's empty check and its wait.
        synchronized (normalQueue) {
            if (queue.isEmpty() && waiting) {
                queue.add(task);
                normalQueue.notify(); // 随机唤醒一条线程
            } else
                queue.add(task);
        }
    }

    /*
     * Load File Thumb
     */
    public ImageTask loadThumbFile(String path, int width, int height, ImageCallback callback) {
        // Goes to the high queue and returns the task so the caller can pass it to cancelTask,
        // which searches only that queue.
        ImageTask ito = new ImageTask(this);
        ito.requestType = TYPE_THUMB_FILE;
        ito.callback = callback;
        ito.path = path;
        ito.savePath = null;
        enqueue(ito, PRIORITY_HIGH);
        return ito;
    }

    public ImageCache getBitmapCache() {
        return bitmapCache;
    }


    public void showDefaultImage(int maxWidth, int maxHeight, ImageView imageView, Context mcontext) {
        Bitmap bm = null; // 默认bitmap
        Drawable dw = null; // 默认图片

        int delta = 125; // delta:跟要显示图片的大小进行比较
        String key;

        int densityDpi = DisplayUtils.getDensityDpi(mcontext);
        // Limits: up to 160 dpi gives 125, up to 240 gives 188, up to 320 gives 250. Anything
        // denser scales the same way, 125 per 160 dpi.
        if (densityDpi <= 160)
            delta = 125;
        else if (densityDpi <= 240)
            delta = 188;
        else if (densityDpi <= 320)
            delta = 250;
        else
            delta = densityDpi * 125 / 160;

        // Sizes arrive in dp and are compared with delta in pixels after DisplayUtils.dpToPx.
        int scaledWidth = DisplayUtils.dpToPx(mcontext, maxWidth);
        int scaledHeight = DisplayUtils.dpToPx(mcontext, maxHeight);

        // E.g. at 480 dpi delta is 480*125/160 = 375, so a bitmap is used when either converted
        // size exceeds 375 px.
        if (scaledWidth > delta || scaledHeight > delta) {
            // Non-positive sizes fall back to DEFAULT_SIZE only for the key and the crop; the
            // pixel sizes were already computed from the raw values.
            if (maxWidth <= 0)
                maxWidth = DEFAULT_SIZE;
            if (maxHeight <= 0)
                maxHeight = DEFAULT_SIZE;

            key = maxWidth + "_" + maxHeight;
            if (defaultImages != null)
                bm = defaultImages.get(key);
            if (bm == null) {
                try {
                    Bitmap decoded = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.g_image_error);
                    // Only a resource smaller than the target is cropped and memoised; a
                    // big-enough resource is used as decoded and is decoded again on each call.
                    if (scaledWidth > decoded.getWidth() || scaledHeight > decoded.getHeight()) {
                        bm = ImageUtil.cropBitmapToSize(appContext, decoded, maxWidth, maxHeight);
                        if (defaultImages == null)
                            defaultImages = new HashMap<String, Bitmap>();
                        defaultImages.put(key, bm);
                    } else {
                        bm = decoded;
                    }
                } catch (Exception e) {
                    // On failure bm stays null, and that null is what the view receives.
                    e.printStackTrace();
                    Logger.d(TAG, "getDefaultImg() Exception " + maxWidth + " " + maxHeight);
                }
            }
            imageView.setImageBitmap(bm);
        } else {
            // Small targets use the resource drawable directly, with no crop or memo.
            dw = mcontext.getResources().getDrawable(R.drawable.g_image_error);
            imageView.setImageDrawable(dw);
        }
    }

    /**
     * Always sends MSG_ERROR (what 1) carrying {errorCode, task}, whatever mode is passed.
     * ResultHandler turns it into onError.
     */
    public void dispatchError(int mode, int errorCode, Object obj) {
        handler.obtainMessage(MSG_ERROR, new Object[]{errorCode, obj}).sendToTarget();
    }

    /**
     * Always sends MSG_LOADED (what 2) with the task itself, which ResultHandler turns into
     * onLoaded.
     */
    public void dispatchLoaded(int mode, Object obj) {
        handler.obtainMessage(MSG_LOADED, obj).sendToTarget();
    }

    public void cancelTask(ImageTask item) {
        // Removes one queued task that is equal by ImageTask.equals (path, type, width, height),
        // so an equal task from another caller may go instead; a task a worker has already taken
        // still completes.
        highQueue.remove(item);
    }

    public void loadIcon(String path, ImageCallback callback) {
        ImageTask ito = new ImageTask(this);
        // Fixed 40 x 34 size; run() tries ImageUtil.loadSmallImage and falls back to
        // ImageUtil.downloadSmallBitmap when that returns null.
        ito.requestType = TYPE_SCALED;
        ito.callback = callback;
        ito.path = path;
        ito.savePath = null;
        ito.width = THUMB_WIDTH;
        ito.height = THUMB_HEIGHT;
        enqueue(ito, PRIORITY_NORMAL);
    }

    public void loadScaled(String path, ImageCallback callback, int width, int height) {

        ImageTask ito = new ImageTask(this);
        // Same two-step load as TYPE_SCALED, after which the result goes through
        // ImageUtil.getRoundedCornerBitmap.
        ito.requestType = TYPE_SCALED_ROUND;
        ito.callback = callback;
        ito.path = path;
        ito.savePath = null;
        ito.width = width;
        ito.height = height;
        enqueue(ito, PRIORITY_NORMAL);
    }


    /** 新接口  有缓存
     *
     * @param path 图片路径
     * @param callback  返回给界面的回调
     * @param width 宽
     * @param height 高
     * @param priority 队列优先级
     */
    public void loadWithPriority(String path, ImageCallback callback, int width, int height, int priority) {
        ImageTask ito = new ImageTask(this);
        // With loadCachedNearby, one of the two entry points whose results are stored in
        // bitmapCache under buildCacheKey.
        ito.requestType = TYPE_CACHED_SCALE;
        ito.callback = callback;
        ito.path = path;
        ito.savePath = null;
        ito.width = width;
        ito.height = height;
        enqueue(ito, priority);
    }

    public void loadWithDistance(String path, ImageCallback callback, int width, int height, int popsition,
            int threshold) {
        ImageTask ito = new ImageTask(this);
        ito.requestType = TYPE_SCALED;
        ito.callback = callback;
        ito.path = path;
        ito.savePath = null;
        ito.width = width;
        ito.height = height;
        ito.position = popsition;
        // Only a position above the threshold updates currentPosition and arms the drop check;
        // otherwise threshold stays -1 and the task is never dropped. E.g. with position 22 and
        // threshold 2, the task is dropped if currentPosition later reads 25 and kept if it reads
        // 24.
        if (popsition > threshold) {
            this.currentPosition = popsition;
            ito.threshold = threshold;
        }
        enqueue(ito, PRIORITY_NORMAL);
    }

    public void downloadToFile(String url, String savePath, ImageCallback callback) {

        ImageTask ito = new ImageTask(this);
        ito.requestType = TYPE_DOWNLOAD;
        ito.callback = callback;
        ito.path = url;
        // The worker clears savePath before reporting, so the callback receives the URL rather
        // than the save path.
        ito.savePath = savePath;
        enqueue(ito, PRIORITY_HIGH);
    }

    public void clearNormalQueue() {
        if (normalQueue != null) {
            synchronized (normalQueue) {
                // Drops queued normal-priority tasks with no callback; a task already taken keeps
                // running.
                while (!normalQueue.isEmpty())
                    normalQueue.poll();
            }
        }
    }

    public void loadBigIcon(String path, ImageCallback callback) {
        ImageTask ito = new ImageTask(this);
        ito.requestType = TYPE_SCALED;
        ito.callback = callback;
        ito.path = path;
        ito.savePath = null;
        ito.width = ICON_WIDTH;
        ito.height = ICON_HEIGHT;
        enqueue(ito, PRIORITY_NORMAL);
    }

    public void loadLowPriority(String filePath, ImageCallback callback, int width, int height) {
        ImageTask ito = new ImageTask(this);
        // TYPE_RAW decodes through ImageUtil.getScalBitmapToSize2 and never touches bitmapCache.
        ito.requestType = TYPE_RAW;
        ito.callback = callback;
        ito.path = filePath;
        ito.width = width;
        ito.height = height;
        enqueue(ito, PRIORITY_LOW);
    }

    /**
     * 根据与上次请求的图片的index判断是否加载
     * 
     * @param url
     *            图片路径
     * @param callback
     *            imagemanager调用通知UI
     * @param width
     *            宽
     * @param height
     *            高
     * @param popsition
     *            图片在listview的index
     * @param threshold
     *            图片请求需要的range，eg index为22，thrshold为2，则只21、22、23请求。
     */
    public void loadNearby(String url, ImageCallback callback, int width, int height, int popsition, int threshold) {
        ImageTask ito = new ImageTask(this);
        ito.requestType = TYPE_SCALED;
        ito.callback = callback;
        ito.path = url;
        ito.savePath = null;
        ito.width = width;
        ito.height = height;
        ito.position = popsition;
        // Same distance rule as loadWithDistance.
        if (popsition > threshold) {
            this.currentPosition = popsition;
            ito.threshold = threshold;
        }
        enqueue(ito, PRIORITY_NORMAL);
    }

    /**
     * 直接请求解码图片数据，本地路径
     */
    public ImageTask requestDecoded(String path, ImageCallback callback) {
        ImageTask ito = new ImageTask(this);
        ito.requestType = TYPE_DECODED;
        ito.callback = callback;
        ito.path = path;
        ito.savePath = null;
        enqueue(ito, PRIORITY_HIGH);
        return ito;
    }

    public void clearHighQueue() {
        // Drops queued high-priority tasks, downloads included, with no callback.
        if (highQueue != null) {
            synchronized (highQueue) {
                while (!highQueue.isEmpty())
                    highQueue.poll();
            }
        }
    }

    public void loadCachedNearby(String url, ImageCallback callback, int width, int height, int position, int threshold) {
        ImageTask ito = new ImageTask(this);
        ito.requestType = TYPE_CACHED_SCALE;
        ito.callback = callback;
        ito.path = url;
        ito.savePath = null;
        ito.width = width;
        ito.height = height;
        ito.position = position;
        // Combines the distance rule of loadNearby with the bitmapCache lookup of
        // TYPE_CACHED_SCALE.
        if (position > threshold) {
            this.currentPosition = position;
            ito.threshold = threshold;
        }
        enqueue(ito, PRIORITY_NORMAL);
    }

    /**
     * 请求解码头像图片数据，本地路径
     */
    public ImageTask requestProfile(String path, ImageCallback callback) {
        ImageTask ito = new ImageTask(this);
        ito.requestType = TYPE_PROFILE;
        ito.callback = callback;
        ito.path = path;
        ito.savePath = null;

        enqueue(ito, PRIORITY_HIGH);
        return ito;
    }

    public void clearLowQueue() {
        // Drops queued low-priority tasks with no callback.
        if (lowQueue != null) {
            synchronized (lowQueue) {
                while (!lowQueue.isEmpty())
                    lowQueue.poll();
            }
        }
    }

    public Bitmap getDefaultProfileSmall2() {
        // Decoded and rounded once on first use; if that throws, the field stays null and the next
        // call tries again.
        if (defaultProfileSmall == null) {
            try {
                defaultProfileSmall = ImageUtil.getRoundedCornerBitmap(BitmapFactory.decodeResource(
                        appContext.getResources(), R.drawable.default_user_pic_mini));
            } catch (Exception e1) {
                e1.printStackTrace();
                Logger.d(TAG, "getDefaultProfileSmall() Exception");
            }
        }
        return defaultProfileSmall;
    }

    public Bitmap getDefaultProfileBig2() {
        // Same lazy pattern as the small profile image.
        if (defaultProfileBig == null) {
            try {
                defaultProfileBig = ImageUtil.getRoundedCornerBitmap(BitmapFactory.decodeResource(
                        appContext.getResources(), R.drawable.default_user_pic));
            } catch (Exception e1) {
                e1.printStackTrace();
                Logger.d(TAG, "getDefaultProfileBig() Exception");
            }
        }
        return defaultProfileBig;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        Bitmap bitmap1;
        String cacheKey;
        ImageTask ito = null;
        // for wake lock power manager
        android.os.PowerManager.WakeLock wakeLock = null;
        while (true) {
            try {
                // Checks the queues in strict priority order, so a low-priority task runs only
                // when the high and normal queues are both empty at that moment.
                synchronized (normalQueue) {
                    if (!highQueue.isEmpty()) {
                        ito = highQueue.take();
                    } else if (!normalQueue.isEmpty()) {
                        ito = normalQueue.take();
                        // 距当前位置超出范围的请求直接丢弃
                        if (ito.position > 0 && ito.threshold > 0) {
                            if (Math.abs(ito.position - this.currentPosition) > ito.threshold) {
                                continue;
                            }
                        }
                    } else if (!lowQueue.isEmpty()) {
                        ito = lowQueue.take();
                    } else {
                        // After waking, ito is null and the loop passes once through the wake-lock
                        // block before checking the queues again.
                        waiting = true;
                        normalQueue.wait();
                        ito = null;
                    }
                }
            } catch (InterruptedException e1) {
                // An interrupt does not stop the worker; it simply retries the loop.
                e1.printStackTrace();
                continue;
            }

            if (WAKE_LOCK_ENABLED) {
                try {
                    android.os.PowerManager powerManager = (android.os.PowerManager) AlbumApp.getInstance()
                            .getSystemService(Context.POWER_SERVICE);
                    wakeLock = powerManager.newWakeLock(1, "test");
                    wakeLock.setReferenceCounted(false);
                    // The lock lapses after WAKE_LOCK_TIMEOUT on its own; the finally block
                    // releases it earlier once the task is done.
                    wakeLock.acquire(WAKE_LOCK_TIMEOUT);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            try {
                if (ito != null) {
                    try {
                        Bitmap bitmap = null;

                        switch (ito.requestType) {
                        case TYPE_SCALED_ROUND:
                            bitmap = ImageUtil.loadSmallImage(appContext, ito.path, ito.width, ito.height);
                            if (bitmap == null)
                                bitmap = ImageUtil.downloadSmallBitmap(appContext, ito.path, ito.width, ito.height);
                            if (bitmap != null)
                                bitmap = ImageUtil.getRoundedCornerBitmap(bitmap);
                            break;
                        case TYPE_SCALED:
                            bitmap = ImageUtil.loadSmallImage(appContext, ito.path, ito.width, ito.height);
                            if (bitmap == null)
                                bitmap = ImageUtil.downloadSmallBitmap(appContext, ito.path, ito.width, ito.height);
                            break;
                        case TYPE_DOWNLOAD:
                            // A download reports on its own and continues to the next task;
                            // savePath is nulled first so ResultHandler passes the URL, and the
                            // finally block still releases the wake lock.
                            boolean result = ImageUtil.downloadPhotoToFile(appContext, ito.path, ito.savePath);
                            ito.savePath = null;
                            if (result)
                                dispatchLoaded(MSG_LOADED, ito);
                            else
                                dispatchError(MSG_ERROR, 0, ito);
                            continue;
                        case TYPE_PROFILE:
                            // Profile and thumb-file requests share one path:
                            // ImageUtil.loadBigImageFromCache first, then ImageUtil.loadBigImage
                            // when that returns null.
                            bitmap = ImageUtil.loadBigImageFromCache(appContext, ito.path);
                            if (bitmap == null)
                                bitmap = ImageUtil.loadBigImage(appContext, ito.path);

                            break;
                        case TYPE_THUMB_FILE:
                            bitmap = ImageUtil.loadBigImageFromCache(appContext, ito.path);
                            if (bitmap == null)
                                bitmap = ImageUtil.loadBigImage(appContext, ito.path);
                            break;
                        case TYPE_DECODED:
                            bitmap = ImageUtil.loadBitmapFromSdCard(appContext, ito.path);
                            break;
                        case TYPE_RAW:
                            bitmap = ImageUtil.getScalBitmapToSize2(ito.path, ito.width, ito.height);
                            break;
                        case TYPE_CACHED_SCALE:

                            // 这里计算key 根据路径 + 宽高 + 文件长度
                            File image = new File(ito.path);
                            // File.length() gives 0 for a missing file, so such a path is keyed
                            // with length 0.
                            cacheKey = this.buildCacheKey(ito.path, ito.width, ito.height, image.length());

                            // 从缓存取得bitmap
                            bitmap1 = this.bitmapCache.get(cacheKey);
                            if (bitmap1 == null) {
                                // On a miss the bitmap is loaded and stored, so the next request
                                // with the same path, size and file length reads it from the
                                // cache.
                                bitmap1 = ImageUtil.loadThumbnailOrFile(appContext, ito.path, ito.width, ito.height);
                                // 放入缓存
                                bitmapCache.put(cacheKey, bitmap1);
                            }
                            bitmap = bitmap1;
                            break;
                        }

                        // Writes the bitmap as JPEG at quality 100 when a save path is set and the
                        // bitmap has a positive width.
                        if (ito.savePath != null && null != bitmap && bitmap.getWidth() > 0) {
                            // 先保存到sdCard
                            ImageUtil.saveBitmap(bitmap, ito.savePath, Bitmap.CompressFormat.JPEG, 100);
                        }

                        // 通知UI
                        if (ito.callback != null) {
                            // The bitmap travels on the task to ResultHandler; a null result
                            // becomes onError with code 0, and a task without a callback is not
                            // reported at all.
                            ito.bitmap = bitmap;
                            if (ito.requestType != TYPE_DOWNLOAD) {
                                if (null != ito.bitmap)
                                    dispatchLoaded(MSG_LOADED, ito);
                                else
                                    dispatchError(MSG_ERROR, 0, ito);
                            } else {
                                dispatchLoaded(MSG_LOADED, ito);
                            }
                        }
                    } catch (Exception e1) {
                        // An exception while loading is reported as error code 0, the same code a
                        // null result gets.
                        e1.printStackTrace();
                        if (ito.callback != null)
                            dispatchError(MSG_ERROR, 0, ito);
                    }
                }
            } finally {
                // Runs on every loop pass, including after the continue in the download branch.
                if (WAKE_LOCK_ENABLED && wakeLock != null) {
                    wakeLock.release();
                    wakeLock = null;
                }
            }
        }
    }

}
