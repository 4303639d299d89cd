package com.teldanix.demofontt.model;

/**
 * A text template: its text, colours (#AARRGGBB strings), font name, and its box as fractions of
 * the photo (position, size), rotation and lock.
 */
public class TextObject {
    private int id;
    private String text;
    private String textColor;
    private String backgroundColor;
    private int textSize;
    private int maxLines;
    private String font;
    private int align;
    private float xPosPercent;
    private float yPosPercent;
    private float widthPercent;
    private float heightPercent;
    private float rotate;
    private boolean locked;

    public TextObject(int id, String text, String textColor, String backgroundColor, int textSize, int maxLines,
                      String font, int align, float xPosPercent, float yPosPercent, float widthPercent,
                      float heightPercent, float rotate, boolean locked) {
        this.id = id;
        this.text = text;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.textSize = textSize;
        this.maxLines = maxLines;
        this.font = font;
        this.align = align;
        this.xPosPercent = xPosPercent;
        this.yPosPercent = yPosPercent;
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
        this.rotate = rotate;
        this.locked = locked;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getFont() {
        return font;
    }

    public int getAlign() {
        return align;
    }

    public float getXPosPercent() {
        return xPosPercent;
    }

    public float getYPosPercent() {
        return yPosPercent;
    }

    public float getWidthPercent() {
        return widthPercent;
    }

    public float getHeightPercent() {
        return heightPercent;
    }

    public float getRotate() {
        return rotate;
    }

    public boolean isLocked() {
        return locked;
    }
}
