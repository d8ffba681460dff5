/*
 * Holds one pressure reading in three units: mb, mmhg and hpa.
 */
package ru.ixnolin.android.model.meteoData

open class Pressure {

    var mb = 0f

    var mmhg = 0f

    var hpa = 0f
}
