/*
 * Names a place read from JSON, where hash_id maps to hashId. UserPreference embeds it twice.
 */
package ru.ixnolin.android.model

import com.google.gson.annotations.SerializedName

data class UserLocation(
        @SerializedName("hash_id")
        var hashId: String? = null,
        var name: String? = null,
        var country: String? = null
) {
    /**
     * Replaces the data-class toString with a form that quotes each field.
     */
    override fun toString(): String {
        return "UserLocation{" +
                "hashId='" + hashId + '\'' +
                ", name='" + name + '\'' +
                ", country='" + country + '\'' +
                '}'
    }
}
