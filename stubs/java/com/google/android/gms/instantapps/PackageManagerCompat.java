// Stand-in for Google Play services Instant Apps (not served by any registry): instant-app queries.
package com.google.android.gms.instantapps;

public class PackageManagerCompat {

    PackageManagerCompat() {
    }

    /** Always false: this is an installed app. */
    public boolean isInstantApp() {
        return false;
    }
}
