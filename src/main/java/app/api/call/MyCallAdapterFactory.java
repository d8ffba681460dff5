/*
 * Lets the API's interface methods return MyCall. Retrofit asks get about each method's return
 * type, and for MyCall<X> the factory returns an adapter that reports X as the body type and wraps
 * each Retrofit Call in MyCallImpl. MyCallImpl passes execute, cancel and isCanceled straight to
 * the wrapped call. Its enqueue posts each result to the main looper and there picks one Callback
 * method by status code or by failure type.
 */
package app.api.call;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Makes {@link MyCall} the return type of the API's methods.
 */
public class MyCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try its other adapter factories for any other return type.
        if (getRawType(returnType) != MyCall.class) {
            return null;
        }
        // The upper bound of the first type argument becomes the body type, so
        // MyCall<List<UserLocation>> makes the converter read a List<UserLocation>.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, MyCall<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public MyCall<Object> adapt(Call<Object> call) {
                return new MyCallImpl<>(call);
            }
        };
    }

    static class MyCallImpl<T> implements MyCall<T> {
        /**
         * One Handler on the main looper, shared by every instance; each delivery below goes
         * through it.
         */
        private static final Handler MAIN = new Handler(Looper.getMainLooper());
        private final Call<T> call;

        MyCallImpl(Call<T> call) {
            this.call = call;
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            call.enqueue(new retrofit2.Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    // Results are posted, so callbacks run on the main thread whatever thread
                    // Retrofit answers on. The cancel check runs at delivery time, so a call
                    // cancelled after its answer came but before the post ran still reports
                    // nothing.
                    MAIN.post(() -> {
                        if (call.isCanceled()) return; // a cancelled call reports nothing
                        int code = response.code();
                        // For example 204 goes to onResponse, 401 to onAuthError, 403 or 404 to
                        // onClientError and 503 to onServerError. The 401 test comes before the
                        // 4xx range, so that code never reaches onClientError.
                        if (code >= 200 && code < 300) {
                            callback.onResponse(response);
                        } else if (code == 401) {
                            callback.onAuthError(response);
                        } else if (code >= 400 && code < 500) {
                            callback.onClientError(response);
                        } else if (code >= 500 && code < 600) {
                            callback.onServerError(response);
                        } else {
                            // Codes outside 2xx, 4xx and 5xx, such as an unfollowed 3xx, end here
                            // as an exception carrying the response's text.
                            callback.onUnexpectedError(new RuntimeException("Unexpected response " + response));
                        }
                    });
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    MAIN.post(() -> {
                        if (call.isCanceled()) return;
                        // Only IOException failures count as network errors; any other throwable
                        // goes to onUnexpectedError.
                        if (t instanceof IOException) {
                            callback.onNetworkError((IOException) t);
                        } else {
                            callback.onUnexpectedError(t);
                        }
                    });
                }
            });
        }

        @Override
        public Response<T> execute() throws IOException {
            // Runs on the calling thread and returns the raw Response, without the status routing
            // or main-thread posting of enqueue.
            return call.execute();
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public boolean isCanceled() {
            return call.isCanceled();
        }
    }
}
