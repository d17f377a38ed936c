/*
 * Bound service that plays MP3 audio through one MediaPlayer, made only when first needed. It
 * either streams from a URL or plays a file first downloaded into the cache directory. Both paths
 * reset the player, set a source and begin asynchronous preparation, and start playback only from
 * the prepared callback. Clients bind to get AudioBinder and call startPlayer or release. release
 * and onDestroy free the player.
 */
package com.ralvefen.laboratory.mqtt

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import android.os.IBinder
import android.util.Log
import com.rc.httpcore.net.DownloadListener
import com.rc.httpcore.net.DownloadTask
import java.io.File
import java.io.FileInputStream
import java.io.IOException

class AudioService : Service() {

    private val mBinder by lazy { AudioBinder() }

    private var mPlayer: MediaPlayer? = null

    // A released player is replaced by a new one on its next use.
    val mMediaPlayer: MediaPlayer
        get() = mPlayer ?: MediaPlayer().also { mPlayer = it }

    override fun onBind(intent: Intent?): IBinder? {
        return mBinder
    }

    @Throws(IOException::class)
    private fun startPlayer(url: String) {
        // reset returns the player to the idle state, which setDataSource requires when it is
        // reused.
        mMediaPlayer.reset()
        mMediaPlayer.setDataSource(url)
        mMediaPlayer.setOnErrorListener { mp, what, extra ->
            Log.e("MediaPlayer", "what:$what, extra:$extra, mp:$mp")
            false
        }
        // prepareAsync returns before the player is ready, so playback must start from this
        // callback.
        mMediaPlayer.setOnPreparedListener { mMediaPlayer.start() }
        mMediaPlayer.prepareAsync()
    }

    private fun release() {
        mPlayer?.release()
        mPlayer = null
    }

    override fun onDestroy() {
        release()
        super.onDestroy()
    }

    /**
     * Gives bound clients access to the private playback and release methods.
     */
    inner class AudioBinder : Binder() {

        @Throws(IOException::class)
        fun startPlayer(url: String) = this@AudioService.startPlayer(url)

        fun release() {
            this@AudioService.release()
        }
    }

    fun downloadMp3File(downloadUrl: String) {
        // The download writes to this same cache path, so any old copy is removed first.
        val mp3File = File(cacheDir, "aaa.mp3")
        if (mp3File.exists()) {
            mp3File.delete()
        }
        val listener = object : DownloadListener {
            override fun onProgress(progress: Int) {
                Log.i("MediaPlayer", "download mp3 file, progress:$progress")
            }

            override fun onSuccess() {
                Log.i("MediaPlayer", "download mp3 file success.")
                mMediaPlayer.reset()
                // use closes the stream once the descriptor has been handed to the player.
                FileInputStream(mp3File).use { mMediaPlayer.setDataSource(it.fd) }
                mMediaPlayer.setOnErrorListener { mp, what, extra ->
                    Log.e("MediaPlayer", "what:$what, extra:$extra, mp:$mp")
                    false
                }
                mMediaPlayer.setOnPreparedListener { mMediaPlayer.start() }
                mMediaPlayer.prepareAsync()
            }

            override fun onFailed(errMsg: String?) {
                Log.e("MediaPlayer", "download mp3 file failed, errMsg:$errMsg")
            }

            override fun onPaused() {
            }

            override fun onCanceled() {
            }
        }
        // Accept-Encoding identity asks the server for an uncompressed body, so the saved bytes
        // are the MP3 itself.
        DownloadTask(listener, cacheDir.path, "aaa.mp3", mapOf("Accept-Encoding" to "identity"))
            .execute(downloadUrl)
    }
}
