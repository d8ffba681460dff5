/*
 * Describes one artwork both as Gson-parsed JSON and as a Room row in art_info keyed by uid.
 * SerializedName maps the snake_case JSON keys, and Images is embedded, so its preview becomes a
 * column in the same row.
 */
package ru.ixnolin.android.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "art_info")
open class ArtInfo {

    @PrimaryKey
    var uid = ""

    var isForWidget = false

    @Embedded
    var images: Images? = null

    @SerializedName("display_author")
    var displayAuthor: String? = null

    @SerializedName("display_title")
    var displayTitle: String? = null

    override fun toString(): String {
        return "ArtInfo{" +
                "uid='" + uid + '\''.toString() +
                ", displayAuthor='" + displayAuthor + '\''.toString() +
                ", displayTitle='" + displayTitle + '\''.toString() +
                ", images=" + images +
                '}'.toString()
    }
}
