package app.api.call;

import java.io.IOException;

import retrofit2.Response;

/**
 * A Retrofit call whose asynchronous result goes to a {@link Callback}.
 */
public interface MyCall<T> {
    void enqueue(Callback<T> callback);

    Response<T> execute() throws IOException;

    void cancel();

    boolean isCanceled();
}
