/*
 * Pairs a text payload with an integer type, and both must be given since neither has a default.
 */
package com.ralvefen.laboratory.mqtt.event

data class EmergencyEvent(val data: String, val type: Int)
