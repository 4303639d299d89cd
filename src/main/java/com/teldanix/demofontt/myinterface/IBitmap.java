package com.teldanix.demofontt.myinterface;

import android.graphics.Bitmap;

public interface IBitmap {
    void onBitmap(Bitmap bitmap);
}
