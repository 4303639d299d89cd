/*
 * Holds one sticker pack's listing fields, all fixed by the constructor, plus an unlocked flag
 * that only setUnlocked changes.
 */
package com.teldanix.demofontt.model;

/**
 * A sticker pack as listed in the server's sticker_api.json. state 1 means paid.
 */
public class ImageApi {
    private String name;
    private String url_folder;
    private String url_preview;
    private String price;
    private String product_id;
    private int state;
    /**
     * Starts false, because the constructor leaves it unset, until setUnlocked marks the pack as
     * unlocked.
     */
    private boolean unlocked;

    /**
     * Each value is stored as given, with no checks.
     */
    public ImageApi(String name, String url_folder, String url_preview, String price, String product_id, int state) {
        this.name = name;
        this.url_folder = url_folder;
        this.url_preview = url_preview;
        this.price = price;
        this.product_id = product_id;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public String getUrl_folder() {
        return url_folder;
    }

    public String getUrl_preview() {
        return url_preview;
    }

    public String getPrice() {
        return price;
    }

    public String getProduct_id() {
        return product_id;
    }

    public int getState() {
        return state;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }
}
