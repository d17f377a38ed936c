/*
 * Tracks connectivity through the system connectivity broadcast and reports each change to a
 * single listener. startWatch records the current state and registers the receiver once, and
 * stopWatch undoes that. mConnected carries the last known state between broadcasts, so a
 * connection can be flagged as a reconnect.
 */
package com.rc.core.util.net

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * 监听网络连接变化（CONNECTIVITY_ACTION 广播），回调给 NetConnectedListener
 */
class NetWatchdog(context: Context) {

    private val mContext = context.applicationContext
    private var mListener: NetConnectedListener? = null
    private var mConnected = true
    private var mWatching = false

    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val connected = isConnected()
            if (connected) {
                // Passes true only when startWatch or the previous broadcast saw no connection.
                mListener?.onReNetConnected(!mConnected)
            } else {
                mListener?.onNetUnConnected()
            }
            mConnected = connected
        }
    }

    fun setNetConnectedListener(listener: NetConnectedListener?) {
        mListener = listener
    }

    @Suppress("DEPRECATION")
    fun startWatch() {
        if (mWatching) return
        // Reading the state here means that a network already connected at the first broadcast is
        // not reported as a reconnect.
        mConnected = isConnected()
        mContext.registerReceiver(mReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        mWatching = true
    }

    fun stopWatch() {
        if (!mWatching) return
        mContext.unregisterReceiver(mReceiver)
        mWatching = false
    }

    @Suppress("DEPRECATION")
    private fun isConnected(): Boolean {
        val cm = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.activeNetworkInfo?.isConnected == true
    }
}
