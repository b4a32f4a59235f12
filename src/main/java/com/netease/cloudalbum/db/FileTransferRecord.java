/*
 * Defines the column names of the file_transfer_history table and an in-memory record of one
 * transfer. Status is held as single chars, and the boolean setters and getters translate to and
 * from them. getLocalFile resolves localPath to an existing regular file or returns null.
 */
package com.netease.cloudalbum.db;

import android.provider.BaseColumns;

import java.io.File;

/**
 * 文件传输记录
 */
public class FileTransferRecord implements BaseColumns {

    /**
     * Inherits _ID and _COUNT from BaseColumns alongside these names.
     */
    public static final String TABLE_NAME = "file_transfer_history";

    /** 用户邮箱 */
    public static final String USER_EMAIL = "user_email";

    /** 对端邮箱 */
    public static final String PARTNER_EMAIL = "partner_email";

    /** 对端设备类型 */
    public static final String PARTNER_DEVICE_TYPE = "partner_device_type";

    /** 传输状态 */
    public static final String STATE = "state";

    /** 文件地址 */
    public static final String FILE_PATH = "file_path";

    /** 文件大小，单位K */
    public static final String FILE_SIZE_KB = "file_size_kb";

    public static final String TYPE = "type";

    /** 创建时间 */
    public static final String CREATE_TIME = "create_time";

    /** 文件传输状态：P=PENDING请求发送，A=ACCEPTED等待回复，I=IN_PROGRESS传输中, S=SUCCESS成功, R=REFUSED已拒绝, F=FAILED失败 */
    public static final char STATUS_PENDING = 'P';
    public static final char STATUS_ACCEPTED = 'A';
    public static final char STATUS_IN_PROGRESS = 'I';
    public static final char STATUS_SUCCESS = 'S';
    public static final char STATUS_REFUSED = 'R';
    /**
     * Same char as STATUS_SUCCESS, so a stored 'S' cannot tell success from finished.
     */
    public static final char STATUS_FINISHED = 'S';
    public static final char STATUS_FAILED = 'F';

    /** 文件传输ID */
    public long transferId = 0;

    /** 本机用户名称 */
    public String userName = null;

    /** 传输对端名称 */
    public String partnerName = null;

    /** 状态 */
    public char acceptState = STATUS_ACCEPTED; // 回复状态

    /**
     * Defaults to success, so getResultState is true on a fresh record until setResultState(false)
     * stores 'F'.
     */
    public char resultState = STATUS_SUCCESS; // 传输结果：成功，失败

    public String localPath = "";

    public int progress = 0;

    /**
     * Also defaults to 'S'. setReplyState(false) stores 'R', which getReplyState reports as false.
     */
    public char replyState = STATUS_SUCCESS;

    public long timestamp = 0;

    public FileTransferRecord() {
    }

    public final void setResultState(boolean isSuccess) {
        this.resultState = (isSuccess ? STATUS_SUCCESS : STATUS_FAILED);
    }

    public final boolean getResultState() {
        return STATUS_SUCCESS == this.resultState;
    }

    public final void setReplyState(boolean isReply) {
        this.replyState = (isReply ? STATUS_SUCCESS : STATUS_REFUSED);
    }

    public final boolean getReplyState() {
        return (STATUS_SUCCESS == this.replyState);
    }

    /**
     * 获取本地文件
     * @return File
     */
    public File getLocalFile() {
        // A null path gives null without touching the file system.
        if (this.localPath == null) {
            return null;
        }

        File file = new File(this.localPath);
        // Directories and missing paths both yield null. The default empty localPath does too,
        // since it names no regular file.
        if (!file.exists() || !file.isFile()) {
            file = null;
        }
        return file;
    }
}
