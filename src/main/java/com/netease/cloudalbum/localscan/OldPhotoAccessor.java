/*
 * Reads the uploaded rows of the photos table into PhotoRecord objects, each tagged with its
 * owning account. Any failure while querying or reading is logged as a warning and swallowed.
 * Callers then get whatever rows were collected before it, possibly an empty list.
 */
package com.netease.cloudalbum.localscan;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.netease.cloudalbum.db.CloudAlbumDbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OldPhotoAccessor {
    private static final OldPhotoAccessor INSTANCE = new OldPhotoAccessor();
    
    private CloudAlbumDbHelper database;
    
    public OldPhotoAccessor(){
        database = CloudAlbumDbHelper.getInstance(null);    
    }
    
    public static OldPhotoAccessor getInstance(){
        return INSTANCE;
    }
    
    private void closeCursor(Cursor cursor){
        if(cursor != null){
            cursor.close();
        }
    }
    
    
    public List readOldPhotos(){
        List result = new ArrayList();
        Cursor cursor = null;
        try{
            SQLiteDatabase db = database.getWritableDatabase();
            cursor = db.rawQuery("select path,belongto_account from photos where uploaded = 1", new String[]{});
            if(cursor != null && cursor.moveToFirst()){
                // Column indexes are looked up once, before the loop, rather than for every row.
                final int pathColumn = cursor.getColumnIndex("path");
                final int accountColumn = cursor.getColumnIndex("belongto_account");
                do{
                    String path = cursor.getString(pathColumn);
                    String account = cursor.getString(accountColumn);
                    
                    PhotoRecord mp = new PhotoRecord(new File(path));
                    mp.setUploaded(true);
                    // The query reads no time column, so each record's create time is the moment
                    // it is read.
                    mp.setCreateTime(System.currentTimeMillis());
                    mp.setAccount(account);
                    result.add(mp);

                }while(cursor.moveToNext());
            }
        } catch(Exception e){
            Log.w("OldPhotoAccessor" , "Read old photo table fail");
        } finally {
            // Runs on success and failure alike, so the cursor is always closed.
            closeCursor(cursor);
        }
        return result;
    }
}
