/*
 * Holds an artwork's preview string, which is stored as a column inside ArtInfo's row.
 */
package ru.ixnolin.android.model

open class Images {

    var preview: String? = null

    override fun toString(): String {
        return "Images{" +
                "preview='" + preview + '\''.toString() +
                '}'.toString()
    }
}
