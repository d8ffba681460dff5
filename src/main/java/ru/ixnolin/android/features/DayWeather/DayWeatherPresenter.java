/*
 * Feeds the day-weather view from two database-backed stores, one for user preferences and one for
 * meteo data. The constructor reads the current values and subscribes to each store's LiveData,
 * with the fragment as lifecycle owner. A new preference re-reads meteo data from the store, and a
 * new meteo record is cached and shown. Both paths end in showWeatherData, which picks a location
 * and pushes to the view only while one is attached.
 */
package ru.ixnolin.android.features.DayWeather;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import ru.ixnolin.android.model.UserLocation;
import ru.ixnolin.android.model.UserPreference;
import ru.ixnolin.android.model.meteoData.MeteoData;
import ru.ixnolin.android.realm.AppDatabase;
import ru.ixnolin.android.realm.MeteoDataRepository;
import ru.ixnolin.android.realm.UserPreferenceRepository;

public class DayWeatherPresenter extends MvpBasePresenter<DayWeatherView> implements DayWeatherPresenterContract {
    private UserPreferenceRepository userPreferenceStore;
    private UserPreference userPreference;
    private MeteoDataRepository meteoDataStore;
    private MeteoData meteoData;

    public DayWeatherPresenter(Fragment fragment) {
        AppDatabase appDatabase = AppDatabase.getDatabase(fragment.getContext());

        userPreferenceStore = new UserPreferenceRepository(appDatabase.getUserPreferenceDAO());
        userPreference = userPreferenceStore.getUserPreference();
        // Field initializers run before the constructor body, so both observers are already
        // non-null here.
        userPreferenceStore.getUserPreferenceLiveData().observe(fragment, userPreferenceObserver);

        meteoDataStore = new MeteoDataRepository(appDatabase.getMeteoDataDAO());
        meteoData = meteoDataStore.getMeteoData();
        meteoDataStore.getMeteoDataLiveData().observe(fragment, meteoDataObserver);
    }

    /**
     * Create the observer which updates the UI.
     */
    private Observer<MeteoData> meteoDataObserver = meteoData -> {
        // Null emissions are ignored, so the last shown data stays on screen.
        if(meteoData == null){
            return;
        }
        this.meteoData = meteoData;
        showWeatherData(meteoData);
    };

    private Observer<UserPreference> userPreferenceObserver = userPreference -> {
        if(userPreference == null){
            return;
        }
        // The preference is stored before refreshing so that showWeatherData sees the new location
        // choice.
        this.userPreference = userPreference;
        refreshWeather();
    };

    private void showWeatherData(MeteoData meteoData) {
        UserLocation userLocation = null;
        // A manually selected location wins over the auto-detected one; with neither, null is
        // passed and the view leaves its label unchanged.
        if(userPreference.getSelectedUserLocation()!=null)
            userLocation = userPreference.getSelectedUserLocation();
        else if(userPreference.getAutoDetectLocation()!=null)
            userLocation = userPreference.getAutoDetectLocation();

        if(isViewAttached())
            getView().showWeather(meteoData, userLocation);
    }

    public UserPreference getUserPreference() {
        return userPreference;
    }

    public void onResume() {
        refreshWeather();
    }

    public void refreshWeather(){
        // Reads the store afresh rather than the cached meteoData field.
        showWeatherData(meteoDataStore.getMeteoData());
    }

    public void onPause() {
    }
}
