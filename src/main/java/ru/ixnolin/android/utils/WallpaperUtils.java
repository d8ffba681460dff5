/*
 * Tracks how many wallpapers have been installed against a limit of five, and hands a darkened
 * bitmap to the system chooser for setting a wallpaper. The count is kept in the "wallpapersPref"
 * shared preferences under a single key, which both counter methods read. setAsWallpaper darkens
 * the bitmap, writes it as a JPEG into the cache directory, exposes that file through a
 * FileProvider, and starts a chooser for ACTION_ATTACH_DATA.
 */
package ru.ixnolin.android.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import ixnolin.android.R;

import java.io.File;
import java.io.FileOutputStream;

public class WallpaperUtils {

	public static int getRemainingWallpapers(Context context) {
		SharedPrefs sharedPrefs = SharedPrefs.getInstance(context, "wallpapersPref");
		int installedWallpapers = sharedPrefs.getInt("wallpapersNumInstalled", 0);
		int remaining = 5 - installedWallpapers;

		// Clamped at zero so extra installs never give a negative count: 7 installed gives 5 - 7 =
		// -2, which is returned as 0.
		return remaining > 0? remaining:0;
	}

	public static void incrementInstalledWallpapers(Context context) {
		SharedPrefs sharedPrefs = SharedPrefs.getInstance(context, "wallpapersPref");
		int installedWallpapers = sharedPrefs.getInt("wallpapersNumInstalled", 0);
		// There is no upper bound here, so the stored count can pass five; getRemainingWallpapers
		// handles that by clamping.
		sharedPrefs.putInt("wallpapersNumInstalled", ++installedWallpapers);
	}

	public static void setAsWallpaper(Bitmap bitmap, final Context context) {
		try {
			final Intent intent = new Intent();
			intent.setAction(Intent.ACTION_ATTACH_DATA);

			// darken draws onto the caller's own bitmap and returns it, so the bitmap passed in is
			// changed too. The Canvas needs a mutable bitmap; an immutable one throws, and that
			// ends in the error toast.
			final Bitmap finalBitmap = darken(bitmap);

			// The file name is fixed, so each call overwrites the previously cached image.
			File cachePath = new File(context.getCacheDir() + File.separator + "artFromResource.jpg");
			FileOutputStream stream = new FileOutputStream(cachePath);
			try {
				finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				stream.flush();
			} finally {
				stream.close();
			}

			// The read grant lets the receiving app open the content URI without access to this
			// app's cache directory.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			// getUriForFile throws if the file is not under a path exposed by the provider with
			// this authority, and that also lands in the catch below.
			Uri contentUri = FileProvider.getUriForFile(context, "ixnolin.android.FileProvider", cachePath);
			// The ".jpg" file name makes this resolve to image/jpeg.
			intent.setDataAndType(contentUri, WeatherUtils.getMimeType(cachePath.getAbsolutePath()));

			context.startActivity(Intent.createChooser(intent, context.getString(R.string.setWallpaper)));
		} catch (Exception e) {
			Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_LONG).show();
		}
	}

	private static Bitmap darken(Bitmap bitmap) {
		Canvas canvas = new Canvas(bitmap);
		// Alpha 38 out of 255 blends about 15% black over every pixel: a channel value of 200
		// becomes roughly 200 * (1 - 38/255) ≈ 170.
		canvas.drawARGB(38, 0, 0, 0);
		canvas.drawBitmap(bitmap, new Matrix(), new Paint());

		return bitmap;
	}
}
