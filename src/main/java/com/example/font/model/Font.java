package com.example.font.model;

/**
 * A font: its asset path and its display name.
 */
public class Font {
    private String path;
    private String name;
    private boolean selected;

    public Font(String path, String name, boolean selected) {
        this.path = path;
        this.name = name;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
