/*
 * Presenter for the main screen that connects local repositories with remote API calls. init
 * builds the three repositories from the app database and captures their live data, so it must run
 * before any getter, toggle or save, which would otherwise hit null fields. API calls are enqueued
 * and answered later. Settings and location replies go into repositories. Server-health replies
 * drive the view's unavailable banner through the shared serverHealth field, which
 * notifyServerStatus reads again later.
 */
package ru.ixnolin.android.features.mainActivity;

import android.app.Application;
import android.location.Location;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import java.io.IOException;
import java.util.List;

import app.api.ApiClient;
import app.api.call.Callback;
import app.api.service.IxnolinApi;

import ru.ixnolin.android.features.base.BaseMvpPresenter;
import ru.ixnolin.android.model.AppStatistics;
import ru.ixnolin.android.model.IxnolinServerHealth;
import ru.ixnolin.android.model.UserLocation;
import ru.ixnolin.android.model.UserPreference;
import ru.ixnolin.android.model.settings.Settings;
import ru.ixnolin.android.realm.AppDatabase;
import ru.ixnolin.android.realm.AppStatisticsRepository;
import ru.ixnolin.android.realm.SettingsRepository;
import ru.ixnolin.android.realm.UserPreferenceRepository;

public class MainActivityPresenterImpl extends BaseMvpPresenter<MainActivityView> implements MainActivityPresenter {

  /**
   * Observable statistics, captured once in init and null before it.
   */
  private LiveData<AppStatistics> statisticsLiveData;
  private AppStatisticsRepository statisticsRepository;

  private LiveData<Settings> settingsLiveData;
  private SettingsRepository settingsRepository;

  private UserPreferenceRepository userPreferenceRepository;

  //SERVER
  private IxnolinServerHealth serverHealth;

  /**
   * Requests the health document and keeps its body only when the reply succeeded and reports the
   * server unavailable with a non-empty message; then the banner shows that message. Any other
   * reply hides the banner and resets serverHealth to null. Failed requests leave both the banner
   * and serverHealth as they were.
   */
  public void checkServerHealth() {
    ApiClient.create(IxnolinApi.class).getServerHealth("https://api-host.example/super/service/health.json").enqueue(new Callback<IxnolinServerHealth>() {
      @Override
      public void onResponse(retrofit2.Response<IxnolinServerHealth> response) {
        serverHealth = response.body();
        if (response.isSuccessful() && serverHealth != null && !serverHealth.isAvailable() && !TextUtils.isEmpty(serverHealth.getMessage())) {
          // The reply can arrive after the view has detached, so every view call is guarded.
          if (isViewAttached()) {
            getView().showServerUnavailable(serverHealth.getMessage());
          }
        } else {
          if (isViewAttached()) {
            getView().hideServerUnavailable();
          }
          // Clearing here stops notifyServerStatus from showing an old outage after a healthy or
          // unreadable reply.
          serverHealth = null;
        }
      }

      @Override
      public void onNetworkError(IOException ioe) {

      }

      @Override
      public void onAuthError(retrofit2.Response<?> error) {

      }

      @Override
      public void onClientError(retrofit2.Response<?> error) {

      }

      @Override
      public void onServerError(retrofit2.Response<?> error) {

      }

      @Override
      public void onUnexpectedError(Throwable t) {

      }
    });
  }

  /**
   * Reads the current value straight from the repository, unlike getStatisticsLiveData, which
   * returns the observable captured in init.
   */
  public AppStatistics getStatistics() {
    return statisticsRepository.getAppStatistics();
  }

  public LiveData<AppStatistics> getStatisticsLiveData() {
    return statisticsLiveData;
  }

  public Settings getSettings() {
    return settingsRepository.getSettings();
  }

  public LiveData<Settings> getSettingsLiveData() {
    return settingsLiveData;
  }

  public UserPreference getUserPreference() {
    return userPreferenceRepository.getUserPreference();
  }

  /**
   * Downloads settings and stores the reply body as received. Server errors and unexpected
   * failures start a health check so an outage message can appear; network, auth and client errors
   * change nothing.
   */
  public void fetchSettings() {
    ApiClient.create(IxnolinApi.class).getSettings().enqueue(new Callback<Settings>() {
      @Override
      public void onResponse(retrofit2.Response<Settings> response) {
        settingsRepository.insertSettings(response.body());
      }

      @Override
      public void onNetworkError(IOException ioe) {

      }

      @Override
      public void onAuthError(retrofit2.Response<?> error) {

      }

      @Override
      public void onClientError(retrofit2.Response<?> error) {

      }

      @Override
      public void onServerError(retrofit2.Response<?> error) {
        checkServerHealth();
      }

      @Override
      public void onUnexpectedError(Throwable t) {
        checkServerHealth();
      }
    });
  }

  /**
   * Shows the last stored outage again. Example: a server error in fetchSettings leads to a health
   * reply with available false and message "Down". This method shows "Down" and checks again; if
   * that check reports available, its else branch hides the banner and clears serverHealth.
   */
  public void notifyServerStatus() {
    // While the server is reported unavailable, show the message and check again
    if (serverHealth != null && !serverHealth.isAvailable() && !TextUtils.isEmpty(serverHealth.getMessage())) {
      if (isViewAttached()) {
        getView().showServerUnavailable(serverHealth.getMessage());
      }
      // Checking again while an outage is stored lets the banner clear once the server recovers.
      checkServerHealth();
    } else {
      if (isViewAttached()) {
        getView().hideServerUnavailable();
      }
    }
  }


  public void toggleTemperatureUnit() {
    userPreferenceRepository.toggleCelsiusUnit();
  }

  public void toggleTimeFormat() {
    userPreferenceRepository.toggle24HourFormat();
  }

  /**
   * Must run before any method that touches the repositories or live data, which stay null until
   * here.
   */
  public void init(Application application) {
    AppDatabase appDatabase = AppDatabase.getDatabase(application);
    statisticsRepository = new AppStatisticsRepository(appDatabase.getAppStatisticsDAO());
    settingsRepository = new SettingsRepository(appDatabase.getSettingsDAO());
    userPreferenceRepository = new UserPreferenceRepository(appDatabase.getUserPreferenceDAO());
    statisticsLiveData = statisticsRepository.getAppStatisticsLiveData();
    settingsLiveData = settingsRepository.getSettingsLiveData();
  }

  public void saveStatistics(AppStatistics appStatistics) {
    statisticsRepository.updateAppStatistics(appStatistics);
  }

  public void setLocationPermissionDenied(boolean denied) {
    userPreferenceRepository.setLocationPermissionDenied(denied);
  }

  /**
   * Asks the API for places near the given coordinates and saves only the first result as the
   * auto-detected location. A null location sends no request, and a null or empty reply or any
   * failure changes nothing.
   */
  public void loadUserLocation(Location location) {
    if (location == null) {
      return;
    }
    ApiClient.create(IxnolinApi.class).getUserLocations(location.getLatitude(), location.getLongitude()).enqueue(new Callback<List<UserLocation>>() {
      @Override
      public void onResponse(retrofit2.Response<List<UserLocation>> response) {
        if (response.body() != null && !response.body().isEmpty()) {
          userPreferenceRepository.setAutoDetectLocation(response.body().get(0));
        }
      }

      @Override
      public void onNetworkError(IOException ioe) {

      }

      @Override
      public void onAuthError(retrofit2.Response<?> error) {

      }

      @Override
      public void onClientError(retrofit2.Response<?> error) {

      }

      @Override
      public void onServerError(retrofit2.Response<?> error) {

      }

      @Override
      public void onUnexpectedError(Throwable t) {

      }
    });
  }

  public void release() {

  }
}
