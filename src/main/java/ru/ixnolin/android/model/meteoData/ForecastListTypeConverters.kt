/*
 * Converts MeteoData's forecast list to and from a JSON text column for Room. saveList always
 * writes dates with the pattern "yyyy-MM-dd'T'HH:mm:ssZ". restoreList reads with that pattern
 * first and falls back to a default Gson when the text does not parse. A null list is written as
 * "null" and read back as null.
 */
package ru.ixnolin.android.model.meteoData

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.google.gson.JsonSyntaxException
import ru.ixnolin.android.model.meteoData.forecast.Forecast

class ForecastListTypeConverters {

    @TypeConverter
    fun restoreList(string: String?): List<Forecast>? {
        var items: List<Forecast>?
        try {
            val builder = GsonBuilder()
            builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            val gson = builder.create()
            val listType = object : TypeToken<List<Forecast>>() {
            }.type
            items = gson.fromJson(string, listType)
        } catch (e: JsonSyntaxException) {
            val gson = Gson()
            val listType = object : TypeToken<List<Forecast>>() {
            }.type
            items= gson.fromJson(string, listType)
        }
        return items
    }

    @TypeConverter
    fun saveList(list: List<Forecast>?): String {
        val builder = GsonBuilder()
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        val gson = builder.create()
        return gson.toJson(list)
    }
}
