package app.api.call;

import java.io.IOException;

import retrofit2.Response;

/**
 * Result of a {@link MyCall}, routed by the HTTP status and delivered on the main thread.
 */
public interface Callback<T> {
    /** 2xx. */
    void onResponse(Response<T> response);

    /** 401. */
    void onAuthError(Response<?> response);

    /** Other 4xx. */
    void onClientError(Response<?> response);

    /** 5xx. */
    void onServerError(Response<?> response);

    /** The request did not reach the server or its answer could not be read. */
    void onNetworkError(IOException e);

    void onUnexpectedError(Throwable t);
}
