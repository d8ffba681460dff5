/*
 * Models one weather entry parsed by Gson. The keys is_now and forecast_datetime_utc fill isNow
 * and forecastDatetimeUtc, and the JSON key forecast fills weatherInfo. toString leaves out the
 * date.
 */
package ru.ixnolin.android.model.meteoData

import com.google.gson.annotations.SerializedName
import java.util.Date

open class Weather {

    @SerializedName("is_now")
    var isNow = false

    var interval = 0

    @SerializedName("forecast")
    var weatherInfo: WeatherInfo? = null

    @SerializedName("forecast_datetime_utc")
    var forecastDatetimeUtc: Date? = null

    override fun toString(): String {
        return "Weather{" +
                "isNow=" + isNow +
                ", interval=" + interval +
                ", weatherInfo=" + weatherInfo +
                '}'.toString()
    }

}
