/*
 * Value type for one check entry; only code is required, and the other fields fall back to
 * defaults.
 */
package com.ralvefen.laboratory.ui.sign

data class CheckItem(val code: String, val titleText: String = "", val  samplePicture: Int = 0, val tipInfo: Int  = 0)
