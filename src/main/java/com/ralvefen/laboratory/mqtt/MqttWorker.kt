/*
 * Wraps a Paho MQTT client so that connecting, subscribing, publishing and releasing all run on
 * one dedicated HandlerThread. Each public call made from another thread re-posts itself to
 * InnerHandler and returns at once. Connect failures, lost connections and failed publishes all
 * lead into reconnect, which schedules a single delayed disconnect-then-connect attempt. A
 * successful connect and each incoming message are passed to the optional Listener. Once release
 * has run, queued connect and release messages are dropped and no further reconnects are
 * scheduled.
 */
package com.ralvefen.laboratory.mqtt

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.rc.core.log.RcLog
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttClientPersistence
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence

/**
 * MQTT客户端辅助
 */
class MqttWorker(serverURI: String, clientId: String, private val uName: String, private val uPwd: String) {
    /**
     * Stays null if building the client in init throws; every operation below then returns without
     * doing anything.
     */
    private var mClient: LabMqttClient? = null
    private val mConnectOpt: MqttConnectOptions
    private val mMqttCallback: MqttCallback
    private val mMqttActionListener: IMqttActionListener
    private val mInnerHandler: InnerHandler
    private val mHandlerThread: HandlerThread
    /**
     * True from the moment a reconnect is posted until mRunReconnect starts, so several failures
     * inside that window still queue only one attempt.
     */
    private var mReconnectPost = false
    private val mRunReconnect: Runnable
    private var mListener: Listener? = null
    //是否已弃用
    private var mReleased = false

    @Synchronized
    private fun reconnect() {
        // 已弃用 / post过了（避免重复post） 则不处理
        if (mReleased || mReconnectPost) {
            return
        }
        mReconnectPost = true
        mInnerHandler.removeCallbacks(mRunReconnect)
        // One reconnect is pending at a time; mRunReconnect clears mReconnectPost before its
        // attempt, so a failed attempt posts the next one. The delay is 2000 ms.
        mInnerHandler.postDelayed(mRunReconnect, 2000)
    }

    @Synchronized
    fun connect() {
        // A call from another thread becomes a MSG_CONNECT message, so the real connect always
        // runs on mHandlerThread.
        if (Thread.currentThread() != mHandlerThread) {
            mInnerHandler.sendEmptyMessage(MSG_CONNECT)
            return
        }
        val client = mClient ?: return
        // An already connected client is left alone, so repeated connect requests do no harm.
        if (client.isConnected) {
            return
        }
        try {
            RcLog.info("[MQTT]开始连接MQTT服务，serverURI=" + client.serverURI
                    + ", clientId=" + client.clientId
                    + ", userName=" + mConnectOpt.userName
                    + ", password=******")
            // The callback and action listener are set again right before every connect call, so a
            // reconnect uses the same handlers as the first connect.
            client.setCallback(mMqttCallback)
            client.actionListener = mMqttActionListener
            client.connect(mConnectOpt)
        } catch (e: MqttException) {
            e.printStackTrace()
            // A synchronous failure goes to the same onFailure path as an asynchronous one, so it
            // also schedules a reconnect.
            mMqttActionListener.onFailure(null, e)
        }
    }

    @Synchronized
    private fun disconnect() {
        try {
            // Without a client there is nothing to disconnect; this early return happens inside
            // the try, before the isConnected check.
            val connected = mClient?.isConnected ?: return
            if (connected) {
                mClient!!.disconnect()
            }
        } catch (e: MqttException) {
            e.printStackTrace()
        }
    }

    fun subscribe(topicFilter: String, qos: Int) {
        if (Thread.currentThread() != mHandlerThread) {
            // Re-posts the same call with its arguments, so it runs on the handler thread in order
            // with connect and publish.
            mInnerHandler.post { subscribe(topicFilter, qos) }
            return
        }
        if (mClient == null) {
            return
        }
        try {
            RcLog.info("[MQTT]订阅主题, topic=$topicFilter, qos=$qos")
            mClient!!.subscribe(topicFilter, qos)
        } catch (e: MqttException) {
            RcLog.info("[MQTT]订阅主题, topic=$topicFilter, qos=$qos, MqttException=$e")
            e.printStackTrace()
        }
    }

    fun subscribe(topics: Array<String>, qos: Int) {
        if (Thread.currentThread() != mHandlerThread) {
            mInnerHandler.post { subscribe(topics, qos) }
            return
        }
        if (mClient == null) {
            return
        }
        try {
            // The try wraps the whole loop, so the first MqttException stops it and later topics
            // in the array are not subscribed.
            for (topic: String in topics) {
                RcLog.info("[MQTT]订阅主题, topic=$topic, qos=$qos")
                mClient!!.subscribe(topic, qos)
            }
        } catch (e: MqttException) {
            RcLog.info("[MQTT]订阅主题 error, MqttException=$e")
            e.printStackTrace()
        }
    }

    fun publish(topic: String, message: String, qos: Int) {
        if (Thread.currentThread() != mHandlerThread) {
            mInnerHandler.post { publish(topic, message, qos) }
            return
        }
        RcLog.info("[MQTT]发布消息, topic=$topic, message=$message")
        val mq = MqttMessage(message.toByteArray())
        mq.qos = qos
        val client = mClient ?: return
        // When the client is not connected or publish throws, the message is not kept or retried
        // here; connectionLost is called instead, which only schedules a reconnect.
        if (client.isConnected) {
            try {
                client.publish(topic, mq)
            } catch (e: MqttException) {
                mMqttCallback.connectionLost(e)
            }
        } else {
            mMqttCallback.connectionLost(IllegalStateException("MQTT未连接"))
        }
    }

    @Synchronized
    fun release() {
        if (Thread.currentThread() != mHandlerThread) {
            mInnerHandler.sendEmptyMessage(MSG_RELEASE)
            return
        }
        // Set first so that reconnect ignores any failure callbacks that arrive during or after
        // the disconnect.
        mReleased = true
        // With the worker detached, InnerHandler ignores MSG_CONNECT and MSG_RELEASE messages
        // still in the queue.
        mInnerHandler.mqttWorker = null
        disconnect()
        try {
            mClient?.close()
        } catch (e: MqttException) {
            e.printStackTrace()
        }
        // quitSafely still runs messages that are already due, but a delayed reconnect that is not
        // yet due is discarded before the thread ends.
        mHandlerThread.quitSafely()
    }

    fun setListener(listener: Listener?) {
        mListener = listener
    }

    /**
     * Set through setListener; passing null stops delivery of connect success and incoming
     * messages.
     */
    interface Listener {
        fun onConnectSuccess()
        fun messageArrived(topic: String, message: MqttMessage)
    }

    companion object {
        /**
         * Message codes that InnerHandler acts on; it ignores any other what value.
         */
        private const val MSG_CONNECT = 233
        private const val MSG_RELEASE = 234
    }

    init {
        // The thread must be started before the handler is built, because its looper only exists
        // once the thread runs.
        mHandlerThread = HandlerThread("mqtt-handler-thread")
        mHandlerThread.start()
        mInnerHandler = InnerHandler(mHandlerThread.looper, this)
        mConnectOpt = MqttConnectOptions()
        // With a clean session the broker drops earlier subscriptions on each connect, so a caller
        // that needs them after a reconnect can subscribe again from onConnectSuccess. The timeout
        // and keep-alive values are in seconds.
        mConnectOpt.isCleanSession = true
        mConnectOpt.connectionTimeout = 10
        mConnectOpt.keepAliveInterval = 20 //心跳包
        mConnectOpt.userName = uName //用户名
        mConnectOpt.password = uPwd.toCharArray() //密码
        try {
            val tmpDir = System.getProperty("java.io.tmpdir")
            // Paho's file persistence keeps in-flight message state under the JVM temp directory.
            val dataStore: MqttClientPersistence = MqttDefaultFilePersistence(tmpDir)
            mClient = LabMqttClient(serverURI, clientId, dataStore)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mMqttCallback = object : MqttCallback {
            // Reached when the connection drops and also directly from publish; both cases end in
            // reconnect.
            override fun connectionLost(cause: Throwable?) {
                RcLog.warn("[MQTT]丢失连接，重连 $cause")
                reconnect()
            }

            override fun messageArrived(topic: String, message: MqttMessage) {
                RcLog.info("[MQTT]收到消息, topic=$topic, message=$message")
                mListener?.messageArrived(topic, message)
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {
                try {
                    RcLog.info("[MQTT]消息投递成功, message " + token?.message)
                } catch (e: MqttException) {
                    e.printStackTrace()
                }
            }
        }
        mMqttActionListener = object : IMqttActionListener {
            override fun onSuccess(asyncActionToken: IMqttToken?) {
                RcLog.info("[MQTT]连接成功")
                mListener?.onConnectSuccess()
            }

            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                RcLog.warn("[MQTT]连接失败,重连 " + (asyncActionToken?.exception?.toString() ?: ""))
                reconnect()
            }
        }
        mRunReconnect = Runnable {
            // Runs after the 2000 ms delay. Clearing the flag first lets a failure in the
            // following connect post a new attempt. Disconnecting first means connect is not
            // skipped by its isConnected check.
            synchronized(Companion) {
                mReconnectPost = false
                disconnect()
                connect()
            }
        }
    }

    private class InnerHandler(looper: Looper, var mqttWorker: MqttWorker?) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            // release clears this reference, after which queued messages do nothing.
            if (mqttWorker == null) {
                return
            }
            when (msg.what) {
                MSG_CONNECT -> mqttWorker?.connect()
                MSG_RELEASE -> mqttWorker?.release()
                else -> {}
            }
        }
    }
}
