/*
 * On each subscription, looks up the default accelerometer and magnetometer and fails with
 * MissingSensor if either is absent. Otherwise it registers two callbacks over fresh reading
 * arrays and availability flags. Each callback receives its own reading and flag plus the other
 * sensor's, so the two share state. Cancelling the subscription unregisters both callbacks.
 */
package org.quadelor.rxlocation.services

import android.hardware.Sensor
import android.hardware.SensorManager

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

import kotlin.jvm.internal.Ref

import org.quadelor.rxlocation.exceptions.MissingSensor

/**
 * Registers the two sensor callbacks over shared readings for each subscriber, and unregisters
 * them on cancel.
 */
internal class BearingUpdates(val service: BearingService) : FlowableOnSubscribe<Float>
{
    override fun subscribe(emitter: FlowableEmitter<Float>)
    {
        val sensorManager = service.sensorManager
        val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        val magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        // The error is emitted before any listener is registered, so nothing needs unregistering
        // on this path.
        if (accelerometer == null || magnetometer == null)
        {
            emitter.onError(MissingSensor("Accelerometer or magnetometer is missing"))
            return
        }

        // These are allocated on every subscribe, so separate subscribers never share readings.
        // They hold three values, the x, y and z axes.
        val accelerometerReading = FloatArray(3)
        val magnetometerReading = FloatArray(3)
        // BooleanRef gives both callbacks one mutable flag that starts false.
        val isAccelerometerReadingAvailable = Ref.BooleanRef()
        val isMagnetometerReadingAvailable = Ref.BooleanRef()
        val accelerationCallback = AccelerationSensorsCallback(this, accelerometerReading, isAccelerometerReadingAvailable,
                                                               emitter, isMagnetometerReadingAvailable, magnetometerReading)
        val rotationCallback = RotationSensorUpdateCallback(this, magnetometerReading, isMagnetometerReadingAvailable,
                                                            emitter, isAccelerometerReadingAvailable, accelerometerReading)
        sensorManager.registerListener(accelerationCallback, accelerometer, SensorManager.SENSOR_DELAY_UI)
        sensorManager.registerListener(rotationCallback, magnetometer, SensorManager.SENSOR_DELAY_UI)
        // This runs when the subscriber cancels or disposes, and it removes both listeners
        // registered above.
        emitter.setCancellable {
            sensorManager.unregisterListener(accelerationCallback)
            sensorManager.unregisterListener(rotationCallback)
        }
    }
}
