package ru.ixnolin.android.model.meteoData

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class WeatherInfoTypeConverters  {

    /**
     * Plain Gson with no date format, paired with save below for a round trip. A missing
     * WeatherInfo is written as "null" and read back as null.
     */
    @TypeConverter
    fun restore(string: String?): WeatherInfo? {
        val gson = Gson()
        val weatherInfoType = object : TypeToken<WeatherInfo>() {
        }.type
        return gson.fromJson(string, weatherInfoType)
    }

    @TypeConverter
    fun save(weatherInfo: WeatherInfo?): String {
        val gson = Gson()
        return gson.toJson(weatherInfo)
    }
}
