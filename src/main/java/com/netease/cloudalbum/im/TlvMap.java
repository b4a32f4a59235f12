/*
 * Stores packet properties as UTF-8 bytes keyed by an Integer id. Each typed put converts its
 * value to decimal or plain text before storing, so putInt(5, 1010) stores the bytes of "1010".
 * Each typed get decodes the text again and parses it, returning -1 when the id is absent. Putting
 * an id again replaces the earlier value. Key order from keys() and toString is whatever the
 * Hashtable yields, not insertion order.
 */
package com.netease.cloudalbum.im;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

public class TlvMap {

    Hashtable entries = new Hashtable();

    public Enumeration keys() {
        return this.entries.keys();
    }

    public void putByte(int id, byte b) {
        putString(id, String.valueOf(b));
    }

    public void putInt(int id, int i) {
        putString(id, String.valueOf(i));
    }

    public void putLong(int id, long l) {
        putString(id, String.valueOf(l));
    }

    /**
     * A null string is stored as empty bytes, so getString then returns "" rather than null.
     * Numeric getters on that id throw NumberFormatException, because only the encoding exception
     * is caught.
     */
    public void putString(int id, String str) {
        if (str == null) {
            str = "";
        }
        try {
            putBytes(id, str.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void putShort(int id, short s) {
        putString(id, String.valueOf(s));
    }

    /**
     * Stored as the text "1" or "0"; getBoolean reads it back as an int and treats any nonzero
     * value as true.
     */
    public void putBoolean(int id, boolean b) {
        putByte(id, (byte) (b ? 1 : 0));
    }

    protected void putBytes(int id, byte p[]) {
        Integer key = new Integer(id);
        this.entries.put(key, p);
    }

    public boolean getBoolean(int id) {
        return getInt(id) != 0;
    }

    public int size() {
        return this.entries.size();
    }

    /**
     * A missing id returns -1, which a caller cannot tell apart from a stored "-1".
     */
    public int getInt(int id) {
        int rc = -1;
        try {
            String str = getString(id);
            if (str != null) {
                rc = Integer.parseInt(str);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return rc;
    }

    public long getLong(int id) {
        long rc = -1L;
        try {
            String str = getString(id);
            if (str != null) {
                rc = Long.parseLong(str);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return rc;
    }

    public int getShort(int id) {
        int rc = -1;
        try {
            String str = getString(id);
            if (str != null) {
                rc = Short.parseShort(str);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return rc;
    }

    public byte getByte(int id) {
        byte rc = -1;
        try {
            String str = getString(id);
            if (str != null) {
                rc = Byte.parseByte(str);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * Returns null only when the id was never put; it decodes with the same UTF-8 charset the
     * setters use.
     */
    public String getString(int id) throws UnsupportedEncodingException {
        Integer key = new Integer(id);
        String str = null;
        if (this.entries.containsKey(key)) {
            byte p[] = (byte[]) this.entries.get(key);
            str = new String(p, "utf-8");
        }
        return str;
    }

    /**
     * Returns the stored array itself, or null when the id is absent.
     */
    protected byte[] getBytes2(int id) {
        Integer key = new Integer(id);
        return (byte[]) this.entries.get(key);
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        Enumeration enumeration = keys();
        buf.append("key:");
        while(enumeration.hasMoreElements()) {
            buf.append((int)((Integer) enumeration.nextElement()).intValue() + "-");
        }
        return buf.toString();
    }
}
