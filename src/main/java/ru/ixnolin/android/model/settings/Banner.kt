/*
 * Describes a banner: a position string, an enabled flag under JSON key enabled and an integer
 * time_to_change; absent keys leave null, false and 0.
 */
package ru.ixnolin.android.model.settings

import com.google.gson.annotations.SerializedName

class Banner {

    var position: String? = null

    @SerializedName("enabled")
    var isEnable: Boolean = false

    @SerializedName("time_to_change")
    var timeToChange: Int = 0

    override fun toString(): String {
        return "Banner{" +
                "position='" + position + '\''.toString() +
                ", enable=" + isEnable +
                ", timeToChange=" + timeToChange +
                '}'.toString()
    }
}
