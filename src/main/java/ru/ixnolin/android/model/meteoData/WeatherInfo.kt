/*
 * Groups one weather snapshot read by Gson. Pressure, clouds, temperatures, conditions,
 * thunderstorm, wind and humidity are nested objects, and each stays null when the JSON lacks it.
 * MeteoData stores this object as JSON text through WeatherInfoTypeConverters.
 */
package ru.ixnolin.android.model.meteoData

import com.google.gson.annotations.SerializedName
import ru.ixnolin.android.model.meteoData.wind.Wind

open class WeatherInfo {

    @SerializedName("is_it_day")
    var isItDay: Boolean = false

    var pressure: Pressure? = null

    var clouds: Clouds? = null

    /**
     * Although declared val, this field is still written by Gson through reflection during
     * parsing.
     */
    @SerializedName("temp_min")
    val tempMin: Temp? = null

    @SerializedName("temp_max")
    var tempMax: Temp? = null

    var temp: Temp? = null

    var conditions: Conditions? = null

    var thunderstorm: Thunderstorm? = null

    var wind: Wind? = null

    var humidity: Humidity? = null

    override fun toString(): String {
        return "WeatherInfo{" +
                "isItDay=" + isItDay +
                ", pressure=" + pressure +
                ", clouds=" + clouds +
                ", temp=" + temp +
                ", conditions=" + conditions +
                ", thunderstorm=" + thunderstorm +
                ", wind=" + wind +
                ", humidity=" + humidity +
                '}'.toString()
    }
}
