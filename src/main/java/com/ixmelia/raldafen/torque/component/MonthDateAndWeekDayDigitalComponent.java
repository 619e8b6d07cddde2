/*
 * Lays out the date on a watch face as two text lines, the weekday and a combined month name plus
 * day, each placed at a position chosen for the watch model. Ambient and interactive modes draw
 * the same output. Text sizes are chosen on each draw by whether the watch is round. Horizontal
 * centering uses widths measured after those sizes are set.
 */
package com.ixmelia.raldafen.torque.component;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.ixmelia.raldafen.torque.common.PaintText;
import com.ixmelia.raldafen.torque.common.WatchModelUtil;
import com.ixmelia.raldafen.torque.common.component.DrawableComponent;
import com.ixmelia.raldafen.torque.common.component.IRaldaFenComponent;

/**
 * Draws the weekday and a "month day" line, each centered horizontally on mXOffset.
 */
public class MonthDateAndWeekDayDigitalComponent extends DrawableComponent implements IRaldaFenComponent {
    private PaintText mCurrentWeekDayText;
    private PaintText mCurrentMonthDayText;
    private PaintText mCurrentMonthName;
    private PaintText mCurrentYear;


    /**
     * fontTypeface goes to the month-name, month-day and year paints; only the weekday paint uses
     * the digital typeface.
     */
    public MonthDateAndWeekDayDigitalComponent(Typeface fontTypeface, Typeface digitalTypeface, boolean isAmbientFullEnabled) {
        super(isAmbientFullEnabled);

        mCurrentWeekDayText = new PaintText();
        mCurrentWeekDayText.setAntiAlias(true);
        mCurrentWeekDayText.setTextSize(16);
        mCurrentWeekDayText.setTypeface(digitalTypeface);

        mCurrentMonthDayText = new PaintText();
        mCurrentMonthDayText.setAntiAlias(true);
        mCurrentMonthDayText.setTextSize(12);
        mCurrentMonthDayText.setTypeface(fontTypeface);

        mCurrentMonthName = new PaintText();
        mCurrentMonthName.setAntiAlias(true);
        mCurrentMonthName.setTextSize(12);
        mCurrentMonthName.setTypeface(fontTypeface);

        mCurrentYear = new PaintText();
        mCurrentYear.setAntiAlias(true);
        mCurrentYear.setTextSize(16);
        mCurrentYear.setTypeface(fontTypeface);


    }



    @Override
    public void drawComponentAmbientMode(Canvas canvas, int mXOffset, int mYOffset, Object... objects) {
        // Ambient mode passes straight through, so it draws exactly what interactive mode draws.
        drawComponentInteractiveMode(canvas, mXOffset, mYOffset, objects);

    }

    @Override
    protected void drawComponentInteractiveMode(Canvas canvas, int mXOffset, int mYOffset, Object... objects) {

        // objects holds four Strings: month-day text, weekday, month name, year.
        String currentMonthDay = (String) objects[0];
        String currentWeekDay = (String) objects[1];
        String currentMonthName = (String) objects[2];
        String currentYear= (String) objects[3];

        // Round faces use 16 for the weekday and 12 for the month line; other shapes drop each by
        // two, to 14 and 10.
        if(getWatchModel().isRound()) {
            mCurrentWeekDayText.setTextSize(16);
            mCurrentMonthDayText.setTextSize(12);
            mCurrentMonthName.setTextSize(12);


        }else{
            mCurrentWeekDayText.setTextSize(14);
            mCurrentMonthDayText.setTextSize(10);
            mCurrentMonthName.setTextSize(10);


        }
        // Measuring has to come after the sizes are set above, because the width depends on the
        // text size.
        float measurement = mCurrentWeekDayText.measureText(currentWeekDay);
        // The cast applies before the division, so a width of 57.6 becomes 57 and then 28 by
        // integer division. Subtracting that from mXOffset puts the text's midpoint near mXOffset.
        int tempLeft = (int) measurement / 2;

        // The month line is measured with the same paint and the same combined string it is drawn
        // with, for example "March 14", so the centering matches the drawn text.
        float measurement2 = mCurrentMonthName.measureText(currentMonthName + " " + currentMonthDay);
        int tempLeft2 = (int) measurement2 / 2;



        mCurrentWeekDayText.onDrawText(canvas, currentWeekDay, mXOffset - tempLeft, mYOffset, WatchModelUtil.getPosition(getWatchModel(), "mCurrentWeekDayText"));
        mCurrentMonthName.onDrawText(canvas, currentMonthName + " " + currentMonthDay, mXOffset - tempLeft2, mYOffset, WatchModelUtil.getPosition(getWatchModel(), "mCurrentMonthName"));

    }


    @Override
    public void setColor(Integer... objects) {
        // One color, objects[0], tints all four paints, and any further values are ignored. An
        // empty call throws ArrayIndexOutOfBoundsException.
        mCurrentWeekDayText.setColor(objects[0]);
        mCurrentMonthDayText.setColor(objects[0]);
        mCurrentMonthName.setColor(objects[0]);
        mCurrentYear.setColor(objects[0]);
    }


}
