/*
 * Receives location updates delivered with the PROCESS_UPDATES action and passes the last location
 * on inside the app. The LocationResult is pulled from the intent, and its last location is
 * re-sent synchronously through LocalBroadcastManager as ACTION_NEW_LOCATION_AVAILABLE with a
 * "location" extra. A null intent, any other action, a missing result or a null location ends the
 * call without a broadcast.
 */
package ru.ixnolin.android.userLocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.LocationResult;

public class UserLocationUpdatesReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(final Context context, final Intent intent) {

    if (intent != null) {
      final String action = intent.getAction();

      if ("ru.ixnolin.android.userLocation.action.PROCESS_UPDATES".equals(action)) {
        // extractResult returns null when the intent carries no location result.
        final LocationResult result = LocationResult.extractResult(intent);

        if (result != null) {
          final Location location = result.getLastLocation();
          if (location != null) {
            broadcastLocation(context, location);
          }
        }
      }
    }
  }

  private void broadcastLocation(final Context context, final Location location) {
    final Intent broadcastIntent =
      new Intent("ru.ixnolin.android.userLocation.action.ACTION_NEW_LOCATION_AVAILABLE");

    broadcastIntent.putExtra("location", location);

    final LocalBroadcastManager broadcastManager =
      LocalBroadcastManager.getInstance(context);
    // sendBroadcastSync runs the matching local receivers before it returns.
    broadcastManager.sendBroadcastSync(broadcastIntent);
  }
}
