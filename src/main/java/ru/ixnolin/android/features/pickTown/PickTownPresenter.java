/*
 * Runs location searches against the API and reads and writes the stored user preference through a
 * repository built from the app database. Each new search cancels the previous unfinished call.
 * The callback routes results to showLocations and client, server, network and unexpected failures
 * to showMessage with a Russian text, only while a view is attached. Auth errors show nothing.
 */
package ru.ixnolin.android.features.pickTown;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import retrofit2.Response;

import java.io.IOException;
import java.util.List;

import app.api.call.Callback;
import app.api.call.MyCall;
import app.api.ApiClient;
import app.api.service.IxnolinApi;

import ru.ixnolin.android.model.UserLocation;
import ru.ixnolin.android.model.UserPreference;
import ru.ixnolin.android.realm.AppDatabase;
import ru.ixnolin.android.realm.UserPreferenceRepository;

public class PickTownPresenter extends MvpBasePresenter<PickTownView> implements PickTownMvpPresenter {
    /**
     * The most recent search call. It is replaced on every search.
     */
    private MyCall<List<UserLocation>> pendingCall;
    private UserPreferenceRepository repository;

    public PickTownPresenter(Context context) {
        AppDatabase db = AppDatabase.getDatabase(context);
        repository = new UserPreferenceRepository(db.getUserPreferenceDAO());
    }

    /**
     * The fragment passes null here to choose the detected location. What null stores is decided
     * by the repository.
     */
    public void saveLocation(UserLocation location) {
        repository.setSelectedLocation(location);
    }

    public void searchLocations(String query) {
        // With no view attached nothing is requested, so a late timer tick after the view is gone
        // makes no network call.
        if (!isViewAttached()) return;

        // A new API service instance is created for every search.
        IxnolinApi api = ApiClient.create(IxnolinApi.class);

        // The older query's call is stopped before the newer one starts, so a slow response for
        // old text is not requested further.
        if (pendingCall != null && !pendingCall.isCanceled()) {
            pendingCall.cancel();
        }
        pendingCall = api.searchLocations(query);

        pendingCall.enqueue(new Callback<List<UserLocation>>() {
            @Override
            public void onResponse(Response<List<UserLocation>> response) {
                // A null from body() is reported to the user as code -1.
                if (response.body() != null) {
                    if (isViewAttached()) {
                        getView().showLocations(response.body());
                    }
                } else if (isViewAttached()) {
                    getView().showMessage("Не удалось загрузить данные(code -1)");
                }
            }

            @Override
            public void onClientError(Response<?> response) {
                if (isViewAttached()) {
                    // The text shows code() so that client and server errors can be told apart.
                    String message = "Не удалось загрузить данные(code " + response.code() + ")";
                    getView().showMessage(message);
                }
            }

            @Override
            public void onServerError(Response<?> response) {
                if (isViewAttached()) {
                    String message = "Не удалось загрузить данные(code " + response.code() + ")";
                    getView().showMessage(message);
                }
            }

            @Override
            public void onNetworkError(IOException e) {
                if (isViewAttached()) {
                    getView().showMessage("Не удалось загрузить данные. Проверьте ваше подключение к интернету");
                }
            }

            @Override
            public void onUnexpectedError(Throwable t) {
                if (isViewAttached()) {
                    getView().showMessage("Не удалось загрузить данные. Произошла непредвиденная ошибка");
                }
            }

            @Override
            public void onAuthError(Response<?> response) {}
        });
    }

    /**
     * The fragment observes this LiveData to set the geolocation row.
     */
    public LiveData<UserPreference> getPreferences() {
        return repository.getUserPreferenceLiveData();
    }
}
