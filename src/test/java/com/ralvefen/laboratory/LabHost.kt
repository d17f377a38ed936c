package com.ralvefen.laboratory

import android.app.QueuedWork
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.Result
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import kotlin.system.exitProcess

/**
 * The start: hosts the real app under Robolectric and lets a person use it, one command a line
 * from standard input or from a script file.
 *   LabHost [--server URL] [--mqtt URI] [--mqtt-user U] [--mqtt-pwd P] [--android-id ID] [script]
 * Commands (README lists them): click ID [N] | long ID [N] | type ID TEXT | tap TEXT | keys TEXT |
 *   broadcast ACTION | back | wait MS | dump | shot FILE.png | quit
 * When the app ends its own process, the session runs again as the new process that Android starts.
 */
object LabHost {
    @JvmStatic
    fun main(args: Array<String>) {
        val names = mapOf("--server" to "lab.server", "--mqtt" to "lab.mqtt", "--mqtt-user" to "lab.mqttUser",
            "--mqtt-pwd" to "lab.mqttPwd", "--android-id" to "lab.androidId")
        var i = 0
        while (i < args.size) {
            val key = names[args[i]]
            if (key != null) System.setProperty(key, args[++i]) else System.setProperty("lab.script", args[i])
            i++
        }
        var result: Result
        do {
            System.clearProperty("lab.restart")
            result = JUnitCore.runClasses(HostSession::class.java)
            result.failures.forEach { println(it.trace) }
        } while (System.getProperty("lab.restart") != null)
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
class HostSession : AppHarness() {
    private var toastsSeen = 0
    private var soundsSeen = 0
    private var intentsSeen = 0
    private var screensSeen = 0

    private fun id(name: String): Int = listOf(app.packageName, "android")
        .map { app.resources.getIdentifier(name, "id", it) }.firstOrNull { it != 0 } ?: throw IllegalArgumentException("no id $name")

    private fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed()

    /** The shown views, those of the dialogs first (the latest first), then those of the screen. */
    private fun shown(): List<View> = (dialogs().map { it.window!!.decorView } + top.window.decorView).flatMap { views(it) }

    private fun views(v: View): List<View> = if (!v.isShown) emptyList()
        else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The [n]-th shown view with the id [name]. */
    private fun find(name: String, n: String?): View {
        val index = n?.toInt() ?: 1
        return shown().filter { it.id == id(name) }.getOrNull(index - 1) ?: throw IllegalArgumentException("no shown view $name $index")
    }

    /** Touches the shown view with [text] (the same text before one that holds it), or its nearest clickable parent. */
    private fun tap(text: String) {
        val holding = shown().filterIsInstance<TextView>().filter { it.text.contains(text) }
        var v: View = holding.firstOrNull { it.text.toString() == text } ?: holding.firstOrNull() ?: throw IllegalArgumentException("no shown view shows $text")
        while (true) {
            val parent = v.parent
            if (parent is AdapterView<*>) { val at = parent.getPositionForView(v); parent.performItemClick(v, at, parent.getItemIdAtPosition(at)); break }
            if (v.isClickable) { v.performClick(); break }
            v = parent as? View ?: throw IllegalArgumentException("nothing to touch at $text")
        }
        pump()
    }

    private fun field(o: Any, name: String): Any? = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)

    @Test
    fun session() {
        launch()
        val input = System.getProperties().getOrPut("lab.input") {
            System.getProperty("lab.script")?.let { File(it).bufferedReader() } ?: System.`in`.bufferedReader()
        } as BufferedReader
        report()
        println("ready: ${top.javaClass.simpleName}")
        for (line in input.lineSequence()) {
            val p = line.trim().split(" ", limit = 3)
            try {
                when (p[0]) {
                    "click" -> { find(p[1], p.getOrNull(2)).performClick(); pump() }
                    "long" -> { find(p[1], p.getOrNull(2)).performLongClick(); pump() }
                    "type" -> { (find(p[1], null) as TextView).text = p.getOrElse(2) { "" }; pump() }
                    "tap" -> tap(line.trim().substringAfter(" "))
                    "keys" -> typeKeys(p.drop(1).joinToString(" ") + "\n")
                    "broadcast" -> {
                        val intent = Intent(p[1])
                        if (p[1] == Intent.ACTION_PACKAGE_REPLACED) intent.data = Uri.parse("package:${app.packageName}")
                        deliver(intent)
                        pump()
                    }
                    "back" -> { top.onBackPressed(); pump() }
                    "wait" -> {
                        val end = System.currentTimeMillis() + p[1].toLong()
                        while (System.currentTimeMillis() < end && !ended()) { pump(); report(); Thread.sleep(20) }
                    }
                    "dump" -> dump()
                    "shot" -> shot(File(p[1]))
                    "quit" -> return
                    "" -> {}
                    else -> println("unknown command: ${p[0]}")
                }
            } catch (e: Throwable) {
                println("error: $e")
            }
            report()
            if (ended()) return restart()
            println("ok: ${top.javaClass.simpleName}")
        }
    }

    private fun ended() = ShadowProcess.wasKilled(android.os.Process.myPid())

    /** Prints each screen started (by a live process) and each intent handed to another app since the last report. */
    private fun report() {
        if (!ended()) created.drop(screensSeen).forEach { println("started: ${it.javaClass.simpleName}") }
        screensSeen = created.size
        external.drop(intentsSeen).forEach { println("intent: $it") }
        intentsSeen = external.size
    }

    /** Android starts the app again as a new process, on the data that the old one saved. */
    private fun restart() {
        println("process ended: the app starts again as a new process")
        QueuedWork.waitToFinish()
        val kept = Files.createTempDirectory("lab-data").toFile()
        app.dataDir.copyRecursively(kept, true)
        System.setProperty("lab.dataDir", kept.path)
        System.setProperty("lab.restart", "1")
    }

    private fun dump() {
        println("screen: ${top.javaClass.simpleName}")
        texts().filter { it.isNotBlank() }.forEach { println("  $it") }
        dialogs().forEach { d -> println("dialog:"); texts(d.window!!.decorView).filter { it.isNotBlank() }.forEach { println("  $it") } }
        shown().filterIsInstance<WebView>().forEach { w -> println("web: " + (shadowOf(w).lastLoadDataWithBaseURL?.data ?: shadowOf(w).lastLoadedUrl)) }
        val toasts = shadowOf(app).shownToasts
        toasts.drop(toastsSeen).forEach { println("toast: ${field(Shadow.extract(it), "text")}") }
        toastsSeen = toasts.size
        played.drop(soundsSeen).map { field(it, "dataSource") as String }.forEach { s ->
            val raw = s.takeIf { it.startsWith("android.resource:") }?.substringAfterLast('/')?.toIntOrNull()
            println("sound: " + (raw?.let { app.resources.getResourceEntryName(it) } ?: s))
        }
        soundsSeen = played.size
    }

    /** Draws the screen and the shown dialogs over it, each in the middle. */
    private fun shot(file: File) {
        val v = top.window.decorView
        val bmp = Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        v.draw(canvas)
        dialogs().reversed().map { it.window!!.decorView }.forEach { d ->
            canvas.save()
            canvas.translate((v.width - d.width) / 2f, (v.height - d.height) / 2f)
            d.draw(canvas)
            canvas.restore()
        }
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
