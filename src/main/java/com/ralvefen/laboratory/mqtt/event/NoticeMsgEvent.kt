/*
 * Single-flag value whose refresh defaults to true, so Kotlin also gives it a no-argument
 * constructor.
 */
package com.ralvefen.laboratory.mqtt.event

data class NoticeMsgEvent(val refresh:Boolean = true)
