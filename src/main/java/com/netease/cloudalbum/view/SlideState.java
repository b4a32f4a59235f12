/*
 * Plain mutable holder for one slide's index, title, subtitle and highlighted and selected flags.
 * Until the setters run the values are 0, null and false. No setter checks or converts what it is
 * given.
 */
package com.netease.cloudalbum.view;

public class SlideState {

    private int index;
    private boolean highlighted;
    private boolean selected;
    private String title;
    private String subtitle;

    public void setIndex(int index){
        this.index=index;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIndex(){
        return index;
    }
}
