/*
 * Holds one forecast entry as deserialized by Gson: astronomy data, a numeric date, the same date
 * as text under JSON key date_str, and a weather list.
 */
package ru.ixnolin.android.model.meteoData.forecast

import com.google.gson.annotations.SerializedName
import ru.ixnolin.android.model.meteoData.Weather
import ru.ixnolin.android.model.meteoData.forecast.astronomy.Astronomy

open class Forecast {

    var astronomy: Astronomy? = null
    var date: Long = 0
    @SerializedName("date_str")
    var dateStr: String? = null
        private set
    var weather: List<Weather>? = null

    /**
     * The text leaves out date and dateStr and shows only astronomy and weather.
     */
    override fun toString(): String {
        return "Forecast{" +
                ", astronomy=" + astronomy +
                ", weather=" + weather +
                '}'.toString()
    }
}
