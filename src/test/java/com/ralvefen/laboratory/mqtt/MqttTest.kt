package com.ralvefen.laboratory.mqtt

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ralvefen.laboratory.AppHarness
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.sp.EnvSp
import com.ralvefen.laboratory.ui.MainActivity
import com.ralvefen.laboratory.ui.SplashActivity
import com.ralvefen.laboratory.mqtt.event.WarningEvent
import com.ralvefen.laboratory.ui.dialog.WaringDialog
import com.rc.httpcore.vo.response.LabBulletinBoardVo
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/** The lab server's GET /stub/state: what the app reported (heartbeats, apkStates, ...). */
@Suppress("UNCHECKED_CAST")
fun labState(key: String): Map<String, Any?> =
    (Gson().fromJson(URL(AppHarness.server + "stub/state").readText(), Map::class.java)["data"] as Map<String, Any?>)[key] as Map<String, Any?>

/** The lab system's side of MQTT: a client on the test broker with the lab's account. */
abstract class LabSystem : AppHarness() {
    private var client: MqttClient? = null
    val heartbeats = CopyOnWriteArrayList<String>()

    @After
    fun closeClient() { client?.run { if (isConnected) disconnect(); close() } }

    fun connect(id: String = "lab-system"): MqttClient = MqttClient(mqtt, id, MemoryPersistence()).apply {
        connect(MqttConnectOptions().apply { userName = "lab"; password = "lab-pass".toCharArray() })
    }

    /** Launches the app up to the main screen and waits for its first heartbeat (it has subscribed by then). */
    fun mainScreenOnline(): MainActivity {
        client = connect().apply { subscribe("bg/heart") { _, m -> heartbeats.add(m.toString()) } }
        launch()
        val main = waitFor<MainActivity>(60)
        waitUntil(30, "heartbeat") { heartbeats.isNotEmpty() }
        return main
    }

    fun publish(topic: String, json: String) = client!!.publish(topic, json.toByteArray(), 0, false)

    fun sensor(value: String) = publish("lab/function/data1001",
        """{"data":{"functionStatuses":[{"funNum":"temperature","val":"$value","unit":"℃","formatVal":"$value℃"}]}}""")
}

class MqttTest : LabSystem() {

    /** The configured broker and account, the heartbeat on bg/heart, sensor data on the board. */
    @Test
    fun connectsBeatsAndShowsSensorData() {
        mainScreenOnline()
        assertTrue(heartbeats[0], heartbeats[0].matches(Regex("""\{"type":"heart","macno":"mqtt_lab#kiosk-test-01","time":\d+}""")))
        publish("lab/function/data1001", "{not json")
        sensor("31.5")
        waitUntil(what = "new temperature") { "31.5℃" in texts() }
    }

    /** A dropped connection is made again and the topics are subscribed again. */
    @Test
    fun reconnectsAndSubscribesAgain() {
        mainScreenOnline()
        connect("mqtt_lab#kiosk-test-01").run { disconnect(); close() } // the broker drops the app's session
        heartbeats.clear()
        waitUntil(30, "heartbeat after reconnect") { heartbeats.isNotEmpty() }
        sensor("18.25")
        waitUntil(what = "temperature after reconnect") { "18.25℃" in texts() }
    }

    /** Warning: warnings fetched, dialog with its sound; fire and three sensors fill the grid; an empty list closes it. */
    @Test
    fun warningDialogWithSoundUpdatesAndCloses() {
        val players = ArrayList<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, p -> players.add(p) }
        mainScreenOnline()
        publish("lab/wran1001", "{}")
        waitUntil(what = "warning dialog") { ShadowDialog.getLatestDialog() is WaringDialog }
        val dialog = ShadowDialog.getLatestDialog()
        val title = dialog.findViewById<TextView>(R.id.waringTitle)
        assertEquals("传感器监测数据异常报警，请立即核实处理。", title.text.toString())
        assertEquals("可燃气体：12%LEL 异常", dialog.findViewById<TextView>(R.id.item1).text.toString())
        assertTrue(players.any { it.state == ShadowMediaPlayer.State.STARTED })

        val warn = { f: String -> LabBulletinBoardVo().apply { funNum = f; describe = f; formatVal = "9" } }
        EventBus.getDefault().post(WarningEvent(listOf("fire", "gas", "smoke", "temperature").map(warn)))
        pump(100)
        assertEquals("火灾报警！传感器监测数据异常，请立即核实处理。", title.text.toString())
        val grid = dialog.findViewById<RecyclerView>(R.id.largeWaring)
        assertEquals(listOf("gas：9 异常", "smoke：9 异常", "temperature：9 异常"), (0 until grid.childCount).map { (grid.getChildAt(it) as TextView).text.toString() })
        EventBus.getDefault().post(WarningEvent(emptyList()))
        pump()
        assertFalse(dialog.isShowing)
    }

    /** News: a text is spoken by the speech service and played; an audio URL is played. */
    @Test
    fun newsIsSpokenOrPlayed() {
        mainScreenOnline()
        val service = services[AudioService::class.java.name]!!.get() as AudioService
        val audio = { shadowOf(service.mMediaPlayer) }
        val source = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }
        val playing = { audio().dataSource?.let { source.get(it) as String } }
        val url = server + "files/news.mp3"
        publish("lab/news1001", """{"data":{"context":"$url","type":2}}""")
        waitUntil(what = "audio url") { playing() == url }
        publish("lab/news1001", """{"data":{"context":"请注意安全","type":1}}""")
        waitUntil(what = "speech") { playing()?.startsWith(server + "tts/") == true }
        waitUntil(what = "playing") { audio().state == ShadowMediaPlayer.State.STARTED }
        // a client released the player: the next clip plays on a new one (a real player throws when used after release)
        audio().setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE)
        (service.onBind(null) as AudioService.AudioBinder).release()
        publish("lab/news1001", """{"data":{"context":"$url","type":2}}""")
        waitUntil(what = "played after release") { playing() == url && audio().state == ShadowMediaPlayer.State.STARTED }
    }

    /** Inspection, notice, banner, lab info and logo topics each reload their part of the main screen. */
    @Test
    fun refreshTopicsReloadTheirPanels() {
        val main = mainScreenOnline()
        val labName = view<TextView>(R.id.labName)
        for (topic in listOf("lab/subInfo1001", "sys/logo")) {
            labName.text = ""
            publish(topic, "{}")
            waitUntil(what = topic) { labName.text.contains("有机化学实验室 B201") }
        }
        val pages = mapOf("lab/check1001" to view<TextView>(R.id.reformPage), "lab/content1001" to view<TextView>(R.id.noticePage))
        for ((topic, page) in pages) {
            page.text = ""
            publish(topic, "{}")
            waitUntil(what = topic) { page.text.isNotEmpty() }
        }
        assertEquals(listOf("1/2", "1/2"), pages.values.map { it.text.toString() })
        main.mBannerMap[99] = true
        publish("lab/rotation", "{}")
        waitUntil(what = "banners") { 99 !in main.mBannerMap }
    }

    /** New configuration: a message missing a field is ignored; a full one is saved, toasted, and the app restarts. */
    @Test
    fun newConfigurationIsSavedAndRestartsTheApp() {
        mainScreenOnline()
        val base = server.removeSuffix("/")
        val cfg = { pwd: String -> """{"data":{"baseUrl":"$base","signinBaseUrl":"$base","mqttUrl":"$mqtt","mqttName":"lab"$pwd}}""" }
        publish("lab/upconfigkiosk-test-01", cfg(""))
        sensor("20.5") // handled after the incomplete configuration
        waitUntil(what = "probe") { "20.5℃" in texts() }
        assertEquals("lab-pass", EnvSp.loadEnv(app)!!.mqttUPwd)

        publish("lab/upconfigkiosk-test-01", cfg(""","mqttPwd":"new-pass""""))
        waitFor<SplashActivity>()
        assertTrue(ShadowToast.showedToast("配置更新，请重新登录"))
        val env = EnvSp.loadEnv(app)!!
        assertEquals(listOf(server, server, mqtt, "lab", "new-pass", "1234", 0),
            listOf(env.baseUrl, env.signInCheckBaseUrl, env.mqttServerUri, env.mqttUName, env.mqttUPwd, env.settingPwd, env.apiVersion))
    }
}
