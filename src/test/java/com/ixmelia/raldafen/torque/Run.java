package com.ixmelia.raldafen.torque;

import java.util.function.BooleanSupplier;

import standin.Device;

/**
 * Lets the programs run until something holds.
 */
final class Run {

    private Run() {
    }

    /** Runs until done holds, 15 s at most, and says whether it does. */
    static boolean until(Device device, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            device.run(1);
        }
        return done.getAsBoolean();
    }
}
