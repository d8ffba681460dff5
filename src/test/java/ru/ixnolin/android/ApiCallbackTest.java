/*
 * Checks that MyCall results reach the Callback method for each outcome, on the main thread. A
 * known art gives 200, an unknown art 404, settings with their data file deleted 500, and a
 * stopped server a network error. route enqueues a call with a callback that records which method
 * ran, then runs the main looper until something is recorded.
 */
package ru.ixnolin.android;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

import app.api.ApiClient;
import app.api.call.Callback;
import app.api.call.MyCall;
import app.api.service.IxnolinApi;
import retrofit2.Response;

/** The API's callback routing by status code and failure, always on the main thread. */
public class ApiCallbackTest extends LocationTestBase {

    private static <T> String route(MyCall<T> call) {
        // A one-element array lets the anonymous callback write a result that the enclosing method
        // reads.
        String[] routed = {null};
        call.enqueue(new Callback<T>() {
            private void got(String name) {
                // A callback off the main thread gets a suffix, so the equality assertion fails
                // with a readable message.
                routed[0] = name + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main thread");
            }

            @Override public void onResponse(Response<T> response) { got("response " + response.code()); }
            @Override public void onAuthError(Response<?> response) { got("auth " + response.code()); }
            @Override public void onClientError(Response<?> response) { got("client " + response.code()); }
            @Override public void onServerError(Response<?> response) { got("server " + response.code()); }
            @Override public void onNetworkError(IOException e) { got("network"); }
            @Override public void onUnexpectedError(Throwable t) { got("unexpected " + t); }
        });
        // If nothing arrives within waitFor's tries, routed[0] stays null and the caller's
        // assertion fails.
        waitFor(() -> routed[0] != null);
        return routed[0];
    }

    @Test
    public void statusCodesAndFailuresReachTheirCallbacks() {
        IxnolinApi api = ApiClient.create(IxnolinApi.class);
        assertEquals("response 200", route(api.getArtInfo("art-001")));
        assertEquals("client 404", route(api.getArtInfo("no-such-art")));
        // The test expects the server to answer 500 once the settings data file is gone.
        new File(dataDir, "settings.json").delete();
        assertEquals("server 500", route(api.getSettings()));
        server.stop();
        // The property is unchanged, so create reuses the cached Retrofit, whose requests now meet
        // a closed port and fail with an IOException.
        assertEquals("network", route(ApiClient.create(IxnolinApi.class).getSettings()));
    }
}
