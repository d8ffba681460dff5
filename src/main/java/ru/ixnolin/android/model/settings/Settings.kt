package ru.ixnolin.android.model.settings

import com.google.gson.annotations.SerializedName

/**
 * Each nested object stays null when its JSON key is absent. id stays 0 unless it is set.
 */
open class Settings {

    var id: Long = 0

    @SerializedName("full_length_video")
    var fullVideo: FullAd? = null

    var banner: Banner? = null

    /**
     * The JSON key "ad" maps to adPreference.
     */
    @SerializedName("ad")
    var adPreference: AdPreference? = null

    @SerializedName("full_length_image")
    var fullImage: FullAd? = null

    override fun toString(): String {
        return "Settings{" +
                "fullVideo=" + fullVideo +
                ", banner=" + banner +
                ", adPreference=" + adPreference +
                ", fullImage=" + fullImage +
                '}'.toString()
    }
}
