package com.teldanix.demofontt.util;

import android.content.Context;
import android.media.MediaScannerConnection;

public class FileUtil {

    /**
     * Tells the media scanner about a new file so the gallery shows it.
     */
    public static void updateMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
