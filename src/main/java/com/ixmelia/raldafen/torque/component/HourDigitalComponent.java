/*
 * Renders a digital clock readout on a watch-face canvas: a zero-padded "HH:MM" string, a separate
 * two-digit seconds string and a format label passed in as text. Both draw methods read the time
 * from the varargs array, pad each field to two digits and choose text sizes by whether the watch
 * model is round. Each string is then placed at a position looked up from the watch model by a key
 * name. Ambient drawing leaves out the seconds.
 */
package com.ixmelia.raldafen.torque.component;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.ixmelia.raldafen.torque.common.PaintText;
import com.ixmelia.raldafen.torque.common.WatchModelUtil;
import com.ixmelia.raldafen.torque.common.component.DrawableComponent;
import com.ixmelia.raldafen.torque.common.component.IRaldaFenComponent;

public class HourDigitalComponent extends DrawableComponent implements IRaldaFenComponent {
    private PaintText mHourDigitalPaint;
    /**
     * These padded strings are rebuilt by both draw methods on every call, so they only carry
     * values between the steps of a single draw.
     */
    String currentHoursWrite;
    String currentMinutesWrite;
    String currentSecondsWrite;
    private PaintText mMinuteDigitalPaint;
    private PaintText mSecondDigitalPaint;
    private PaintText mHourFormatDigitalPaint;


    /**
     * fontTypeface goes only to the hour:minute paint; the digital typeface is used for the
     * minute, seconds and format-label paints.
     */
    public HourDigitalComponent(Typeface fontTypeface, Typeface digitalTypeface, boolean isAmbientFullEnabled) {
        super(isAmbientFullEnabled);
        mHourDigitalPaint = new PaintText();
        mHourDigitalPaint.setAntiAlias(true);
        mHourDigitalPaint.setTypeface(fontTypeface);

        mMinuteDigitalPaint = new PaintText();
        mMinuteDigitalPaint.setAntiAlias(true);
        mMinuteDigitalPaint.setTypeface(digitalTypeface);


        mSecondDigitalPaint = new PaintText();
        mSecondDigitalPaint.setAntiAlias(true);
        mSecondDigitalPaint.setTypeface(digitalTypeface);

        mHourFormatDigitalPaint = new PaintText();
        mHourFormatDigitalPaint.setAntiAlias(true);

        // The format label keeps this fixed size, because the draw methods resize only the hour
        // and seconds paints.
        mHourFormatDigitalPaint.setTextSize(12);
        mHourFormatDigitalPaint.setTypeface(digitalTypeface);

    }



    @Override
    public void drawComponentAmbientMode(Canvas canvas, int mXOffset, int mYOffset, Object... objects) {
        // Hours come from objects[0] and minutes from objects[1] as Integer, and objects[3] holds
        // the format String. objects[2] is skipped here, but the array still needs four entries. A
        // null hour or minute throws NullPointerException when it is unboxed for the comparison
        // below.
        Integer currentHours = (Integer) objects[0];
        Integer currentMinutes = (Integer) objects[1];
        String hourformatValue = (String) objects[3];
        // Single digits get a leading zero: 7 becomes "07", while 12 stays "12".
        if(currentHours < 10){
            currentHoursWrite = "0" + currentHours;
        }else{
            currentHoursWrite = String.valueOf(currentHours);
        }
        if(currentMinutes < 10){
            currentMinutesWrite = "0" + currentMinutes;
        }else{
            currentMinutesWrite = String.valueOf(currentMinutes);
        }

        // Round faces get larger text, 34 for hour:minute and 16 for seconds, against 32 and 14 on
        // other shapes. The sizes are set again on each draw from the current watch model.
        if(getWatchModel().isRound()) {
            mHourDigitalPaint.setTextSize(34);
            mSecondDigitalPaint.setTextSize(16);

        }else{
            mHourDigitalPaint.setTextSize(32);
            mSecondDigitalPaint.setTextSize(14);

        }

        // Hours and minutes are drawn as one string with one paint. The key string names this
        // element's position entry for the watch model.
        mHourDigitalPaint.onDrawText(canvas, currentHoursWrite + ":" + currentMinutesWrite, mXOffset, mYOffset, WatchModelUtil.getPosition(getWatchModel(), "mHourDigitalPaint"));


        mHourFormatDigitalPaint.onDrawText(canvas, hourformatValue, mXOffset, mYOffset, WatchModelUtil.getPosition(getWatchModel(), "mHourFormatDigitalPaint"));



    }

    @Override
    protected void drawComponentInteractiveMode(Canvas canvas, int mXOffset, int mYOffset, Object... objects) {

        // This follows the same steps as ambient mode and adds objects[2], the seconds, which are
        // padded the same way and drawn with their own paint and position key.
        Integer currentHours = (Integer) objects[0];
        Integer currentMinutes = (Integer) objects[1];
        Integer currentSeconds = (Integer) objects[2];
        String hourformatValue = (String) objects[3];

        if(currentHours < 10){
            currentHoursWrite = "0" + currentHours;
        }else{
            currentHoursWrite = String.valueOf(currentHours);
        }
        if(currentMinutes < 10){
            currentMinutesWrite = "0" + currentMinutes;
        }else{
            currentMinutesWrite = String.valueOf(currentMinutes);
        }
        if(currentSeconds < 10){
            currentSecondsWrite = "0" + currentSeconds;
        }else{
            currentSecondsWrite = String.valueOf(currentSeconds);
        }

        if(getWatchModel().isRound()) {
            mHourDigitalPaint.setTextSize(34);
            mSecondDigitalPaint.setTextSize(16);

        }else{
            mHourDigitalPaint.setTextSize(32);
            mSecondDigitalPaint.setTextSize(14);

        }


        mHourDigitalPaint.onDrawText(canvas, currentHoursWrite + ":" + currentMinutesWrite, mXOffset, mYOffset, WatchModelUtil.getPosition(getWatchModel(), "mHourDigitalPaint"));
        // Seconds use their own smaller paint, so setColor can tint them apart from the hour text.
        mSecondDigitalPaint.onDrawText(canvas, currentSecondsWrite, mXOffset, mYOffset, WatchModelUtil.getPosition(getWatchModel(), "mSecondDigitalPaint"));

        mHourFormatDigitalPaint.onDrawText(canvas, hourformatValue, mXOffset, mYOffset, WatchModelUtil.getPosition(getWatchModel(), "mHourFormatDigitalPaint"));




    }


    @Override
    public void setColor(Integer... objects) {
        // At least two colors are needed: objects[0] tints the hour, format and minute paints, and
        // objects[1] tints the seconds alone. Fewer values throw ArrayIndexOutOfBoundsException.
        mHourDigitalPaint.setColor(objects[0]);
        mHourFormatDigitalPaint.setColor(objects[0]);
        mMinuteDigitalPaint.setColor(objects[0]);
        mSecondDigitalPaint.setColor(objects[1]);
    }


}
