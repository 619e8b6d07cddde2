package com.ixmelia.raldafen.torque;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.Device;

import static org.robolectric.Shadows.shadowOf;

/**
 * Lets the programs run in steps of 100 ms: the main looper, their own threads and the services
 * they start.
 */
final class Run {

    private Run() {
    }

    static void steps(Device device, int steps) throws Exception {
        for (int i = 0; i < steps; i++) {
            device.runStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** Runs until done holds, 15 s at most, and says whether it does. */
    static boolean until(Device device, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            steps(device, 1);
        }
        return done.getAsBoolean();
    }
}
