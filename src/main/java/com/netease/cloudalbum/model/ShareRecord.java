/*
 * Records a share between two named parties as fromName and toName strings, extending BaseModel.
 * Both start as null and are stored unchecked.
 */
package com.netease.cloudalbum.model;

public class ShareRecord extends BaseModel {
    private String toName;
    private String fromName;
    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }
}
