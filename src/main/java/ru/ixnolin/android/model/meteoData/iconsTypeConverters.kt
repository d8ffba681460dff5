/*
 * Turns a Long list into JSON text and back with a default Gson; a null list is written as "null".
 */
package ru.ixnolin.android.model.meteoData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class iconsTypeConverters {
    fun restoreList(string: String): List<Long> {
        val gson = Gson()
        val listType = object : TypeToken<List<Long>>() {
        }.type
        return gson.fromJson(string, listType)
    }

    fun saveList(list: List<Long>?): String {
        val gson = Gson()
        return gson.toJson(list)
    }
}
