/*
 * Declares the server's GET endpoints for settings, health, nearby and searched locations, weather
 * data, arts and the about text, each returning a MyCall so that results arrive through the
 * status-routed Callback. Relative paths resolve against the Retrofit base URL, while the @Url
 * methods take a whole address per call.
 */
package app.api.service;

import java.util.List;

import app.api.call.MyCall;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
import ru.ixnolin.android.model.ArtInfo;
import ru.ixnolin.android.model.IxnolinServerHealth;
import ru.ixnolin.android.model.UserLocation;
import ru.ixnolin.android.model.meteoData.MeteoData;
import ru.ixnolin.android.model.serverResponse.AboutResponse;
import ru.ixnolin.android.model.settings.Settings;

/**
 * The app's server.
 */
public interface IxnolinApi {
    @GET("settings")
    MyCall<Settings> getSettings();

    /**
     * The caller gives the whole address; when ApiClient's server property is set, its scheme,
     * host and port are still replaced.
     */
    @GET
    MyCall<IxnolinServerHealth> getServerHealth(@Url String url);

    /**
     * Both coordinates go out as query parameters, as in locations/nearest?lat=55.75&lon=37.61.
     */
    @GET("locations/nearest")
    MyCall<List<UserLocation>> getUserLocations(@Query("lat") double lat, @Query("lon") double lon);

    @GET("locations/search")
    MyCall<List<UserLocation>> searchLocations(@Query("query") String query);

    /**
     * The hashId fills one URL-encoded path segment.
     */
    @GET("meteo/{hashId}")
    MyCall<MeteoData> getMeteoData(@Path("hashId") String hashId);

    @GET("arts")
    MyCall<List<ArtInfo>> getArtInfoList();

    @GET("arts/{uid}")
    MyCall<ArtInfo> getArtInfo(@Path("uid") String uid);

    @GET("about")
    MyCall<AboutResponse> getAbout();

    /**
     * The body comes back unconverted, and the caller reads and closes it.
     */
    @GET
    MyCall<ResponseBody> getRawResponse(@Url String url);
}
