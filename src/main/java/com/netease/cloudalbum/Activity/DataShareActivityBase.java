/*
 * Abstract activity that declares an int-keyed data store without implementing it: subclasses
 * provide ways to set, update, check, remove and clear values held as ints, objects, lists, arrays
 * or array slices. Its onCreate only forwards to ActivityBase, so each subclass decides how and
 * where the values are kept.
 */
package com.netease.cloudalbum.Activity;

import android.os.Bundle;

import java.util.List;

public abstract class DataShareActivityBase extends ActivityBase
{
    public abstract void setIntData(int key, int value);
    
    public abstract void setObjectDataAt(int key, int index, Object value);
    
    public abstract void setData(int key, Object value);
    
    public abstract void setListData(int key, List aList);
    
    public abstract void setArrayData(int key, Object[] aArray);
    
    public abstract void setArrayRange(int key, Object[] aArray, int range, int offset);
    
    public abstract boolean hasData(int key);
    
    public abstract void removeData(int key);
    
    public abstract void updateData(int key, Object data);
    
    public abstract void updateListData(int key, List aList);
    
    public abstract void updateArrayData(int key, Object[] aArray);
    
    public abstract void clearData(int key);
    
    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
    }
}
