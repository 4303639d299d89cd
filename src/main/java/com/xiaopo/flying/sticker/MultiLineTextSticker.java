/*
 * Renders an array of text lines as a sticker: a filled background, an optional rectangular
 * border, an optional header bitmap across the top and footer bitmap across the bottom, both
 * tinted with the text color, and the lines stacked between them. setText stores the lines and
 * calls resizeTextBound, which measures every line with the shared textPaint and sets mHeight and
 * realBounds. draw then repeats the same measuring and baseline arithmetic to place each line, so
 * text must be set before the first draw. In fit-width mode each line gets its own size spanning
 * the width less padding; otherwise all lines share mTextSize, which only resizeTextBound
 * computes. Changing padding, fit mode or the header and footer bitmaps does not change the size
 * until resizeTextBound runs again.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * The sticker's size comes from mWidth and mHeight, not from a drawable; the drawable arguments of
 * the constructors and setDrawable are not used.
 */
public class MultiLineTextSticker extends Sticker {

  private final Context context;
  /**
   * Lines to draw, one per entry, with typefaces[i] styling text[i]; it must be non-null before
   * resizeTextBound or draw run, since both loop over it.
   */
  private String[] text;
  /**
   * When this array is null or shorter than text, the indexing exception is caught and printed,
   * and that line keeps whatever typeface the paint last had.
   */
  private Typeface[] typefaces;
  /**
   * Shared by measuring and drawing; both overwrite its size and typeface for each line, so after
   * any call its size is that of the last line measured.
   */
  private TextPaint textPaint;
  private Paint bmpPaint;
  /**
   * Used for both the background fill and the border stroke; draw sets its style before each use.
   */
  private Paint strokePaint;
  private Rect realBounds;
  private float maxTextSizePixels;
  private float minTextSizePixels;
  private float lineSpacingMultiplier = 1.0f;
  private float lineSpacingExtra = 0.0f;
  private StaticLayout staticLayout;
  private Layout.Alignment alignment;
  private static final String mEllipsis = "\u2026";
  /**
   * Extra pixels added to every baseline step, including the one before the first line.
   */
  private int spacingLine = 20;
  /**
   * Inset on every side: subtracted twice from the width available to text and added twice to
   * mHeight.
   */
  private int padding = 20;
  private float shadowRadius = 0.0f;
  private float shadowX = 0.0f;
  private float shadowY = 0.0f;
  private int shadowColor = Color.parseColor("#000000");
  private int bgColor = Color.parseColor("#000000");
  private int textColor = Color.parseColor("#ffffff");
  /**
   * bgAlpha and textAlpha run from 0 to 1 and are scaled by 255 and truncated, so 0.5 gives 127;
   * the default 0 leaves the background invisible.
   */
  private float bgAlpha = 0.0f;
  private float textAlpha = 1.0f;
  private boolean fitWidth = true;
  /**
   * Pixel size shared by all lines when fitWidth is false; resizeTextBound replaces it, and until
   * then draw uses 50.
   */
  private int mTextSize = 50;
  private boolean borderRound = false;
  /**
   * Takes textColor's default when the object is built; setTextColor does not change it later.
   */
  private int borderColor = textColor;
  private int borderWidth = 10;
  private Bitmap bitmapHeader = null;
  private Bitmap bitmapFooter = null;
  /**
   * Reported size of the sticker. resizeTextBound keeps the width and recomputes the height; the
   * one-argument and Drawable constructors leave both at 800.
   */
  private int mWidth = 800;
  private int mHeight = 800;

  public TextPaint getTextPaint() {
    return textPaint;
  }

  public MultiLineTextSticker(@NonNull Context context) {
    this(context, null);
  }

  public MultiLineTextSticker(@NonNull Context context, int mWidth, int mHeight) {
    this.context = context;
    this.mWidth = mWidth;
    this.mHeight = mHeight;

    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    strokePaint = new Paint();
    strokePaint.setStyle(Style.STROKE);
    bmpPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    // The bounds start at the given size.
    realBounds = new Rect(0, 0, getWidth(), getHeight());

    // Limits of 6 and 32 sp here, against 3 and 64 sp in the Drawable constructor.
    minTextSizePixels = convertSpToPx(6);
    maxTextSizePixels = convertSpToPx(32);
    alignment = Layout.Alignment.ALIGN_CENTER;
    textPaint.setTextSize(maxTextSizePixels);
  }

  public MultiLineTextSticker(@NonNull Context context, @Nullable Drawable drawable) {
    this.context = context;
    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    strokePaint = new Paint();
    strokePaint.setStyle(Style.STROKE);
    bmpPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    realBounds = new Rect(0, 0, getWidth(), getHeight());

    minTextSizePixels = convertSpToPx(3);
    maxTextSizePixels = convertSpToPx(64);
    alignment = Layout.Alignment.ALIGN_CENTER;
    textPaint.setTextSize(maxTextSizePixels);
  }

  private boolean firstCreate = true;
  /**
   * Height of the text block alone as last computed by resizeTextBound, without padding or
   * bitmaps; setDrawable scales by it.
   */
  private int height = 0;
  private int width = 0;

  @Override
  public void draw(@NonNull Canvas canvas) {
    // Drawing happens in local space from (0,0) to (width,height); restore at the end undoes both
    // the matrix and the footer translation.
    Matrix matrix = getMatrix();

    canvas.save();
    canvas.concat(matrix);

    // Serves as the background corner radius and, once a header is drawn, as the vertical offset
    // handed to drawText.
    int topPadding = 0;

    strokePaint.setStyle(Style.FILL);
    strokePaint.setColor(bgColor);
    strokePaint.setAlpha((int) (bgAlpha * 255));
    strokePaint.setAntiAlias(true);

    RectF rectBg = new RectF(0, 0, getWidth(), getHeight());

    canvas.drawRoundRect(rectBg, topPadding, topPadding, strokePaint);
    // The border takes textAlpha, not bgAlpha, so it fades with the text.
    if (isBorderRound()) {
      RectF rect = new RectF(0, 0, getWidth(), getHeight());
      strokePaint.setStyle(Style.STROKE);
      strokePaint.setColor(borderColor);
      strokePaint.setStrokeWidth(borderWidth);
      strokePaint.setAlpha((int) (textAlpha * 255));
      strokePaint.setAntiAlias(true);
      canvas.drawRect(rect, strokePaint);
    }

    if (bitmapHeader != null) {


      int ww = getWidth();
      // Header height scales with the width to keep the aspect ratio; a 200x50 bitmap on an
      // 800-wide sticker gets 200.
      int hh = (int) (bitmapHeader.getHeight() * 1f * getWidth() / bitmapHeader.getWidth());

      RectF destClip = new RectF(0, 0, ww, hh);
      // SRC_IN keeps the bitmap's alpha but paints every visible pixel in textColor.
      bmpPaint.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
      bmpPaint.setAlpha((int) (textAlpha * 255));
      canvas.drawBitmap(bitmapHeader, null, destClip, bmpPaint);
      topPadding = hh;
    }

    textPaint.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
    textPaint.setColor(textColor);
    textPaint.setAlpha((int) (textAlpha * 255));
    drawText(canvas, textPaint, topPadding);

    if (bitmapFooter != null) {


      int ww = getWidth();
      int hh = (int) (bitmapFooter.getHeight() * 1f * getWidth() / bitmapFooter.getWidth());

      RectF destClip = new RectF(0, 0, ww, hh);
      // Aligns the footer's bottom with the sticker's bottom edge.
      canvas.translate(0, getHeight() - hh);

      bmpPaint.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
      bmpPaint.setAlpha((int) (textAlpha * 255));
      canvas.drawBitmap(bitmapFooter, null, destClip, bmpPaint);
    }

    canvas.restore();
  }

  /**
   * Walks the lines top to bottom, keeping h as a running offset that mirrors resizeTextBound, so
   * the drawn lines fill the height that method computed.
   */
  private void drawText(Canvas canvas, Paint paint, int topPadding) {
    RectF rect;
    float h = padding + topPadding;

    if (isFitWidth()) {
      // hl holds the previous line's ink height; it is 0 for the first line.
      int hl = 0;
      for (int i = 0; i < text.length; i++) {

        try {
          paint.setTypeface(typefaces[i]);
        } catch (Exception e) {
          e.printStackTrace();
        }
        paint.setTextSize(
            determineMaxTextSize(text[i], paint, getWidth() - padding * 2));

        Rect bounds = new Rect();
        paint.getTextBounds(text[i], 0, text[i].length(), bounds);

        // Baseline step used when drawing, the same as resizeTextBound's: half the font height less
        // half the descent, plus half the previous line's bound height, plus spacingLine.
        h += (paint.descent() - paint.ascent()) / 2.0f
            - paint.descent() / 2
            + (hl / 2)
            + (spacingLine);
        hl = bounds.bottom - bounds.top;
        rect = new RectF(0, 0, getWidth() - padding * 2, hl);

        // The baseline lands at h plus half this line's ink height: with ascent -40, descent 10,
        // padding 20, spacingLine 20, no header and a 36-pixel first line, h becomes 20 + 25 - 5 +
        // 0 + 20 = 60 and the baseline 78. Lines are centered on bounds.right, and alignment is
        // not consulted in this mode.
        canvas.drawText(
            text[i],
            (getWidth() - bounds.right) / 2,
            rect.centerY() + h,
            paint
        );
      }
    } else {
      int hl = 0;
      for (int i = 0; i < text.length; i++) {

        try {
          paint.setTypeface(typefaces[i]);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Every line uses the shared size from resizeTextBound.
        paint.setTextSize(mTextSize);

        Rect bounds = new Rect();
        paint.getTextBounds(text[i], 0, text[i].length(), bounds);

        h += (paint.descent() - paint.ascent()) / 2.0f
            - paint.descent() / 2
            + (hl / 2)
            + (spacingLine);
        hl = bounds.bottom - bounds.top;
        rect = new RectF(0, 0, getWidth() - padding * 2, hl);

        // ALIGN_NORMAL starts at the left padding, ALIGN_OPPOSITE ends at the right padding, and
        // center splits the leftover width.
        int ox;
        if (alignment == Layout.Alignment.ALIGN_CENTER) {
          ox = ((getWidth() - bounds.right) / 2);
        } else if (alignment == Layout.Alignment.ALIGN_NORMAL) {
          ox = padding;
        } else {
          ox = getWidth() - bounds.right - padding;
        }
        canvas.drawText(
            text[i],
            ox,
            rect.centerY() + h,
            paint
        );
      }
    }
  }

  @NonNull
  public MultiLineTextSticker setText(@NonNull String[] mText) {
    // The array is stored as given and the size is recomputed at once, so typefaces, fitWidth,
    // padding and bitmaps should be set before this call.
    this.text = mText;
    resizeTextBound();
    return this;
  }

  /**
   * Recomputes mHeight and realBounds from the current lines, typefaces, mode, padding and bitmaps
   * while keeping the width; in fixed mode it also sets mTextSize.
   */
  public void resizeTextBound() {
    RectF textRect;

    if (isFitWidth()) {
      int hl = 0;
      float h = 0;
      for (int i = 0; i < text.length; i++) {
        try {
          textPaint.setTypeface(typefaces[i]);
        } catch (Exception e) {
          e.printStackTrace();
        }
        int maxtTextSize = determineMaxTextSize(text[i], textPaint, getWidth() - padding * 2);
        textPaint.setTextSize(maxtTextSize);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text[i], 0, text[i].length(), bounds);
        h += (textPaint.descent() - textPaint.ascent()) / 2.0f
            - textPaint.descent() / 2
            + (hl / 2)
            + (spacingLine);
        hl = bounds.bottom - bounds.top;
        textRect = new RectF(0, 0, getWidth() - padding * 2, hl);
        // Overwritten on each pass, so the last line decides it: h summed over all lines plus half
        // that line's font height. An empty array leaves height unchanged.
        height =
            (int) ((textPaint.descent() - textPaint.ascent()) / 2.0f
                + h);
      }
    } else {
      int hl = 0;
      float h = 0;
      // In fixed-size mode, every line shares the smallest per-line fit size, capped at 100. For
      // example, fit sizes 80 and 120 give 80, and fit sizes 150 and 120 give 100. An empty line
      // has no fit size and is left out.
      int minTextSize = 100;
      for (int i = 0; i < text.length; i++) {
        try {
          textPaint.setTypeface(typefaces[i]);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Measured with each line's own typeface, since the fit size depends on it.
        int maxtTextSize = determineMaxTextSize(text[i], textPaint, getWidth() - padding * 2);
        if (maxtTextSize < minTextSize && !text[i].isEmpty()) {
          minTextSize = maxtTextSize;
        }
      }
      mTextSize = minTextSize;
      // Second pass measures with the shared size exactly as drawText will.
      for (int i = 0; i < text.length; i++) {
        try {
          textPaint.setTypeface(typefaces[i]);
        } catch (Exception e) {
          e.printStackTrace();
        }
        textPaint.setTextSize(mTextSize);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text[i], 0, text[i].length(), bounds);
        h += (textPaint.descent() - textPaint.ascent()) / 2.0f
            - textPaint.descent() / 2
            + (hl / 2)
            + (spacingLine);
        hl = bounds.bottom - bounds.top;
        textRect = new RectF(0, 0, getWidth() - padding * 2, hl);
        height =
            (int) ((textPaint.descent() - textPaint.ascent()) / 2.0f
                + h);
      }
    }

    width = getWidth();

    // Uses the same aspect-preserving formula as draw, so the text area matches what draw leaves
    // between header and footer.
    int mTopPadding = 0, mBottomPadding = 0;
    if (bitmapHeader != null) {
      mTopPadding = (int) (bitmapHeader.getHeight() * 1f * getWidth() / bitmapHeader.getWidth());
    }

    if (bitmapFooter != null) {
      mBottomPadding = (int) (bitmapFooter.getHeight() * 1f * getWidth() / bitmapFooter.getWidth());
    }
    mWidth = width;
    // For example, a 200-pixel text block, padding 20 and a 100-pixel header give 200 + 40 + 100 =
    // 340.
    mHeight = height + padding * 2 + mTopPadding + mBottomPadding;

    realBounds.set(0, 0, mWidth, mHeight);


  }

  @Nullable
  public String[] getText() {
    return text;
  }

  @Override
  public int getWidth() {
    return mWidth;
  }

  @Override
  public int getHeight() {
    return mHeight;
  }


  @Override
  public void release() {
    super.release();
  }

  @NonNull
  @Override
  public Drawable getDrawable() {
    return null;
  }

  @NonNull
  @Override
  public MultiLineTextSticker setAlpha(@IntRange(from = 0, to = 255) int alpha) {
    textPaint.setAlpha(alpha);
    return this;
  }

  /**
   * Shrinks the height by the ratio of the text block to realBounds. Right after resizeTextBound
   * both heights match, so an 800x340 sticker with a 200-pixel block becomes 800x200, dropping
   * padding and bitmaps from the size.
   */
  @Override
  public MultiLineTextSticker setDrawable(@Nullable Drawable drawable) {
    int ww = getWidth();
    int hh = Math.round(getHeight() * (height * 1f / realBounds.height()));
    mWidth = ww;
    mHeight = hh;

    realBounds.set(0, 0, getWidth(), getHeight());

    return this;
  }

  @NonNull
  public MultiLineTextSticker setDrawable(@Nullable Drawable drawable, @Nullable Rect realBounds) {

    this.realBounds.set(0, 0, getWidth(), getHeight());
    return this;
  }

  /**
   * Non-bitmap drawables come back unchanged. Width keeps its intrinsic value, height is
   * multiplied by factor, and both grow by twice the padding, so 100x50 with factor 2 and padding
   * 20 becomes 140x140, scaled without filtering.
   */
  public Drawable scaleImage(Drawable drawable, float factor) {

    if (drawable == null || !(drawable instanceof BitmapDrawable)) {
      return drawable;
    }

    Bitmap b = ((BitmapDrawable) drawable).getBitmap();
    int ww = drawable.getIntrinsicWidth();
    int hh = Math.round(drawable.getIntrinsicHeight() * factor);

    Bitmap bitmapResized =
        Bitmap.createScaledBitmap(b, ww + padding * 2, hh + padding * 2, false);

    return new BitmapDrawable(context.getResources(), bitmapResized);
  }

  @Nullable
  public Typeface[] getTypeface() {
    return typefaces;
  }

  @NonNull
  public MultiLineTextSticker setTypeface(@Nullable Typeface[] typeface) {
    this.typefaces = typeface;
    return this;
  }

  @NonNull
  public MultiLineTextSticker setTextColor(@ColorInt int color) {
    this.textColor = color;
    return this;
  }

  @NonNull
  public MultiLineTextSticker changeTextSize(boolean isInCreased) {
    if (isInCreased) {
      textPaint.setTextSize(textPaint.getTextSize() + convertSpToPx(1));
    } else {
      textPaint.setTextSize(textPaint.getTextSize() - convertSpToPx(1));

    }
    return this;
  }

  @NonNull
  public MultiLineTextSticker setTextAlign(@NonNull Layout.Alignment textAlign) {
    this.alignment = textAlign;
    return this;
  }

  /**
   * Codes are 0 for center, 1 for normal and 2 for anything else, matching setTextAlign(int).
   */
  public int getTextAlign() {
    if (alignment == Layout.Alignment.ALIGN_CENTER) {
      return 0;
    } else if (alignment == Layout.Alignment.ALIGN_NORMAL) {
      return 1;
    } else {
      return 2;

    }
  }

  @NonNull
  public MultiLineTextSticker setTextAlign(int i) {
    switch (i) {
      case 0:
        setTextAlign(Layout.Alignment.ALIGN_CENTER);
        break;
      case 1:
        setTextAlign(Layout.Alignment.ALIGN_NORMAL);
        break;
      case 2:
        setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
        break;
    }
    return this;
  }

  @NonNull
  public MultiLineTextSticker setMaxTextSize(@Dimension(unit = Dimension.SP) float size) {
    textPaint.setTextSize(convertSpToPx(size));
    maxTextSizePixels = textPaint.getTextSize();
    return this;
  }

  @NonNull
  public MultiLineTextSticker setMinTextSize(float minTextSize) {
    this.minTextSizePixels = convertSpToPx(minTextSize);
    return this;
  }

  @NonNull
  public MultiLineTextSticker setLineSpacing(float add, float multiplier) {
    this.lineSpacingMultiplier = multiplier;
    this.lineSpacingExtra = add;
    return this;
  }

  public float getMinTextSizePixels() {
    return minTextSizePixels;
  }

  /**
   * Sets the size on the shared textPaint, then wraps the text at maxWidth and returns the
   * laid-out height.
   */
  protected int getTextHeightPixels(@NonNull CharSequence source, int maxWidth,
      float textSize) {
    textPaint.setTextSize(textSize);
    return new StaticLayout(source, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL,

        lineSpacingMultiplier, lineSpacingExtra, false).getHeight();
  }

  /**
   * With newlines, the layout width is the measured width of the line with the most characters,
   * the first on ties, which need not be widest in pixels; for lines ab, abcd and xy it measures
   * abcd.
   */
  protected int getTextWidthPixels(@NonNull String source, float textSize) {
    textPaint.setTextSize(textSize);
    if (!source.contains("\n")) {
      return new StaticLayout(source, textPaint, (int) (textPaint.measureText(source)),
          Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false).getWidth();
    } else {
      String[] str = source.split("\n");
      String strMax = str[0];
      for (int i = 0; i < str.length; i++) {
        if (str[i].length() > strMax.length()) {
          strMax = str[i];
        }
      }
      return new StaticLayout(source, textPaint, (int) (textPaint.measureText(strMax)),
          Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false).getWidth();
    }
  }

  // Smallest integer text size at which the text reaches the target width.
  private int determineMaxTextSize(
      String text,
      Paint textPaint,
      float targetWidth) {

    // Steps the size up by 1 from 1 and returns the first size at which the measured width reaches
    // targetWidth, so the result is at least 1; an empty text, which never reaches it, gives 1.
    // It leaves that size set on the passed paint, so callers that pass textPaint also change its
    // current size.
    int size = 0;

    do {
      size++;
      textPaint.setTextSize(size);
    } while (textPaint.measureText(text) < targetWidth && !text.isEmpty());

    return size;
  }

  /**
   * Same search as determineMaxTextSize but on a fresh default Paint, so no typeface applies and
   * no shared paint changes.
   */
  private int determineMaxTextSize2(
      String text,
      float targetWidth) {


    Paint textPaint = new Paint();
    int size = 0;

    do {
      size++;
      textPaint.setTextSize(size);
    } while (textPaint.measureText(text) < targetWidth && !text.isEmpty());

    return size;
  }

  /**
   * For example, 32 sp at a scaled density of 2 gives 64 pixels.
   */
  private float convertSpToPx(float sp) {
    float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    return sp * scaledDensity;
  }

  private String fontName = "";

  public String getFontName() {
    return fontName;
  }

  public void setFontName(String fontName) {
    this.fontName = fontName;
  }

  public float getShadowRadius() {
    return shadowRadius;
  }

  public void setShadowRadius(float shadowRadius) {
    this.shadowRadius = shadowRadius;
  }

  public float getShadowX() {
    return shadowX;
  }

  public void setShadowX(float shadowX) {
    this.shadowX = shadowX;
  }

  public float getShadowY() {
    return shadowY;
  }

  public void setShadowY(float shadowY) {
    this.shadowY = shadowY;
  }

  public int getShadowColor() {
    return shadowColor;
  }

  public void setShadowColor(int shadowColor) {
    this.shadowColor = shadowColor;
  }

  public int getBgColor() {
    return bgColor;
  }

  public void setBgColor(int bgColor) {
    this.bgColor = bgColor;
  }

  public float getBgAlpha() {
    return bgAlpha;
  }

  public void setBgAlpha(float bgAlpha) {
    this.bgAlpha = bgAlpha;
  }

  public float getTextAlpha() {
    return textAlpha;
  }

  public void setTextAlpha(float textAlpha) {
    this.textAlpha = textAlpha;
  }

  /**
   * Read by both resizeTextBound and drawText; after changing it, run resizeTextBound so mTextSize
   * and the height match the new mode.
   */
  public boolean isFitWidth() {
    return fitWidth;
  }

  public void setFitWidth(boolean fitWidth) {
    this.fitWidth = fitWidth;
  }

  public int getPadding() {
    return padding;
  }

  /**
   * Used directly by draw, but the height includes it only after the next resizeTextBound.
   */
  public void setPadding(int padding) {
    this.padding = padding;
  }

  public int getBorderColor() {
    return borderColor;
  }

  public void setBorderColor(int borderColor) {
    this.borderColor = borderColor;
  }

  public int getBorderWidth() {
    return borderWidth;
  }

  public void setBorderWidth(int borderWidth) {
    this.borderWidth = borderWidth;
  }


  /**
   * Turns on the rectangular border drawn in borderColor at borderWidth.
   */
  public boolean isBorderRound() {
    return borderRound;
  }

  public void setBorderRound(boolean borderRound) {
    this.borderRound = borderRound;
  }

  public Bitmap getBitmapHeader() {
    return bitmapHeader;
  }

  /**
   * Drawn at once, but counted in the height only at the next resizeTextBound; the same holds for
   * the footer.
   */
  public void setBitmapHeader(Bitmap bitmapHeader) {
    this.bitmapHeader = bitmapHeader;
  }

  public Bitmap getBitmapFooter() {
    return bitmapFooter;
  }

  public void setBitmapFooter(Bitmap bitmapFooter) {
    this.bitmapFooter = bitmapFooter;
  }
}
