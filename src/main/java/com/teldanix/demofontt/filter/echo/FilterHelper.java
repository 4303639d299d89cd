package com.teldanix.demofontt.filter.echo;

import android.content.Context;

import com.teldanix.demofontt.filter.echo.insta.InstaFilter;

public class FilterHelper {

    /**
     * The look at position (see InstaFilter), or null when there is none.
     */
    public static InstaFilter getFilter(Context context, int position) {
        if (position < 0 || position >= InstaFilter.COUNT) {
            return null;
        }
        return new InstaFilter(position);
    }
}
