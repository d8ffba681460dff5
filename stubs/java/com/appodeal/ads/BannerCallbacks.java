// Stand-in for the Appodeal ad SDK (not served by any registry): banner event listener.
package com.appodeal.ads;

/** Banner events reported by {@link Appodeal} on the main thread. */
public interface BannerCallbacks {
    /** @param height banner height in dp; @param isPrecache always false here */
    void onBannerLoaded(int height, boolean isPrecache);

    void onBannerFailedToLoad();

    void onBannerShown();

    void onBannerShowFailed();

    void onBannerClicked();

    void onBannerExpired();
}
