package com.teldanix.demofontt.util;

import android.content.Context;

import com.teldanix.demofontt.filter.echo.insta.InstaFilter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class InstaFilterUtils {

    /**
     * The look at position (0 Normal .. 17 Lordkel, see InstaFilter).
     */
    public static GPUImageFilter getFilter(int position, Context context) {
        return new InstaFilter(position);
    }
}
