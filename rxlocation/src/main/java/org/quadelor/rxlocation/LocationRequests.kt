/*
 * Builds fresh Play services LocationRequest objects that set the same update interval and differ
 * only in the accuracy-versus-power priority they ask for.
 */
package org.quadelor.rxlocation

import com.google.android.gms.location.LocationRequest

object LocationRequests {

    fun precise(updateRateMillis: Long): LocationRequest {
        return LocationRequest().apply {
            // The interval is in milliseconds, so passing 5000 asks for updates about every five
            // seconds.
            interval = updateRateMillis
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    fun balanced(updateRateMillis: Long): LocationRequest {
        return LocationRequest().apply {
            interval = updateRateMillis
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        }
    }

    fun cheap(updateRateMillis: Long): LocationRequest {
        return LocationRequest().apply {
            interval = updateRateMillis
            // Lowest power use, coarsest fixes.
            priority = LocationRequest.PRIORITY_LOW_POWER
        }
    }

}
