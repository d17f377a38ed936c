package com.ralvefen.laboratory.ui

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvefen.laboratory.CameraFeed
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.ui.leave.LeaveActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@Config(shadows = [CameraFeed::class])
class LeaveTest : DoorTest() {

    /** J6: card, the person's data, every leave check confirmed, a wrong face refused, the right one signs out. */
    @Test
    fun theTeacherConfirmsTheLeaveChecksAndHisFaceSignsHimOut() {
        open(R.id.leave)
        waitFor<LeaveActivity>()
        typeKeys("3051345111\n")
        waitUntil(what = "person") { view<TextView>(R.id.personName).text == "李老师" }
        val checks = view<RecyclerView>(R.id.checkContentFlow)
        waitUntil(what = "leave checks") { checks.childCount == 3 }
        checks.getChildAt(0).performClick()
        click(R.id.confirm)
        assertEquals("请确认全部离开检查项", ShadowToast.getTextOfLatestToast())
        checks.getChildAt(1).performClick()
        checks.getChildAt(2).performClick()
        click(R.id.confirm)
        feed("face1") { ShadowToast.getTextOfLatestToast().startsWith("人脸对比不符") }
        assertTrue(online("3051345111"))
        feed("face2") { dialogShows("离开成功") }
        assertTrue(heard(R.raw.audio_success_leave))
        assertFalse(online("3051345111"))
        waitFor<MainActivity>()
    }

    @Test
    fun someoneNotSignedInHereCannotLeave() {
        open(R.id.leave)
        typeKeys("3051345112\n")
        waitUntil(what = "核验失败") { dialogShows("核验失败") }
    }
}
