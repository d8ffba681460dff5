/*
 * Caches weather as one Room row in mete_data. The current WeatherInfo and the forecast list are
 * each stored as JSON text through field-level converters, while id and datetimeLocal are plain
 * columns.
 */
package ru.ixnolin.android.model.meteoData

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.annotations.SerializedName
import ru.ixnolin.android.model.meteoData.forecast.Forecast

@Entity(tableName = MeteoData.TABLE_NAME)
open class MeteoData {

    @PrimaryKey
    var id = 0L

    @SerializedName("datetime_local")
    var datetimeLocal = 0L

    @TypeConverters(WeatherInfoTypeConverters::class)
    var now: WeatherInfo? = null

    @TypeConverters(ForecastListTypeConverters::class)
    var forecast: List<Forecast>? = null

    override fun toString(): String {
        return "MeteoData{" +
                "id=" + id +
                ", now=" + now +
                ", forecast=" + forecast +
                '}'.toString()
    }

    companion object {
        const val TABLE_NAME = "mete_data"
    }
}
