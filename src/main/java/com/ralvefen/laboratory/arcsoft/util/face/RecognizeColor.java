/*
 * Holds three packed int color constants, one each for a success, failure or unknown outcome.
 */
package com.ralvefen.laboratory.arcsoft.util.face;

public class RecognizeColor {

    /**
     * 成功
     */
    public static final int COLOR_SUCCESS = 0xFF00ff00;

    /**
     * 失败
     */
    public static final int COLOR_FAILED = 0xFFff0000;

    /**
     * 未知
     */
    public static final int COLOR_UNKNOWN = 0xFFffff00;
}
