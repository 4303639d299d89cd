/*
 * Bundles a tool menu entry's tag, label and drawable resource id, all fixed at construction.
 */
package com.teldanix.demofontt.model;

import android.support.annotation.DrawableRes;

/**
 * An entry of a horizontal tool menu.
 */
public class MenuItem {
    private Object tag;
    private String name;
    private int resource;

    /**
     * resource must be a drawable id.
     */
    public MenuItem(Object tag, String name, @DrawableRes int resource) {
        this.tag = tag;
        this.name = name;
        this.resource = resource;
    }

    public String getName() {
        return name;
    }

    public int getResource() {
        return resource;
    }
}
