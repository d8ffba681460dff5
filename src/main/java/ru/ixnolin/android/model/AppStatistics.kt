/*
 * Keeps app usage counters as a single Room row in appStatistics. Because id is fixed at 1, every
 * saved instance lands on the same key.
 */
package ru.ixnolin.android.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "appStatistics")
class AppStatistics {
    @PrimaryKey
    var id = 1L
    @ColumnInfo(name = "app_launch_count")
    var appLaunchCount = 1L
    @ColumnInfo(name = "is_need_remind")
    var isNeedRemind = false
    @ColumnInfo(name = "number_of_art_views")
    var numberOfArtViews = 0L
    @ColumnInfo(name = "install_time")
    var installTime: Date? = null

    /**
     * A value of -1 in appLaunchCount marks the dialog as off; any other count, including 0,
     * returns true.
     */
    val isNeedShowQuestionDialog: Boolean
        get() = if (appLaunchCount == -1L) false else true

    override fun toString(): String {
        return "AppStatistics(id=$id, appLaunchCount=$appLaunchCount, isNeedRemind=$isNeedRemind, numberOfArtViews=$numberOfArtViews, installTime=$installTime)"
    }
}
