/*
 * Per-account storage of local photo records: lookup by file, listing by directory, and saving
 * with an upload flag.
 */
package com.netease.cloudalbum.localscan;

import java.io.File;
import java.util.List;

/**
 * Local photo database access object
 *
 */
public interface LocalPhotoDao {
    public abstract PhotoRecord findPhoto(String account,File file);
    public abstract List listPhotosInDir(String account,String dir);
    public abstract void savePhoto(String account,File file,boolean uploaded);
}
