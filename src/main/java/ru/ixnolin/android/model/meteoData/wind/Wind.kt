/*
 * Pairs a wind direction with a speed; outside code can read either but cannot assign it.
 */
package ru.ixnolin.android.model.meteoData.wind

open class Wind {

    var direction: Direction? = null
        private set
    var speed: Speed? = null
        private set
}
