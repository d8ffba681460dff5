/*
 * Covers background location updates two ways. The first test starts CheckGeoLocationService with
 * GPS on and the permission granted, simulates one fix and waits for the service's log line that
 * holds the server's nearest-town answer. The second leaves the service out: it sends the
 * PROCESS_UPDATES broadcast with a list of fixes under the location-result key. It then checks
 * that exactly one local ACTION_NEW_LOCATION_AVAILABLE broadcast comes back, carrying the last
 * fix.
 */
package ru.ixnolin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ru.ixnolin.android.service.CheckGeoLocationService;

/** Jobs 20 and 21: background location updates. */
public class LocationUpdatesTest extends LocationTestBase {

    @Test
    public void serviceSendsEachFixToNearestTownLookup() {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager manager = locationManager(true, true);
        // Flags 0 and start id 1, as for a first plain start of the service.
        Robolectric.buildService(CheckGeoLocationService.class, new Intent(app, CheckGeoLocationService.class))
                .create().startCommand(0, 1);
        shadowOf(manager).simulateLocation(fix(53.9, 27.56));
        // the service logs the server's answer, the nearest town first
        assertTrue(waitFor(() -> ShadowLog.getLogsForTag("Location12312").stream()
                .anyMatch(log -> log.msg.startsWith("[UserLocation{hashId='n9a4f27c'"))));
    }

    @Test
    public void processUpdatesBecomesLocalNewLocationBroadcast() {
        Context app = RuntimeEnvironment.getApplication();
        // Filled by the receiver on the main thread and read only after the looper has been idled.
        List<Location> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getParcelableExtra("location"));
            }
        }, new IntentFilter("ru.ixnolin.android.userLocation.action.ACTION_NEW_LOCATION_AVAILABLE"));
        // Two fixes go out, but only the second, at latitude 55.75, is expected back.
        ArrayList<Location> fixes = new ArrayList<>();
        fixes.add(fix(10, 20));
        fixes.add(fix(55.75, 37.61));
        app.sendBroadcast(new Intent("ru.ixnolin.android.userLocation.action.PROCESS_UPDATES")
                .putParcelableArrayListExtra("com.google.android.gms.location.LocationResult.locations", fixes));
        // Both the system broadcast and the local rebroadcast it triggers are delivered on the
        // main looper, so one idle runs both.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        // A delta of 0 means the latitude must arrive unchanged.
        assertEquals(55.75, received.get(0).getLatitude(), 0);
    }
}
