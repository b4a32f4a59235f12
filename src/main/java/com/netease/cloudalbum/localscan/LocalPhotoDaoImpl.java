/*
 * SQLite-backed photo record store, shared as one eagerly created instance. Reads run under the
 * read half of a ReentrantReadWriteLock and writes under the write half, so queries from several
 * threads may overlap while a write excludes them all. readPhoto maps each row to a PhotoRecord by
 * column name, so the table's column order does not matter.
 */
package com.netease.cloudalbum.localscan;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.cloudalbum.db.CloudAlbumDbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LocalPhotoDaoImpl implements LocalPhotoDao{

  private static final LocalPhotoDaoImpl INSTANCE  = new LocalPhotoDaoImpl();
  
  private CloudAlbumDbHelper database;
  private ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
  private Lock readLock = rwLock.readLock();
  private Lock writeLock = rwLock.writeLock();
  
  private static PhotoRecord readPhoto(Cursor cursor) {
    String path = cursor.getString(cursor.getColumnIndex("file_path"));
    PhotoRecord mp = new PhotoRecord(new File(path));
    mp.setUploaded(cursor.getInt(cursor.getColumnIndex("is_upload")) != 0);
    mp.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
    return mp;
  }
    
  private LocalPhotoDaoImpl(){
    database = CloudAlbumDbHelper.getInstance(null);  
  }
  public static final LocalPhotoDaoImpl getInstance(){
    return INSTANCE;
  }
  
  /**
   * Runs one statement in its own transaction. If execSQL throws, setTransactionSuccessful is
   * skipped and endTransaction rolls the change back.
   */
  private void executeWrite(String sql,Object[] params){
      writeLock.lock();
      try{
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try{
          if(params == null || params.length == 0){
              db.execSQL(sql);
          }else{
              db.execSQL(sql, params);
          }
          db.setTransactionSuccessful();
        }finally{
            db.endTransaction();
        }
      }finally{
          writeLock.unlock();
      }
  }
  
  private void closeCursor(Cursor cursor){
      if(cursor != null){
          cursor.close();
      }
  }
  
  @Override
  public PhotoRecord findPhoto(String account , File file) {
      readLock.lock();
      Cursor cursor = null;
      try{
          SQLiteDatabase db = database.getWritableDatabase();
          cursor = db.rawQuery("select * from LOCAL_PHOTO where user_name=? and file_path=?", new String[]{account,file.getAbsolutePath()});
          // Only the first matching row is used; when no row matches, null is returned after the
          // cursor is closed in the finally block.
          if(cursor != null && cursor.moveToFirst()){
              return readPhoto(cursor);
          }
      }finally{
          // Closing before unlocking keeps all use of the cursor inside the read lock.
          closeCursor(cursor);
          readLock.unlock();
      }
      return null;
  }
  @Override
  public List listPhotosInDir(String account, String dir) {
      readLock.lock();
      Cursor cursor = null;
      try{
          SQLiteDatabase db = database.getWritableDatabase();
          cursor = db.rawQuery("select * from LOCAL_PHOTO where user_name=? and photo_dir=?", new String[]{account,dir});
          List list = new ArrayList();
          if(cursor != null && cursor.moveToFirst()){
              do{
                PhotoRecord mp = readPhoto(cursor);
                list.add(mp);
              }while(cursor.moveToNext());
          }
          // Returns an empty list, not null, when nothing matches.
          return list;
      }finally{
          closeCursor(cursor);
          readLock.unlock();
      }
  }

  @Override
  public void savePhoto(String account, File file, boolean uploaded) {
    String path = file.getAbsolutePath();
    // The file must have a parent path, since getParentFile is dereferenced. The parent's absolute
    // path becomes photo_dir, which listPhotosInDir matches against.
    String dirPath = file.getParentFile().getAbsolutePath();
    long createTime = System.currentTimeMillis();
    int isUploaded = uploaded ? 1 : 0;
    // insert or replace overwrites any row that collides on a unique constraint, and create_time
    // is reset to the current time on every save.
    executeWrite("insert or replace into LOCAL_PHOTO (file_path,photo_dir,user_name,create_time,is_upload) values (?,?,?,?,?)", new Object[]{
      path,dirPath,account,createTime,isUploaded
    });
  }

}
