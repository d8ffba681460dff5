/*
 * Holds a wind direction as a text abbreviation and a degree value.
 */
package ru.ixnolin.android.model.meteoData.wind;

public class Direction {

    private String abbr;
    private float degree;

    public String getAbbr() {
        return abbr;
    }

    public float getDegree() {
        return degree;
    }
}
