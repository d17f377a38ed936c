/*
 * Plays raw audio resources one at a time through one shared MediaPlayer, built from the context
 * stored by init. Each speakVoice releases the previous player before making a new one. Before
 * init, or after release, nothing plays.
 */
package com.ralvefen.laboratory.iflytek

import android.content.Context
import android.media.MediaPlayer

object AudioPlayerManager {
    private var mMediaPlayer: MediaPlayer? = null
    private var mAppContext: Context? = null

    fun init(context: Context) {
        mAppContext = context
    }

    fun release() {
        mAppContext = null
        mMediaPlayer?.release()
    }

    fun speakVoice(resId: Int, listener: MediaPlayer.OnCompletionListener? = null) {
        mMediaPlayer?.release()
        val appContext = mAppContext
        mMediaPlayer = if (appContext != null) {
            // create returns null when the resource cannot be prepared, and the safe calls below
            // then skip the listener and start.
            MediaPlayer.create(appContext, resId)
        } else null
        mMediaPlayer?.setOnCompletionListener(listener)
        mMediaPlayer?.start()
    }
}
