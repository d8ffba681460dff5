package ru.ixnolin.android.model.meteoData

import com.google.gson.annotations.SerializedName
import ru.ixnolin.android.model.meteoData.forecast.Forecast

open class MeteoData {

    var id = 0L

    @SerializedName("datetime_local")
    var datetimeLocal = 0L

    var now: WeatherInfo? = null

    var forecast: List<Forecast>? = null

    override fun toString(): String {
        return "MeteoData{" +
                "id=" + id +
                ", now=" + now +
                ", forecast=" + forecast +
                '}'.toString()
    }

    companion object {
        const val CLASS_NAME = "mete_data"
    }
}
