// Stand-in for MultiColorPickerView (com.skydoves.multicolorpicker): the colour picked.
package com.skydoves.multicolorpicker;

public class ColorEnvelope {
    private final int color;

    public ColorEnvelope(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
