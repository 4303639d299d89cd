/*
 * Holds a title and a filter id, set through either constructor or through setters; filterid is
 * also public, so callers can read or write it directly.
 */
package com.teldanix.demofontt.model;

public class FilterInfo {
    public int filterid;
    private String title;

    public FilterInfo(String title, int filterid) {
        this.title = title;
        this.filterid = filterid;
    }

    public FilterInfo() {
    }

    public int getFilterid() {
        return filterid;
    }

    public void setFilterid(int filterid) {
        this.filterid = filterid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
