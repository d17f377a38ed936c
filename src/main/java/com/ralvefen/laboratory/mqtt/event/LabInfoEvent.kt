/*
 * Carries one refresh flag, and two instances are equal whenever their flags match.
 */
package com.ralvefen.laboratory.mqtt.event

data class LabInfoEvent(val refresh:Boolean = true)
