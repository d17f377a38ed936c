/*
 * Contract for starting and stopping a countdown; SignInActivity implements it by driving its
 * countdown label through a handler.
 */
package com.ralvefen.laboratory.ui.sign

interface ICountDown {
    fun onStartCountDown()
    fun onStopCountDown()
}
