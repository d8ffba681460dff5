/*
 * Holds the moon phase as a float, which the adapter maps to an icon.
 */
package ru.ixnolin.android.model.meteoData.forecast.astronomy;

public class Moon {

    private float phase;

    public float getPhase() { return phase; }

    @Override public String toString() {
        return "Moon{" + "phase=" + phase + '}';
    }
}
