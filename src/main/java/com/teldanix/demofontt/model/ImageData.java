package com.teldanix.demofontt.model;

/**
 * A photo of the device's gallery, with its album.
 */
public class ImageData {
    public String folderName;
    public String imagePath;
    public int imageCount;
}
