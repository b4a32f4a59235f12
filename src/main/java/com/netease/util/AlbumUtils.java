/*
 * Static helpers shared across the app for formatting paths, file sizes, dates and durations,
 * copying files and streams, sorting Vectors, checking and slicing e-mail and URL strings,
 * building account names and share links, and mapping album privacy codes to string resources. The
 * methods hold no per-call state, apart from the static caches for the app version, device level
 * and screen density, each filled on first use and reused afterwards. The date helpers all reuse
 * the same static SimpleDateFormat instances, and the link builders go through getAccountName, so
 * they depend on the login state held by CloudAlbumApi.
 */
package com.netease.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AlbumApp;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.service.CloudAlbumApi;
import com.netease.device.DeviceInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class AlbumUtils {
    private static final String RAW_DATE_PATTERN = "EEE MMM dd HH:mm:ss Z yyyy";
    private static final String MINUTE_PATTERN = "yyyy-MM-dd HH:mm";
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    /**
     * Locale.US lets the English day and month names produced by Date.toString-style strings parse
     * on any device locale.
     */
    private static SimpleDateFormat RAW_DATE_FORMAT = new SimpleDateFormat(RAW_DATE_PATTERN, Locale.US);
    private static SimpleDateFormat MINUTE_FORMAT = new SimpleDateFormat(MINUTE_PATTERN, Locale.CHINA);
    private static SimpleDateFormat DAY_FORMAT = new SimpleDateFormat(DAY_PATTERN, Locale.CHINA);
    private static SimpleDateFormat DOT_MINUTE_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
    /**
     * No locale is given here or for SHORT_DATE_FORMAT, so the default locale is used; both
     * patterns are numeric only.
     */
    private static SimpleDateFormat SECOND_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat SHORT_DATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm");

    private final static String DEFAULT_CHANNEL = "netease";

    /**
     * Joins the last three path segments with "_" (or the last two if there are only two), after
     * turning backslashes into slashes; for example "a\b\c\d.jpg" becomes "b_c_d.jpg", while a
     * path with a single segment gives "". filePath must not be null, because replaceAll runs
     * before the emptiness check.
     */
    public static String shortPath(String filePath) {
        String path = filePath.replaceAll("\\\\", "/");

        if (isEmpty(path)) {
            return "";
        } else {
            // Dropping one leading slash stops "/d.jpg" from splitting into an empty first part,
            // which would otherwise yield "_d.jpg".
            if (new Character(path.charAt(0)).equals(new Character('/'))) {
                path = path.substring(1);
            }
            String[] parts = path.split("/");
            if (parts.length > 1) {
                if (parts.length > 2) {
                    return parts[parts.length - 3] + "_" + parts[parts.length - 2] + "_"
                            + parts[parts.length - 1];
                } else {
                    return parts[parts.length - 2] + "_" + parts[parts.length - 1];
                }
            } else {
                return "";
            }
        }
    }

    /**
     * Caches the manifest meta-data "VERSION" in cachedVersion; when that entry is missing or
     * empty, the lookup repeats on every call.
     */
    public static String getAppVersion(Context context) {
        if (cachedVersion == null || cachedVersion.length() == 0) {
            cachedVersion = com.netease.util.AlbumUtils.getMetaData(context, "VERSION");
        }
        return cachedVersion;
    }

    /**
     * Keeps the first occurrence of each element, in its original order, comparing with equals;
     * each contains check scans the kept list, so the cost grows with the square of the size. The
     * list must support clear and addAll.
     */
    public static void removeDuplicates(List list) {
        ArrayList uniq = new ArrayList();
        for (Object obj : list) {
            if (!uniq.contains(obj)) {
                uniq.add(obj);
            }
        }
        list.clear();
        list.addAll(uniq);
    }

    /**
     * Returns false if src cannot be opened or if copying fails; the input stream is closed in
     * every case.
     */
    public static boolean copyFile(File src, File dest) {
        try {
            InputStream in = new FileInputStream(src);
            try {
                return copyStream(in, dest);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes src to dest in 4096-byte chunks and returns true only if every write and the close
     * succeed; src stays open for the caller, and on failure dest may be left partly written.
     */
    public static boolean copyStream(InputStream src, File dest) {
        boolean copyOk = false;
        try {
            OutputStream out = new FileOutputStream(dest);

            try {
                byte[] buf = new byte[4096];

                int size = 0;
                // read returns 0 only for an empty buffer, so with this 4096-byte buffer the loop
                // ends only on -1 at end of stream.
                while ((size = src.read(buf)) >= 0) {
                    out.write(buf, 0, size);
                }
            } finally {
                out.close();
            }
            copyOk = true;
        } catch (IOException e) {

        }
        return copyOk;
    }

    /**
     * Reads src to its end; src is left open for the caller.
     */
    public static byte[] readStream(InputStream src) throws IOException {
        // The whole stream is buffered in memory, so the caller must bound its size.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int size = 0;
        while ((size = src.read(buf)) >= 0) {
            out.write(buf, 0, size);
        }
        return out.toByteArray();
    }

    /**
     * splitBy is a regular expression, and String.split drops trailing empty strings; for example
     * "," split by "," gives an empty array, so the method returns null rather than an empty
     * Vector.
     */
    public static Vector splitToVector(String value, String splitBy) {
        if (value == null || value.length() <= 0 || splitBy == null || splitBy.length() <= 0) {
            return null;
        }
        String[] arr = value.split(splitBy);
        if (arr.length <= 0) {
            return null;
        }

        Vector vec = new Vector();
        for (int i = 0; i < arr.length; i++) {
            vec.addElement(arr[i]);
        }
        return vec;
    }

    public static String nullIfEmpty(String s) {
        // The literal text "null", in any letter case, counts as empty, as do null and "".
        if (TextUtils.isEmpty(s) || s.equalsIgnoreCase("null")) return null;
        return s;
    }

    public static String nullToEmpty(String s) {
        if (s == null) return "";
        return s;
    }

    /**
     * Loads a drawable, choosing a high-density variant on capable devices: level 3 or below, or
     * density under 1.5, loads resId as is; otherwise it looks up a resource of the same type
     * whose entry name has "_h" appended (for example "icon" becomes "icon_h") and falls back to
     * resId if none exists. Returns null for resId 0.
     */
    public static Drawable loadDensityDrawable(Context context, int resId) {
        if (resId == 0) return null;

        if (cachedDensityLevel <= 0) {
            // If getDeviceLevel returns 0 or less, the cache stays unset and the level is queried
            // again on the next call.
            cachedDensityLevel = DeviceInfo.getDeviceLevel();
        }

        Drawable d = null;
        if (cachedDensityLevel <= 3) {
            d = context.getResources().getDrawable(resId);
        } else {
            if (cachedDensity <= 0) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    Display dp = wm.getDefaultDisplay();
                    dp.getMetrics(metrics);
                    cachedDensity = metrics.density;
                } else {
                    cachedDensity = 1.0f;
                }
            }

            if (cachedDensity < 1.5f) {
                d = context.getResources().getDrawable(resId);
            } else {
                // Prefer the "_h" variant of the resource on high-density screens
                String type = context.getResources().getResourceTypeName(resId);
                String name = context.getResources().getResourceEntryName(resId);
                if (name != null) {
                    name += "_h";
                } else {
                    name = null;
                }
                int hresId = context.getResources().getIdentifier(name, type, context.getPackageName());
                if (hresId != 0) {
                    d = context.getResources().getDrawable(hresId);
                }

                if (d == null) {
                    d = context.getResources().getDrawable(resId);
                }
            }
        }
        return d;
    }

    /**
     * Starts below zero so the first high-level call reads the display metrics; later calls reuse
     * the stored value.
     */
    static float cachedDensity = -0.1f;
    /**
     * 0 means not yet read from DeviceInfo.
     */
    static int cachedDensityLevel = 0;

    /**
     * Reads the first line of the raw "channel" resource as GB2312 text and trims it; an empty
     * resource or any read error falls back to the same literal held in DEFAULT_CHANNEL.
     */
    public static String readChannelName() {
        Resources resource = AlbumApp.getInstance().getResources();
        InputStream in = resource.openRawResource(R.raw.channel);

        String result = null;

        if (in != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "GB2312"));
                result = reader.readLine();
                if (result != null) {
                    result = result.trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        if (result == null) {
            result = "netease";
        }
        return result;
    }

    public static String formatDateTime(long date) {
        return MINUTE_FORMAT.format(date);
    }

    public static String formatDay(long date) {
        return DAY_FORMAT.format(date);
    }

    /**
     * Converts a RAW_DATE_PATTERN string to MINUTE_PATTERN. Empty or "null" input yields the
     * current time; unparseable input also yields the current time, because dd keeps its initial
     * new Date() when parse throws, so the null check never fails.
     */
    public static String formatRawDate(String date) {
        Date dd = new Date();
        if (nullIfEmpty(date) == null) {
            date = MINUTE_FORMAT.format(dd);
        } else {
            try {
                dd = RAW_DATE_FORMAT.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (dd != null) {
                date = MINUTE_FORMAT.format(dd);
            }
        }
        return date;
    }

    /**
     * Returns epoch milliseconds for a RAW_DATE_PATTERN string, or 0 when the input is empty,
     * "null" or unparseable.
     */
    public static long parseDateToMillis(String date) {
        long millis = 0;
        date = nullIfEmpty(date);
        if (date != null) {
            Date dd = null;
            try {
                dd = RAW_DATE_FORMAT.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (dd != null) {
                millis = dd.getTime();
            }
        }
        return millis;
    }

    public static String formatDotDateTime(long date) {
        return DOT_MINUTE_FORMAT.format(date);
    }

    /**
     * s must not be null; for example, a MINUTE_PATTERN string keeps just its "yyyy-MM-dd" part.
     */
    public static String firstTenChars(String s) {
        if (s.length() >= 10) {
            return s.substring(0, 10);
        }
        return s;
    }

    public static Hashtable cloneHashtable(Hashtable params) {
        if (params != null) {
            // Hashtable.clone is shallow, so keys and values are shared with the original.
            return (Hashtable) params.clone();
        }
        return null;
    }

    /**
     * size is in megabytes; 1023 gives "1023M", and 1536 gives 1.5, rounded half-up to two places,
     * so "1.50G".
     */
    public static String formatSize(int size) {
        if (size < 1024) {
            return size + "M";
        }
        float s = (float) size / 1024.0f;
        BigDecimal a = new BigDecimal(s);
        return a.setScale(2, BigDecimal.ROUND_HALF_UP) + "G";
    }

    /**
     * Takes milliseconds and truncates them to whole seconds. From one hour up, seconds are
     * dropped, so 3725000 ms gives 1 hour 2 minutes; below an hour, 65000 ms gives 1 minute 5
     * seconds. A value under one second gives "", and anything over 24 whole hours gives the fixed
     * over-24-hours message.
     */
    public static String formatDuration(long duration) {
        duration /= 1000;

        String time = "";
        long second = duration % 60;
        long minute = duration / 60;
        if (minute >= 60) {
            long hour = minute / 60;
            minute = minute % 60;
            if (hour > 24) {
                return "大于24小时";
            } else {
                if (second != 0 && hour == 0) {
                    time = String.valueOf(second) + "秒";
                }
                if (minute != 0) {
                    time = String.valueOf(minute) + "分" + time;
                }
                if (hour != 0) {
                    time = String.valueOf(hour) + "小时" + time;
                }
            }
        } else {
            if (second != 0) {
                time = String.valueOf(second) + "秒";
            }
            if (minute != 0) {
                time = String.valueOf(minute) + "分" + time;
            }
        }
        return time;
    }

    /**
     * Uses the same rules as formatDuration, with the hour, minute and second parts computed the
     * same way, but always prefixes the fixed backup-time label, so a value under one second
     * returns the label alone.
     */
    public static String formatBackupDuration(long duration) {
        duration /= 1000;

        String time = "";
        long second = duration % 60;
        long minute = duration / 60;
        long hour = 0;
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
            if (hour > 24) {
                return "大于24小时";
            }
        }
        if (second != 0 && hour == 0) {
            time = String.valueOf(second) + "秒";
        }
        if (minute != 0) {
            time = String.valueOf(minute) + "分" + time;
        }
        if (hour != 0) {
            time = String.valueOf(hour) + "小时" + time;
        }
        return "本次备份使用时间" + time;
    }

    /**
     * Despite its name, beforeSeconds is an epoch time in milliseconds, since it is subtracted
     * from the current millisecond time and passed to new Date. A time 13 hours or more in the
     * past shows as a short date; 1 to 12 hours shows "N" plus the hours suffix; under an hour it
     * snaps down to 30, 15, 10, 5 or 1 minutes, or "now". A future time gives negative parts and
     * lands on "now"; a null argument fails to unbox, is caught, and returns null.
     */
    public static String formatRelativeTime(Context cxt, Long beforeSeconds) {
        String result = null;
        try {
            // Formatting and re-parsing at second precision drops the current time's milliseconds
            // before the difference is taken.
            String currentTime = SECOND_FORMAT.format(new Date());
            long current = SECOND_FORMAT.parse(currentTime).getTime();

            long seconds = (current - beforeSeconds) / 1000;
            long day = seconds / 60 / 60 / 24;
            long hour = seconds % (60 * 60 * 24) / 3600;
            long minute = seconds % 3600 / 60;
            if (day >= 1 || hour > 12) {
                return SHORT_DATE_FORMAT.format(new Date(beforeSeconds));
            } else if (hour >= 1 && hour <= 12) {
                return hour + cxt.getString(R.string.time_before_hour);
            } else if (minute >= 30) {
                return cxt.getString(R.string.time_half_hour);
            } else if (minute >= 15) {
                return cxt.getString(R.string.time_quarter_hour);
            } else if (minute >= 10) {
                return "10" + cxt.getString(R.string.time_before_minutes);
            } else if (minute >= 5) {
                return "5" + cxt.getString(R.string.time_before_minutes);
            } else if (minute >= 1) {
                return "1" + cxt.getString(R.string.time_before_minutes);
            } else {
                return cxt.getString(R.string.time_now);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sorts in place by natural order; every element must be Comparable with the others. The sort
     * is stable, so equal elements keep their relative order.
     */
    public static void sortVector(Vector vector) {
        if (vector == null || vector.size() <= 0) return;
        Object[] src = new Object[vector.size()];
        Object[] dest = new Object[vector.size()];

        vector.copyInto(src);
        // Both arrays start as copies because mergeSort uses each as scratch for the other, and
        // the finished order ends up in dest.
        vector.copyInto(dest);

        mergeSort(src, dest, 0, src.length, 0);

        for (int i = 0; i < dest.length; i++) {
            vector.setElementAt(dest[i], i);
        }
    }

    private static void swap(Object[] x, int a, int b) {
        Object t = x[a];
        x[a] = x[b];
        x[b] = t;
    }

    private static final int INSERTION_SORT_THRESHOLD = 7;

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void mergeSort(Object[] src, Object[] dest,
                                  int low, int high, int off) {
        int length = high - low;

        // Insertion sort on smallest arrays
        if (length < INSERTION_SORT_THRESHOLD) {
            // Ranges shorter than 7 are sorted in place in dest by insertion sort; moving an
            // element only past strictly greater ones keeps the sort stable.
            for (int i = low; i < high; i++)
                for (int j = i; j > low &&
                        ((Comparable) dest[j - 1]).compareTo(dest[j]) > 0; j--)
                    swap(dest, j, j - 1);
            return;
        }

        // Recursively sort halves of dest into src
        int destLow = low;
        int destHigh = high;
        low += off;
        high += off;
        int mid = (low + high) >> 1;
        // Swapping the roles of dest and src leaves each sorted half in src, ready to merge into
        // dest.
        mergeSort(dest, src, low, mid, -off);
        mergeSort(dest, src, mid, high, -off);

        // If list is already sorted, just copy from src to dest.
        // Otherwise, merge the two sorted halves into dest.
        if (((Comparable) src[mid - 1]).compareTo(src[mid]) <= 0) {
            System.arraycopy(src, low, dest, destLow, length);
        } else {
            for (int i = destLow, p = low, q = mid; i < destHigh; i++) {
                // Taking from the left half on ties (<=) is what keeps the sort stable.
                if (q >= high || p < mid &&
                        ((Comparable) src[p]).compareTo(src[q]) <= 0)
                    dest[i] = src[p++];
                else
                    dest[i] = src[q++];
            }
        }
    }

    /**
     * Shows one decimal place, truncated rather than rounded, by working in tenths: 1536 bytes
     * gives 15360/1024 = 15, which is split into "1.5K", and 3 MiB gives "3.0M". Any size of 1024
     * or more yields at least two digits, so the substrings are always in range.
     */
    public static String formatFileSize(long size) {
        StringBuilder result = new StringBuilder();
        if (size < 1024) {
            result.append(size).append("B");
        } else if (size < 1024 * 1024) {
            String t = Long.toString(size * 10 / 1024);
            result.append(t.substring(0, t.length() - 1)).append(".").append(t.substring(t.length() - 1, t.length())).append("K");
        } else {
            String t = Long.toString(size * 10 / (1024 * 1024));
            result.append(t.substring(0, t.length() - 1)).append(".").append(t.substring(t.length() - 1, t.length())).append("M");
        }
        return result.toString();
    }

    public static String md5(String src) {
        String fnr = null;
        try {
            // getBytes uses the platform default charset, so the same text could hash differently
            // under another default.
            byte[] e = MessageDigest.getInstance("MD5").digest(src.getBytes());
            BigInteger n = new BigInteger(1, e);
            fnr = n.toString(16);

            // BigInteger drops leading zero bytes, so the hex string is left-padded back to the
            // full 32 digits.
            while (fnr.length() < 32) {
                fnr = "0" + fnr;
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return fnr;
    }

    /**
     * Cuts at the first "@"; a string that starts with "@", or has none, is returned unchanged.
     */
    public static String stripEmailDomain(String host) {
        if (host == null) {
            return null;
        } else {
            int idx = host.indexOf("@");
            if (idx > 0) {
                return host.substring(0, idx);
            }
            return host;
        }
    }

    /**
     * The free space of the volume containing f, not the file's length.
     */
    public static long getFreeSpace(String f) {
        return getAvailableBytes(new File(f));
    }

    /**
     * The free space is reduced by four blocks; for example, 100 free blocks of 4096 bytes report
     * 96 × 4096 bytes.
     */
    public static long getAvailableBytes(File root) {
        StatFs stat = new StatFs(root.getPath());
        long availableBlocks = (long) stat.getAvailableBlocks() - 4;
        return stat.getBlockSize() * availableBlocks;
    }

    public static boolean isEmpty(String str) {
        if (str == null || str.length() == 0) return true;
        return false;
    }

    public static boolean isValidEmail(String email) {
        int length = email.length();
        int firstAt = email.indexOf('@');
        int lastAt = email.lastIndexOf('@');
        int firstDot = email.indexOf('.', lastAt + 1);
        int lastDot = email.lastIndexOf('.');
        return firstAt > 0 && firstAt == lastAt && lastAt + 1 < firstDot && firstDot <= lastDot
                && lastDot < length - 1;
    }

    public static String extractHostPrefix(String url, int idx) {
        String scheme = "http://";
        int startPos = 0;
        if (regionMatchesIgnoreCase(url, idx, scheme)) {
            startPos = scheme.length();
        } else {
            String www = "www.";
            if (regionMatchesIgnoreCase(url, idx, www)) {
                startPos = www.length();
            } else {

                www = "wap.";
                if (regionMatchesIgnoreCase(url, idx, www)) {
                    startPos = www.length();

                } else {
                    scheme = "https://";
                    if (regionMatchesIgnoreCase(url, idx, scheme)) {
                        startPos = scheme.length();
                    } else {
                        return null;
                    }
                }
            }
        }
        int len = url.length();

        int j;
        for (j = startPos; idx + j < len; j++) {
            char ch = url.charAt(idx + j);
            if (ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z' || ch >= '0'
                    && ch <= '9' || SPECIAL_CHARS.indexOf(ch) >= 0) {
                continue;
            }
            break;
        }

        return url.substring(idx, idx + j);
    }

    /**
     * Only ASCII upper-case letters in source are folded, so delimiter must already be lower case.
     * An empty delimiter, or one running past the end of source, returns false.
     */
    public static boolean regionMatchesIgnoreCase(String source, int pos,
                                                  String delimiter) {
        int delimLen = delimiter.length();
        if (pos + delimLen > source.length()) {
            return false;
        }
        int i;
        int ch;
        char dch;
        for (i = 0; i < delimLen; i++) {
            ch = source.charAt(pos + i);
            if (ch >= 'A' && ch <= 'Z')
                ch += 'a' - 'A';
            dch = delimiter.charAt(i);
            if (ch != dch) {
                break;
            }
        }

        if (i != delimLen || i <= 0) {
            return false;
        } else
            return true;
    }

    /**
     * ASCII punctuation accepted inside a URL run by extractHostPrefix; the doubled backslash is a
     * single backslash character.
     */
    static final String SPECIAL_CHARS = "!#$%&'()*+,-./:;=?@[\\]^_`{|}~";


    /**
     * Rewrites the file as its old lines followed by a blank line and the template, with every
     * line ending in "\r\n"; each old line is also printed to standard output. A missing or
     * unreadable file is reported and left unchanged.
     */
    public static void appendTemplate(String filepath, String template) {
        File f = new File(filepath);
        try {
            FileReader fr = new FileReader(f);
            BufferedReader br = new BufferedReader(fr);
            String s = "";
            String content = "";
            // Each line is kept with a "\r\n" break, so the rewritten file holds the old lines
            // followed by the template.
            while ((s = br.readLine()) != null) {
                System.out.println(s);
                content += s + "\r\n";
            }
            br.close();
            fr.close();

            File fo = new File(filepath);

            FileWriter fw = new FileWriter(fo);
            BufferedWriter bw = new BufferedWriter(fw);
            PrintWriter pw = new PrintWriter(bw);
            pw.write(content + "\r\n" + template + "\r\n");
            pw.flush();
            pw.close();
        } catch (IOException e) {
            System.out.println("insert template false:" + e.toString());
        }
    }

    public static String buildUserAgent(Context context) {
        String currentAccount = AccountDao.getInstance(context).getCurrentAccount();
        String account = com.netease.util.AlbumUtils.getAccountName(currentAccount);
        return CloudAlbumApi.getBaseUrl().substring(7) + "/" + account;
    }

    /**
     * Defaults to "JPG" when the path is null or has no dot; "a.png" gives "PNG", and a trailing
     * dot gives "".
     */
    public static String getFileExtensionUpper(String filePath) {
        String type = "JPG";
        if (filePath != null) {
            int idx = filePath.lastIndexOf(".");
            if (idx >= 0) {
                type = filePath.substring(idx + 1).toUpperCase();
            }
        }
        return type;
    }

    /**
     * Returns everything after the first "="; for example, "text/html; charset=GBK" gives "GBK".
     * contentType must not be null.
     */
    public static String getCharsetFromContentType(String contentType) {
        String encoding = "UTF-8";
        int idx = contentType.indexOf("=");
        if (idx < 0) {
            return encoding;
        }
        encoding = contentType.substring(idx + 1);
        return encoding;
    }

    /**
     * Whenever a login user name is set, it replaces the argument; the argument still has to be
     * non-null to get past this check. The result is lower-cased, and some mail suffixes are
     * trimmed: the first suffix loses all eight characters, the next group loses only its last
     * four, leaving the "@" and domain name, and the last group loses eight characters, with the
     * remaining "@" turned into ".".
     */
    public static String getAccountName(String account) {
        if (account == null) {
            return null;
        }
        if (CloudAlbumApi.getInstance().getLoginUserName() != null) {
            account = CloudAlbumApi.getInstance().getLoginUserName();
        }
        // length is taken before lower-casing; for ASCII addresses it equals the length of temp,
        // so the suffix cuts stay aligned.
        int length = account.length();
        account = account.toLowerCase();
        String temp = account.toLowerCase();

        if (temp.endsWith("@163.com")) {
            account = temp.substring(0, length - 8);
        } else if ((temp.endsWith("@126.com") && !temp.endsWith("@vip.126.com")) || temp.endsWith("@yeah.net") || temp.endsWith("@188.com")) {
            account = temp.substring(0, length - 4);
        } else if (temp.endsWith("@popo.163.com") || temp.endsWith("@vip.163.com")) {
            account = temp.substring(0, length - 8).replace("@", ".");
        }
        return account;
    }

    /**
     * Returns null for owner 0; a photo id of 0 links to the owner's page instead of a single
     * photo.
     */
    public static String buildShareUrl(long ownerId, long photoId) {
        if (ownerId == 0) {
            return null;
        }
        if (photoId == 0) {
            return "http://photo.163.com/q/" + ownerId;
        }
        return "http://photo.163.com/q/" + ownerId + "/photo#id=" + photoId;
    }

    /**
     * Returns null for a null user name; the name in the link comes from getAccountName, so a
     * logged-in user name takes its place.
     */
    public static String buildAlbumUrl(String userName, long albumId) {
        return userName != null ? "http://photo.163.com/" + AlbumUtils.getAccountName(userName) +
                "/#m=1&aid=" + String.valueOf(albumId) + "&sitefrom=" + CloudAlbumApi.siteFrom + "&p=1" : null;
    }

    public static String buildPhotoUrl(String userName, long albumId, long photoId) {
        return userName != null ? "http://photo.163.com/" + AlbumUtils.getAccountName(userName) +
                "/#m=2&aid=" + String.valueOf(albumId) + "&pid=" + String.valueOf(photoId) + "&sitefrom=" + CloudAlbumApi.siteFrom : null;
    }

    /**
     * Privacy code 0 maps to public, 1 to password access, and any other code to private.
     */
    public static int getAlbumPrivacyResId(int privacy) {
        switch (privacy) {
            case 0:
                return R.string.cloud_album_public;
            case 1:
                return R.string.password_access;
            default:
                return R.string.cloud_album_private;
        }
    }

    public static int getScanHintResId(int privacy) {
        switch (privacy) {
            case 30:
                return R.string.g_set_scan_member;
            default:
                return R.string.g_album_scan_any;
        }
    }

    /**
     * Code 30 maps to the password hint and 60 to the private hint; any other code gets the
     * open-entry hint.
     */
    public static int getEnterHintResId(int privacy) {
        switch (privacy) {
            case 30:
                return R.string.g_album_enter_pw;
            case 60:
                return R.string.g_album_enter_private;
            default:
                return R.string.g_album_enter_any;
        }
    }

    /**
     * Codes 0, 1, 3 and 4 have their own detail text; any other code falls back to the private
     * detail.
     */
    public static int getAlbumDetailResId(int privacy) {
        switch (privacy) {
            case 0:
                return R.string.cloud_album_public_detail;
            case 1:
                return R.string.cloud_album_password_access_detail;
            case 3:
                return R.string.question_access_detail;
            case 4:
                return R.string.blog_friend_accessable_detail;
            default:
                return R.string.cloud_album_private_detail;
        }
    }

    public static String replaceText(String origText, String searchText, String replaceText) {
        // String.replace with CharSequence arguments replaces every occurrence literally, with no
        // regular expressions.
        return origText.replace(searchText, replaceText);
    }

    /**
     * Cuts without rounding: "3.14159" keeping 2 becomes "3.14", while a string with no dot or
     * with fewer decimals is returned unchanged.
     */
    public static String truncateDecimals(String orig, int decimalsLeaveToKeep) {
        if (orig == null) return null;
        int dotIdx = orig.indexOf(".");
        if (dotIdx >= 0 && dotIdx + decimalsLeaveToKeep + 1 < orig.length()) {
            orig = orig.substring(0, dotIdx + decimalsLeaveToKeep + 1);
        }
        return orig;
    }

    /**
     * Lazily filled by getAppVersion from manifest meta-data.
     */
    public static String cachedVersion = null;

    /**
     * Returns the application meta-data string for key, or null when there is no meta-data, the
     * key is absent, or the package cannot be found.
     */
    public static String getMetaData(Context context, String key) {
        String channel = null;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (appInfo != null && appInfo.metaData != null) {
                channel = appInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return channel;
    }

    /**
     * Values under 1 ms return at once; an interruption is logged under the current thread's class
     * name and ends the sleep early.
     */
    public static final void sleepQuietly(long ms) {
        if (ms >= 1) {
            try {
                Thread.sleep(ms);
            } catch (Exception e) {
                Log.e(Thread.currentThread().getClass().getName(),
                        "Sleep interruptted!!!!");
            }
        }
    }

    /**
     * Any failure is ignored and nothing is reported, so callers cannot tell whether the file was
     * removed.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file != null) {
            try {
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
            }
        }
    }

    public static void openDefaultAlbum(Context context) {
        // Writes -1, an empty string and -1 as the saved cloud album through
        // AppPreferences.saveCloudAlbum.
        com.netease.cloudalbum.app.AppPreferences.saveCloudAlbum(context, -1L, "", -1);
    }
}
