package org.quadelor.rxlocation.exceptions

/**
 * Signals that a sensor needed for bearing updates is absent or reported no event.
 */
class MissingSensor(message: String) : Exception(message)
