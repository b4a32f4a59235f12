/*
 * Process-wide registry of ImageItem objects held in one static list, with lookups and in-place
 * updates keyed on each item's getCreateTime value. Callers install a list with setItems and then
 * look up or change items by that id. Each lookup or update scans the list linearly and returns
 * the first match, or null when nothing matches or no list is set. An empty or null list, or the
 * recycleNeeded flag raised by updateCount, makes needsRefresh report that the list should be
 * reloaded.
 */
package com.netease.cloudalbum.cache;

import com.netease.cloudalbum.model.ImageItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 缓存图片列表数据
 * 
 */
public class ItemRegistry {

	private static final int INVALID_ID = 0 ;
	/**
	 * Shared static list, which setItems may replace, even with null; each method locks on the class.
	 */
	private static List items = new ArrayList();
	/**
	 * Set when an item's rotation rises from zero; cleared only by setItems.
	 */
	private static boolean recycleNeeded = false ;
	
	public static ImageItem findById(long id) {
        synchronized (ItemRegistry.class) {
            if (items == null) {
                return null;
            }
            for (Iterator it = items.iterator(); it.hasNext();) {
            	ImageItem imageItem = (ImageItem) it.next() ;
            	if(imageItem.getCreateTime() == id) {
            		return imageItem ;
            	}
            	
            }
        }
        return null ;
	}
	
    /**
     * Adds delta to the matched item's rotation: from 0 with delta 1 it becomes 1 and raises
     * recycleNeeded; a later delta of -1 brings it back to 0 and clears thumb path, caption and
     * hash.
     */
    public static ImageItem updateCount(long id, int delta) {
        synchronized (ItemRegistry.class) {
            if (items == null) {
                return null;
            }
            for(Iterator it = items.iterator(); it.hasNext(); ) {
            	ImageItem imageItem = (ImageItem)it.next();
            	if(imageItem.getCreateTime() == id) {
            		if(imageItem.getRotation() == 0 && delta > 0) {
            			recycleNeeded = true ;
            		}
            		imageItem.setRotation(imageItem.getRotation() + delta);
                    // 旋转归零时去掉缩略图、标题等的引用
            		if(0 == imageItem.getRotation()){
	                    imageItem.setThumbPath(null);
	                    imageItem.setCaption(null);
	                    imageItem.setHash(null);
            		}
            		return imageItem ;
            	}
            }
            return null;
        }
    }

    /**
     * Writes the title and stores version through setHeight on the first item whose create time
     * equals id.
     */
    public static ImageItem updateInfo(long id, String title, int version) {
        synchronized (ItemRegistry.class) {
            if (items == null) {
                return null;
            }
            for (Object o : items) {
                ImageItem i = (ImageItem) o;
                if (i.getCreateTime() == id) {
                    i.setTitle(title);
                    i.setHeight(version);
                    return i;
                }
            }
            return null;
        }
    }

    public static ImageItem updateDetails(long id, String caption, String thumbPath, String hash) {
    	synchronized (ItemRegistry.class) {
            if (items == null) {
                return null;
            }
            for (Object o : items) {
                ImageItem i = (ImageItem) o;
                if (i.getCreateTime() == id) {
                	i.setHash(hash);
                	i.setThumbPath(thumbPath);
                	i.setCaption(caption);
                    return i;
                }
            }
            return null;
        }
    }
	
	/**
	 * Returns the live list without locking, so callers share it with the other methods until
	 * setItems replaces it.
	 */
	public static List getItems() {
		return items;
	}

	/**
	 * Resets recycleNeeded, so a rotation recorded against the old list no longer forces a
	 * refresh.
	 */
	public static void setItems(List list) {
    	synchronized (ItemRegistry.class) {
    		items = list ;
    		recycleNeeded = false ;
    	}
	}
	
	/**
	 * True when the list is null or empty, or when checkRotation is set and some rotation has left
	 * zero since the last setItems.
	 */
	public static boolean needsRefresh(boolean checkRotation) {
    	synchronized (ItemRegistry.class) {
            return (items == null || items.size() <= 0) ||
                   (checkRotation && recycleNeeded);
        }
	}
	
	public static int size() {
    	synchronized (ItemRegistry.class) {
            return (items != null ? items.size() : 0) ;
        }
	}
	
	/**
	 * Empties the current list in place, which also empties any reference a caller got from
	 * getItems or passed to setItems.
	 */
	public static void clear() {
    	synchronized (ItemRegistry.class) {
    		if(items != null) {
    			items.clear();
    		}
        }
	}
	
	
}
