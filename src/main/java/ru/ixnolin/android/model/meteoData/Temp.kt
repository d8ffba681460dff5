/*
 * Holds three float readings, c, k and f, for one temperature. Gson sets these val fields through
 * reflection, and toString prints them in the order c, f, k.
 */
package ru.ixnolin.android.model.meteoData

open class Temp{

    val c = 0f

    val k = 0f

    val f = 0f

    override fun toString(): String {
        return "Temp{" +
                "c=" + c +
                ", f=" + f +
                ", k=" + k +
                '}'.toString()
    }
}
