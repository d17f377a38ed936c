package com.ralvefen.laboratory.ui

import android.view.View
import android.widget.TextView
import com.ralvefen.laboratory.AppHarness
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.ui.guide.GuideActivity
import com.ralvefen.laboratory.ui.person.LaboratoryPersonActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class IdleReturnTest : AppHarness() {

    /** An idle screen (here the guide) goes back to the main screen after about 120 s. */
    @Test
    fun idleScreenReturnsToTheMainScreen() {
        launch()
        waitFor<MainActivity>(30)
        click(R.id.guide)
        val guide = waitFor<GuideActivity>()
        pump(110_000)
        assertTrue(top === guide)
        pump(15_000)
        assertTrue(top is MainActivity)
    }

    /** The persons screen counts down on its label; a key (any use) starts it again; at 0 it closes. */
    @Test
    fun countdownLabelRestartsOnUseAndClosesTheScreen() {
        launch()
        val main = waitFor<MainActivity>(30)
        click(R.id.labPerson)
        waitFor<LaboratoryPersonActivity>()
        val label = view<TextView>(R.id.countDown)
        assertEquals("倒计时：180秒", label.text.toString())
        pump(60_000)
        assertNotEquals("倒计时：180秒", label.text.toString())
        typeKeys("1")
        assertEquals("倒计时：180秒", label.text.toString())
        pump(170_000)
        assertTrue(top is LaboratoryPersonActivity)
        pump(15_000)
        assertEquals(View.GONE, label.visibility)
        assertTrue(top === main)
    }
}
