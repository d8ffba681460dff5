/*
 * Holds sunrise and sunset times twice, as raw strings and as Date fields that Gson fills from the
 * JSON keys rising_utc and setting_utc.
 */
package ru.ixnolin.android.model.meteoData.forecast.astronomy;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Sun {

    private String rising;
    @SerializedName("rising_utc") private Date risingUtc;
    private String setting;
    @SerializedName("setting_utc") private Date settingUtc;

    public String getRising() { return rising; }

    public Date getRisingUtc() { return risingUtc; }

    public String getSetting() { return setting; }

    public Date getSettingUtc() { return settingUtc; }

    /**
     * Prints the fields in an order different from the declaration, settingUtc first, and quotes
     * risingUtc although it is a Date.
     */
    @Override public String toString() {
        return "Sun{" +
                "settingUtc=" + settingUtc +
                ", setting='" + setting + '\'' +
                ", rising='" + rising + '\'' +
                ", risingUtc='" + risingUtc + '\'' +
                '}';
    }
}
