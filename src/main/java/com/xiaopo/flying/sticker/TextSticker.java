/*
 * Draws a text string over a background drawable, and both the sticker's size and the padding come
 * from that drawable's intrinsic size. Each draw and each size test builds a new StaticLayout from
 * the current text, paint and alignment, so a change to any of them shows on the next draw.
 * resizeText binary-searches text sizes with fits(), which sets the paint to each candidate size,
 * and then leaves the paint at the answer. The setters return this for chaining.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A text drawn inside its background drawable (a BitmapDrawable); the sticker has the drawable's
 * size and resizeText() picks the largest text size that fits it.
 */
public class TextSticker extends Sticker {

    private final Context context;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private String fontName;

    public TextSticker(@NonNull Context context, @Nullable Drawable drawable) {
        this.context = context;
        if (drawable == null) {
            // Without a drawable, a blank ARGB bitmap is the background and gives the sticker its
            // size.
            drawable = new BitmapDrawable(context.getResources(),
                    Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888));
        }
        this.drawable = drawable;
        textPaint.setTextSize(spToPx(32));
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        // The bounds are set on every draw, so a drawable swapped in through setDrawable is still
        // drawn at the sticker's size.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        StaticLayout layout = layout();
        // Shifts right by the padding and centres the layout vertically: on a 200 px height with
        // an 80 px layout, the text starts 60 px down.
        canvas.translate(getPadding(), (getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    private StaticLayout layout() {
        // The width is at least 1 so a very small drawable still gives StaticLayout a positive
        // width.
        return new StaticLayout(text, textPaint, Math.max(1, getWidth() - 2 * getPadding()),
                alignment, 1f, 0f, false);
    }

    private int getPadding() {
        // Padding is 5% of the shorter side, e.g. 10 px on a 600 x 200 drawable.
        return Math.min(getWidth(), getHeight()) / 20;
    }

    /** Sets the largest text size (at least 6 sp) at which the text fits the drawable, words unbroken. */
    public TextSticker resizeText() {
        // lo is the smallest size allowed and is returned even when not even that fits; hi is the
        // inner height, or lo when that is smaller.
        int lo = (int) spToPx(6);
        int hi = Math.max(lo, getHeight() - 2 * getPadding());
        while (lo < hi) {
            // Rounding the midpoint up lets lo = mid make progress: with lo 10 and hi 11, mid is
            // 11 and the loop still ends.
            int mid = (lo + hi + 1) / 2;
            if (fits(mid)) {
                lo = mid;
            } else {
                hi = mid - 1;
            }
        }
        textPaint.setTextSize(lo);
        return this;
    }

    private boolean fits(float size) {
        // The size under test is left in the paint, which is why resizeText sets the chosen size
        // again after the search.
        textPaint.setTextSize(size);
        int width = getWidth() - 2 * getPadding();
        // Every single word must fit one line's width, so StaticLayout never has to break a word
        // across lines.
        for (String word : text.split("\\s+")) {
            if (textPaint.measureText(word) > width) {
                return false;
            }
        }
        return layout().getHeight() <= getHeight() - 2 * getPadding();
    }

    private float spToPx(float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public String getText() {
        return text;
    }

    public TextSticker setText(@Nullable String text) {
        // Null is stored as the empty string, so draw and fits always have a text.
        this.text = text == null ? "" : text;
        return this;
    }

    public TextSticker setTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public TextSticker setTypeface(@Nullable Typeface typeface) {
        textPaint.setTypeface(typeface);
        return this;
    }

    public String getFontName() {
        return fontName;
    }

    public TextSticker setFontName(String fontName) {
        this.fontName = fontName;
        return this;
    }

    /** 0 centre, 1 left, 2 right. */
    public TextSticker setTextAlign(int align) {
        if (align == 1) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        } else if (align == 2) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        } else {
            alignment = Layout.Alignment.ALIGN_CENTER;
        }
        return this;
    }

    public int getTextAlign() {
        // The inverse of setTextAlign: left gives 1, right gives 2, anything else 0.
        if (alignment == Layout.Alignment.ALIGN_NORMAL) {
            return 1;
        }
        return alignment == Layout.Alignment.ALIGN_OPPOSITE ? 2 : 0;
    }

    public TextPaint getTextPaint() {
        return textPaint;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public TextSticker setDrawable(@Nullable Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    @Override
    public TextSticker setAlpha(int alpha) {
        drawable.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        return this;
    }
}
