/*
 * Stand-in for the MaterialDesign library's ButtonFloat, which no registry serves: a plain button
 * that inflates from a layout, takes clicks and a background colour, and shows its layout text.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Here this is a plain Android button, unlike the library's round icon button with a ripple.
 */
public class ButtonFloat extends Button {

    public ButtonFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
