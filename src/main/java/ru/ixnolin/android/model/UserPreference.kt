/*
 * Keeps user settings in one Room row of user_preference. AAApp creates the row on first start and
 * resolves the null 24-hour flag and the -1 tutorial count.
 */
package ru.ixnolin.android.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_preference")
open class UserPreference {

    @PrimaryKey
    var id = 0L
    /**
     * Null means the format is not yet decided; startup fills it from the device setting.
     */
    var is24HourFormat: Boolean? = null
    var isCelsiusUnit = true
    /**
     * The value -1 marks an unset count, and startup replaces it with 1.
     */
    var tutorialImageCount = -1
    var isLocationPresmissionDenied = false
    var isShowFirstArtTutorial = false
    var isShowSecondArtTutorial = false

    @Embedded
    var selectedUserLocation: UserLocation? = null

    /**
     * The prefix keeps the columns of the two embedded locations apart: name here becomes
     * auto_detectLocationname, next to the plain name column of selectedUserLocation.
     */
    @Embedded(prefix = "auto_detectLocation")
    var autoDetectLocation: UserLocation? = null

    /**
     * Takes a non-null Boolean, so callers can set the flag but cannot reset it to null.
     */
    fun setIs24HourFormat(is24HourFormat: Boolean) {
        this.is24HourFormat = is24HourFormat
    }

    override fun toString(): String {
        return "UserPreference{" +
                "id=" + id +
                ", is24HourFormat=" + is24HourFormat +
                ", isCelsiusUnit=" + isCelsiusUnit +
                ", tutorialImageCount=" + tutorialImageCount +
                ", locationPresmissionDenied=" + isLocationPresmissionDenied +
                ", isShowSecondArtTutorial=" + isShowSecondArtTutorial +
                ", selectedUserLocation=" + selectedUserLocation +
                ", autoDetectLocation=" + autoDetectLocation +
                '}'.toString()
    }
}
