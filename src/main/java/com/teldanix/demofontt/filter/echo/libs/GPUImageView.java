/*
 * An ImageView paired with a GPUImage: setImage and setFilter each pass their value on and then
 * re-render, replacing the shown bitmap with a newly filtered copy. Rendering waits until an image
 * has been given, so the filter and the image can be set in either order. capture runs the current
 * filter once more and returns its own bitmap, independent of the one on screen.
 */
package com.teldanix.demofontt.filter.echo.libs;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Shows an image through a GPUImage filter.
 */
public class GPUImageView extends AppCompatImageView {
    private final GPUImage gpuImage;
    private Bitmap source;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gpuImage = new GPUImage(context);
        // FIT_CENTER shows the whole filtered bitmap scaled into the view without cropping.
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImage(Bitmap bitmap) {
        source = bitmap;
        gpuImage.setImage(bitmap);
        render();
    }

    public void setFilter(GPUImageFilter filter) {
        gpuImage.setFilter(filter);
        render();
    }

    /**
     * The image with the current filter, as a new bitmap the caller owns.
     */
    public Bitmap capture() throws InterruptedException {
        return gpuImage.getBitmapWithFilterApplied();
    }

    private void render() {
        // source only records that an image was set; the pixels drawn come from gpuImage.
        if (source == null) {
            return;
        }
        setImageBitmap(gpuImage.getBitmapWithFilterApplied());
    }
}
