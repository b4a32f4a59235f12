/*
 * List adapter that keeps its items ordered by the comparator given at construction, finding each
 * insertion point by binary search. Every read and write locks on the item list, and changes
 * notify attached views. The boolean flag decides whether an item that equals one already found at
 * its sorted position may be added again; subclasses supply the row views.
 */
package com.netease.cloudalbum.Activity;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public abstract class SortedListAdapter extends BaseAdapter
{
    private final boolean allowDuplicates;
    private final Comparator comparator;
    private final ArrayList items = new ArrayList();

    protected SortedListAdapter(Comparator comparator1, boolean flag)
    {
        super();
        comparator = comparator1;
        allowDuplicates = flag;
    }

    /**
     * Returns false only when duplicates are barred and the element found by binarySearch equals
     * the new one; callers hold the items lock.
     */
    private boolean insertSorted(Object obj)
    {
        boolean flag = true;
        int i = Collections.binarySearch(items, obj, comparator);
        if(i < 0)
        {
            // binarySearch returns -(insertion point) - 1 for a missing key, so -3 becomes index
            // 2.
            i = -i - 1;
            // An insertion point equal to size means the item sorts after everything and is
            // appended.
            if(i >= items.size())
                items.add(obj);
            else
                items.add(i, obj);
        } else
        if(!allowDuplicates && obj.equals(items.get(i)))
        {
            // The comparator matched but equals() also has to match; an item that compares equal
            // without being equals() is still inserted.
            flag = false;
        } else
        {
            // Inserting at the found index places the new item just before the matching one.
            items.add(i, obj);
        }
        return flag;
    }

    public void add(Object obj)
    {
        synchronized(items)
        {
            if(insertSorted(obj))
                notifyDataSetChanged();
        }
    }

    public void addAll(Collection collection)
    {
        synchronized(items)
        {
            // An empty list takes the whole collection and sorts it once when duplicates are
            // allowed; otherwise each item goes through the duplicate check.
            if(items.isEmpty() && allowDuplicates)
            {
                items.addAll(collection);
                Collections.sort(items, comparator);
            } else
            {
                for(Object obj1 : collection)
                    insertSorted(obj1);
            }
        }
        // This runs outside the lock and even when every item was rejected as a duplicate.
        notifyDataSetChanged();
    }

    public void clear()
    {
        synchronized(items)
        {
            items.clear();
        }
        // Invalidated rather than changed, telling views the old data is no longer valid.
        notifyDataSetInvalidated();
    }

    public int getCount()
    {
        synchronized(items)
        {
            return items.size();
        }
    }

    public Object getItem(int i)
    {
        synchronized(items)
        {
            Object obj;
            // Out-of-range positions, including negative ones, return null instead of throwing.
            if(i < items.size() && i >= 0)
                obj = items.get(i);
            else
                obj = null;
            return obj;
        }
    }

    public long getItemId(int i)
    {
        // The id is the position, so ids shift whenever items are inserted or removed.
        return i;
    }

    public void removeAt(int i)
    {
        synchronized(items)
        {
            if(i >= 0 && i < items.size())
            {
                items.remove(i);
                notifyDataSetChanged();
            }
        }
    }
}
