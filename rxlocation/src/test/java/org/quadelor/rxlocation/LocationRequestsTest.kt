/*
 * Checks that both LocationRequests factories, the one in this package and the one in services,
 * map precise, balanced and cheap to the high-accuracy, balanced-power and low-power priorities.
 * It also checks that each keeps the 5000 interval it was given.
 */
package org.quadelor.rxlocation

import com.google.android.gms.location.LocationRequest

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import org.quadelor.rxlocation.services.LocationRequests as ServicesLocationRequests

@RunWith(RobolectricTestRunner::class)
class LocationRequestsTest
{
    @Test
    fun factoriesSetIntervalAndPriority()
    {
        val expected = listOf(LocationRequest.PRIORITY_HIGH_ACCURACY, LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY,
                              LocationRequest.PRIORITY_LOW_POWER)
        for (requests in listOf(listOf(LocationRequests.precise(5000), LocationRequests.balanced(5000), LocationRequests.cheap(5000)),
                                listOf(ServicesLocationRequests.precise(5000), ServicesLocationRequests.balanced(5000),
                                       ServicesLocationRequests.cheap(5000))))
        {
            assertEquals(expected, requests.map { it.priority })
            // The interval is compared as a Long, so the expected values are written as 5000L.
            assertEquals(listOf(5000L, 5000L, 5000L), requests.map { it.interval })
        }
    }
}
