/*
 * Keeps one process-wide pair of lists, local Photo entries and cloud LocalAlbumInfo entries,
 * selected by TYPE_LOCAL_PHOTO or TYPE_CLOUD_PHOTO, and pushes every change to the registered
 * DataShareActivityBase activities that report hasData for that type. Each list mutator holds the
 * observer's monitor and then the target list's monitor. It forwards the change to each such
 * activity before changing its own list. Activities register per type with addActivityQuote and
 * leave with removeActivityQuote, and when the last registration for a type goes away that type's
 * list is cleared. Every list mutator ignores type values other than the two constants.
 */
package com.netease.cloudalbum.photoManager;

import android.util.Log;

import com.netease.cloudalbum.Activity.ActivityBase;
import com.netease.cloudalbum.Activity.DataShareActivityBase;
import com.netease.cloudalbum.model.LocalAlbumInfo;
import com.netease.cloudalbum.model.Photo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AlbumDataObserver {

    private static final String TAG = "AlbumDataObserver";
    
	/**
	 * activityQuotes has its own lock in the register and unregister methods. The mutators iterate
	 * it while holding the observer's own lock, which those methods also hold.
	 */
	private LinkedList activityQuotes = new LinkedList();
    /**
     * Backing list for TYPE_LOCAL_PHOTO; the single-item, array and head-insert methods cast
     * entries to Photo, while addAllItems adds the given list's elements without a cast.
     */
    private LinkedList localPhotos = new LinkedList();
    /**
     * Backing list for TYPE_CLOUD_PHOTO; entries are cast to LocalAlbumInfo everywhere except
     * addAllItems, which adds the given elements as they are.
     */
    private LinkedList cloudPhotos = new LinkedList();
    /**
     * Created lazily by getInstance.
     */
    static AlbumDataObserver instance;
    /**
     * Maps a type (boxed Integer) to the number of addActivityQuote calls for it not yet matched
     * by removeActivityQuote; a key is removed once its count reaches zero.
     */
    private Map quoteCounts = new HashMap();
   
    /**
     * Type selectors for getList and the mutators; any other value matches no switch case, so
     * nothing happens and getList returns null.
     */
    public final static int TYPE_LOCAL_PHOTO = 0x101;
    public final static int TYPE_CLOUD_PHOTO = 0x102;
    
    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private AlbumDataObserver(){
    }
    
    /**
     * The class-level lock makes the null check and the creation one atomic step, so concurrent
     * first calls get the same instance.
     */
    public static synchronized AlbumDataObserver getInstance(){
        if(instance == null){
            instance = new AlbumDataObserver();
        }
        return instance;
    }
    
    /**
     * Returns the backing list itself, not a copy, so the caller sees every later mutation;
     * holding the list's monitor while iterating keeps the mutators out, since they lock the same
     * object.
     */
    @SuppressWarnings("unchecked")
    public List getList(int type){
        List list = null;
        switch(type){
        
        case TYPE_LOCAL_PHOTO:
           synchronized(localPhotos){
               if(localPhotos != null)
                   list =  localPhotos;
           }
            break;
            
        case TYPE_CLOUD_PHOTO:
        	synchronized(cloudPhotos){
                if(cloudPhotos != null)
                {
                    list = cloudPhotos;
                    Log.v(TAG, "mCloudPhotoList.size() = " + cloudPhotos.size());
                }
            }
            break;
        } 
        return list;
    }
    
    
    /**
     * Negative positions return before any activity is notified. Activities receive the position
     * through setIntData even when it is past the end, while the list only removes an entry when
     * position < size; position 5 on a 3-element list therefore notifies activities but leaves the
     * list unchanged.
     */
    @SuppressWarnings("unchecked")
    public synchronized void removeItem(int type, int position){
        if(position < 0)
            return;
        switch(type){
        
        case TYPE_LOCAL_PHOTO:
            synchronized(localPhotos){
                for (Object quote : activityQuotes) {
                    DataShareActivityBase activity = (DataShareActivityBase) quote;
                    if (activity != null)
                    {
                        if (activity.hasData(type))
                            activity.setIntData(type, position);
                    }   
                }
                if(position < localPhotos.size()){
                    localPhotos.remove(position);
                }
            }
            break;
        
        case TYPE_CLOUD_PHOTO:
        	synchronized(cloudPhotos){
                for (Object quote : activityQuotes) {
                    DataShareActivityBase activity = (DataShareActivityBase) quote;
                    if (activity != null && activity.hasData(type))
                        activity.setIntData(type, position);
                }
                if(position < cloudPhotos.size()){
                    cloudPhotos.remove(position);
                }
            }
            break;
        }    
            
    }
   
    /**
     * Replaces the entry at position; null data or a negative position does nothing. Activities
     * are told through setObjectDataAt before the bounds check, so an out-of-range position
     * reaches them but not the list, and data of the wrong class throws ClassCastException only
     * after the activities were updated.
     */
    @SuppressWarnings("unchecked")
    public synchronized void setItem(int type, int position, Object data){
        if(data == null || position < 0)
            return;
        switch(type){
        
        case TYPE_LOCAL_PHOTO:{
            synchronized(localPhotos){
                for (Object quote : activityQuotes) {
                    DataShareActivityBase activity = (DataShareActivityBase) quote;
                    if (activity != null && activity.hasData(type))
                        activity.setObjectDataAt(type, position, data);
                }
                if(position < localPhotos.size()){
                    localPhotos.set(position, (Photo)data);
                }
            }
            break;
        }
        case TYPE_CLOUD_PHOTO:{
        	synchronized(cloudPhotos){
                for (Object quote : activityQuotes) {
                    DataShareActivityBase activity = (DataShareActivityBase) quote;
                    if (activity != null && activity.hasData(type))
                        activity.setObjectDataAt(type, position, data);
                }
                if(position < cloudPhotos.size()){
                    cloudPhotos.set(position, (LocalAlbumInfo)data);
                }
            }
            
            break;
        }
        }
    }
    
    /**
     * Adds the activity only once but bumps the type's count on every call, so each call needs its
     * own matching type entry in removeActivityQuote. Example: two calls with TYPE_LOCAL_PHOTO
     * give a count of 2; one removal leaves 1 and the list stays filled.
     */
    @SuppressWarnings("unchecked")
    public synchronized void addActivityQuote(int type, DataShareActivityBase activity)
    {
        Log.v(TAG, "addActivityQuote");
        synchronized(activityQuotes){
            if(!activityQuotes.contains(activity))
                activityQuotes.add(activity);
            // A first registration starts the count at 1; the int type is autoboxed to Integer as
            // the map key.
            if(!quoteCounts.containsKey(type)){
                quoteCounts.put(type, 1);
            }else{
                int count = (Integer) quoteCounts.get(type);
                quoteCounts.put(type, ++count);
            }
        }
    }
    
    /**
     * Appends one entry at the tail after handing it to activities through setData; null data is
     * ignored.
     */
    @SuppressWarnings("unchecked")
    public synchronized void addItem(int type, Object data){
        if(data == null)
            return;
        switch(type){
        
        case TYPE_LOCAL_PHOTO:
            synchronized(localPhotos){
                for (Object quote : activityQuotes) {
                    DataShareActivityBase activity = (DataShareActivityBase) quote;
                    if (activity != null)
                    {
                        if (activity.hasData(type))
                            activity.setData(type, data);
                    }   
                }
                localPhotos.addLast((Photo)data);
            }
            break;
        case TYPE_CLOUD_PHOTO:
        	synchronized(cloudPhotos){
                for (Object quote : activityQuotes) {
                    DataShareActivityBase activity = (DataShareActivityBase) quote;
                    if (activity != null && activity.hasData(type))
                        activity.setData(type, data);
                }
                cloudPhotos.addLast((LocalAlbumInfo)data);
            }
            break;
        }
    }

    /**
     * Appends all elements at the tail in their given order; null or empty input returns before
     * any activity is notified. Activities receive the whole list once through setListData.
     */
    @SuppressWarnings("unchecked")
    public synchronized void addAllItems(int type, List data){
    	if(data == null || data.size() == 0)
            return;
        switch(type){
        
        case TYPE_LOCAL_PHOTO:
            synchronized(localPhotos){
                for (Object quote : activityQuotes) {
                    DataShareActivityBase activity = (DataShareActivityBase) quote;
                    if (activity != null && activity.hasData(type))
                        activity.setListData(type, data);
                }
                localPhotos.addAll(data);
            }
            break;
        case TYPE_CLOUD_PHOTO:
        	synchronized(cloudPhotos){
                for (Object quote : activityQuotes) {
                    DataShareActivityBase activity = (DataShareActivityBase) quote;
                    if (activity != null && activity.hasData(type)){
                        Log.v(TAG, "addTail:mActivityQuotes");
                        activity.setListData(type, data);
                    }
                }
                cloudPhotos.addAll(data);
            }
            break;
        
        }
    }
    
    /**
     * Array form of addAllItems: activities receive the whole array through setArrayData, then
     * each element is cast and appended in index order.
     */
    public synchronized void addAllArray(int type, Object[] data){
    	if(data == null || data.length == 0)
            return;
        switch(type){
            case TYPE_LOCAL_PHOTO:
                synchronized(localPhotos){
                    for (Object quote : activityQuotes) {
                        DataShareActivityBase activity = (DataShareActivityBase) quote;
                        if (activity != null && activity.hasData(type))
                            activity.setArrayData(type, data);
                    }
                    for(int i = 0; i < data.length; ++i)
                        localPhotos.addLast((Photo)data[i]);
                }
                break;
            case TYPE_CLOUD_PHOTO:
                synchronized(cloudPhotos){
                    for (Object quote : activityQuotes) {
                        DataShareActivityBase activity = (DataShareActivityBase) quote;
                        if (activity != null && activity.hasData(type))
                            activity.setArrayData(type, data);
                    }
                    for(int i = 0; i < data.length; ++i)
                        cloudPhotos.addLast((LocalAlbumInfo)data[i]);
                }
                break;
        }
    }
    
    /**
     * Puts data[offset] through data[offset+len-1] at the head of the list in array order. A
     * negative offset becomes 0 and len is capped at data.length - offset, and activities receive
     * these adjusted values. Example: length 5, offset 2, len 10 gives len 3, so data[4], data[3],
     * data[2] are each added first and the list starts data[2], data[3], data[4].
     */
    public synchronized void addRangeFirst(int type, Object[] data, int offset, int len){
        if(data == null || data.length == 0)
            return;
        
        if(offset < 0)
            offset = 0;
        // With offset past the end, data.length - offset is negative, len takes that value and the
        // insert loop runs zero times; a len of zero or less given by the caller likewise inserts
        // nothing.
        if(len >= data.length - offset)
            len = data.length - offset;
                
        switch(type){
            case TYPE_LOCAL_PHOTO:
                synchronized(localPhotos){
                    for (Object quote : activityQuotes) {
                        DataShareActivityBase activity = (DataShareActivityBase) quote;
                        if (activity != null && activity.hasData(type))
                            activity.setArrayRange(type, data, offset, len);
                    }
                    // Walking backwards while calling addFirst leaves the range in its original
                    // order at the head.
                    for(int i = offset + len - 1; i >= offset; --i)
                        localPhotos.addFirst((Photo)data[i]);
                }
                break;
            case TYPE_CLOUD_PHOTO:
                synchronized(cloudPhotos){
                    for (Object quote : activityQuotes) {
                        DataShareActivityBase activity = (DataShareActivityBase) quote;
                        if (activity != null && activity.hasData(type))
                            activity.setArrayRange(type, data, offset, len);
                    }
                    for(int i = offset + len - 1; i >= offset; --i)
                        cloudPhotos.addFirst((LocalAlbumInfo)data[i]);
                }
                break;
        }
    }
    
    /**
     * Drops the activity, then decrements the count of each type in typeList; types with no count
     * are skipped. When a count reaches zero the key is removed and clearList empties that list
     * and notifies the remaining activities, which no longer include the one just removed.
     * typeList must be non-null and hold Integer values.
     */
    public synchronized void removeActivityQuote(List typeList, ActivityBase activity){
        synchronized(activityQuotes){
            if(activityQuotes.contains(activity))
                activityQuotes.remove(activity);
            for(int i = 0; i < typeList.size(); ++i ){
                int type = (Integer) typeList.get(i);
                if(quoteCounts.containsKey(type)){
                    int count = ((Integer)quoteCounts.get(type)).intValue();
                    --count;
                    if(count == 0){
                        quoteCounts.remove(type);
                        // clearList is synchronized as well; Java monitors are reentrant, so
                        // calling it while this object's and activityQuotes' monitors are held
                        // does not block.
                        clearList(type);
                    }else{
                        quoteCounts.put(type, count);
                    }
                }
            }
            
        }
    }
    
    

    /**
     * Notifies activities through clearData before emptying the list; it can also be called
     * directly, apart from the registration counts.
     */
    @SuppressWarnings("unchecked")
    public synchronized void clearList(int type){
        switch(type){
        case TYPE_LOCAL_PHOTO:
            synchronized(localPhotos){
                for (Object quote : activityQuotes) {
                    DataShareActivityBase activity = (DataShareActivityBase) quote;
                    if (activity != null && activity.hasData(type))
                        activity.clearData(type);
                }
                localPhotos.clear();
            }
            break;
        case TYPE_CLOUD_PHOTO:
        	synchronized(cloudPhotos){
                for (Object quote : activityQuotes) {
                    DataShareActivityBase activity = (DataShareActivityBase) quote;
                    if (activity != null && activity.hasData(type))
                        activity.clearData(type);
                }
                cloudPhotos.clear();
            }
            break;
        }
    }
    
    /**
     * Adds one entry at the head; activities are told through updateData, whereas addItem uses
     * setData for tail appends.
     */
    @SuppressWarnings("unchecked")
    public synchronized void insertFirst(int type, Object data){
        if(data == null)
            return;
        switch(type){
        
        case TYPE_LOCAL_PHOTO:
            synchronized(localPhotos){
                for (Object quote : activityQuotes) {
                    DataShareActivityBase activity = (DataShareActivityBase) quote;
                    if (activity != null && activity.hasData(type))
                        activity.updateData(type, data);
                }
                localPhotos.addFirst((Photo)data);
            }
            break;
        case TYPE_CLOUD_PHOTO:
        	synchronized(cloudPhotos){
                for (Object quote : activityQuotes) {
                    DataShareActivityBase activity = (DataShareActivityBase) quote;
                    if (activity != null && activity.hasData(type))
                        activity.updateData(type, data);
                }
                cloudPhotos.addFirst((LocalAlbumInfo)data);
            }
            break;
        }
    }
    
    /**
     * Prepends the whole list keeping its order: for [a, b, c] the loop adds c, then b, then a at
     * the head, so the list starts a, b, c. Activities receive the list once through
     * updateListData.
     */
    @SuppressWarnings("unchecked")
    public synchronized void insertAllFirst(int type, List data){
        if(data == null || data.size() == 0)
            return;
        switch(type){
            case TYPE_LOCAL_PHOTO:{
                synchronized(localPhotos){
                    for (Object quote : activityQuotes) {
                        DataShareActivityBase activity = (DataShareActivityBase) quote;
                        if (activity != null && activity.hasData(type))
                            activity.updateListData(type, data);
                    }
                    for(int i = data.size()-1; i>=0; --i)
                        localPhotos.addFirst((Photo)data.get(i));
                }
                break;
            }
            case TYPE_CLOUD_PHOTO:{
                synchronized(cloudPhotos){
                    for (Object quote : activityQuotes) {
                        DataShareActivityBase activity = (DataShareActivityBase) quote;
                        if (activity != null && activity.hasData(type))
                            activity.updateListData(type, data);
                    }
                    for(int i = data.size()-1; i>=0; --i)
                        cloudPhotos.addFirst((LocalAlbumInfo)data.get(i));
                }
                break;
            }
        }
    }
    
    /**
     * Array counterpart of insertAllFirst: activities get updateArrayData, and each element is
     * cast to Photo or LocalAlbumInfo as it is prepended in the same back-to-front order.
     */
    public synchronized void insertArrayFirst(int type, Object[] data){
        if(data == null || data.length == 0)
            return;
        switch(type){
            case TYPE_LOCAL_PHOTO:
                synchronized(localPhotos){
                    for (Object quote : activityQuotes) {
                        DataShareActivityBase activity = (DataShareActivityBase) quote;
                        if (activity != null && activity.hasData(type))
                            activity.updateArrayData(type, data);
                    }
                    for(int i = data.length-1; i>=0; --i)
                        localPhotos.addFirst((Photo)data[i]);
                }
                break;
            case TYPE_CLOUD_PHOTO:
                synchronized(cloudPhotos){
                    for (Object quote : activityQuotes) {
                        DataShareActivityBase activity = (DataShareActivityBase) quote;
                        if (activity != null && activity.hasData(type))
                            activity.updateArrayData(type, data);
                    }
                    for(int i = data.length-1; i>=0; --i)
                        cloudPhotos.addFirst((LocalAlbumInfo)data[i]);
                }
                break;
        }
    }
    
}
