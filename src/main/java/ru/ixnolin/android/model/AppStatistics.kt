package ru.ixnolin.android.model

import java.util.Date

class AppStatistics {
    var id = 1L
    var appLaunchCount = 1L
    var isNeedRemind = false
    var numberOfArtViews = 0L
    var installTime: Date? = null

    /**
     * Only -1 turns this off; 0 or any positive count keeps it true.
     */
    val isNeedShowQuestiondDialog: Boolean
        get() = if (appLaunchCount == -1L) false else true

    override fun toString(): String {
        return "AppStatistics(id=$id, appLaunchCount=$appLaunchCount, isNeedRemind=$isNeedRemind, numberOfArtViews=$numberOfArtViews, installTime=$installTime)"
    }
}
