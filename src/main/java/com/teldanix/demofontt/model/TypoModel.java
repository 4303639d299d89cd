package com.teldanix.demofontt.model;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.teldanix.demofontt.util.FontCache;
import com.xiaopo.flying.sticker.MultiLineTextSticker;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The settings of a typography block, passed between screens as a Serializable extra "typo".
 * header/footer: decoration image index 0..4, 5 = none. alignment: 0 center, 1 left, 2 right.
 */
public class TypoModel implements Serializable {
    private String[] arrStringTypo;
    private int alignment;
    private int padding;
    private boolean fitSizeWidth;
    private boolean roundBorder;
    private int borderWidth;
    private int borderColor;
    private boolean multiFont;
    private String[] arrFontPath;
    private int header;
    private int footer;

    public TypoModel() {
    }

    public String[] getArrStringTypo() {
        return arrStringTypo;
    }

    public void setArrStringTypo(String[] arrStringTypo) {
        this.arrStringTypo = arrStringTypo;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public boolean isFitSizeWidth() {
        return fitSizeWidth;
    }

    public void setFitSizeWidth(boolean fitSizeWidth) {
        this.fitSizeWidth = fitSizeWidth;
    }

    public boolean isRoundBorder() {
        return roundBorder;
    }

    public void setRoundBorder(boolean roundBorder) {
        this.roundBorder = roundBorder;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public boolean isMultiFont() {
        return multiFont;
    }

    public void setMultiFont(boolean multiFont) {
        this.multiFont = multiFont;
    }

    /**
     * Reads back what the sticker shows beyond the plain settings: header and footer as indexes of
     * ornaments (5 when none), each line's font path (null when not known), and multiFont when
     * the lines' fonts differ.
     */
    public void readDecoration(MultiLineTextSticker sticker, Bitmap[] ornaments) {
        header = sticker.getBitmapHeader() == null ? 5 : Arrays.asList(ornaments).indexOf(sticker.getBitmapHeader());
        footer = sticker.getBitmapFooter() == null ? 5 : Arrays.asList(ornaments).indexOf(sticker.getBitmapFooter());
        Typeface[] fonts = sticker.getTypeface();
        arrFontPath = new String[sticker.getText().length];
        for (int i = 0; i < arrFontPath.length; i++) {
            arrFontPath[i] = i < fonts.length ? FontCache.getPath(fonts[i]) : null;
        }
        multiFont = new HashSet<>(Arrays.asList(arrFontPath)).size() > 1;
    }

    public String[] getArrFontPath() {
        return arrFontPath;
    }

    public void setArrFontPath(String[] arrFontPath) {
        this.arrFontPath = arrFontPath;
    }

    public int getHeader() {
        return header;
    }

    public void setHeader(int header) {
        this.header = header;
    }

    public int getFooter() {
        return footer;
    }

    public void setFooter(int footer) {
        this.footer = footer;
    }
}
