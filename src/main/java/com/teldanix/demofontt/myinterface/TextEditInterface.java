package com.teldanix.demofontt.myinterface;

import android.graphics.Typeface;

/**
 * Changes made in TextEditFragment to the current text sticker.
 */
public interface TextEditInterface {
    /**
     * @param mode 0 = text colour, 1 = background colour
     */
    void onChangeColorTextSticker(int mode);

    void onHideTextSettingLayout();

    void onCurrentTextAlign(int align);

    void onCurrentTextSizeChange(boolean increase);

    void onCurrentTextSpace(int space);

    void onCurrentTextSpace(float extra, float multiplier);

    void onTypefaceCurrentText(Typeface typeface, String fontName);
}
