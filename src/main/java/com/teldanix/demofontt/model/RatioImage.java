package com.teldanix.demofontt.model;

/**
 * An aspect ratio offered for the collage, e.g. "4:3" is new RatioImage("4:3", 4, 3).
 */
public class RatioImage {
    private String name;
    private int x;
    private int y;

    public RatioImage(String name, int x, int y) {
        this.name = name;
        this.x = x;
        this.y = y;
    }

    public String getName() {
        return name;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
