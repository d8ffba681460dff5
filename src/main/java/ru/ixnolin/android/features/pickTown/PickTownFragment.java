/*
 * Shows a city picker: a search field whose text is sent to the presenter once 400 ms pass without
 * another edit, and a list that shows the results or an error text through a state controller. The
 * list's geolocation row gets its state from the stored user preference, which is observed from
 * onCreate, and from the device's location providers and permission. Picking a city, or the
 * detected location, stores the choice through the presenter (null for the detected one) and then
 * leaves by back navigation.
 */
package ru.ixnolin.android.features.pickTown;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixnolin.android.R;

import butterknife.BindView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ru.ixnolin.android.features.base.BaseMvpFragment;
import ru.ixnolin.android.features.mainActivity.MainActivity;
import ru.ixnolin.android.features.pickTown.adapter.LocationsAdapter;
import ru.ixnolin.android.model.UserLocation;
import ru.ixnolin.android.model.UserPreference;
import ru.ixnolin.android.utils.AnalyticsHelper;
import ru.ixnolin.android.utils.LocationPermissionUtils;
import ru.ixnolin.android.utils.SharedPrefs;
import ru.ixnolin.android.utils.StateController;

public class PickTownFragment extends BaseMvpFragment<PickTownView, PickTownPresenter> implements PickTownView {
    @BindView(R.id.gpsStateIcon)
    ImageView im_gpsStateIcon;
    @BindView(R.id.gpsOffNote)
    TextView tv_gpsOffNote;
    @BindView(R.id.gpsCity)
    TextView tv_gpsCity;
    @BindView(R.id.gpsCountry)
    TextView tv_gpsCountry;
    @BindView(R.id.searchField)
    EditText searchField;
    @BindView(R.id.locationsRecyclerView)
    RecyclerView rv_locations;

    private LocationsAdapter adapter;
    private StateController stateLayout;
    private Timer searchTimer;

    /**
     * True only when location permission is held and at least one of the GPS or network providers
     * is enabled. Either provider alone is enough. It dereferences getActivity(), so the fragment
     * must be attached.
     */
    private boolean isLocationAvailable() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if ((gps_enabled || network_enabled) &&
                LocationPermissionUtils.hasLocationPermission(getActivity())) {
            return true;
        }

        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built here, before any view exists, because the observer registered below
        // calls applyPreference, which writes to the adapter. The observer is tied to the
        // fragment's lifecycle, not its view's, so it is registered once per fragment instance.
        adapter = new LocationsAdapter();

        presenter.getPreferences().observe(this, preferenceObserver);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pick_town, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // показываем поиск автоматически по открытию
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);

        // Empty and error states share one view. showMessage switches to it, and showLocations
        // switches back to the recycler.
        StateController.Builder builder = new StateController.Builder();
        builder.setEmptyView(view.findViewById(R.id.empty_ui));
        builder.setErrorView(view.findViewById(R.id.empty_ui));
        builder.setLoadingView(view.findViewById(R.id.loading_ui));
        builder.setContentView(rv_locations);
        stateLayout = builder.build();

        // The watcher is attached after stateLayout is built, because a search's results reach
        // showLocations, which uses stateLayout.
        searchField.addTextChangedListener(searchWatcher);
        rv_locations.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_locations.setAdapter(adapter);

        adapter.setListener(new LocationsAdapter.LocationSelectionListener() {
            @Override
            public void onLocationClicked(UserLocation location) {
                AnalyticsHelper.logEvent(getActivity(), "Location_SelectCity");
                // сохраняем переданный регион, возвращаемся на главную
                presenter.saveLocation(location);
                getActivity().onBackPressed();
            }

            @Override
            public void onGeolocationClicked(LocationsAdapter.GeolocationState state) {
                AnalyticsHelper.logEvent(getActivity(), "Location_Autocity");

                // LOCATION_COMPLETE stores null and leaves. NOT_PERMISSION and GPS_OFFLINE restart
                // detection. Any other state, such as WAIT_LOCATION, only logs the analytics
                // event.
                if (state == LocationsAdapter.GeolocationState.LOCATION_COMPLETE) {
                    // очищаем регион(чтобы в префе автодетект)
                    presenter.saveLocation(null);
                    getActivity().onBackPressed();

                } else if (state == LocationsAdapter.GeolocationState.NOT_PERMISSION
                        || state == LocationsAdapter.GeolocationState.GPS_OFFLINE) {
                    // Both flags are written before detectLocation is called. The cast requires
                    // the host activity to be MainActivity, otherwise it throws
                    // ClassCastException.
                    SharedPrefs prefs = SharedPrefs.getInstance(getContext());
                    prefs.putBoolean("userDisallowLocationDetect", false);
                    prefs.putBoolean("needShowLocationPermissionInfo", true);

                    ((MainActivity)getActivity()).detectLocation();
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A search still waiting would run for a screen that is gone.
        if (searchTimer != null) {
            searchTimer.cancel();
        }
    }

    @Override
    public PickTownPresenter createPresenter() {
        return new PickTownPresenter(getContext());
    }

    /**
     * The checks run in order and the first match wins. Permission is tested here and again inside
     * isLocationAvailable, so the second branch fails only when both providers are off. Example:
     * permission held, GPS on, and no auto-detected location yet gives WAIT_LOCATION.
     */
    public void applyPreference(UserPreference preference) {

        // берем состояние с gps
        if (!LocationPermissionUtils.hasLocationPermission(getContext())) {
            adapter.setGeolocationState(LocationsAdapter.GeolocationState.NOT_PERMISSION);
        } // без разрешения на геолокацию не можем определить регион

        else if (!isLocationAvailable()) {
            adapter.setGeolocationState(LocationsAdapter.GeolocationState.GPS_OFFLINE);
        } // может геолокация выключена

        else if (preference.getAutoDetectLocation() == null) {
            adapter.setGeolocationState(LocationsAdapter.GeolocationState.WAIT_LOCATION);
        } // если локация не спарсена

        else {
            adapter.setGeolocationState(LocationsAdapter.GeolocationState.LOCATION_COMPLETE);
            adapter.setGeolocation(preference.getAutoDetectLocation());
        } // показываем описание определенного региона
    }

    @Override
    public void showLocations(List<UserLocation> locations) {
        // The controller switches to the list before the data is handed to the adapter.
        stateLayout.showContent();
        adapter.setLocations(locations);
    }

    @Override
    public void showMessage(String message) {
        stateLayout.showError(message);
    }

    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // отменяем отложенный поиск при каждом изменении текста
            if (searchTimer != null) {
                searchTimer.cancel();
            }
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // A cancelled Timer cannot schedule again, so each edit creates a new one. Example:
            // typing "Mos" quickly cancels the timers for "M" and "Mo", and one search for "Mos"
            // runs 400 ms after the last key. The editable is read when the task runs, so the
            // search uses the current text.
            searchTimer = new Timer();
            searchTimer.schedule( new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's own background thread, not on the main thread.
                    presenter.searchLocations(editable.toString());
                }
            }, 400);
        }
    };

    /**
     * Null values are dropped, so applyPreference never receives null.
     */
    private Observer<UserPreference> preferenceObserver = preference -> {
        if (preference == null) return;
        applyPreference(preference);
    };
}
