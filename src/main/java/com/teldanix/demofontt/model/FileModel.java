package com.teldanix.demofontt.model;

/**
 * One file of an online package: its URL, and the local path once downloaded.
 */
public class FileModel {
    private String url;
    private String path;
    private boolean isLocal;

    public FileModel(String url, String path, boolean isLocal) {
        this.url = url;
        this.path = path;
        this.isLocal = isLocal;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }
}
