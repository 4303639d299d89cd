/*
 * Describes one online folder by its name, its download and free flags, and its files as FileModel
 * entries.
 */
package com.teldanix.demofontt.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An online folder of images or stickers.
 */
public class PackageImage {
    private String name;
    private boolean isDownloaded;
    private boolean isFree;
    /**
     * Starts as an empty list, so the no-argument constructor leaves it non-null; the other
     * constructor and setFileModelList store the given list reference, so it can become null.
     */
    private List<FileModel> fileModelList = new ArrayList<>();

    public PackageImage() {
    }

    public PackageImage(String name, boolean isDownloaded, boolean isFree, List<FileModel> fileModelList) {
        this.name = name;
        this.isDownloaded = isDownloaded;
        this.isFree = isFree;
        this.fileModelList = fileModelList;
    }

    public String getName() {
        return name;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    /**
     * Only this flag and the file list can change after construction; name and isFree stay fixed.
     */
    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public boolean isFree() {
        return isFree;
    }

    public List<FileModel> getFileModelList() {
        return fileModelList;
    }

    public void setFileModelList(List<FileModel> fileModelList) {
        this.fileModelList = fileModelList;
    }
}
