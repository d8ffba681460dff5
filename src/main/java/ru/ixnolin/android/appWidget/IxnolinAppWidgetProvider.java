/*
 * Keeps a home-screen widget showing the weather for the user's home location next to a rotating
 * art image. The platform calls onReceive, which records the "justUpdateViews" extra before
 * passing the broadcast on to onUpdate. onUpdate then either redraws text only or runs
 * updateWidgets, which fetches weather and either the art list or the next art image in the
 * background. Each successful network callback stores its data through the repository fields and
 * calls updateWidget for every widget id; updateWidget picks a one- or two-row layout by height
 * and fills it from storage. The repository fields must be set in onUpdate or
 * onAppWidgetOptionsChanged before any drawing or callback uses them.
 */
package ru.ixnolin.android.appWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import ixnolin.android.R;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.api.ApiClient;
import app.api.call.Callback;
import app.api.service.IxnolinApi;

import ru.ixnolin.android.features.mainActivity.MainActivity;
import ru.ixnolin.android.model.ArtInfo;
import ru.ixnolin.android.model.UserLocation;
import ru.ixnolin.android.model.UserPreference;
import ru.ixnolin.android.model.meteoData.MeteoData;
import ru.ixnolin.android.model.meteoData.Weather;
import ru.ixnolin.android.model.meteoData.WeatherInfo;
import ru.ixnolin.android.model.meteoData.forecast.Forecast;
import ru.ixnolin.android.realm.AppDatabase;
import ru.ixnolin.android.realm.ArtInfoRepository;
import ru.ixnolin.android.realm.MeteoDataRepository;
import ru.ixnolin.android.realm.UserPreferenceRepository;
import ru.ixnolin.android.utils.AnalyticsHelper;
import ru.ixnolin.android.utils.ArtImageLoader;
import ru.ixnolin.android.utils.WeatherUtils;

public class IxnolinAppWidgetProvider extends AppWidgetProvider {
    /**
     * Art list store. It is created anew in onUpdate and onAppWidgetOptionsChanged and read later
     * by the background callbacks, so one of those two methods must run first.
     */
    private ArtInfoRepository artInfoStorage;
    private MeteoDataRepository meteoDataStorage;
    /**
     * Set from the broadcast intent in onReceive and read in onUpdate, which clears it. True means
     * redraw from stored data without starting any network request.
     */
    private boolean justUpdateViews = false;

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        // A size change only redraws from storage, image included; no network request is made
        // here.
        AppDatabase db = AppDatabase.getDatabase(context);
        artInfoStorage = new ArtInfoRepository(db.getArtInfoDAO());
        meteoDataStorage = new MeteoDataRepository(db.getMeteoDataDAO());

        updateWidget(context, appWidgetManager, appWidgetId, false);
    }

    @Override
    public void onDisabled(Context context) {
        // The platform sends this when the last widget instance is removed; onEnabled is the
        // counterpart when the first one is added.
        super.onDisabled(context);
        AnalyticsHelper.logEvent(context, "Widget_Remove");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AnalyticsHelper.logEvent(context, "Widget_Install");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // This must run before super.onReceive, because the superclass hands an update
            // broadcast to onUpdate in the same call, and onUpdate reads the flag. An intent
            // without the extra resets it to false.
            justUpdateViews = intent.getBooleanExtra("justUpdateViews", false);
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        AppDatabase db = AppDatabase.getDatabase(context);
        artInfoStorage = new ArtInfoRepository(db.getArtInfoDAO());
        meteoDataStorage = new MeteoDataRepository(db.getMeteoDataDAO());
        // With the flag set, each widget is redrawn at once with text only. Otherwise
        // updateWidgets starts the downloads, and the widgets are redrawn from their callbacks.
        if (justUpdateViews) {
            for (int appWidgetId : appWidgetIds) {
                updateWidget(context, appWidgetManager, appWidgetId, false);
            }
            justUpdateViews = false;
        } else {
            updateWidgets(context, appWidgetManager, appWidgetIds);
        }
    }

    /**
     * Builds the short layout; the parameter shadows the field. Both branches fill the weather
     * text, but only when justUpdateViews is false is the art image decoded, scaled and set, so a
     * text-only redraw sets no image bitmap on these views. The two click intents use request
     * codes 0 and 1 so they stay distinct pending intents, and FLAG_CANCEL_CURRENT replaces any
     * earlier one with the same code.
     */
    private RemoteViews createOneRowViews(Context context, Bundle newOptions, boolean justUpdateViews) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout_1_row);
        int maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        if (justUpdateViews) {
            fillWidgetViews(context, views);
        } else {
            fillWidgetViews(context, views);

            // The bundled default image stays in use when the art list is empty, its first entry
            // is null, or that entry's file is not found under files/widgetArt.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_image_1);
            List<ArtInfo> artInfoList = artInfoStorage.getArtInfoList();
            if (!artInfoList.isEmpty()) {
                ArtInfo topArtInfo = artInfoList.get(0);
                if (topArtInfo != null) {
                    if (ArtImageLoader.imageExists(topArtInfo.getUid(), context.getFilesDir() + "/widgetArt")) {
                        bitmap = loadArtBitmap(topArtInfo.getUid(), context);
                    }
                }
            }

            // The image is a square whose side is the reported max height, capped at 110 dp; a
            // missing height (0) also gives 110 dp. For example, 80 gives an 80 dp square and 140
            // gives 110 dp.
            if (maxHeight == 0 || maxHeight > 110) {
                maxHeight = 110;
            }

            bitmap = scaleAndCropBitmap(bitmap, WeatherUtils.dpToPx(maxHeight), WeatherUtils.dpToPx(maxHeight));
            // The 12 dp radius goes through the same dp-to-pixel conversion as the image size.
            bitmap = roundCorners(bitmap, WeatherUtils.dpToPx(12));
            views.setImageViewBitmap(R.id.widgetImageView, bitmap);
        }

        Intent imageIntent = new Intent(context, MainActivity.class);
        imageIntent.putExtra("widgetImageClicked", true);
        imageIntent.setAction("widgetImageClicked");
        imageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent imagePendingIntent = PendingIntent.getActivity(context, 0, imageIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(R.id.widgetImageView, imagePendingIntent);

        Intent weatherIntent = new Intent(context, MainActivity.class);
        weatherIntent.putExtra("widgetWeatherClicked", true);
        weatherIntent.setAction("widgetWeatherClicked");
        weatherIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent weatherPendingIntent = PendingIntent.getActivity(context, 1, weatherIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_weatherContainer, weatherPendingIntent);

        return views;
    }

    /**
     * Same as the one-row builder except for the layout and the image size. Here the image fills
     * the full reported max height and max width with no 110 dp cap, so a widget 200 dp high and
     * 300 dp wide gets a crop of that size, subject only to scaleAndCropBitmap's pixel caps.
     */
    private RemoteViews createTwoRowViews(Context context, Bundle newOptions, boolean justUpdateViews) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout_2_row);
        int maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        int maxWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        if (justUpdateViews) {
            fillWidgetViews(context, views);
        } else {
            fillWidgetViews(context, views);

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_image_1);
            List<ArtInfo> artInfoList = artInfoStorage.getArtInfoList();
            if (!artInfoList.isEmpty()) {
                ArtInfo topArtInfo = artInfoList.get(0);
                if (topArtInfo != null) {
                    if (ArtImageLoader.imageExists(topArtInfo.getUid(), context.getFilesDir() + "/widgetArt")) {
                        bitmap = loadArtBitmap(topArtInfo.getUid(), context);
                    }
                }
            }

            bitmap = scaleAndCropBitmap(bitmap, WeatherUtils.dpToPx(maxHeight), WeatherUtils.dpToPx(maxWidth));
            bitmap = roundCorners(bitmap, WeatherUtils.dpToPx(12));
            views.setImageViewBitmap(R.id.widgetImageView, bitmap);
        }

        Intent imageIntent = new Intent(context, MainActivity.class);
        imageIntent.putExtra("widgetImageClicked", true);
        imageIntent.setAction("widgetImageClicked");
        imageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent imagePendingIntent = PendingIntent.getActivity(context, 0, imageIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(R.id.widgetImageView, imagePendingIntent);

        Intent weatherIntent = new Intent(context, MainActivity.class);
        weatherIntent.putExtra("widgetWeatherClicked", true);
        weatherIntent.setAction("widgetWeatherClicked");
        weatherIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent weatherPendingIntent = PendingIntent.getActivity(context, 1, weatherIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_weatherContainer, weatherPendingIntent);
        return views;
    }

    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId, boolean justUpdateViews) {
        RemoteViews views;

        // Options are read from the manager for this id, so redraws started from network callbacks
        // see the widget's current size.
        Bundle newOptions = appWidgetManager.getAppWidgetOptions(widgetId);
        int maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

        // Heights above 150 dp get the two-row layout. For example, 180 picks two rows, while 150
        // or a missing value (0) picks one row.
        if (maxHeight > 150) {
            views = createTwoRowViews(context, newOptions, justUpdateViews);
        } else {
            views = createOneRowViews(context, newOptions, justUpdateViews);
        }

        appWidgetManager.updateAppWidget(widgetId, views);
    }

    public void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The selected location wins over the auto-detected one. With neither, or with no hash id,
        // no weather request is sent and the widget keeps its stored weather.
        UserPreference prefs = new UserPreferenceRepository(AppDatabase.getDatabase(context).getUserPreferenceDAO()).getUserPreference();
        UserLocation homeLocation = null;
        if (prefs.getSelectedUserLocation() != null) {
            homeLocation = prefs.getSelectedUserLocation();
        } else if (prefs.getAutoDetectLocation() != null) {
            homeLocation = prefs.getAutoDetectLocation();
        }

        // The weather request and the art work below run independently, and each callback redraws
        // all the given widget ids on its own.
        if (homeLocation != null && homeLocation.getHashId() != null) {
            fetchHomeWidgetMeteo(homeLocation, context, appWidgetManager, appWidgetIds);
        }
        List<ArtInfo> artInfoForWidget = artInfoStorage.getArtInfoList();
        // Fewer than two stored entries means there is no next image to fetch, so the list is
        // reloaded first; its callback then downloads entry 1 itself.
        if (artInfoForWidget.size() <= 1) {
            loadArtInfoList(context, appWidgetManager, appWidgetIds);
        } else {
            /*
             *   0 - currently in widget
             *   1 - will be added to widget on next update
             */
            downloadArtImage(artInfoForWidget.get(1), context.getFilesDir(), context, appWidgetManager, appWidgetIds);
        }
    }

    /**
     * Center-crops: the source is scaled by the larger of the two ratios so it covers the target,
     * then centered, and the overflow falls outside the canvas. For a 400x200 source and a 100x100
     * target, scaleX is 0.25 and scaleY is 0.5. A scale of 0.5 gives 200x100 drawn at tx -50, ty
     * 0, which cuts 50 px from each side. Note the argument order: height first, then width.
     */
    public static Bitmap scaleAndCropBitmap(Bitmap source, int targetHeight, int targetWidth) {
        // Targets are capped at 2160 pixels high and 3840 wide, which bounds the size of the
        // bitmap created below.
        if (targetHeight > 2160) {
            targetHeight = 2160;
        }
        if (targetWidth > 3840) {
            targetWidth = 3840;
        }
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        float scaleX = (float) targetWidth / sourceWidth;
        float scaleY = (float) targetHeight / sourceHeight;
        float scale = Math.max(scaleX, scaleY);

        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        float tx = (targetWidth - scaledWidth) / 2;
        float ty = (targetHeight - scaledHeight) / 2;

        RectF rect = new RectF(tx, ty, tx + scaledWidth, ty + scaledHeight);

        // The result keeps the source's pixel config; roundCorners later copies it into an
        // ARGB_8888 bitmap.
        Bitmap dest = Bitmap.createBitmap(targetWidth, targetHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, rect, null);

        return dest;
    }

    /**
     * Writes the town name and all weather text into the given views from stored data only;
     * nothing here touches the network.
     */
    private void fillWidgetViews(Context context, RemoteViews views) {
        UserPreference prefs = new UserPreferenceRepository(AppDatabase.getDatabase(context).getUserPreferenceDAO()).getUserPreference();
        UserLocation homeLocation = null;
        if (prefs.getSelectedUserLocation() != null) {
            homeLocation = prefs.getSelectedUserLocation();
        } else if (prefs.getAutoDetectLocation() != null) {
            homeLocation = prefs.getAutoDetectLocation();
        }

        if (homeLocation != null && homeLocation.getHashId() != null) {
            views.setTextViewText(R.id.widget_town, homeLocation.getName());
        } else {
            views.setTextViewText(R.id.widget_town, context.getString(R.string.chooseLocation));
        }

        MeteoData meteoData = meteoDataStorage.getMeteoData();
        // Stored weather is shown only when both the current conditions and a non-empty forecast
        // list exist; otherwise every weather field is reset to dashes.
        if (meteoData != null && meteoData.getNow() != null && meteoData.getForecast() != null && !meteoData.getForecast().isEmpty()) {
            fillForecastViews(context, meteoData, views);
        } else {
            showEmptyState(views);
        }
    }

    private void fillForecastViews(Context context, MeteoData meteoData, RemoteViews views) {
        List<Forecast> forecastList = meteoData.getForecast();

        // The min/max line uses only the first six weather entries of the first forecast day, and
        // a day with fewer than six shows "- / -". Entries without a temperature are skipped; if
        // all six are skipped, the sentinels stay untouched and the dashes are shown. For
        // temperatures 3, 7 and 5, the text is 7 then 3, each followed by the degree symbol, max
        // first.
        Forecast dayForecast = forecastList.get(0);
        if (dayForecast != null && dayForecast.getWeather() != null && dayForecast.getWeather().size() >= 6) {
            int min = Integer.MAX_VALUE;
            int max = Integer.MIN_VALUE;
            for (int i = 0; i <= 5; i++) {
                Weather wt = dayForecast.getWeather().get(i);
                if (wt != null && wt.getWeatherInfo() != null && wt.getWeatherInfo().getTemp() != null) {
                    int temperature = WeatherUtils.getTemperature(wt.getWeatherInfo().getTemp(), context);
                    min = temperature < min ? temperature : min;
                    max = temperature > max ? temperature : max;
                }
            }
            if (min != Integer.MAX_VALUE && max != Integer.MIN_VALUE) {
                views.setTextViewText(R.id.widget_weatherDegreeMinMax, String.valueOf(max) + WeatherUtils.getDegreeSymbol()
                                                                        + " / " + String.valueOf(min) + WeatherUtils.getDegreeSymbol());
            } else {
                views.setTextViewText(R.id.widget_weatherDegreeMinMax, "- / -");
            }
        } else {
            views.setTextViewText(R.id.widget_weatherDegreeMinMax, "- / -");
        }

        WeatherInfo wi = meteoData.getNow();

        if (wi != null) {
            views.setTextViewText(R.id.widget_weatherDegree, String.valueOf(WeatherUtils.getTemperature(wi.getTemp(), context)) + WeatherUtils.getDegreeSymbol());
            if (wi.getConditions() != null) {

                // An empty condition text leaves the layout's own description text as it is rather
                // than blanking it.
                if (!TextUtils.isEmpty(wi.getConditions().getText())) {
                    views.setTextViewText(R.id.widget_weatherDescription, wi.getConditions().getText());
                }

                // The container is cleared before adding, so it holds only this reading's icons:
                // one small icon view per icon id, in list order.
                views.removeAllViews(R.id.widget_weatherIconContainer);
                for (Long id : wi.getConditions().getIcons()) {
                    RemoteViews icon = new RemoteViews(context.getPackageName(), R.layout.widget_weather_icon);
                    icon.setImageViewResource(R.id.icon, WeatherUtils.getWeatherIcon("" + id));
                    views.addView(R.id.widget_weatherIconContainer, icon);
                }
            }
        } else {
            // A missing current reading resets all weather fields, including the min/max line just
            // written above.
            showEmptyState(views);
        }
    }

    /**
     * Resets every weather field to dashes and removes the icons; the town name is left as already
     * set.
     */
    private void showEmptyState(RemoteViews views) {
        views.setTextViewText(R.id.widget_weatherDegree, "-");
        views.setTextViewText(R.id.widget_weatherDegreeMinMax, "- / -");
        views.setTextViewText(R.id.widget_weatherDescription, "-");
        views.removeAllViews(R.id.widget_weatherIconContainer);
    }

    /**
     * Fetches the art list in the background. On success, every entry is flagged for the widget
     * and the whole list is saved, then entry 1 is downloaded. The error callbacks do nothing, so
     * on failure the stored list and the widget stay as they were.
     */
    private void loadArtInfoList(Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        IxnolinApi api = ApiClient.create(IxnolinApi.class);
        Log.e("widgetUpdateData", "start loading art info list");
        api.getArtInfoList().enqueue(new Callback<List<ArtInfo>>() {
            @Override
            public void onResponse(Response<List<ArtInfo>> response) {
                List<ArtInfo> widgetInfoList = response.body();

                if (widgetInfoList != null) {
                    for (ArtInfo artInfo : widgetInfoList) {
                        artInfo.setForWidget(true);
                    }
                    artInfoStorage.saveArtInfoList(widgetInfoList);
                    Log.e("widgetUpdateData", "end loading art info list");
                    // Entry 1 is the next image; a list of one or none has no next image.
                    if (widgetInfoList.size() > 1) {
                        downloadArtImage(widgetInfoList.get(1), context.getFilesDir(), context, appWidgetManager, appWidgetIds);
                    }
                }
            }

            @Override
            public void onAuthError(Response<?> response) {

            }

            @Override
            public void onClientError(Response<?> response) {

            }

            @Override
            public void onServerError(Response<?> response) {

            }

            @Override
            public void onNetworkError(IOException e) {

            }

            @Override
            public void onUnexpectedError(Throwable e) {

            }
        });
    }

    /**
     * Requests weather for the location's hash id; a null or empty id sends nothing. On success
     * the response is stamped with the local receive time in milliseconds and saved. Every widget
     * is then redrawn text only (justUpdateViews true), so the art image is not decoded again
     * here. The error callbacks do nothing.
     */
    private void fetchHomeWidgetMeteo(UserLocation homeLocation, final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        if (homeLocation != null && !TextUtils.isEmpty(homeLocation.getHashId())) {
            String id = homeLocation.getHashId();
            IxnolinApi api = ApiClient.create(IxnolinApi.class);
            api.getMeteoData(id).enqueue(new Callback<MeteoData>() {
                @Override
                public void onResponse(Response<MeteoData> response) {
                    Log.e("loadMeteoData", "from home widget");
                    if (response.body() != null) {
                        MeteoData weatherData = response.body();
                        weatherData.setDatetimeLocal(System.currentTimeMillis());
                        meteoDataStorage.saveMeteoData(weatherData);

                        for (int widgetId : appWidgetIds) {
                            updateWidget(context, appWidgetManager, widgetId, true);
                        }
                    }
                }

                @Override
                public void onAuthError(Response<?> response) {

                }

                @Override
                public void onClientError(Response<?> response) {

                }

                @Override
                public void onServerError(Response<?> response) {

                }

                @Override
                public void onNetworkError(IOException e) {

                }

                @Override
                public void onUnexpectedError(Throwable e) {

                }
            });
        }
    }

    /**
     * Downloads the preview image of the given entry and saves it under directory/widgetArt by
     * uid; both callers pass entry 1, the next image. Only when the save succeeds is entry 0
     * removed, which moves this entry to position 0. Each widget is then fully redrawn, so it
     * loads the new image. A failure leaves the list and the shown image untouched.
     */
    private void downloadArtImage(final ArtInfo info, final File directory, final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        final IxnolinApi api = ApiClient.create(IxnolinApi.class);
        // The entry's preview path is appended directly to the service base address to form the
        // request.
        String requestStr = "https://api.widget-service.example" + info.getImages().getPreview();
        Log.e("widgetUpdateData", "start loading art info image " + " " + info.getUid());
        api.getRawResponse(requestStr).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Response<ResponseBody> response) {
                final ResponseBody body = response.body();
                if (body != null) {
                    // Both callers pass the app files dir, the same base that loadArtBitmap and
                    // removeFirstArtInfo use, so the saved file is found again by uid.
                    boolean res = ArtImageLoader.saveImage(body, info.getUid(), directory + "/widgetArt");
                    Log.e("widgetUpdateData", "end loading art info image( file loading -" + res + ")");
                    if (res) {
                        removeFirstArtInfo(context.getFilesDir());
                        for (int widgetId : appWidgetIds) {
                            updateWidget(context, appWidgetManager, widgetId, false);
                        }
                    }
                }
            }

            @Override
            public void onAuthError(Response<?> response) {

            }

            @Override
            public void onClientError(Response<?> response) {

            }

            @Override
            public void onServerError(Response<?> response) {

            }

            @Override
            public void onNetworkError(IOException e) {

            }

            @Override
            public void onUnexpectedError(Throwable e) {

            }
        });
    }

    /**
     * Dropping entry 0 is what advances the art rotation. With an empty list nothing is
     * deleted.
     */
    private void removeFirstArtInfo(File directory) {
        List<ArtInfo> artInfoForWidget = artInfoStorage.getArtInfoList();
        if (artInfoForWidget.isEmpty()) {
            return;
        }
        // The entry is deleted from the repository and its image file from files/widgetArt, so the
        // replaced image's file does not stay on disk.
        ArtInfo info = artInfoForWidget.remove(0);
        artInfoStorage.deleteArtInfo(info);
        ArtImageLoader.deleteImage(info.getUid(), directory + "/widgetArt");
    }

    /**
     * Reads files/widgetArt/<uid>.png. BitmapFactory.decodeFile returns null when the file cannot
     * be decoded; the callers first ask ArtImageLoader.imageExists about the uid.
     */
    private static Bitmap loadArtBitmap(String uid, Context context) {
        File dir = new File(context.getFilesDir() + "/widgetArt");
        File imageFile = new File(dir + File.separator + uid + ".png");

        return BitmapFactory.decodeFile(imageFile.getAbsolutePath());
    }

    /**
     * Masks the bitmap into an ARGB_8888 copy. An opaque round rectangle is drawn, plus two
     * squares covering the top and bottom quarters of the right half; then SRC_IN draws the bitmap
     * only where that shape is opaque. The squares fill in the right-hand corners, so only the two
     * left corners end up rounded, using the given pixel radius.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Only this color's full alpha matters: under SRC_IN the bitmap's own pixels replace the
        // gray.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = radius;

        final Rect rect1 = new Rect(bitmap.getWidth()/2, 0, bitmap.getWidth(), bitmap.getHeight()/2);
        final Rect rect2 = new Rect(bitmap.getWidth()/2, bitmap.getHeight()/2, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        // The canvas starts fully transparent, so the cut corners stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        canvas.drawRect(rect1, paint);
        canvas.drawRect(rect2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
}
