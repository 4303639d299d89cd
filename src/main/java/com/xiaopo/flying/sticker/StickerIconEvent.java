package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** What a BitmapStickerIcon does while a finger presses, drags and lifts on it. */
public interface StickerIconEvent {

    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
