/*
 * Serves as both a Gson model and a Room row: each nested ad object is flattened into columns of
 * the settings table under its own prefix, so the two FullAd fields become distinct columns such
 * as full_video_clicks and full_image_clicks.
 */
package ru.ixnolin.android.model.settings

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "settings")
open class Settings {

    /**
     * Defaults to 0, so unless the JSON supplies an id, each REPLACE insert targets the same row.
     */
    @PrimaryKey
    var id: Long = 0

    @Embedded(prefix = "full_video_")
    @SerializedName("full_length_video")
    var fullVideo: FullAd? = null

    @Embedded(prefix = "banner_")
    var banner: Banner? = null

    @Embedded(prefix = "ad_pref_")
    @SerializedName("ad")
    var adPreference: AdPreference? = null

    @Embedded(prefix = "full_image_")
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
