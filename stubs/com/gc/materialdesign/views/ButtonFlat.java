/*
 * Stand-in for MaterialDesignLibrary's ButtonFlat (com.gc.materialdesign, which no registry here
 * serves): a borderless button whose text view is the button itself.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

public class ButtonFlat extends Button {

    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public TextView getTextView() {
        return this;
    }
}
