/*
 * Drives the leave screen by typed card numbers and reads the stub server's online list back. Each
 * test starts the kiosk through DoorTest.open. Confirm is refused while only one of the three
 * checks is ticked, and the refused face engine keeps the teacher signed in. A card not signed in
 * here gets the failure dialog.
 */
package com.ralvefen.laboratory.ui

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.ui.leave.LeaveActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class LeaveTest : DoorTest() {

    /** Card, the person's data, every leave check confirmed; at the face step the engine is refused (licence), he stays in. */
    @Test
    fun theTeacherConfirmsTheLeaveChecksAndTheFaceStepIsRefused() {
        open(R.id.leave)
        waitFor<LeaveActivity>()
        // The newline after the card number submits it as one entry.
        typeKeys("3051345111\n")
        waitUntil(what = "person") { view<TextView>(R.id.personName).text == "李老师" }
        val checks = view<RecyclerView>(R.id.checkContentFlow)
        waitUntil(what = "leave checks") { checks.childCount == 3 }
        checks.getChildAt(0).performClick()
        click(R.id.confirm)
        // Only the first check is ticked at this point, so confirm must stop with this toast.
        assertEquals("请确认全部离开检查项", ShadowToast.getTextOfLatestToast())
        checks.getChildAt(1).performClick()
        checks.getChildAt(2).performClick()
        click(R.id.confirm)
        waitUntil(what = "engine refused") { engineRefused() && view<TextView>(R.id.cameraTips).text.contains("SDK未激活") }
        pump(2000)
        // After the refusal the server must still list this card as online for lab 1001.
        assertTrue(online("3051345111"))
    }

    @Test
    fun someoneNotSignedInHereCannotLeave() {
        open(R.id.leave)
        typeKeys("3051345112\n")
        waitUntil(what = "核验失败") { dialogShows("核验失败") }
    }
}
