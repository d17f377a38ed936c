/*
 * Turns a barcode scanner's keystrokes into strings. Each key-down digit or letter is buffered,
 * and the Shift state picks the letter case. Enter hands the buffered text to the callback and
 * resets the buffer.
 */
package com.ralvefen.laboratory.serial

import android.view.KeyEvent

/**
 *
 * @Description 扫描枪
 */
class ScanKeyEventHelper(private val callback: ((result: String) -> Unit)? = null) {

    // 是否是大写
    private var mCaps: Boolean = false

    // 扫描到的内容
    private var mKeyContent = StringBuilder()

    /**
     * 解析键盘事件
     *
     * @param event 键盘事件
     */
    fun analysisKeyEvent(event: KeyEvent) {
        val keyCode = event.keyCode

        // shift键
        if (KeyEvent.KEYCODE_SHIFT_LEFT == keyCode || KeyEvent.KEYCODE_SHIFT_RIGHT == keyCode) {
            // Shift is tracked on both press and release, before the key-down filter below, so
            // letting go of it turns capitals off.
            mCaps = event.action == KeyEvent.ACTION_DOWN
        }

        if (event.action != KeyEvent.ACTION_DOWN) {
            return
        }

        // Enter on an empty buffer fires no callback, and the buffer is cleared either way.
        if (KeyEvent.KEYCODE_ENTER == keyCode) {
            if (mKeyContent.isNotEmpty()) {
                callback?.invoke(mKeyContent.toString())
            }
            mKeyContent.clear()
        } else {
            val keyChar = decodeKeyCode(keyCode)
            keyChar?.let {
                mKeyContent.append(it)
            }
        }
    }

    /**
     * 键盘值转换为字符
     *
     * @param keyCode 键盘值
     * @return 字符
     */
    private fun decodeKeyCode(keyCode: Int): Char? {
        if (KeyEvent.KEYCODE_0 <= keyCode && KeyEvent.KEYCODE_9 >= keyCode) {
            // Digit and letter key codes are contiguous, so each character is an offset from the
            // first one. For example, KEYCODE_C with Shift held gives 'a' + 2 + ('A' - 'a') = 'C'.
            return ('0' + keyCode - KeyEvent.KEYCODE_0)
        } else if (KeyEvent.KEYCODE_A <= keyCode && KeyEvent.KEYCODE_Z >= keyCode) {
            return 'a' + keyCode - KeyEvent.KEYCODE_A + if (mCaps) 'A' - 'a' else 0
        }
        // Any other key, such as punctuation, is dropped.
        return null
    }
}
