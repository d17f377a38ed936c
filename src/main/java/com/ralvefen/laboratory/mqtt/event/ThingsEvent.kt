/*
 * Value with one refresh flag, true by default, which copy(refresh = false) can flip.
 */
package com.ralvefen.laboratory.mqtt.event

data class ThingsEvent(val refresh:Boolean = true)
