/*
 * The states the safety check result dialog can show, each choosing a text colour and an icon.
 */
package com.ralvefen.laboratory.ui.dialog

enum class ResultEnum {
    START, FAIL, SUCCESS, WARNING, LOADING
}
