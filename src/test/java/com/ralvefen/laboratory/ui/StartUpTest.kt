package com.ralvefen.laboratory.ui

import android.widget.TextView
import com.ralvefen.laboratory.AppHarness
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.sp.DeviceSp
import org.junit.Assert.assertEquals
import org.junit.Test

class StartUpTest : AppHarness() {

    /** Splash, login, version check, lab info stored, face engine (refused), then the main screen. */
    @Test
    fun startsAtSplashAndShowsTheLabOfThisDevice() {
        launch()
        waitFor<MainActivity>(30)
        assertEquals("1001", DeviceSp.loadLaboratoryVo(app)!!.subId)
        waitUntil(what = "lab name") { view<TextView>(R.id.labName).text.contains("有机化学实验室 B201") }
    }
}
