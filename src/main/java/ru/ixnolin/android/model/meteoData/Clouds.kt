/*
 * Holds the cloud text of a WeatherInfo; Gson fills the field through reflection.
 */
package ru.ixnolin.android.model.meteoData

open class Clouds {

    val clouds: String? = null
}
