/*
 * Holds a single refresh flag that defaults to true, so callers may omit the argument.
 */
package com.ralvefen.laboratory.mqtt.event

data class CheckMachineEvent(val refresh:Boolean = true)
