/*
 * Immutable value holding one refresh flag, which defaults to true.
 */
package com.ralvefen.laboratory.event

data class OnlineUserEvent(
    val refresh: Boolean = true
)
