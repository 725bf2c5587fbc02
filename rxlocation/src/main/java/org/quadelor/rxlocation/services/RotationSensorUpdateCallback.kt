/*
 * Mirrors the acceleration callback but writes each event into the shared magnetometerReading
 * array and sets its flag. Whenever both flags are true, it computes the azimuth from the pair of
 * arrays, caches it on the service and pushes it to the emitter.
 */
package org.quadelor.rxlocation.services

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

import io.reactivex.FlowableEmitter

import kotlin.jvm.internal.Ref

internal class RotationSensorUpdateCallback(private val bearingUpdates: BearingUpdates,
                                            private val magnetometerReading: FloatArray,
                                            private val isMagnetometerReadingAvailable: Ref.BooleanRef,
                                            private val emitter: FlowableEmitter<Float>,
                                            private val isAccelerometerReadingAvailable: Ref.BooleanRef,
                                            private val accelerometerReading: FloatArray) : SensorEventListener
{

    override fun onSensorChanged(event: SensorEvent?)
    {
        when(event)
        {
            // The error here is a plain Throwable, whereas the acceleration callback reports
            // MissingSensor.
            null -> emitter.onError(Throwable("Received rotation sensor event is null"))
            else ->
            {
                // The target array's size fixes how many values are copied, so event.values must
                // hold at least that many.
                System.arraycopy(event.values, 0, magnetometerReading, 0, magnetometerReading.size)
                isMagnetometerReadingAvailable.element = true
            }
        }

        if (isAccelerometerReadingAvailable.element && isMagnetometerReadingAvailable.element)
        {
            val bearing = bearingUpdates.service.calculateAzimuthDegree(accelerometerReading, magnetometerReading)
            bearingUpdates.service.lastKnownBearing = bearing
            emitter.onNext(bearing)
        }
    }

    // Accuracy changes are ignored and never affect the emitted bearing.
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int)
    {
        // nada
    }
}
