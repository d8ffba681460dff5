package app.api;

import app.api.call.MyCallAdapterFactory;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API services. The server address is a setting: the system property
 * {@value #SERVER_PROPERTY} (for example http://127.0.0.1:8080/). When it is given, every request,
 * absolute URLs included, goes to that server with its path and query kept.
 */
public final class ApiClient {
    public static final String SERVER_PROPERTY = "ixnolin.server";
    private static final String BASE_URL = "https://api-host.example/";

    private static String server;
    private static Retrofit retrofit;

    private ApiClient() {
    }

    public static synchronized <T> T create(Class<T> service) {
        String configured = System.getProperty(SERVER_PROPERTY);
        if (retrofit == null || !String.valueOf(configured).equals(String.valueOf(server))) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            if (configured != null) {
                final HttpUrl target = HttpUrl.get(configured);
                clientBuilder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(chain.request().url().newBuilder()
                                .scheme(target.scheme()).host(target.host()).port(target.port()).build())
                        .build()));
            }
            server = configured;
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(clientBuilder.build())
                    .addCallAdapterFactory(new MyCallAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
