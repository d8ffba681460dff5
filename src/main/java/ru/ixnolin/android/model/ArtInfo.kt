package ru.ixnolin.android.model

import com.google.gson.annotations.SerializedName

/**
 * display_author and display_title map to snake_case JSON keys; uid, isForWidget and images use
 * their own names.
 */
open class ArtInfo {

    var uid = ""

    var isForWidget = false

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
