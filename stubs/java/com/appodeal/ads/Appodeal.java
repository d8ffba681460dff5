// Stand-in for the Appodeal ad SDK (not served by any registry): no network, the banner is the view the app chose.
package com.appodeal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Static ad facade. A banner "show" makes the view chosen with {@link #setBannerViewId(int)}
 * visible in the given Activity and reports to the {@link BannerCallbacks} on the main thread;
 * "hide" sets that view GONE. Nothing shows before {@link #initialize} in this process (the
 * application), and a banner moved to another view leaves the old one. Interstitials are never
 * shown.
 */
public final class Appodeal {

    public static final int INTERSTITIAL = 1;
    public static final int BANNER_VIEW = 1 << 6;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static int bannerViewId = View.NO_ID;
    private static BannerCallbacks bannerCallbacks;
    private static boolean bannerLoaded;
    private static Object initializedApplication;
    private static int shownViewId = View.NO_ID;

    private Appodeal() {
    }

    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
        initializedApplication = activity.getApplication();
    }

    public static void disableLocationPermissionCheck() {
    }

    public static void disableWriteExternalStoragePermissionCheck() {
    }

    public static void setSmartBanners(boolean enabled) {
    }

    public static void setTesting(boolean testing) {
    }

    public static void setBannerViewId(int id) {
        bannerViewId = id;
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    /** Caching a banner marks it loaded and reports onBannerLoaded. */
    public static void cache(Activity activity, int adTypes) {
        if ((adTypes & BANNER_VIEW) != 0) {
            reportLoaded();
        }
    }

    public static void onResume(Activity activity, int adTypes) {
    }

    /** Returns true when a banner view was made visible; interstitials are never shown. */
    public static boolean show(Activity activity, int adTypes) {
        if ((adTypes & BANNER_VIEW) == 0 || activity.getApplication() != initializedApplication) {
            return false;
        }
        View view = bannerView(activity);
        if (view == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (bannerCallbacks != null) {
                        bannerCallbacks.onBannerShowFailed();
                    }
                }
            });
            return false;
        }
        View old = shownViewId != bannerViewId ? activity.findViewById(shownViewId) : null;
        if (old != null) {
            old.setVisibility(View.GONE);
        }
        shownViewId = bannerViewId;
        view.setVisibility(View.VISIBLE);
        if (!bannerLoaded) {
            reportLoaded();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (bannerCallbacks != null) {
                    bannerCallbacks.onBannerShown();
                }
            }
        });
        return true;
    }

    public static void hide(Activity activity, int adTypes) {
        if ((adTypes & BANNER_VIEW) != 0) {
            View view = bannerView(activity);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /** The chosen banner view, or an empty unattached view (height 0) when there is none. */
    public static View getBannerView(Activity activity) {
        View view = bannerView(activity);
        return view != null ? view : new View(activity);
    }

    private static View bannerView(Activity activity) {
        if (activity == null || bannerViewId == View.NO_ID) {
            return null;
        }
        return activity.findViewById(bannerViewId);
    }

    private static void reportLoaded() {
        bannerLoaded = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (bannerCallbacks != null) {
                    bannerCallbacks.onBannerLoaded(50, false);
                }
            }
        });
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }
}
