// Stand-in for MultiColorPickerView (com.skydoves.multicolorpicker): told the colour under a selector.
package com.skydoves.multicolorpicker.listeners;

import com.skydoves.multicolorpicker.ColorEnvelope;

public interface ColorListener {
    void onColorSelected(ColorEnvelope colorEnvelope);
}
