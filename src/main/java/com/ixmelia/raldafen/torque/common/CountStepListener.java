package com.ixmelia.raldafen.torque.common;

/**
 * Listener of the step sensor used for counting the steps / set as part of the distance.
 */

public interface CountStepListener {
    /**
     * Receives a distance as a float, not a raw step count.
     */
    void storeStepCounts(float distance);
}
