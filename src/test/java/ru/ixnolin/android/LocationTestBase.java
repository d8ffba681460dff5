package ru.ixnolin.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import ru.ixnolin.android.realm.AppDatabase;

/** Location helpers for the pick-town/location tests. */
public abstract class LocationTestBase extends AppTestBase {

    /**
     * Robolectric starts the app (AAApp) before AppTestBase drops the database singleton, so after
     * another test the app's start wrote its defaults into that test's database: start it again.
     */
    @Before
    public void startAppOnOwnDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        if (AppDatabase.getDatabase(app).getUserPreferenceDAO().getUserPreference() == null) {
            app.onCreate();
        }
    }

    /** Leaves no singleton for the next test's app start. */
    @After
    public void forgetDatabase() throws Exception {
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static LocationManager locationManager(boolean gpsOn, boolean grant) {
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        return manager;
    }

    static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
