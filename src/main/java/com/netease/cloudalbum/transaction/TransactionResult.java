/*
 * Carries a transaction outcome code with a tag, a message and a request type, all in public
 * fields. The four-argument constructor fills any blanks: an empty tag becomes requestType in
 * decimal, and an empty message is looked up by code. describeCode maps known codes to fixed
 * Chinese texts and has a fallback for anything else.
 */
package com.netease.cloudalbum.transaction;

import com.netease.util.AlbumUtils;

/**
 * 事务结果集
 * 
 */
public class TransactionResult {

    /**
     * Success is zero and the error codes are negative.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_PARSE_ERROR = -1;
    public static final int CODE_AUTH_ERROR = -2;
    public static final int CODE_UPLOAD_ERROR = -3;
    public static final int CODE_SEND_ERROR = -4;
    public static final int CODE_INTERNAL_ERROR = -1000;
    public static final int CODE_NETWORK_ERROR = -5;

    public int code;

    public String tag;
    public String message;
    public int requestType = 0;

    /**
     * This form leaves tag and message null and requestType at 0; no blanks are filled.
     */
    public TransactionResult(int code) {

        this.code = code;
    }

    public TransactionResult(int code, int requestType, String tag,
            String message) {

        this.code = code;
        this.requestType = requestType;
        this.tag = tag;
        this.message = message;

        if (AlbumUtils.isEmpty(this.tag)) {
            // For example, requestType 4098 with an empty tag gives the tag "4098".
            this.tag = String.valueOf(this.requestType);
        }

        // An empty message is filled from describeCode, looked up by code.
        if (AlbumUtils.isEmpty(this.message)) {
            this.message = describeCode(code);
        }
    }

    public static String describeCode(int eventType) {

        String message;
        switch (eventType) {

            case CODE_SUCCESS:
                message = "成功";
                break;

            case CODE_AUTH_ERROR:
                message = "认证错误";
                break;

            case CODE_UPLOAD_ERROR:
                message = "上传图片失败";
                break;

            case CODE_SEND_ERROR:
                message = "发送请求失败";
                break;

            case CODE_PARSE_ERROR:
                message = "解析错误";
                break;

            case CODE_NETWORK_ERROR:
                message = "网络错误";
                break;

            // Any code with no case, such as CODE_INTERNAL_ERROR (-1000), gets the unknown-error
            // text.
            default:
                message = "未知错误";
                break;
        }

        return message;
    }

    public int getCode() {

        return code;
    }
}
