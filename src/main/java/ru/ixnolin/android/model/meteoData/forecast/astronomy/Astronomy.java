/*
 * Groups a forecast's sun and moon data; either may be null, and the forecast adapter checks moon
 * before use.
 */
package ru.ixnolin.android.model.meteoData.forecast.astronomy;

public class Astronomy {

    private Sun sun;
    private Moon moon;

    public Sun getSun() { return sun; }

    public Moon getMoon() { return moon; }

    @Override public String toString() {
        return "Astronomy{" +
                "sun=" + sun +
                ", moon=" + moon +
                '}';
    }
}
