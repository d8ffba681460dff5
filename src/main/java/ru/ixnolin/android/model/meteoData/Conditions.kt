/*
 * Holds the condition text and a Long list of icons for a WeatherInfo.
 */
package ru.ixnolin.android.model.meteoData

open class Conditions {

    var text: String? = null

    var icons: List<Long> = emptyList()
}
