package com.ralvefen.laboratory

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import com.ralvefen.laboratory.mqtt.AudioService
import com.ralvefen.laboratory.mqtt.MqttService
import com.ralvefen.laboratory.ui.MainActivity
import com.ralvefen.laboratory.ui.SplashActivity
import com.rc.core.log.RcLog
import androidx.test.platform.app.InstrumentationRegistry
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.experimental.LazyApplication
import java.io.File
import java.time.Duration
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/**
 * Runs the app as Android does under Robolectric: the settings saved by the engineering screen
 * (EnvSp's file) point it at the stand-ins on this machine before LabApp starts, the device has
 * its Android ID and the user grants the permissions; activities and services that the app
 * starts or binds are created, and finished ones are destroyed.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
abstract class AppHarness {

    companion object {
        fun prop(name: String, def: String): String = System.getProperty(name) ?: def
        val server = prop("lab.server", "http://127.0.0.1:18080/")
        val mqtt = prop("lab.mqtt", "tcp://127.0.0.1:18830")
        val androidId = prop("lab.androidId", "kiosk-test-01")
        val permissions = arrayOf(
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.CAMERA", "android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO"
        )
    }

    /** The lab server (and sign-in-check) address the settings hold. */
    open val serverUrl: String get() = server

    lateinit var app: Application
    val stack = ArrayList<ActivityController<out Activity>>()
    val services = HashMap<String, ServiceController<out Service>>()
    /** Intents the app handed to other apps (installer, system settings). */
    val external = ArrayList<Intent>()
    private val stopped = HashSet<ActivityController<out Activity>>()
    /** What the speaker played. */
    val played = ArrayList<DataSource>()
    /** What the app logged through RcLog. */
    val log = ArrayList<String>()
    private val logged = object : Handler() {
        override fun publish(record: LogRecord) { synchronized(log) { log.add(record.message) } }
        override fun flush() {}
        override fun close() {}
    }

    val top: Activity get() = stack.last().get()
    /** Every screen created, in order, and how many of them a wait has seen. */
    val created = ArrayList<Activity>()
    var waited = 0

    @Before
    fun startApp() {
        Logger.getLogger(RcLog::class.java.name).addHandler(logged)
        val data = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.ralvefen.laboratory-dataDir").toFile()
        // a process started again (LabHost) keeps the data that the app saved
        System.getProperty("lab.dataDir")?.let { File(it).copyRecursively(data, true) } ?: run {
            val prefs = File(data, "shared_prefs")
            prefs.mkdirs()
            val s = { k: String, v: String -> "<string name=\"$k\">$v</string>" }
            File(prefs, "lab_env.xml").writeText(
                "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>" + s("base_url", serverUrl) +
                    s("sign_in_check_base_url", serverUrl) + s("mqtt_server_uri", mqtt) +
                    s("mqtt_u_name", prop("lab.mqttUser", "lab")) + s("mqtt_u_pwd", prop("lab.mqttPwd", "lab-pass")) +
                    s("setting_pwd", prop("lab.settingPwd", "1234")) + "<int name=\"api_version\" value=\"0\" /></map>"
            )
        }
        // a new process: no LocalBroadcastManager holding an earlier test's application and receivers
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, androidId)
        shadowOf(app).grantPermissions(*permissions)
        shadowOf(app.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true)
        // a touch screen, so no button holds the focus that a card reader's Enter would click
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        // the speaker plays each clip for 0.2 s
        ShadowMediaPlayer.setMediaInfoProvider { played.add(it); ShadowMediaPlayer.MediaInfo(200, 0) }
        bindable(MqttService::class.java)
        bindable(AudioService::class.java)
    }

    /** Creates the service that a bindService with BIND_AUTO_CREATE reaches. */
    private fun bindable(cls: Class<out Service>) {
        val c = Robolectric.buildService(cls).create()
        services[cls.name] = c
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, cls), ComponentName(app, cls), c.get().onBind(Intent(app, cls)))
    }

    /** MQTT releases on its own thread: waits for it, so no old client takes the app's client id. */
    private fun releaseMqtt() {
        services[MqttService::class.java.name]?.destroy()
        Thread.getAllStackTraces().keys.filter { it.name == "mqtt-handler-thread" }.forEach { it.join(5000) }
    }

    @After
    fun stopApp() {
        stack.reversed().forEach { runCatching { end(it) } }
        releaseMqtt()
        services.values.forEach { runCatching { it.destroy() } }
        Logger.getLogger(RcLog::class.java.name).removeHandler(logged)
    }

    /** The user leaves the top screen (another app, the screen off) and comes back to it. */
    fun leaveAndReturn() {
        stack.last().pause().stop()
        pump()
        stack.last().restart().resume()
        pump()
    }

    /** Hands a system broadcast to the manifest's receivers that match it, as the system does. */
    fun deliver(intent: Intent) = app.packageManager.queryBroadcastReceivers(intent, 0).forEach {
        (Class.forName(it.activityInfo.name).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, intent)
    }

    fun launch(): Activity {
        app.startActivity(Intent(app, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        pump()
        return top
    }

    /** Lets the main looper run what is due, then starts, stops and destroys as the app asked. */
    fun pump(ms: Long = 20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            val name = intent.component?.className
            if (name == null || !name.startsWith("com.ralvefen")) { external.add(intent); continue }
            if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
                stack.reversed().forEach { end(it) }
                stack.clear()
            }
            val single = stack.indexOfFirst { it.get().javaClass.name == name }
            if (single >= 0 && app.packageManager.getActivityInfo(intent.component!!, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                // singleTask: the activities above it are destroyed and it gets the new intent
                stack.subList(single + 1, stack.size).reversed().forEach { end(it) }
                while (stack.size > single + 1) stack.removeAt(stack.size - 1)
                val c = stack[single]
                if (stopped.remove(c)) c.restart().newIntent(intent).resume() else c.newIntent(intent)
                continue
            }
            stack.lastOrNull()?.let { if (stopped.add(it)) it.pause().stop() }
            @Suppress("UNCHECKED_CAST")
            stack.add(Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup())
            created.add(top)
            shadowOf(Looper.getMainLooper()).idle()
        }
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            val name = intent.component!!.className
            @Suppress("UNCHECKED_CAST")
            services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create() }
                .startCommand(0, 1)
        }
        val finished = stack.filter { it.get().isFinishing }
        if (finished.isNotEmpty()) {
            val wasTop = finished.contains(stack.last())
            finished.forEach { end(it) }
            stack.removeAll(finished)
            if (wasTop) stack.lastOrNull()?.let { if (stopped.remove(it)) it.restart().resume() }
        }
    }

    private fun end(c: ActivityController<out Activity>) {
        if (!stopped.remove(c)) c.pause().stop()
        c.destroy()
        // MainActivity is MqttService's only client: unbound, the service ends
        if (c.get() is MainActivity) { releaseMqtt(); bindable(MqttService::class.java) }
    }

    /** Waits in small real and looper steps until [done] holds; fails after [seconds]. */
    fun waitUntil(seconds: Long = 15, what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what on ${stack.map { it.get().javaClass.simpleName }}")
            pump()
            Thread.sleep(20)
        }
    }

    /** Waits for a T on top, or one created since the last wait (it may have gone again). */
    inline fun <reified T : Activity> waitFor(seconds: Long = 15): T {
        var seen: T? = null
        waitUntil(seconds, T::class.java.simpleName) {
            seen = created.drop(waited).filterIsInstance<T>().lastOrNull() ?: stack.lastOrNull()?.get() as? T
            seen != null
        }
        waited = created.size
        return seen!!
    }

    fun <V : View> view(id: Int): V = top.findViewById<V>(id) ?: throw AssertionError("no view $id on ${top.javaClass.simpleName}")

    fun click(id: Int) { view<View>(id).performClick(); pump() }

    /** The HTML that the X5 web view [R.id.webView] handed to the system web view it falls back to. */
    fun html() = shadowOf(view<com.tencent.smtt.sdk.WebView>(R.id.webView).view as android.webkit.WebView).lastLoadDataWithBaseURL?.data ?: ""

    /** The card reader and the scanner are keyboards: digits, then Enter. */
    fun typeKeys(text: String, target: Activity = top) {
        for (ch in text) {
            val code = when (ch) {
                '\n' -> KeyEvent.KEYCODE_ENTER
                in '0'..'9' -> KeyEvent.KEYCODE_0 + (ch - '0')
                else -> KeyEvent.KEYCODE_A + (ch.uppercaseChar() - 'A')
            }
            target.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
            target.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        }
        pump()
    }

    /** Every text the current screen shows, in view order. */
    fun texts(v: View = top.window.decorView): List<String> = when (v) {
        is android.widget.TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
