package com.ralvefen.laboratory

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import kotlin.system.exitProcess

/**
 * The start: hosts the real app under Robolectric and lets a person use it, one command a line
 * from standard input or from a script file.
 *   LabHost [--server URL] [--mqtt URI] [--mqtt-user U] [--mqtt-pwd P] [--android-id ID] [script]
 * Commands: click ID | long ID | type ID TEXT | keys TEXT (typed, then Enter) | back | wait MS | dump |
 *   shot FILE.png | quit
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
        val result = JUnitCore.runClasses(HostSession::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
class HostSession : AppHarness() {

    private fun id(name: String): Int = app.resources.getIdentifier(name, "id", app.packageName)
        .takeIf { it != 0 } ?: throw IllegalArgumentException("no id $name")

    @Test
    fun session() {
        launch()
        val input = System.getProperty("lab.script")?.let { File(it).bufferedReader() } ?: System.`in`.bufferedReader()
        println("ready: ${top.javaClass.simpleName}")
        for (line in input.lineSequence()) {
            val p = line.trim().split(" ", limit = 3)
            try {
                when (p[0]) {
                    "click" -> click(id(p[1]))
                    "long" -> { view<View>(id(p[1])).performLongClick(); pump() }
                    "type" -> { view<TextView>(id(p[1])).text = p.getOrElse(2) { "" }; pump() }
                    "keys" -> typeKeys(p.drop(1).joinToString(" ") + "\n")
                    "back" -> { top.onBackPressed(); pump() }
                    "wait" -> { val end = System.currentTimeMillis() + p[1].toLong(); while (System.currentTimeMillis() < end) { pump(); Thread.sleep(20) } }
                    "dump" -> { println("screen: ${top.javaClass.simpleName}"); texts().filter { it.isNotBlank() }.forEach { println("  $it") } }
                    "shot" -> shot(File(p[1]))
                    "quit" -> return
                    "" -> {}
                    else -> println("unknown command: ${p[0]}")
                }
            } catch (e: Exception) {
                println("error: $e")
            }
            println("ok: ${top.javaClass.simpleName}")
        }
    }

    private fun shot(file: File) {
        val v = top.window.decorView
        val bmp = Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bmp))
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
