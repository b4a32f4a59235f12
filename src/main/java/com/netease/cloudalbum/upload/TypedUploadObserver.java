/*
 * A ServiceCallbackBase that carries an upload category fixed at construction. UploadManager
 * stores observers keyed by this type, so each type has at most one registered observer.
 */
package com.netease.cloudalbum.upload;

import com.netease.cloudalbum.service.ServiceCallbackBase;

public class TypedUploadObserver extends ServiceCallbackBase {

	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_PHOTO = 1;
	public static final int TYPE_ALBUM = 2;
	public static final int TYPE_UPLOAD = 3;

    // 上传的类型
	private int type;

	public TypedUploadObserver(int type) {
		this.type = type;
	}

    public int getType() {
        return type;
    }
}
