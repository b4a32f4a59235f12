/*
 * Declares operations on a single file: existence and readability checks, name, length, rename and
 * delete, and opening input or output streams on its contents.
 */
package com.netease.http2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileAccess {

    boolean exists();

    boolean rename(String filename);

    boolean canRead();

    String getName();

    boolean isFile();

    void delete();

    long length();

    OutputStream openOutputStream() throws IOException;

    InputStream openInputStream() throws FileNotFoundException;
}
