/*
 * Shows a color wheel with saturation and value bars plus a hex text field, and reports the chosen
 * color to a callback. The wheel and the field stay in step: every picker change rewrites the
 * field through onColorChanged, and the hex button parses the field back into the picker. Accept
 * passes the picker's color and the component tag to the callback and closes the dialog; cancel
 * only closes it.
 */
package com.ixmelia.raldafen.torque.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import com.gc.materialdesign.views.ButtonFlat;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;
import com.ixmelia.raldafen.torque.R;

public class ColorPickerDialog extends Dialog implements ColorPicker.OnColorChangedListener {

    private EditText mEditTextHexColor;
    /**
     * Passed back unchanged with the color, so one callback can serve several elements.
     */
    private ColorPickerComponent colorPickerComponent;
    private OnSelectColorPickerListener onSelectColorPickerListener;

    public interface OnSelectColorPickerListener {
        void onSelectColorPicker(final int color, ColorPickerComponent colorPickerComponent);
    }

    /**
     * Gives a bare dialog with no layout, buttons or callback; the full constructor starts here.
     */
    public ColorPickerDialog(Context context) {
        super(context);
    }

    /**
     * The text argument is a string resource id used as the title; color seeds both the field and
     * the wheel.
     */
    public ColorPickerDialog(final Context context, int color, int text, final ColorPickerComponent colorPickerComponent,
                             final OnSelectColorPickerListener onSelectColorPickerListener) {
        this(context);
        this.onSelectColorPickerListener = onSelectColorPickerListener;
        this.colorPickerComponent = colorPickerComponent;
        setContentView(R.layout.color_picker);
        setTitle(context.getString(text));
        final ColorPicker colorPicker = (ColorPicker) findViewById(R.id.color_picker);
        ButtonFlat acceptButton = (ButtonFlat) findViewById(R.id.saveColorBtn);
        ButtonFlat cancelButton = (ButtonFlat) findViewById(R.id.cancelColorPickerBtn);
        CircleButton mHexColorBtn = (CircleButton) findViewById(R.id.hexColorBtn2);
        // Must be found before the listener and bars are attached, since those trigger
        // onColorChanged, which writes to this field.
        mEditTextHexColor = (EditText) findViewById(R.id.hexColorEditText);

        // The mask drops the alpha byte, so 0xFF3366CC is shown as #3366CC.
        mEditTextHexColor.setText(String.format("#%06X", (0xFFFFFF & color)));
        colorPicker.setShowOldCenterColor(false);
        // Attaching the bars and the setColor below also pass through this listener and the hex field.
        colorPicker.setOnColorChangedListener(this);
        SVBar svBar = (SVBar) findViewById(R.id.svbar);
        SaturationBar saturationBar = (SaturationBar) findViewById(R.id.saturationbar);
        ValueBar valueBar = (ValueBar) findViewById(R.id.valuebar);
        colorPicker.addSVBar(svBar);
        colorPicker.addSaturationBar(saturationBar);
        colorPicker.addValueBar(valueBar);
        // Set after the bars: attaching a bar resets the picker to the pure hue.
        colorPicker.setColor(color);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the wheel, not the text field, so typed hex that was never applied with
                // the hex button is ignored.
                int colorId = colorPicker.getColor();
                onSelectColorPickerListener.onSelectColorPicker(colorId, colorPickerComponent);
                dismiss();
            }
        });
        mHexColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is skipped; text that Color.parseColor rejects is only logged and
                // leaves the picker unchanged.
                if (!TextUtils.isEmpty(mEditTextHexColor.getText().toString())) {
                    try {
                        colorPicker.setColor(Color.parseColor(mEditTextHexColor.getText().toString()));
                    } catch (IllegalArgumentException e) {
                        Log.e("ColorPickerDialog", "Unknown color!!");
                    }
                }
            }
        });

        TextView cancelTextView = cancelButton.getTextView();
        cancelTextView.setTextColor(Color.BLACK);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onColorChanged(int color) {
        // Same masking as the initial text, so the field shows six hex digits with no alpha.
        mEditTextHexColor.setText(String.format("#%06X", (0xFFFFFF & color)));
    }

}
