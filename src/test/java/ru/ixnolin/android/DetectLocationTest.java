/*
 * Drives MainActivity's location flow from the first sheet to a saved town: it clicks allow on the
 * location info sheet, checks that fine location was requested, grants it, accepts the
 * location-settings prompt and feeds one GPS fix. Between steps, locationManager switches the
 * providers and the grant, so the order matters: the grant comes before
 * onRequestPermissionsResult, and GPS is on before the settings result arrives. The test passes
 * once the stored preference holds an auto-detected town with the expected hash id.
 */
package ru.ixnolin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.LocationManager;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import ixnolin.android.R;
import ru.ixnolin.android.features.mainActivity.MainActivity;
import ru.ixnolin.android.model.UserLocation;
import ru.ixnolin.android.realm.AppDatabase;

/** Job 8: permission sheet, permission request, settings check, a fix, the nearest town saved. */
public class DetectLocationTest extends LocationTestBase {

    @Test
    public void allowedDetectionSavesNearestTownAsAutoDetected() {
        // Both providers start off and nothing is granted yet; the returned manager is kept so the
        // fix at the end is simulated on it.
        LocationManager manager = locationManager(false, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity host = shadowOf(activity);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("locationInfo"))
                .getDialog().findViewById(R.id.allowButton).performClick();
        String[] asked = host.getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);

        // Grants the permission while GPS stays off, so after the grant the app goes to the
        // settings check instead of straight to a fix.
        locationManager(false, true);
        // Result 0 is PERMISSION_GRANTED for the one asked permission; idling the main looper then
        // runs the work the grant posted.
        activity.onRequestPermissionsResult(1, asked, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();
        // location is off: the settings check asks the user, who turns it on
        locationManager(true, true);
        // Sends RESULT_OK back to the settings activity the app started, after GPS was switched on
        // just above.
        host.receiveResult(host.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

        shadowOf(manager).simulateLocation(fix(55.79, 49.12));
        // The town is read from the database on each poll, so the assertion holds only once the
        // lookup result has been written there.
        assertTrue(waitFor(() -> {
            UserLocation town = AppDatabase.getDatabase(activity).getUserPreferenceDAO()
                    .getUserPreference().getAutoDetectLocation();
            return town != null && "k5d19e6a".equals(town.getHashId());
        }));
    }
}
