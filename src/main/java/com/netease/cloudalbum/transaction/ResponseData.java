/*
 * Pairs a response code fixed at construction with a payload set afterwards; ListenerRegistry
 * passes it to onDataReceived and onResponse.
 */
package com.netease.cloudalbum.transaction;

public class ResponseData {

    private int code;
    private String payload;

    public ResponseData(int code) {

        this.code = code;
    }

    public int getCode() {

        return code;
    }

    public void setPayload(String payload) {

        this.payload = payload;
    }

    public String getPayload() {

        return payload;
    }
}
