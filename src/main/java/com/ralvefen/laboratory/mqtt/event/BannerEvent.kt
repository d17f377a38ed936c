/*
 * Immutable value holding one refresh flag, true unless a caller passes false.
 */
package com.ralvefen.laboratory.mqtt.event

data class BannerEvent(val refresh:Boolean = true)
