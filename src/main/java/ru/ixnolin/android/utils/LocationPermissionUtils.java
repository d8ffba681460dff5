/*
 * Builds the bottom sheet that explains the location permission request, filling its texts from
 * string resources, and checks whether fine location access is granted. createLocationDialog only
 * prepares the fragment; showing it is left to the caller.
 */
package ru.ixnolin.android.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import ixnolin.android.R;

import ru.ixnolin.android.features.dialogs.LocationInfoBottomSheetDialog;

public class LocationPermissionUtils {

	public static LocationInfoBottomSheetDialog createLocationDialog(AppCompatActivity activity) {
		String title = activity.getResources().getString(R.string.locationPermissionRational_Title);
		String desc = activity.getResources().getString(R.string.locationPermissionRational_Desc);
		String allowTitle = activity.getResources().getString(R.string.locationPermissionRational_ok);
		String cancelTitle = activity.getResources().getString(R.string.locationPermissionRational_cancel);
		// The four texts travel as fragment arguments under the keys title, desc, allowButtonTitle
		// and doNotAllowButtonTitle.
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("desc", desc);
		bundle.putString("allowButtonTitle", allowTitle);
		bundle.putString("doNotAllowButtonTitle", cancelTitle);
		LocationInfoBottomSheetDialog fragment = new LocationInfoBottomSheetDialog();
		fragment.setArguments(bundle);
		return fragment;
	}

	public static boolean hasLocationPermission(Context context) {
		// Only ACCESS_FINE_LOCATION is checked, so a grant of coarse location alone gives false.
		return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

}
