/*
 * Abstract drawable component that stores one Drawable for interactive mode and one for ambient
 * mode, which subclasses read through getters when they draw.
 */
package com.ixmelia.raldafen.torque.common.component;

import android.graphics.drawable.Drawable;

/**
 * Drawable component holding one drawable for interactive mode and one for ambient mode.
 */

public abstract class DrawableAnalogComponent extends DrawableComponent implements
        IRaldaFenComponent {

    private Drawable dInteractive;
    private Drawable dAmbient;

    /**
     * Private, so subclasses reach the parent only through the protected constructor, which also
     * stores both drawables.
     */
    private DrawableAnalogComponent(boolean useAmbientMode) {
        super(useAmbientMode);
    }

    protected DrawableAnalogComponent(Drawable dInteractive, boolean useAmbientMode,
                                      Drawable dAmbient) {
        this(useAmbientMode);
        this.dInteractive = dInteractive;
        this.dAmbient = dAmbient;
    }

    public Drawable getdInteractive() {
        return dInteractive;
    }

    public Drawable getdAmbient() {
        return dAmbient;
    }
}
