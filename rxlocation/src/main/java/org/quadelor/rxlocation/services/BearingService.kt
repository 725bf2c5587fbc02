/*
 * Turns one accelerometer reading and one magnetometer reading into a compass azimuth, and exposes
 * a Flowable of bearings whose subscriptions run BearingUpdates against this service's
 * sensorManager.
 */
package org.quadelor.rxlocation.services

import android.content.Context
import android.hardware.SensorManager

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * Compass bearings in degrees, from 0 up to but not including 360, clockwise from magnetic north,
 * from the accelerometer and magnetometer.
 */
class BearingService(context: Context)
{
    internal val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    var lastKnownBearing: Float? = null

    fun calculateAzimuthDegree(accelerometerReading: FloatArray, magnetometerReading: FloatArray): Float
    {
        val rotationMatrix = FloatArray(9)
        SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerReading, magnetometerReading)
        val orientation = SensorManager.getOrientation(rotationMatrix, FloatArray(3))
        // Azimuth comes out in degrees from -180 to 180, so adding 360 and taking the remainder
        // wraps it: -90 becomes 270 % 360 = 270, and 90 becomes 450 % 360 = 90.
        return (Math.toDegrees(orientation[0].toDouble()).toFloat() + 360f) % 360f
    }

    fun bearingUpdates(): Flowable<Float>
    {
        // Each subscription runs BearingUpdates.subscribe again, and LATEST keeps only the newest
        // bearing when the subscriber falls behind.
        return Flowable.create(BearingUpdates(this), BackpressureStrategy.LATEST)
    }
}
