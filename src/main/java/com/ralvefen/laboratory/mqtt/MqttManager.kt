/*
 * Keeps one MQTT session for the lab client. initMqtt builds an MqttWorker with a listener and
 * connect opens the session. On each successful connection the listener subscribes to the topic
 * list and starts a 30-second heartbeat loop on mHandler. Incoming messages go through
 * dispatchMessage, which matches each topic against strings built from subId or androidId and
 * turns it into an EventBus event, a warning-list fetch, or a saved config followed by an app
 * restart. initMqtt must run before connect or release, and release stops both handlers and the
 * worker.
 */
package com.ralvefen.laboratory.mqtt

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast

import com.ralvefen.laboratory.common.CommonUtils
import com.ralvefen.laboratory.common.Constants
import com.ralvefen.laboratory.dummy.DummyData
import com.ralvefen.laboratory.mqtt.entity.BulletinBoardEntity
import com.ralvefen.laboratory.mqtt.entity.EmergencyEntity
import com.ralvefen.laboratory.mqtt.entity.EnvEntity
import com.ralvefen.laboratory.mqtt.entity.HeartBeatEntity
import com.ralvefen.laboratory.mqtt.entity.UpdateEntity
import com.ralvefen.laboratory.mqtt.event.BannerEvent
import com.ralvefen.laboratory.mqtt.event.BulletinBoardEvent
import com.ralvefen.laboratory.mqtt.event.CheckMachineEvent
import com.ralvefen.laboratory.mqtt.event.EmergencyEvent
import com.ralvefen.laboratory.mqtt.event.LabInfoEvent
import com.ralvefen.laboratory.mqtt.event.NoticeMsgEvent
import com.ralvefen.laboratory.mqtt.event.ThingsEvent
import com.ralvefen.laboratory.mqtt.event.UpdateEvent
import com.ralvefen.laboratory.mqtt.event.WarningEvent
import com.ralvefen.laboratory.sp.EnvConfig
import com.ralvefen.laboratory.sp.EnvSp
import com.google.gson.Gson
import com.rc.core.log.RcLog
import com.rc.httpcore.client.ApiRepository

import org.eclipse.paho.client.mqttv3.MqttMessage
import org.greenrobot.eventbus.EventBus

/**
 * Desc:    Mqtt管理者
 */
class MqttManager private constructor() {
    companion object {
        /**
         * Created on first access and shared by all callers; the Handler fields below bind to the
         * Looper of whichever thread first touches instance, so that thread needs a Looper.
         */
        val instance: MqttManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MqttManager() }
    }

    /**
     * Runs the heartbeat loop; release clears every callback queued on it.
     */
    private val mHandler: Handler = Handler()
    private lateinit var mMqttWorker: MqttWorker
    private val mGson: Gson = Gson()
    /**
     * Built as "mqtt_lab#" plus androidId and sent as macno in every heartbeat.
     */
    private lateinit var clientId: String
    /**
     * Suffix for most per-lab topics, used both when subscribing and when matching in
     * dispatchMessage.
     */
    private lateinit var subId: String
    private lateinit var androidId: String
    private lateinit var appContext: Context

    fun initMqtt(subId: String, androidId: String, appContext: Context) {
        RcLog.info("[MQTT] MqttManager init start.")
        this.clientId = "mqtt_lab#$androidId"
        this.subId = subId
        this.androidId = androidId
        this.appContext = appContext
        mMqttWorker = MqttWorker(Constants.MqttConfig.SERVER_URI, clientId, Constants.MqttConfig.U_NAME, Constants.MqttConfig.U_PWD)
        mMqttWorker.setListener(object : MqttWorker.Listener {
            override fun onConnectSuccess() {
                RcLog.info("[MQTT] MqttManager 连接成功.")
                // Topic names are joined with no separator, e.g. subId "12" gives "lab/wran12",
                // and dispatchMessage must build the same strings to match them; bg/heart is also
                // the heartbeat topic, so the client receives its own beats.
                val subs = arrayOf(
                        "bg/heart",
                        "lab/apkup" + androidId,
                        "lab/function/data" + subId,
                        "lab/wran" + subId,
                        "lab/news" + subId,
                        "lab/hardware/data" + subId,
                        "lab/upconfig" + androidId,
                        "lab/check" + subId,
                        "lab/content" + subId,
                        "lab/rotation",
                        "lab/subInfo" + subId,
                        "sys/logo"
                )
                // All topics are subscribed with QoS 0.
                mMqttWorker.subscribe(subs, 0)
                // Removing first keeps a reconnect from starting a second heartbeat loop; the
                // first beat goes out 2 seconds after connecting.
                mHandler.removeCallbacks(mRunSendHeartBeat)
                mHandler.postDelayed(mRunSendHeartBeat, 2000)
            }

            override fun messageArrived(topic: String, message: MqttMessage) {
                // For a Paho MqttMessage, toString gives the payload as text.
                dispatchMessage(topic, message.toString())
            }
        })
    }

    /**
     * Throws if initMqtt has not run, since mMqttWorker is lateinit.
     */
    fun connect() {
        mMqttWorker.connect()
    }

    @Synchronized
    fun release() {
        // The catch also covers release before initMqtt, where reading the lateinit mMqttWorker
        // throws.
        try {
            mDummyHandler.removeCallbacksAndMessages(null)
            mHandler.removeCallbacksAndMessages(null)
            // Detaching the listener before releasing keeps late callbacks from dispatching
            // messages or restarting the heartbeat during shutdown.
            mMqttWorker.setListener(null)
            mMqttWorker.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Publishes one heartbeat, then reschedules itself every 30 seconds until mHandler is cleared.
     */
    private val mRunSendHeartBeat: Runnable = object : Runnable {
        override fun run() {
            // 实时上报时间戳表示器客户端保持在线
            val beatEntity = HeartBeatEntity()
            beatEntity.type = "heart"
            beatEntity.macno = clientId
            // Epoch seconds, e.g. 1,700,000,000,123 ms becomes 1,700,000,000; the Int cast holds
            // until the count passes 2,147,483,647.
            beatEntity.time = (System.currentTimeMillis() / 1000).toInt()
            val json = mGson.toJson(beatEntity)
            mMqttWorker.publish("bg/heart", json, 0)

            mHandler.postDelayed(this, 30000L)
        }
    }

    /**
     * A parse error or null field in any payload is caught and printed, so one bad message drops
     * only itself; topics with no branch, including bg/heart, are ignored.
     */
    private fun dispatchMessage(topic: String?, message: String) {
        try {
            // 处理接收到的Topic消息
            if (topic == "lab/apkup" + androidId) {
                // 更新apk
                val updateEntity = mGson.fromJson(message, UpdateEntity::class.java)
                EventBus.getDefault().post(UpdateEvent(updateEntity.data))
            } else if (topic == "lab/function/data" + subId) {
                // 更新功能数据
                val boardEntity = mGson.fromJson(message, BulletinBoardEntity::class.java)
                EventBus.getDefault().post(BulletinBoardEvent(boardEntity.data))
            } else if (topic == "lab/wran" + subId) {
                // 告警信息更新，这里需要执行后台拉取消息
                handleWarning()
            } else if (topic == "lab/news" + subId) {
                // 最新动态
                val dynamicEntity = mGson.fromJson(message, EmergencyEntity::class.java)
                EventBus.getDefault().post(EmergencyEvent(dynamicEntity.data.context, dynamicEntity.data.type))
            } else if (topic == "lab/hardware/data" + subId) {
                // 物联网信息，直接更新UI，不需要携带数据
                EventBus.getDefault().post(ThingsEvent())
            } else if (topic == "lab/upconfig" + androidId) {
                // The app restarts only when the pushed config passes every check and has been
                // saved.
                val need = updateEnvConfig(message)
                if (need) {
                    // A one-shot Handler on the main Looper runs the Toast and the restart on the
                    // UI thread whatever thread delivered the message; the 1000 ms delay gives the
                    // toast time to show.
                    object : Handler(Looper.getMainLooper()) {
                        override fun handleMessage(msg: Message) {
                            Toast.makeText(appContext, "配置更新，请重新登录", Toast.LENGTH_SHORT).show()
                            CommonUtils.restartApp(appContext)
                            // Clears this handler's own queue, since it is never used again.
                            removeCallbacksAndMessages(null)
                        }
                    }.sendEmptyMessageDelayed(1, 1000)
                }
            } else if (topic == "lab/check" + subId) {
                EventBus.getDefault().post(CheckMachineEvent())
            } else if (topic == "lab/content" + subId) {
                EventBus.getDefault().post(NoticeMsgEvent())
            } else if (topic == "lab/rotation") {
                EventBus.getDefault().post(BannerEvent())
            } else if (topic == "lab/subInfo" + subId) {
                EventBus.getDefault().post(LabInfoEvent())
            } else if (topic == "sys/logo") {
                // Both lab/subInfo and sys/logo refresh lab info with the same event.
                EventBus.getDefault().post(LabInfoEvent())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true only after saving; returns false when data is null or any of the five server
     * fields is null or empty, and then the stored config is left unchanged.
     */
    private fun updateEnvConfig(message: String): Boolean {
        val conf = mGson.fromJson(message, EnvEntity::class.java).data ?: return false
        if (conf.baseUrl.isNullOrEmpty()) {
            return false
        }

        if (conf.signinBaseUrl.isNullOrEmpty()) {
            return false
        }

        if (conf.mqttUrl.isNullOrEmpty()) {
            return false
        }

        if (conf.mqttName.isNullOrEmpty()) {
            return false
        }

        if (conf.mqttPwd.isNullOrEmpty()) {
            return false
        }

        val config = EnvSp.loadEnv(appContext)
        // The setting password and API version are not in the pushed payload, so they carry over
        // from the stored config, or fall back to defaults when none is stored.
        val pwd = config?.settingPwd ?: "<SETTING_PASSWORD>"
        val apiVer = config?.apiVersion ?: Constants.NetExtra.API_VERSION

        // Adds a missing trailing slash, e.g. "a/api" becomes "a/api/"; a value already ending in
        // "/" is kept.
        val baseUrl = if (!conf.baseUrl.endsWith("/")) "${conf.baseUrl}/" else conf.baseUrl
        val signinBaseUrl = if (!conf.signinBaseUrl.endsWith("/")) "${conf.signinBaseUrl}/" else conf.signinBaseUrl

        val envConfig = EnvConfig(
                baseUrl,
                signinBaseUrl,
                conf.mqttUrl!!,
                conf.mqttName!!,
                conf.mqttPwd!!,
                pwd,
                apiVer
        )
        EnvSp.saveEnv(appContext, envConfig)
        return true
    }

    /**-------------------------------------------
     * 从后台拉取告警列表并通过EventBus分发
     ---------------------------------------------*/
    private fun handleWarning() {
        // The MQTT payload itself is ignored; the list is fetched fresh for subId and posted as a
        // WarningEvent, while errors are only logged.
        ApiRepository.warnList(subId)
                .subscribe({
                    EventBus.getDefault().post(WarningEvent(it))
                }, {
                    RcLog.info("[MQTT] query warning list error. ${it.message}")
                    it.printStackTrace()
                })
    }

    /**=============================================
     * 测试计时数据
     =============================================**/
    private val mDummyHandler: Handler = Handler()
    /**
     * Publishes dummy data to the function, warning and news topics, then queues itself again 3
     * seconds later.
     */
    private val mDummySendRunnable: Runnable = object : Runnable {
        override fun run() {
            var json = mGson.toJson(DummyData.dummyBulletinBoardEntity())
            mMqttWorker.publish("lab/function/data" + subId, json, 0)

            // 这里测试的时候，用这个来模拟，正常来讲，这个不在这个里面数据
            mMqttWorker.publish("lab/wran" + subId, json, 0)

            json = mGson.toJson(DummyData.dummyEmergencyEntity())
            mMqttWorker.publish("lab/news" + subId, json, 0)
            mHandler.postDelayed(this, 3 * 1000)
        }
    }
}
