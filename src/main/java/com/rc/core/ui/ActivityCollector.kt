/*
 * Keeps live activities in creation order so callers can finish the newest ones or all of them;
 * RcBaseActivity adds itself in onCreate and removes itself in onDestroy.
 */
package com.rc.core.ui

import android.app.Activity

object ActivityCollector {

    private val mActivities: ArrayList<Activity> by lazy { ArrayList() }

    fun addActivity(activity: Activity) {
        mActivities.add(activity)
    }

    fun removeActivity(nums: Int) {
        val size = mActivities.size
        // A count of -1, or one larger than the list, covers every activity; with five activities
        // and nums 2, indices 4 and 3 (the two newest) are finished.
        val loopTime = if (nums == -1 || nums > size) size else nums
        for (i in 0 until loopTime) {
            val activity = mActivities[size - i - 1]
            if (!activity.isFinishing) {
                activity.finish()
            }
            mActivities.remove(activity)
        }
    }

    fun removeActivity(activity: Activity) {
        if (mActivities.contains(activity)) {
            mActivities.remove(activity)
        }
    }

    fun finishAll() {
        for (activity in mActivities) {
            if (!activity.isFinishing) activity.finish()
        }
        mActivities.clear()
    }
}
