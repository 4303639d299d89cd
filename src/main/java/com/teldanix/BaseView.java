package com.teldanix;

/**
 * Marker for the "view" side of a presenter (see activity.collage.GridView).
 */
public interface BaseView {
}
