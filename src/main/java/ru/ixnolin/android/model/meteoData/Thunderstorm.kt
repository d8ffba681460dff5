/*
 * Holds the thunderstorm power string for a WeatherInfo, set by Gson.
 */
package ru.ixnolin.android.model.meteoData

open class Thunderstorm {

    val power: String? = null
}
