/*
 * What the art presenter asks of its screen: tutorial steps, art as an item, a bitmap, a file path
 * or widget art, location and weather, widget refresh requests, and separate loading indicators
 * for art and weather.
 */
package ru.ixnolin.android.features.mainScreen.artScreen;

import android.graphics.Bitmap;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.ixnolin.android.model.ArtInfo;
import ru.ixnolin.android.model.UserLocation;
import ru.ixnolin.android.model.meteoData.MeteoData;

interface ArtScreenView extends MvpView {
    /**
     * From updateArtScreen, step is the stored tutorial image count, 0 to 5.
     */
    void showTutorialStep(int step);

    void showArtInfo(ArtInfo artInfo);

    void showArtImage(ArtInfo artInfo, Bitmap image);

    /**
     * imagePath is an absolute path under filesDir/art.
     */
    void showArtImageFile(ArtInfo artInfo, String imagePath);

    void showUserLocation(UserLocation userLocation);

    void showMeteoData(MeteoData meteoData);

    void showWidgetArt(ArtInfo artInfo);

    void requestWidgetUpdate();

    void hideArtLoading();

    void hideMeteoLoading();

    void showWeatherLoading();

    void showArtLoading();
}
