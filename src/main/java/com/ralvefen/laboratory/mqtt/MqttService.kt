/*
 * Bound service that hands clients an MqttBinder to start or stop the shared MqttManager session,
 * and releases that session when the service is destroyed.
 */
package com.ralvefen.laboratory.mqtt

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import com.ralvefen.laboratory.common.CommonUtils

class MqttService : Service() {

    private val mBinder: MqttBinder by lazy {
        MqttBinder(this)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return mBinder
    }

    override fun onDestroy() {
        MqttManager.instance.release()
        super.onDestroy()
    }

    class MqttBinder(val context: Context) : Binder() {
        /**
         * Initializes before connecting, since connect needs the worker that initMqtt builds; the
         * manager gets the application context.
         */
        fun initMqtt(subId: String) {
            MqttManager.instance.initMqtt(subId, CommonUtils.getAndroidId(context), context.applicationContext)
            MqttManager.instance.connect()
        }

        fun releaseMqtt() {
            MqttManager.instance.release()
        }
    }

}
