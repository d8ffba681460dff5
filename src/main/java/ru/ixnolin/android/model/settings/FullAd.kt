/*
 * Holds an enabled flag, read from JSON key enabled, and a click count; Settings uses it for both
 * its video and its image entry.
 */
package ru.ixnolin.android.model.settings

import com.google.gson.annotations.SerializedName

class FullAd {

    @SerializedName("enabled")
    var isEnable: Boolean = false
    var clicks: Int = 0

    override fun toString(): String {
        return "FullAd{" +
                "enable=" + isEnable +
                ", clicks=" + clicks +
                '}'.toString()
    }
}
