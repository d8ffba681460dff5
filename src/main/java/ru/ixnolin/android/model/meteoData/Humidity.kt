/*
 * Holds the humidity values rel and dp_c for a WeatherInfo, set by Gson.
 */
package ru.ixnolin.android.model.meteoData

open class Humidity {

    val rel = 0f

    val dp_c: String? = null
}
