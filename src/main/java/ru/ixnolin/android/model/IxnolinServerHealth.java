/*
 * Holds a server health reply read through Gson, with the JSON key "all_good" mapped to available.
 */
package ru.ixnolin.android.model;

import com.google.gson.annotations.SerializedName;

public class IxnolinServerHealth {

    @SerializedName("all_good")
    private boolean available;
    private String message;

    public boolean isAvailable() { return available; }
    public String getMessage() { return message; }
    /**
     * Takes a boxed Boolean, so passing null throws on unboxing.
     */
    public void setAvailable(Boolean available) { this.available = available; }
    public void setMessage(String message) { this.message = message; }
}
