/*
 * Holds one wind speed given in four units as separate floats; nothing here converts between them.
 */
package ru.ixnolin.android.model.meteoData.wind;

public class Speed {

    private float m_s;
    private float km_h;
    private float mph;
    private float knots;

    public float getM_s() {
        return m_s;
    }

    public float getKm_h() {
        return km_h;
    }

    public float getMph() {
        return mph;
    }

    public float getKnots() {
        return knots;
    }
}
