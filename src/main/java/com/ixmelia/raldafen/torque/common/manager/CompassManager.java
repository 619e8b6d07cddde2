package com.ixmelia.raldafen.torque.common.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the compass (orientation) sensor while connected.
 */
public class CompassManager implements SensorEventListener {

    private final SensorManager sensorManager;

    public CompassManager(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void onConnect() {
        Sensor compass = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (compass != null) {
            sensorManager.registerListener(this, compass, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void onDisconnect() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Nothing reads the heading; while the compass is in use the face redraws faster.
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
