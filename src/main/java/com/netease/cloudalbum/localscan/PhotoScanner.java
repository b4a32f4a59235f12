/*
 * Builds the list of directories a scan will visit, chosen by an AlbumListType. Sources are the
 * whitelist paths, the album DAO, the MediaStore image table, the device data directory and the
 * external storage tree. listWhiteListFiles and listAllDirectories combine these, and
 * createScanIterable picks and orders the result.
 */
package com.netease.cloudalbum.localscan;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.netease.http.util.ArrayUtils;
import com.netease.util.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * 相册扫描工具类
 * @see AlbumListType
 */
public class PhotoScanner {

    private static final String TAG = "SCAN_PHOTO";

    private final AlbumDao albumStore;
    private final Context context;
    private WhiteListStore whiteListSource = WhiteListStore.getInstance();

    /**
     * FIXME 有些拍照目录可能不以DCIM放到sdcdard子目录下面(albuminfo)?
     */
    public PhotoScanner(AlbumDao albumDb, Context context) {
        this.albumStore = albumDb;
        this.context = context;
    }

    /**
     * Counts path segments of uri relative to baseDirUri, relying on the trailing slash File.toURI
     * gives directories. With base file:/sdcard/DCIM/, the subdirectory Camera/ gives 1 plus one
     * slash = 2, a file Camera/a.jpg also gives 2, and the base itself gives 0. A uri outside the
     * base stays absolute after relativize and also yields 0.
     */
    private static int countDepth(URI baseDirUri, URI uri) {
        int depth = 0;
        URI relative = baseDirUri.relativize(uri);
        if (!relative.isAbsolute()) {
            String relativePath = relative.toString();
            if (StringUtils.isNotBlank(relativePath)) {
                char[] chars = relativePath.toCharArray();
                depth = 1;
                for (int i = 0; i < chars.length; i++) {
                    if (chars[i] == '/') {
                        depth++;
                    }
                }
            }
        }
        return depth;
    }

    /**
     * Returns the existing directories of albums the DAO marks as whitelisted. These are followed
     * by whitelist paths and their descendants, up to depth 3, that pass the directory filter,
     * except those the DAO knows as non-whitelisted albums.
     */
    private List listWhiteListFiles() {
        DirFilter filter = new DirFilter();
        final List whiteList = new ArrayList();
        List whiteListDirs = whiteListSource.getAbsolutePaths();

        for (Iterator iterator = whiteListDirs.iterator(); iterator.hasNext();) {
            String path = (String) iterator.next();
            File file = new File(path);
            if (filter.accept(file)) {
                whiteList.addAll(listFilesRecursive(file, filter, 3));
                whiteList.add(file);
            }
        }

        List albums = albumStore.getWhitelisted(); // find无效白名单
        List albumDirs = new ArrayList(albums.size());
        for (Iterator iterator = albums.iterator(); iterator.hasNext();) {
            LocalAlbum album = (LocalAlbum) iterator.next();
            if (album.isValidDirectory()) {
                albumDirs.add(album.getDir());
            }
        }
        // Directories already held by whitelisted albums are dropped from the candidates, so the
        // loop below does not add them a second time.
        whiteList.removeAll(albumDirs);

        for (Iterator iterator = whiteList.iterator(); iterator.hasNext();) {
            File file = (File) iterator.next();
            if (filter.accept(file)) {
                LocalAlbum album = albumStore.findByPath(file.getAbsolutePath());
                if (album == null) {
                    album = albumStore.findByPath(file.getAbsolutePath().toLowerCase());
                }

                // A directory the DAO knows, but whose album is not whitelisted, is left out;
                // unknown directories are kept.
                if (album != null && !album.isInWhiteList()) {
                    continue;
                }
                albumDirs.add(file);
            }
        }

        return albumDirs;
    }

    /**
     * FIXME java6里面有没有类似的东西？
     * @param maxDepth 允许的最大扫描深度
     */
    public static List listFilesRecursive(File dir, FileFilter filter, int maxDepth) {
        // Depth-first walk with an explicit stack. The start directory itself never appears in the
        // results, only accepted entries beneath it, and a negative maxDepth removes the limit.
        Stack stack = new Stack();
        stack.push(dir);
        List results = new ArrayList(100);

        URI baseDirUri = dir.toURI();

        while (!stack.isEmpty()) {
            File file = (File) stack.pop();

            if (maxDepth >= 0) {
                URI uri = file.toURI();
                int depth = countDepth(baseDirUri, uri);
                // A directory deeper than maxDepth is not listed, though it was already added as
                // its parent's child. With maxDepth 3 the walk lists the base (0), A/ (2) and A/B/
                // (3), so the results hold A, A/B and A/B/C but nothing inside A/B/C.
                if (depth > maxDepth) {
                    continue;
                }
            }

            File[] subs = file.listFiles(filter);
            if (ArrayUtils.isNotEmpty(subs)) {
                for (int i = 0; i < subs.length; i++) {
                    stack.push(subs[i]);
                }
                Collections.addAll(results, subs);
            }
        }

        return results;
    }

    public static List sortByModifiedTime(List files) {
        // Sorts the given list in place, newest first, and returns that same list.
        Collections.sort(files, new NewestFirstComparator());
        return files;
    }

    /**
     * 获取系统图库中的图片目录及/data下的子目录,不含白名单目录
     */
    private List listAllDirectories() {
        // Whitelist directories are excluded here, so they do not appear in this list.
        HashSet whiteDirs = new HashSet(listWhiteListFiles());
        DirFilter filter = new ExcludeKnownDirsFilter(this, whiteDirs);

        Log.i(TAG, "Start list all directory , root dir =" + Environment.getExternalStorageDirectory());

        long beginMs = System.currentTimeMillis();

        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID }, null, null, null);

        List list = new ArrayList();
        if (cursor != null) {
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            HashSet imageDirs = new HashSet();
            if (cursor.moveToFirst()) {
                do {
                    String imagePath = cursor.getString(dataIndex);
                    if (StringUtils.isNotBlank(imagePath)) {
                        // Each image contributes its parent directory; the HashSet keeps one entry
                        // per directory, in no defined order.
                        File parent = new File(imagePath).getParentFile();
                        if (filter.accept(parent))
                            imageDirs.add(parent);
                    } else {
                        Log.e(TAG, "listAllDirectory filePath isBlank:" + imagePath);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            list.addAll(imageDirs);
        } else {
            Log.w(TAG, "Media center cursor is null");
        }

        // 扫描/data/

        File dataFile = Environment.getDataDirectory();
        if (dataFile != null && dataFile.exists()) {
            // hardcode最大扫描深度
            List tmpList = listFilesRecursive(dataFile, filter, 3);
            list.addAll(tmpList);
        }

        Log.i(TAG, "list all directory complete , files length = " + list.size() + "; used time = " + (System.currentTimeMillis() - beginMs) + "ms");

        return list;
    }

    public Iterable createScanIterable(AlbumListType policy) {
        if (policy == AlbumListType.CACHE_LIST_ONLY) {
            return listAllDirectories();
        } else if (policy == AlbumListType.WHITE_LIST_ONLY) {
            // Whitelist directories, sorted by most recent modification first.
            return sortByModifiedTime(listWhiteListFiles());
        } else if (policy == AlbumListType.ALL_DISK) {
            CompositeIterable compositeIterable = new CompositeIterable();

            List dirs = listAllDirectories();
            compositeIterable.add(dirs);

            // Whitelist directories and those already listed are excluded from the external
            // storage walk, so already-listed directories are not scanned twice. Whitelist
            // directories are excluded from both parts.
            HashSet exclude = new HashSet(dirs.size());
            List whitelistFiles = listWhiteListFiles();
            exclude.addAll(whitelistFiles);
            exclude.addAll(dirs);

            FileFilter excludeFilter = new ExcludeKnownFilter(this, exclude);
            // 扫描SD卡剩余的目录
            File sdcardDir = Environment.getExternalStorageDirectory();
            FileTreeIterable tree = new FileTreeIterable(sdcardDir, excludeFilter);
            compositeIterable.add(tree);
            return compositeIterable;

        } else {
            // A null or unhandled policy ends here.
            throw new IllegalArgumentException("ScanPolicy is invalid , policy = " + policy);
        }
    }

}
