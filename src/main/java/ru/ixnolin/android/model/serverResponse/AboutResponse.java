/*
 * Wraps a single content string returned by the server.
 */
package ru.ixnolin.android.model.serverResponse;

public class AboutResponse {

    private String content;

    public String getContent() { return content; }
}
