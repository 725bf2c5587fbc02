/*
 * Builds Play services location requests that differ only in priority; each call returns a new
 * request with the given update interval in milliseconds.
 */
package org.quadelor.rxlocation.services

import com.google.android.gms.location.LocationRequest

object LocationRequests {

	fun precise(updateRateMillis: Long): LocationRequest {
		val request = LocationRequest()
		request.interval = updateRateMillis
		request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
		return request
	}

	fun balanced(updateRateMillis: Long): LocationRequest {
		val request = LocationRequest()
		request.interval = updateRateMillis
		request.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
		return request
	}

	/**
	 * Low-power priority, e.g. cheap(60000) asks for about one update a minute.
	 */
	fun cheap(updateRateMillis: Long): LocationRequest {
		val request = LocationRequest()
		request.interval = updateRateMillis
		request.priority = LocationRequest.PRIORITY_LOW_POWER
		return request
	}

}
