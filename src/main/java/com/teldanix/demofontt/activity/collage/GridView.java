/*
 * Defines the calls the presenter makes into the collage screen: switching tool panels, rebuilding
 * the collage, setting up and adding stickers, and refreshing the sticker view. Each showTool
 * method takes an isSwipe flag, which most implementations use as a condition for switching.
 */
package com.teldanix.demofontt.activity.collage;

import android.support.annotation.NonNull;

import com.teldanix.BaseView;
import com.teldanix.demofontt.model.ImageApi;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.MultiLineTextSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.util.List;

public interface GridView extends BaseView {

    void showToolLayout(boolean isSwipe);

    void showToolSticker(boolean isSwipe);

    void showToolText(boolean isSwipe);

    void showToolFilter(boolean isSwipe);

    void showToolTypography(boolean isSwipe);

    void showMenuOnly();

    /**
     * With isLoadGrid true the grid and collage panels are also set up for the new collage; with
     * false only the collage panel is rebound.
     */
    void createGridImage(boolean isLoadGrid);

    void clearAllStickerBox();

    void showSnackbar(String mess);

    void initCustomSticker(List<ImageApi> imageApis);

    void initRecyclerViewMenu();

    void addSticker(@NonNull Sticker sticker, int stickerWidth, int stickerHeight, int offsetX, int offsetY, float stickerTX, float stickerTY, float rotationSticker);

    /**
     * Sets the border icons and the operation listener that receives sticker events from the view.
     */
    void initStickerView(List<BitmapStickerIcon> iconsList, StickerView.OnStickerOperationListener onStickerOperationListener);

    void onStickerClicked(@NonNull Sticker sticker);

    void onDoneText(TextSticker textSticker, String text);

    void loadPackSticker(ImageApi imageApi, int pos);

    void addTypography(MultiLineTextSticker sticker);

    void refreshStickerData();

    void changeBitmapShape();

    void invalidateStickerView();
}
