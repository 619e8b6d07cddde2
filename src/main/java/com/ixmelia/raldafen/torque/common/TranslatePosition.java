package com.ixmelia.raldafen.torque.common;

/**
 * Used to translate a component, moving it by a number of pixels.
 */
public class TranslatePosition {
    /**
     * There are no setters, so an offset is fixed once built.
     */
    private int translateX;
    private int translateY;

    public TranslatePosition(int translateX, int translateY) {

        this.translateX = translateX;
        this.translateY = translateY;
    }

    /**
     * Returns a new instance on each call, so callers never share one.
     */
    public static TranslatePosition getDefault(){
        return new TranslatePosition(0, 0);
    }

    public int getTranslateX() {
        return translateX;
    }

    public int getTranslateY() {
        return translateY;
    }
}
