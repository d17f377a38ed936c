/*
 * Gives camera code a place to write a photo: either a new MediaStore image entry or a File in the
 * app's pictures directory. It also deletes such a file by its path.
 */
package com.rc.core.util

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/**
 * 拍照文件：相册 Uri、应用图片目录下的文件和删除
 */
object MediaUtils {

    /**
     * 在系统相册(Pictures)中登记一张图片，失败时为 null
     */
    fun createImageUri(context: Context, displayName: String, mimeType: String): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // RELATIVE_PATH is only set from Android Q onward. On older versions the entry
                // goes wherever the provider places it by default.
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
        }
        return try {
            // insert may itself return null, and any exception thrown by the resolver is also
            // turned into null.
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 应用外部图片目录（不可用时为内部 files 目录）下的文件，目录不存在时创建
     */
    fun createCameraFile(context: Context, fileName: String): File {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        if (!dir.exists()) dir.mkdirs()
        return File(dir, fileName)
    }

    fun deleteFile(path: String): Boolean {
        val file = File(path)
        // Directories and missing paths give false without any delete attempt.
        return file.isFile && file.delete()
    }
}
