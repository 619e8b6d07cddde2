package com.ixmelia.raldafen.torque.common;

/**
 * Listener notified to draw, given whether the ambient mode is "on".
 */
public interface DrawEventListener {
    /**
     * The flag tells implementations which mode to draw for.
     */
    void draw(boolean ambientMode);
}
