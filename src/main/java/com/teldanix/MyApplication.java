package com.teldanix;

import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ktmt.huy.baseads.billing.Billing;
import com.teldanix.demofontt.MyConfig;
import com.teldanix.demofontt.model.ImageData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the device's photos by album and the photos chosen for a collage. The selection holds
 * image paths, in the order they were chosen; a path may be chosen more than once, and the
 * photo's imageCount says how many times it is in the selection.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    /** album key (bucket id) -> photos of that album, newest first */
    private final Map<String, List<ImageData>> albums = new LinkedHashMap<>();
    private final Map<String, ImageData> imageByPath = new HashMap<>();
    private final List<String> selectedImages = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MyConfig.init(this);
    }

    public boolean isPremium() {
        return Billing.isOwned("premium");
    }

    /**
     * Reads the photos of the device's media store again and returns the album keys, in the order
     * of each album's newest photo.
     */
    public List<String> loadAlbums() {
        albums.clear();
        imageByPath.clear();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                ImageData imageData = new ImageData();
                imageData.imagePath = cursor.getString(dataColumn);
                imageData.folderName = cursor.getString(nameColumn);
                String key = cursor.getString(bucketColumn);
                List<ImageData> list = albums.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    albums.put(key, list);
                }
                list.add(imageData);
                imageByPath.put(imageData.imagePath, imageData);
            }
            cursor.close();
        }
        for (String path : selectedImages) {
            ImageData imageData = imageByPath.get(path);
            if (imageData != null) {
                imageData.imageCount++;
            }
        }
        return new ArrayList<>(albums.keySet());
    }

    public List<ImageData> getImageByAlbum(String albumKey) {
        return albums.get(albumKey);
    }

    public List<String> getSelectedImages() {
        return selectedImages;
    }

    public void addSelectedImage(ImageData imageData) {
        selectedImages.add(imageData.imagePath);
        imageData.imageCount++;
    }

    public void removeSelectedImage(int position) {
        ImageData imageData = imageByPath.get(selectedImages.remove(position));
        if (imageData != null) {
            imageData.imageCount--;
        }
    }
}
