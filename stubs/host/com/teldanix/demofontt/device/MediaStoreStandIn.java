// Stand-in for the device's media store (the MediaStore provider, authority "media"): Robolectric's device has
// none, so this one answers MediaStore.Images queries as the media scanner's index would, from the image files
// under external storage: columns _id, _data, _display_name, bucket_id, bucket_display_name, date_added, rows
// newest first. install() registers it; putSamplePhotos() puts the sample photos of stubs/host/data (the
// gallery folders) on the device, in DCIM/<folder>/.
package com.teldanix.demofontt.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.teldanix.demofontt.server.ContentServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaStoreStandIn extends ContentProvider {
    private static final File SAMPLES = new File(ContentServer.DATA, "2018/photoeditor/Gallary");
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};

    public static void install() {
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
    }

    /** Copies each sample folder's photos to DCIM/<folder>/, each photo a minute older than the one before. */
    public static void putSamplePhotos() throws IOException {
        File dcim = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
        long time = System.currentTimeMillis();
        File[] folders = SAMPLES.listFiles();
        Arrays.sort(folders);
        for (File folder : folders) {
            File[] photos = folder.listFiles();
            Arrays.sort(photos);
            for (File photo : photos) {
                File copy = new File(dcim, folder.getName() + "/" + photo.getName());
                copy.getParentFile().mkdirs();
                Files.copy(photo.toPath(), copy.toPath());
                copy.setLastModified(time -= 60_000);
            }
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Unlike the platform's provider, which applies them, this stub ignores the uri, selection,
     * selectionArgs and sortOrder: each query lists every jpg, jpeg and png under external
     * storage, newest first.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<File> photos = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), photos);
        photos.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = 0; i < photos.size(); i++) {
            File photo = photos.get(i);
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                // _ID is the row's position from 1, so it shifts when a newer photo appears,
                // whereas the platform's id stays fixed for a photo.
                row[c] = value(columns[c], photo, i + 1);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static Object value(String column, File photo, long id) {
        switch (column) {
            case MediaStore.Images.Media._ID:
                return id;
            case MediaStore.Images.Media.DATA:
                return photo.getAbsolutePath();
            case MediaStore.Images.Media.DISPLAY_NAME:
                return photo.getName();
            case MediaStore.Images.Media.BUCKET_ID:
                // As the platform makes it: the hash of the folder's path in lower case.
                return String.valueOf(photo.getParent().toLowerCase(Locale.ROOT).hashCode());
            case MediaStore.Images.Media.BUCKET_DISPLAY_NAME:
                return photo.getParentFile().getName();
            case MediaStore.Images.Media.DATE_ADDED:
                return photo.lastModified() / 1000;
            default:
                return null;
        }
    }

    private static void collect(File dir, List<File> photos) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                collect(file, photos);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                photos.add(file);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Nothing is stored: insert gives null and delete and update report 0 rows, where the platform
     * adds, removes or changes index rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
