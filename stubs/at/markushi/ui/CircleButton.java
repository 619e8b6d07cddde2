/*
 * Stand-in for android-ui's CircleButton (at.markushi.ui, which no registry here serves): a round
 * button that shows its word and handles clicks.
 */
package at.markushi.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.Button;

public class CircleButton extends Button {

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(Color.rgb(0x30, 0x60, 0xA0));
        setBackground(circle);
        setTextColor(Color.WHITE);
    }
}
