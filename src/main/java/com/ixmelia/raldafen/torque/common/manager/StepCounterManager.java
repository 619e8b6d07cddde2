package com.ixmelia.raldafen.torque.common.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ixmelia.raldafen.torque.common.CountStepListener;

/**
 * Listens to the step counter sensor while connected and hands each reading to the listener.
 */
public class StepCounterManager implements SensorEventListener {

    private final SensorManager sensorManager;
    private final CountStepListener countStepListener;
    private float stepCount;

    public StepCounterManager(Context context, CountStepListener countStepListener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.countStepListener = countStepListener;
    }

    public void onConnect() {
        Sensor stepCounter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (stepCounter != null) {
            sensorManager.registerListener(this, stepCounter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onDisconnect() {
        sensorManager.unregisterListener(this);
    }

    public float getStepCount() {
        return stepCount;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        stepCount = event.values[0];
        countStepListener.storeStepCounts(stepCount);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
