/*
 * Static logging facade in which each level method forwards to android.util.Log. The error and
 * file paths also append a timestamped line to a per-process file under external storage. Until
 * init sets logDir, append writes nothing and zipLogFile returns false. zipLogFile packs every
 * .log file in that folder into a zip stored in the same folder.
 */
package com.netease.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app's logger: every call goes to android.util.Log; the errors (e, error), f and
 * writeLogToFile also go to the log file that feedback zips (zipLogFile) and uploads (getZipFile).
 */
public class Logger {
    private static final String TAG = "CloudAlbum";
    private static File logDir;
    private static String logName = "log.log";

    /** Puts the log files under <external storage>/netease/<pkg>/log, the current one named after the process. */
    public static void init(String pkg, String proc) {
        logDir = new File(Environment.getExternalStorageDirectory(), "netease/" + pkg + "/log");
        logName = proc + ".log";
    }

    public static void d(String tag, String msg) { Log.d(tag, msg); }
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void w(String tag, String msg) { Log.w(tag, msg); }
    /**
     * Errors reach both logcat and the file, while f goes to logcat only at info level, through
     * writeLogToFile.
     */
    public static void e(String tag, String msg) { Log.e(tag, msg); append(tag, msg); }
    public static void f(String tag, String msg) { writeLogToFile(tag, msg); }
    public static void debug(String msg) { Log.d(TAG, msg); }
    public static void debug(String tag, String msg) { Log.d(tag, msg); }
    public static void info(String tag, String msg) { Log.i(tag, msg); }
    public static void warn(String tag, String msg) { Log.w(tag, msg); }
    public static void error(String tag, String msg) { e(tag, msg); }
    public static void trace(String msg) { Log.v(TAG, msg); }
    public static void trace(String tag, String msg) { Log.v(tag, msg); }
    public static void log(String msg) { Log.i(TAG, msg); }
    public static void log(String tag, String msg) { Log.i(tag, msg); }
    public static void print(String msg) { Log.i(TAG, msg); }

    public static void writeLogToFile(String msg) { writeLogToFile(TAG, msg); }

    public static void writeLogToFile(String tag, String msg) { Log.i(tag, msg); append(tag, msg); }

    /**
     * Synchronized with zipLogFile, so no line is written while the logs are being zipped. The
     * folder is created on demand on every call, and if it cannot be made the line is dropped.
     */
    private static synchronized void append(String tag, String msg) {
        if (logDir == null || !(logDir.isDirectory() || logDir.mkdirs())) {
            return;
        }
        // Each line holds the local time as yyyy-MM-dd HH:mm:ss, a space, the tag, a colon and
        // then the message, and Locale.US keeps the digits ASCII.
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                + " " + tag + ": " + msg + "\n";
        try {
            // The file is opened in append mode and closed for each line, so nothing stays open
            // between calls.
            OutputStream out = new FileOutputStream(new File(logDir, logName), true);
            try {
                out.write(line.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A write failure goes only to logcat and never back through append.
            Log.w(TAG, "append: " + e);
        }
    }

    /** Zips the log files into getZipFile(zipName); false when there is none or zipping fails. */
    public static synchronized boolean zipLogFile(String zipName) {
        // Only names ending in .log are zipped, and before init the array is null.
        File[] logs = logDir == null ? null : logDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".log");
            }
        });
        if (logs == null || logs.length == 0) {
            return false;
        }
        try {
            // The zip is created in the log folder and overwrites any earlier file with that name.
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(getZipFile(zipName)));
            try {
                byte[] buf = new byte[8192];
                for (File log : logs) {
                    zip.putNextEntry(new ZipEntry(log.getName()));
                    InputStream in = new FileInputStream(log);
                    try {
                        // read returns -1 at end of file, which ends the copy.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            zip.write(buf, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    zip.closeEntry();
                }
            } finally {
                zip.close();
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "zipLogFile: " + e);
            return false;
        }
    }

    /**
     * Before init, logDir is null and the File falls back to a path relative to the working
     * directory.
     */
    public static File getZipFile(String zipName) {
        return new File(logDir, zipName);
    }
}
