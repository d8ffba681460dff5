/*
 * Holds the ad thresholds read from JSON keys hours_wo_ad and clicks_wo_ad; either stays at -1
 * when its key is absent.
 */
package ru.ixnolin.android.model.settings

import com.google.gson.annotations.SerializedName

class AdPreference {

    @SerializedName("hours_wo_ad")
    var hourBeforeShowAd = -1

    @SerializedName("clicks_wo_ad")
    var clickBeforeShowAd = -1

    override fun toString(): String {
        return "AdPreference{" +
                "hourBeforeShowAd=" + hourBeforeShowAd +
                ", clickBeforeShowAd=" + clickBeforeShowAd +
                '}'.toString()
    }
}
