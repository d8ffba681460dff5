/*
 * Service that, once created, subscribes to fused location updates and sends each reported
 * location to the API's getUserLocations call. Updates arrive on the main looper through a
 * LocationCallback that forwards the batch's last location to sendLocation. The request is sent
 * asynchronously; a non-empty response body is logged, and every error callback does nothing.
 * onBind returns null, so the service can only be started, not bound.
 */
package ru.ixnolin.android.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

import java.io.IOException;
import java.util.List;

import app.api.ApiClient;
import app.api.call.Callback;
import app.api.call.MyCall;
import app.api.service.IxnolinApi;

import retrofit2.Response;

import ru.ixnolin.android.model.UserLocation;

public class CheckGeoLocationService extends Service {

  private LocationRequest locationRequest;

  public CheckGeoLocationService() {
  }

  @Override
  public void onCreate() {
    super.onCreate();
    locationRequest = new LocationRequest();
    // Desired update interval of 300000 ms, which is five minutes.
    locationRequest.setInterval(300000);
    // The maximum wait is three times the interval: 300000 * 3 = 900000.
    locationRequest.setMaxWaitTime(300000 * 3);
    // Updates come only after the device has moved at least 3000 metres.
    locationRequest.setSmallestDisplacement(3000.0F);
    LocationServices.getFusedLocationProviderClient(CheckGeoLocationService.this).requestLocationUpdates(locationRequest, new LocationCallback() {
      @Override
      public void onLocationResult(LocationResult locationResult) {
        // Only the most recent location of a delivered batch is sent.
        if(locationResult.getLastLocation()!=null){
          sendLocation(locationResult.getLastLocation());
        }
      }
    }, Looper.getMainLooper());

    LocationSettingsRequest.Builder locationSettingsBuilder = new LocationSettingsRequest.Builder();
    locationSettingsBuilder.addLocationRequest(locationRequest);
  }

  private void sendLocation(Location location){
    if(location==null){
      return;
    }
    // A fresh call is built for each location and queued with enqueue, so the callback runs later
    // and this method returns at once.
    final MyCall<List<UserLocation>> call = ApiClient
            .create(IxnolinApi.class)
            .getUserLocations(location.getLatitude(),location.getLongitude());

    call.enqueue(new Callback<List<UserLocation>>() {
      @Override
      public void onResponse(Response<List<UserLocation>> response) {
        // Both a null body and an empty list are skipped.
        if(response.body()!=null && !response.body().isEmpty()){
        Log.e("Location12312",response.body().toString());
        }
      }

      @Override
      public void onNetworkError(IOException e) {

      }

      @Override
      public void onUnexpectedError(Throwable t) {

      }

      @Override
      public void onClientError(Response<?> response) {

      }

      @Override
      public void onServerError(Response<?> response) {

      }

      @Override
      public void onAuthError(Response<?> response) {

      }
    });
  }

  @Override
  public IBinder onBind(final Intent intent) {
    // Returning null refuses binding.
    return null;
  }

}
