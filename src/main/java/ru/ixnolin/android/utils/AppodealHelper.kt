/*
 * Wraps Appodeal banner and interstitial calls in static helpers, most of which do nothing when
 * the activity is null or destroyed. initializeAds reads the stored consent flag, initializes both
 * ad types, starts caching a banner and registers a listener that refreshes the main screen art
 * whenever a banner appears. The show, hide and height helpers act on that banner.
 * showAdInterstitial reads settings and statistics from the app database in a background coroutine
 * and shows an interstitial only when the art-view count fits the configured interval.
 */
package ru.ixnolin.android.utils

import android.app.Activity
import ixnolin.android.R
import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerCallbacks
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ru.ixnolin.android.features.mainActivity.MainActivity
import ru.ixnolin.android.features.mainScreen.MainScreenFragment
import ru.ixnolin.android.realm.AppDatabase

class AppodealHelper {
    companion object {

        //region Initialize ads

        @JvmStatic
        fun setBannerViewId(id: Int) {
            Appodeal.setBannerViewId(id)
        }

        /**
         * Инициализацмя рекламы
         * если аргумент Activity не равен null и не уничтожена вызываем Appodeal.initialize
         */
        @JvmStatic
        fun initializeAds(activity: Activity?) {
            // With a null or destroyed activity nothing is initialized and no banner listener is
            // registered.
            if (activity != null && !activity.isDestroyed) {
                val prefs = SharedPrefs.getInstance(activity)
                // Consent defaults to false until the preference has been written.
                val userAdConsent = prefs.getBoolean("userAdConsent", false)
                // The two ad-type flags are OR-ed into one mask, so banners and interstitials are
                // set up in a single call.
                Appodeal.initialize(
                    activity,
                    activity.getString(R.string.appodeal_key),
                    Appodeal.BANNER_VIEW or Appodeal.INTERSTITIAL,
                    userAdConsent
                )
                Appodeal.disableLocationPermissionCheck()
                Appodeal.disableWriteExternalStoragePermissionCheck()
                Appodeal.setSmartBanners(true)
                Appodeal.setTesting(false)
                // Starts loading a banner ahead of the first showBanner call.
                Appodeal.cache(activity, Appodeal.BANNER_VIEW)
                // The listener holds this activity, which onBannerShown later casts to
                // MainActivity.
                Appodeal.setBannerCallbacks(BannerListener(activity))
            }
        }

        //endregion

        //region OnResume

        @JvmStatic
        fun resumeAds(activity: Activity?) {
            // Callers must pass a non-null activity; the !! throws NullPointerException otherwise,
            // and a destroyed activity is not filtered out.
            Appodeal.onResume(activity!!, Appodeal.BANNER_VIEW)
        }

        //endregion

        //region Banner

        /**
         * Показать баннер
         */
        @JvmStatic
        fun showBanner(activity: Activity?) {
            if (activity != null && !activity.isDestroyed) {
                Appodeal.show(activity, Appodeal.BANNER_VIEW)
            }
        }

        /**
         * Скрыть баннер
         */
        @JvmStatic
        fun hideBanner(activity: Activity?) {
            if (activity != null && !activity.isDestroyed) {
                Appodeal.hide(activity, Appodeal.BANNER_VIEW)
            }
        }

        /**
         * Only onBannerShown has a body; every other callback ignores its event.
         */
        private class BannerListener(private val activity: Activity?) : BannerCallbacks {
            override fun onBannerLoaded(height: Int, isPrecache: Boolean) {
            }

            override fun onBannerFailedToLoad() {
            }

            /**
             * Если баннер показался обновляем картинку на экране
             */
            override fun onBannerShown() {
                // Requires that the activity passed to initializeAds is a MainActivity, or the
                // cast throws ClassCastException; other current fragments are left untouched.
                if ((activity as MainActivity).getCurrentFragment() is MainScreenFragment) {
                    (activity.getCurrentFragment() as MainScreenFragment).updateArtScreen()
                }
            }

            override fun onBannerShowFailed() {
            }

            override fun onBannerClicked() {
            }

            override fun onBannerExpired() {
            }
        }

        @JvmStatic
        fun getBannerHeight(activity: Activity?): Int {
            // Gives the banner view's height in pixels, or 0 for a null or destroyed activity.
            return if (activity != null && !activity.isDestroyed) {
                Appodeal.getBannerView(activity).height
            } else {
                0
            }
        }

        //endregion Banner

        //region Interstitial

        @JvmStatic
        fun showAdInterstitial(activity: Activity?) {
            if (activity != null && !activity.isDestroyed) {
                // GlobalScope runs the database reads off the calling thread and is not tied to
                // the activity's lifecycle.
                GlobalScope.launch {
                    val database = AppDatabase.getDatabase(activity.applicationContext)
                    // Safe calls make a missing database, DAO result or statistics row end in
                    // showing nothing.
                    val settings = database?.getSettingsDAO()?.getSettings()
                    val statistics = database?.getAppStatisticsDAO()?.getStatistics()
                    // A null fullImage setting or a disabled one skips the interstitial entirely.
                    if (settings?.fullImage?.isEnable == true) {
                        // Shows an interstitial on every clicks-th view: with clicks = 3, views 3,
                        // 6 and 9 show it, and so does a count of 0. A clicks value of 0 or a
                        // missing statistics row shows none.
                        if (statistics != null && settings.fullImage!!.clicks != 0
                                && statistics.numberOfArtViews.rem(settings.fullImage!!.clicks) == 0L) {
                            // Uses the activity captured before the coroutine started; it is not
                            // checked again for destruction after the reads.
                            Appodeal.show(activity, Appodeal.INTERSTITIAL)
                        }
                    }
                }
            }
        }

        //endregion
    }
}
