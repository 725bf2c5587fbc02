/*
 * Robolectric tests of BearingService that run against the shadow sensor manager. One test adds
 * both sensors and feeds events. It checks when bearings appear and their values, and that
 * cancelling leaves no listeners. The other test adds no sensors and expects a MissingSensor error
 * with no listeners left registered.
 */
package org.quadelor.rxlocation

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

import org.quadelor.rxlocation.exceptions.MissingSensor
import org.quadelor.rxlocation.services.BearingService

@RunWith(RobolectricTestRunner::class)
class BearingServiceTest
{
    private val context = RuntimeEnvironment.getApplication()
    // The shadow supplies addSensor, sendSensorEventToListeners and the listeners list that the
    // tests inspect.
    private val sensors = shadowOf(context.getSystemService(Context.SENSOR_SERVICE) as SensorManager)

    @Test
    fun emitsBearingOnceBothSensorsReported()
    {
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        val magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)
        sensors.addSensor(accelerometer)
        sensors.addSensor(magnetometer)
        val service = BearingService(context)
        val bearings = service.bearingUpdates().test()

        // Only the magnetometer has reported at this point, so no bearing is expected yet.
        send(magnetometer, 0f, 22f, -42f)
        bearings.assertNoValues()
        // With gravity along z and the field along y, the first expected bearing is 0. Moving the
        // field to +x gives -90 degrees, which wraps to 270.
        send(accelerometer, 0f, 0f, 9.81f)
        send(magnetometer, 22f, 0f, -42f)

        // The test expects two values: one when the accelerometer completes the pair, and one on
        // the second magnetometer event.
        bearings.assertValueCount(2)
        assertEquals(0f, bearings.values()[0], 0.01f)
        assertEquals(270f, bearings.values()[1], 0.01f)
        assertEquals(270f, service.lastKnownBearing!!, 0.01f)
        bearings.cancel()
        assertTrue(sensors.listeners.isEmpty())
    }

    @Test
    fun failsWithoutSensors()
    {
        // This test adds no sensors, so both default-sensor lookups come back null.
        BearingService(context).bearingUpdates().test().assertError(MissingSensor::class.java)
        assertTrue(sensors.listeners.isEmpty())
    }

    private fun send(sensor: Sensor, vararg values: Float)
    {
        // Builds an event carrying the given values and delivers it to the listeners registered
        // for that sensor.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor)
    }
}
