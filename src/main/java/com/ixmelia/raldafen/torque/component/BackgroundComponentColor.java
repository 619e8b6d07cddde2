/*
 * Draws a background bitmap at a given position. In interactive mode it recolours the bitmap to a
 * single colour first. In ambient mode it draws the ambient bitmap unchanged. The colour comes
 * from the static field set through setColor, so it must be set before the first interactive draw.
 */
package com.ixmelia.raldafen.torque.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

public class BackgroundComponentColor {
    /**
     * Static, so one colour is shared by every instance and by the static draw method; setColor on
     * any instance changes it for all.
     */
    private static int color;


    public static void drawInCanvas(Canvas canvas, boolean ambientMode,Bitmap mBackgroundScaledBitmap, Bitmap mBackgroundScaledBitmapAmbient,int positionX, int positionY){
        if(!ambientMode) {
            changeBitmapColor(canvas, positionX,positionY,mBackgroundScaledBitmap);
        }else{
            canvas.drawBitmap(mBackgroundScaledBitmapAmbient, positionX, positionY, null);
        }
    }

    private static void changeBitmapColor(Canvas canvas,int positionX,int positionY, Bitmap sourceBitmap) {
        // Copies the whole source bitmap, so the filter below is applied to the copy.
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                sourceBitmap.getWidth(), sourceBitmap.getHeight());

        Paint p = new Paint();
        // Multiplying by 0 and adding the colour replaces each pixel's RGB with that colour while
        // keeping its alpha, so the bitmap's shape shows as a flat tint.
        ColorFilter filter = new LightingColorFilter(0, color);
        p.setColorFilter(filter);

        canvas.drawBitmap(resultBitmap, positionX,positionY, p);
    }

    /**
     * Only the first argument is used; calling with no arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setColor(Integer... colors) {
        color = colors[0];
    }
}
