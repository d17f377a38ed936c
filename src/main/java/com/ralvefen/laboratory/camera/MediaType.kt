/*
 * Kind of capture passed to OnMediaResultListener.onMedia.
 */
package com.ralvefen.laboratory.camera

enum class MediaType {
    PICTURE, VIDEO
}
