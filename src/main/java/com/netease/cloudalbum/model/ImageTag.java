/*
 * One tag placed on an image: a box given by int x, y, width and height, plus text, source, score,
 * label and category. label and category start as empty strings, while text and source start as
 * null. Readers of text or source must handle null, but label and category stay non-null unless
 * set to null.
 */
package com.netease.cloudalbum.model;

public class ImageTag {
    private int x;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }
    private int y;

    /**
     * No check that width or height is positive. A box of width 0 or width -5 is stored unchanged.
     */
    private int width;

    public void setWidth(int width) {
        this.width = width;
    }

    public int getY() {
        return y;
    }
    private int height;

    public void setHeight(int height) {
        this.height = height;
    }

    public void setY(int y) {
        this.y = y;
    }
    private String text;

    private String source;

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Any int is accepted as score; no range or scale is applied here.
     */
    private int score;

    public int getWidth() {
        return width;
    }

    public void setText(String text) {
        this.text = text;
    }
    private String label = "";

    public void setScore(int score) {
        this.score = score;
    }
    private String category = "";

    public int getHeight() {
        return height;
    }


    public String getLabel() {
        return label;
    }

    public String getCategory() {
        return category;
    }

    public int getScore() {
        return score;
    }
    public String getText() {
        return text;
    }

    public void setLabel(String label) {
        this.label = label;
    }
    public String getSource() {
        return source;
    }

    public void setCategory(String category) {
        this.category = category;
    }

}
