/*
 * Stand-in for MaterialDesignLibrary's ButtonRectangle (com.gc.materialdesign, which no registry
 * here serves): a plain button that shows its text, takes a background colour and handles clicks.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonRectangle extends Button {

    public ButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
