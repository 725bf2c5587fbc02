/*
 * Takes one sensor's events and copies each into an accelerometer array that it shares with a
 * second listener. Once both shared readings exist, it emits an azimuth bearing. The arrays and
 * Ref.BooleanRef flags are passed by reference, so what either listener writes is visible to the
 * other.
 */
package org.quadelor.rxlocation.services

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

import io.reactivex.FlowableEmitter

import kotlin.jvm.internal.Ref

import org.quadelor.rxlocation.exceptions.MissingSensor

internal class AccelerationSensorsCallback(private val bearingUpdates: BearingUpdates,
                                           private val accelerometerReading: FloatArray,
                                           private val isAccelerometerReadingAvailable: Ref.BooleanRef,
                                           private val emitter: FlowableEmitter<Float>,
                                           private val isMagnetometerReadingAvailable: Ref.BooleanRef,
                                           private val magnetometerReading: FloatArray) : SensorEventListener
{
    override fun onSensorChanged(event: SensorEvent?)
    {
        when(event)
        {
            null -> emitter.onError(MissingSensor("Received acceleration sensor event is null"))
            else ->
            {
                // The copy length is accelerometerReading.size, so the target array sets how many
                // values are taken, and a shorter event.values makes arraycopy throw.
                System.arraycopy(event.values, 0, accelerometerReading, 0, accelerometerReading.size)
                isAccelerometerReadingAvailable.element = true
            }
        }

        // Nothing is emitted until both readings have arrived at least once. After that, every
        // event emits a bearing using the other array's most recent values.
        if (isAccelerometerReadingAvailable.element && isMagnetometerReadingAvailable.element)
        {
            val bearing = bearingUpdates.service.calculateAzimuthDegree(accelerometerReading, magnetometerReading)
            // The bearing is also stored on the service, so it can be read there without
            // subscribing.
            bearingUpdates.service.lastKnownBearing = bearing
            emitter.onNext(bearing)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int)
    {
        // nada
    }

}
