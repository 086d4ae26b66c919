/*
 * Stand-in for the MaterialDesign library's ButtonFloatSmall, which no registry serves: a plain
 * button that inflates from a layout, takes clicks and shows the background colour it is given.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Here this is a plain Android button, unlike the library's small round icon button.
 */
public class ButtonFloatSmall extends Button {

    public ButtonFloatSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
