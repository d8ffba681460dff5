/*
 * Hosts the app's main screen and side drawer, and acts as the view for MainActivityPresenterImpl
 * and as the billing purchase listener. The presenter's statistics and settings LiveData flow into
 * two observers that decide, against thresholds in the settings, whether to show the ad consent
 * sheet, a banner, an interstitial or the rating poll. Buying the single "ad" product goes through
 * BillingClient, and the result is saved as JSON in SharedPrefs; isAdPurchased only checks for
 * that saved value, and every ad path consults it. Location runs in a fixed order: detectLocation
 * builds the request and checks permission, then checkLocationSettings runs, then
 * requestLocationUpdates feeds each fix to presenter.loadUserLocation. Drawer items toggle the
 * presenter's unit and time-format preferences, open info dialogs, or hand off to mail and store
 * apps.
 */
package ru.ixnolin.android.features.mainActivity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import ixnolin.android.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.instantapps.InstantApps;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import ru.ixnolin.android.features.about.AboutFragment;
import ru.ixnolin.android.features.about.AboutWidgetFragment;
import ru.ixnolin.android.features.base.BaseFragmentActivity;
import ru.ixnolin.android.features.dialogs.AdInfoBottomSheetDialog;
import ru.ixnolin.android.features.dialogs.LocationInfoBottomSheetDialog;
import ru.ixnolin.android.features.mainScreen.MainScreenFragment;
import ru.ixnolin.android.features.pickTown.PickTownFragment;
import ru.ixnolin.android.model.AppStatistics;
import ru.ixnolin.android.model.settings.Settings;
import ru.ixnolin.android.utils.AnalyticsHelper;
import ru.ixnolin.android.utils.AppodealHelper;
import ru.ixnolin.android.utils.DialogUtils;
import ru.ixnolin.android.utils.LocationPermissionUtils;
import ru.ixnolin.android.utils.QuestionBottomSheetDialog;
import ru.ixnolin.android.utils.SharedPrefs;

/**
 * Because the activity is itself the PurchasesUpdatedListener given to every BillingClient it
 * builds, the result of each purchase flow arrives in onPurchasesUpdated, whichever client started
 * it.
 */
public class MainActivity extends BaseFragmentActivity<
        MainActivityView,
        MainActivityPresenterImpl,
        MainActivityViewState>
        implements MainActivityView, PurchasesUpdatedListener {

    /**
     * Hidden by updateAdVisibility once the ad removal is bought or when running as an instant
     * app.
     */
    @BindView(R.id.adContainer)
    FrameLayout ad;
    @BindView(R.id.adInfoContainer)
    View adInfoContainer;
    /**
     * Shown with the presenter's message by showServerUnavailable and hidden again by
     * hideServerUnavailable.
     */
    @BindView(R.id.ixnolinServerUnavailableView)
    View ixnolinServerUnavailableView;
    /**
     * Visible only while a billing connection or a purchase-history query is pending; each
     * callback hides it again.
     */
    @BindView(R.id.billingProgressBar)
    View billingProgressBar;
    @BindView(R.id.proVersionButton)
    ViewGroup btn_proVersion;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.menuButton)
    ImageView im_menuButton;
    @BindView(R.id.hourTime12Indicator)
    View indicator_12hourTime;
    @BindView(R.id.hourTime24Indicator)
    View indicator_24hourTime;
    @BindView(R.id.celsiusUnitIndicator)
    View indicator_celsiusUnit;
    @BindView(R.id.fahrenheitUnitIndicator)
    View indicator_fahrenheit;
    /**
     * Flips every 3000 ms but only once the drawer changes state; closing the drawer stops it.
     */
    @BindView(R.id.ornamentalImage_flipper)
    ViewFlipper ornamentalImageFlipper;
    /**
     * Tinted darker while the pro-version button is pressed, and back to black on release, cancel
     * or outside touch.
     */
    @BindView(R.id.nav_arrowIcon)
    ImageView proVersionArrow;
    /**
     * Filled by querySkuDetails with the store price plus a trailing space.
     */
    @BindView(R.id.proVersionPrice)
    TextView tv_proVersionPrice;
    @BindView(R.id.serverUnavailableText)
    TextView tv_serverUnavailableText;

    /**
     * Null until connectBilling runs on resume (skipped when the ad removal is already stored) or
     * the drawer opens; startPurchase and restorePurchaseClicked call isReady on it directly, so
     * one of those must have run first.
     */
    private BillingClient billingClient;
    /**
     * Registered in requestLocationUpdates and removed in onDestroy; removal only matches because
     * the same instance is passed both times.
     */
    private LocationCallback locationCallback = new LocationCallback() {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Only a non-null result with a last location is forwarded; empty batches are dropped
            // silently.
            if (locationResult != null && locationResult.getLastLocation() != null) {
                // Updates can arrive outside the presenter's lifetime, so a null presenter just
                // drops the fix.
                if (presenter != null) {
                    presenter.loadUserLocation(locationResult.getLastLocation());
                }
            }
        }
    };
    /**
     * Built by createLocationRequest inside detectLocation; checkLocationSettings and
     * requestLocationUpdates read it, so they must run after detectLocation.
     */
    private LocationRequest locationRequest;
    /**
     * Taken synchronously from the presenter in onCreate and replaced by each non-null statistics
     * emission; every ad threshold check reads its art-view count and install time.
     */
    private AppStatistics appStatistics;
    /**
     * Created on the first showAdInfoDialog call and kept, so later calls in the same activity
     * instance return without showing it again.
     */
    private AdInfoBottomSheetDialog adInfoDialog;
    /**
     * False until onAdInfoDone runs; before that the observers take the consent path
     * (showAdIfNeeded), afterwards the banner or interstitial path.
     */
    private boolean adInfoShown;
    /**
     * Ad configuration from the presenter; may be null until the first settings emission, which
     * the statistics observer checks for.
     */
    private Settings settings;
    /**
     * Empty until querySkuDetails succeeds, so dialogs built earlier show no price; getPrice
     * exposes it to other screens.
     */
    private String price = "";

    public String getPrice() {
        return price;
    }

    /**
     * Asks the settings client whether device location settings satisfy locationRequest. On
     * success it goes straight to onLocationSettingsOk. When the user can fix the settings, it
     * starts the system resolution dialog, whose answer returns to onActivityResult with request
     * code 2. Any other failure, or a failure to launch that dialog, ends the flow with no updates
     * requested.
     */
    protected void checkLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        LocationServices
                .getSettingsClient(this)
                .checkLocationSettings(builder.build())
                .addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                    @Override
                    public void onComplete(Task<LocationSettingsResponse> task) {
                        try {
                            // getResult(ApiException.class) rethrows the task's failure as an
                            // ApiException, which lets the catch read its status code.
                            task.getResult(ApiException.class);
                            onLocationSettingsOk();
                        } catch (ApiException exception) {
                            // Location settings can be fixed by the user; the answer comes to onActivityResult
                            if (exception.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
                                // The request code 2 here must match the check in
                                // onActivityResult, or the user's answer is never routed to
                                // onLocationSettingsOk or onLocationSettingsCanceled.
                                try {
                                    ((ResolvableApiException) exception).startResolutionForResult(MainActivity.this, 2);
                                } catch (IntentSender.SendIntentException unused) {
                                }
                            }
                        }
                    }
                });
    }

    protected void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Reached both on immediate success and after the user accepts the resolution dialog. If the
     * town picker is on top, it first receives the presenter's current user preference; then
     * updates start.
     */
    protected void onLocationSettingsOk() {
        if (getCurrentFragment() instanceof PickTownFragment) {
            ((PickTownFragment) getCurrentFragment()).applyPreference(presenter.getUserPreference());
        }
        requestLocationUpdates();
    }

    /**
     * No action on cancel: updates are not requested, and the presenter keeps whatever location it
     * last had.
     */
    protected void onLocationSettingsCanceled() {
    }

    /**
     * If the client is already connected, the flow launches at once. Otherwise the progress bar
     * shows while a connection is made, and the flow launches only on an OK setup result; a failed
     * setup or a disconnect shows the connect-error toast. The purchase outcome itself arrives
     * later in onPurchasesUpdated.
     */
    public void startPurchase() {
        if (billingClient.isReady()) {
            launchPurchaseFlow();
        } else {
            billingProgressBar.setVisibility(View.VISIBLE);
            billingClient.startConnection(new BillingClientStateListener() {

                @Override
                public void onBillingSetupFinished(int responseCode) {
                    // Hidden first so the progress bar goes away on both the success and the error
                    // branch.
                    billingProgressBar.setVisibility(View.GONE);
                    if (responseCode == BillingClient.BillingResponse.OK) {
                        launchPurchaseFlow();
                    } else {
                        Toast.makeText(MainActivity.this, R.string.billing_connectAPIError, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    billingProgressBar.setVisibility(View.GONE);
                    Toast.makeText(MainActivity.this, R.string.billing_connectAPIError, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void hideServerUnavailable() {
        ixnolinServerUnavailableView.setVisibility(View.GONE);
    }

    @Override
    public MainActivityViewState createViewState() {
        return new MainActivityViewState();
    }

    @Override
    public MainActivityPresenterImpl createPresenter() {
        return new MainActivityPresenterImpl();
    }

    @Override
    public void showServerUnavailable(String message) {
        ixnolinServerUnavailableView.setVisibility(View.VISIBLE);
        tv_serverUnavailableText.setText(message);
    }

    /**
     * Runs when the base class starts with a fresh view state; the only work is asking the
     * presenter to fetch settings.
     */
    @Override
    public void onNewViewStateInstance() {
        presenter.fetchSettings();
    }

    /**
     * A stored purchase hides both containers and the banner, then returns. Otherwise the
     * containers are shown, except in an instant app, and the banner appears only when every
     * threshold passes. Example: click threshold 3, hour threshold 24, 5 art views, installed 50
     * hours ago, banner enabled at "top" gives the top banner view.
     */
    private void updateAdVisibility() {
        if (isAdPurchased()) {
            adInfoContainer.setVisibility(View.GONE);
            ad.setVisibility(View.GONE);
            AppodealHelper.hideBanner(this);
            return;
        }
        // Integer division truncates to whole hours: an install 5,399,999 ms ago gives 5399 s,
        // then 89 min, then 1 hour.
        long installDurationHours = ((new Date().getTime() - appStatistics.getInstallTime()
                .getTime()) / 1000) / 60 / 60;
        if (InstantApps
                .getPackageManagerCompat(this)
                .isInstantApp()) {
            adInfoContainer.setVisibility(View.GONE);
            ad.setVisibility(View.GONE);
        } else {
            adInfoContainer.setVisibility(View.VISIBLE);
            ad.setVisibility(View.VISIBLE);
        }
        // A negated chain of OR conditions, so the banner is shown only when no condition fails;
        // short-circuiting also makes the null checks run before the getters that follow them.
        if (!(settings.getAdPreference() == null || appStatistics.getNumberOfArtViews() < settings.getAdPreference().getClickBeforeShowAd() || installDurationHours < settings.getAdPreference().getHourBeforeShowAd() || settings.getBanner() == null || !settings.getBanner().isEnable())) {
            // Any position other than exactly "top" selects the bottom banner view.
            if (settings.getBanner()
                    .getPosition()
                    .equals("top")) {
                AppodealHelper.setBannerViewId(R.id.appodeal_top_banner_view);
            } else {
                AppodealHelper.setBannerViewId(R.id.appodeal_bottom_banner_view);
            }
            AppodealHelper.showBanner(this);
        }
    }

    /**
     * First-time gate for ads. It refreshes visibility, then, while no purchase is stored and
     * adInfoShown is still false, waits until both thresholds pass. At that point a user who has
     * never answered gets the consent sheet, and a user who answered before goes straight to
     * onAdInfoDone.
     */
    private void showAdIfNeeded() {
        updateAdVisibility();
        if (!isAdPurchased() && settings.getAdPreference() != null) {
            if (!adInfoShown) {
                SharedPrefs prefs = SharedPrefs.getInstance(this);
                long installDurationHours = ((new Date().getTime() - appStatistics.getInstallTime()
                        .getTime()) / 1000) / 60 / 60;
                if (appStatistics.getNumberOfArtViews() >= settings.getAdPreference()
                        .getClickBeforeShowAd() && installDurationHours >= settings.getAdPreference()
                        .getHourBeforeShowAd()) {
                    // Defaults to true and is cleared only in the consent sheet's answer handler,
                    // so the sheet keeps appearing on qualifying updates until it is answered
                    // once.
                    if (prefs.getBoolean("needShowAdInfo", true)) {
                        showAdInfoDialog();
                    } else {
                        onAdInfoDone();
                    }
                }
            }
        }
    }

    /**
     * High-accuracy updates with a 600000 ms interval and maximum batch wait (10 minutes),
     * delivered only after a displacement of at least 1000 m.
     */
    private void createLocationRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setMaxWaitTime(600000);
        locationRequest.setInterval(600000);
        locationRequest.setSmallestDisplacement(1000.0f);
    }

    @OnClick
    public void changeLocation() {
        AnalyticsHelper.logEvent(this, "Menu_ChangeLocation");
        showPickTownFragment();
    }

    protected boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START);
    }

    /**
     * One button serves two roles: while showBackIcon has set backButtonShown it acts as back,
     * otherwise it opens the drawer.
     */
    @OnClick
    protected void menuButtonClicked() {
        if (backButtonShown) {
            AnalyticsHelper.logEvent(this, "Location_Back");
            onBackPressed();
        } else {
            openDrawer();
        }
    }

    /**
     * The drawer is asked to close first, and the dialog is posted 300 ms later on a Handler bound
     * to the calling thread's looper. The same "aboutFragment" tag is used by the widget info
     * dialog.
     */
    @OnClick
    void onAboutClick() {
        AnalyticsHelper.logEvent(this, "Menu_About");
        closeDrawer();
        new Handler().postDelayed(() -> new AboutFragment().show(getSupportFragmentManager(), "aboutFragment"), 300);
    }

    @OnClick
    void onAboutWidgetClicked() {
        AnalyticsHelper.logEvent(this, "Menu_widget");
        closeDrawer();
        new Handler().postDelayed(() -> new AboutWidgetFragment().show(getSupportFragmentManager(), "aboutFragment"), 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Answer to the location settings resolution started in checkLocationSettings
        if (requestCode == 2) {
            switch (resultCode) {
                case Activity.RESULT_CANCELED:
                    onLocationSettingsCanceled();
                    break;
                case Activity.RESULT_OK:
                    onLocationSettingsOk();
                    break;
            }
        }
        // super is called for every request code, including 2, so fragments and other result
        // handlers still receive their results; result codes other than OK and CANCELED for code 2
        // are ignored.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back is handled in this order: an open drawer only closes. On the main screen, a collapsed
     * bottom sheet is expanded instead of leaving. Leaving the town picker restores the menu icon
     * before the default back handling pops it.
     */
    @Override
    public void onBackPressed() {
        if (isDrawerOpen()) {
            closeDrawer();
            return;
        }
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof MainScreenFragment) {
            MainScreenFragment mainScreenFragment = (MainScreenFragment) fragment;
            if (mainScreenFragment.isBottomSheetNotExpanded()) {
                mainScreenFragment.expandBottomSheet();
                return;
            }
        }
        if (fragment instanceof PickTownFragment) {
            showMenuIcon();
        }
        super.onBackPressed();
    }

    /**
     * Set by showBackIcon and cleared by showMenuIcon; menuButtonClicked reads it to choose
     * between back and opening the drawer.
     */
    private boolean backButtonShown = false;

    /**
     * Views are bound before anything touches them. The presenter is initialised before its
     * LiveData, statistics, settings and user preference are read. The two fields are filled
     * synchronously here because LiveData delivers to these observers only once the activity is
     * started, after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        presenter.init(getApplication());
        presenter.getStatisticsLiveData().observe(this, appStatisticsObserver);
        presenter.getSettingsLiveData().observe(this, settingsObserver);
        appStatistics = presenter.getStatistics();
        settings = presenter.getSettings();
        adInfoShown = false;
        updateIndicators();
        ornamentalImageFlipper.setFlipInterval(3000);
        ornamentalImageFlipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        ornamentalImageFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        // Dims the image to half opacity while pressed. Returning false leaves the event
        // unconsumed, so the click handler ornamentalImageClicked still fires.
        ornamentalImageFlipper.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.5f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1.0f);
                    break;
            }
            return false;
        });
        // Same press feedback for the pro-version button, applied as a colour filter on the arrow;
        // returning false keeps proVersionButtonClick working.
        btn_proVersion.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    proVersionArrow.setColorFilter(ContextCompat.getColor(this, R.color.blackTextViewPressed), PorterDuff.Mode.MULTIPLY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    proVersionArrow.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                    break;
            }
            return false;
        });
        // Image flipping starts on any drawer state change and stops on close. Each opening makes
        // sure a connected billing client exists and refreshes the displayed price through
        // querySkuDetails.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerClosed(View drawerView) {
                ornamentalImageFlipper.stopFlipping();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                AnalyticsHelper.logEvent(MainActivity.this, "Menu");
                // A missing or disconnected client is replaced by a newly built one rather than
                // reconnected; the old instance is simply dropped.
                if (billingClient == null || !billingClient.isReady()) {
                    billingClient = BillingClient.newBuilder(MainActivity.this)
                            .setListener(MainActivity.this)
                            .build();
                    MainActivity.this.billingClient.startConnection(new BillingClientStateListener() {

                        @Override
                        public void onBillingSetupFinished(int responseCode) {
                            if (responseCode == BillingClient.BillingResponse.OK) {
                                querySkuDetails();
                            }
                        }

                        @Override
                        public void onBillingServiceDisconnected() {
                        }
                    });
                } else {
                    querySkuDetails();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                ornamentalImageFlipper.startFlipping();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
        });

        // Only on first creation: after recreation the fragment manager restores the existing
        // fragments. Widget launch actions are logged, and any intent extras become the
        // MainScreenFragment's arguments.
        if (savedInstanceState == null) {
            Fragment fragment = new MainScreenFragment();
            if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("widgetImageClicked")) {
                AnalyticsHelper.logEvent(this, "Widget_Art");
            }
            if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("widgetWeatherClicked")) {
                AnalyticsHelper.logEvent(this, "Widget_Meteo");
            }
            if (!(getIntent() == null || getIntent().getExtras() == null)) {
                fragment.setArguments(getIntent().getExtras());
            }
            replaceFragment(fragment);
        }
        // Outside the savedInstanceState check, so the instant-install event is logged on every
        // creation of the activity, recreation included, while the intent carries the flag.
        if (!(getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().getBoolean("installFromInstant"))) {
            AnalyticsHelper.logEvent(this, "Install_From_InstantApp");
        }
        // Runs on every onCreate, so the permission check and location setup repeat after each
        // recreation.
        detectLocation();
    }

    /**
     * Starts the ad SDK through AppodealHelper and shows the banner. It then sets adInfoShown, so
     * later emissions show a banner or an interstitial instead of repeating the consent flow.
     */
    private void onAdInfoDone() {
        AppodealHelper.initializeAds(this);
        showAdBanner();
        adInfoShown = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
        // Removes the same callback instance that requestLocationUpdates registered, so no fixes
        // reach a released presenter.
        LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
    }

    /**
     * Tries the market: scheme first; if no app handles it, the https store page opens in whatever
     * handles web links.
     */
    private void openMarketPage() {
        String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Called from every onResume. It is skipped once a purchase is stored; otherwise a new client
     * replaces the field each time, and the price is queried after an OK setup.
     */
    private void connectBilling() {
        if (!isAdPurchased()) {
            billingClient = BillingClient.newBuilder(this)
                    .setListener(this)
                    .build();
            billingClient.startConnection(new BillingClientStateListener() {

                @Override
                public void onBillingServiceDisconnected() {
                }

                @Override
                public void onBillingSetupFinished(int responseCode) {
                    if (responseCode == BillingClient.BillingResponse.OK) {
                        querySkuDetails();
                    }
                }
            });
        }
    }

    /**
     * Uses the same thresholds as showAdIfNeeded but touches no containers. When the thresholds
     * pass but the banner config is missing or disabled, the banner is hidden; when they fail,
     * nothing changes.
     */
    private void showAdBanner() {
        long installDurationHours = (((new Date().getTime() - appStatistics.getInstallTime()
                .getTime()) / 1000) / 60) / 60;
        if (settings.getAdPreference() != null && appStatistics.getNumberOfArtViews() >= settings.getAdPreference()
                .getClickBeforeShowAd() && installDurationHours >= settings.getAdPreference()
                .getHourBeforeShowAd()) {
            if (settings.getBanner() == null || !settings.getBanner()
                    .isEnable()) {
                Log.e("fsdfsdfdssfd", this.settings.toString());
                AppodealHelper.hideBanner(this);
                return;
            }
            Log.e("fsdfsdfdssfd", "1111");
            if (settings.getBanner()
                    .getPosition()
                    .equals("top")) {
                AppodealHelper.setBannerViewId(R.id.appodeal_top_banner_view);
            } else {
                AppodealHelper.setBannerViewId(R.id.appodeal_bottom_banner_view);
            }
            AppodealHelper.showBanner(this);
        }
    }

    /**
     * Shown at most once per activity instance. The price is copied in when the dialog is built,
     * so it stays empty if SKU details had not loaded by then.
     */
    private void showAdInfoDialog() {
        if (adInfoDialog == null) {
            adInfoDialog = new AdInfoBottomSheetDialog();
            adInfoDialog.setAdRemovePrice(price);
            adInfoDialog.setListener(new AdInfoBottomSheetDialog.ActionListener() {

                @Override
                public void onAllowResult(boolean allowed) {
                    // Either answer is stored as userAdConsent, marks the sheet as answered and
                    // proceeds to onAdInfoDone; refusing still initialises ads.
                    if (allowed) {
                        AnalyticsHelper.logEvent(MainActivity.this, "Ad_Allow");
                    } else {
                        AnalyticsHelper.logEvent(MainActivity.this, "Ad_Disallow");
                    }
                    SharedPrefs prefs = SharedPrefs.getInstance(MainActivity.this);
                    prefs.putBoolean("userAdConsent", allowed);
                    prefs.putBoolean("needShowAdInfo", false);
                    onAdInfoDone();
                }

                @Override
                public void onBuyAdRemoveClicked() {
                    if (!isAdPurchased()) {
                        AnalyticsHelper.logEvent(MainActivity.this, "Ad_Buy");
                        // Opening the drawer reconnects the billing client
                        if (!billingClient.isReady()) {
                            openDrawer();
                        }
                        // If the client is not ready, startPurchase connects it itself before
                        // launching the flow.
                        startPurchase();
                    }
                }
            });
        } else {
            return;
        }
        adInfoDialog.show(getSupportFragmentManager(), "adInfoDialog");
    }

    /**
     * Reached from the statistics observer only after onAdInfoDone has run and the thresholds
     * pass, so each qualifying statistics update can request an interstitial.
     */
    private void showAdInterstitial() {
        Log.e("fdsfds", "fdssdsdsffsd");
        AppodealHelper.showAdInterstitial(this);
    }

    @OnClick
    void onFeedbackClick() {
        AnalyticsHelper.logEvent(this, "Menu_Feedback");
        sendFeedbackEmail();
    }

    /**
     * ACTION_SENDTO with a mailto URI limits matches to mail apps. The body opens with blank
     * lines, followed by app name, version, Android release, manufacturer and model. A missing
     * handler shows a toast instead of crashing.
     */
    private void sendFeedbackEmail() {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "android@skycanvas.example", null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n" + "Skycanvas" + " " + "1.9.05" + "\n" + "Android" + " " + Build.VERSION.RELEASE + " " + Build.MANUFACTURER + " " + Build.MODEL);
            startActivity(Intent.createChooser(emailIntent, getString(R.string.navDrawer_feedback)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Не подходящих приложений", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the fixed "ad" in-app product; the outcome is delivered to onPurchasesUpdated, not
     * returned here.
     */
    private void launchPurchaseFlow() {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSku("ad")
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.launchBillingFlow(this, flowParams);
    }

    /**
     * Asks for the "ad" product details. On OK with a non-empty list, the first entry's formatted
     * price is stored in price and shown in the drawer, and the main screen is refreshed if it is
     * the current fragment. Failures leave the previous price in place.
     */
    private void querySkuDetails() {

        SkuDetailsParams.Builder paramsInapp = SkuDetailsParams.newBuilder();
        paramsInapp.setSkusList(Arrays.asList("ad")).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(paramsInapp.build(), (responseCode, skuDetailsList) -> {
                    if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                        price = skuDetailsList.get(0).getPrice();
                        tv_proVersionPrice.setText(String.format("%s ", price));
                        Fragment fragment = fragmentManager.findFragmentById(getContainerId());
                        if (fragment instanceof MainScreenFragment) {
                            ((MainScreenFragment) fragment).refreshContent();
                        }
                    }
                }
        );

    }

    /**
     * Queries in-app purchase history. An empty or null list shows an alert. Otherwise, if the
     * last analytics event is a buy event, it is logged again with the suffix "Restore", and the
     * purchases are stored through handlePurchases. A non-OK response shows the purchase-error
     * toast.
     */
    private void restorePurchases() {
        billingProgressBar.setVisibility(View.VISIBLE);
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,
                (responseCode, purchasesList) -> {
                    billingProgressBar.setVisibility(View.GONE);
                    if (responseCode == BillingClient.BillingResponse.OK) {
                        if (purchasesList == null || purchasesList.isEmpty()) {
                            DialogUtils.showAlert(MainActivity.this, getString(R.string.billing_emptyPurchaseList));
                            return;
                        }
                        String lastEvent = AnalyticsHelper.lastEvent;
                        if (AnalyticsHelper.buyEvents.contains(lastEvent)) {
                            AnalyticsHelper.logEventWithSuffix(MainActivity.this, lastEvent, "Restore");
                        }
                        handlePurchases(purchasesList);
                    } else {
                        Toast.makeText(MainActivity.this, R.string.billing_purchaseError, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * Shows exactly one indicator of each pair, based on the presenter's current preference; the
     * early return skips the Fahrenheit branch.
     */
    private void updateIndicators() {
        if (presenter.getUserPreference()
                .is24HourFormat()) {
            indicator_24hourTime.setVisibility(View.VISIBLE);
            indicator_12hourTime.setVisibility(View.GONE);
        } else {
            indicator_24hourTime.setVisibility(View.GONE);
            indicator_12hourTime.setVisibility(View.VISIBLE);
        }
        if (presenter.getUserPreference()
                .isCelsiusUnit()) {
            indicator_celsiusUnit.setVisibility(View.VISIBLE);
            indicator_fahrenheit.setVisibility(View.GONE);
            return;
        }
        indicator_celsiusUnit.setVisibility(View.GONE);
        indicator_fahrenheit.setVisibility(View.VISIBLE);
    }

    /**
     * The presenter toggles the unit first, so updateIndicators reads the new value before the
     * drawer closes.
     */
    @OnClick
    void onTempUnitClick() {
        AnalyticsHelper.logEvent(this, "Menu_Degrees");
        presenter.toggleTemperatureUnit();
        updateIndicators();
        closeDrawer();
    }

    @OnClick
    void onTimeFormatClick() {
        AnalyticsHelper.logEvent(this, "Menu_Hours");
        presenter.toggleTimeFormat();
        updateIndicators();
        closeDrawer();
    }

    /**
     * The intent is restricted to the store app package; if that app is absent, the same details
     * page opens as an https link.
     */
    @OnClick
    protected void ornamentalImageClicked() {
        AnalyticsHelper.logEvent(this, "Menu_OrnamentalApp");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sampledev.ornamentaltheapp&referrer=utm_source%3Dskycanvas%26utm_medium%3Dapp_menu_banner"));
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.sampledev.ornamentaltheapp&referrer=utm_source%3Dskycanvas%26utm_medium%3Dapp_menu_banner")));
        }
    }

    @OnClick
    void proVersionButtonClick() {
        AnalyticsHelper.logEvent(this, "Menu_Buy");
        startPurchase();
    }

    /**
     * Same connect-then-act pattern as startPurchase: restore at once if connected, otherwise
     * connect with the progress bar shown and restore only on an OK setup.
     */
    @OnClick
    void restorePurchaseClicked() {
        if (billingClient.isReady()) {
            restorePurchases();
            return;
        }
        billingProgressBar.setVisibility(View.VISIBLE);
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(int responseCode) {
                billingProgressBar.setVisibility(View.GONE);
                if (responseCode == BillingClient.BillingResponse.OK) {
                    restorePurchases();
                    return;
                }
                Toast.makeText(MainActivity.this, R.string.billing_connectAPIError, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBillingServiceDisconnected() {
                billingProgressBar.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, R.string.billing_connectAPIError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * OK stores the purchases, then logs the last buy event with "Success"; a user cancel logs
     * "Canceled". An item already owned is recovered through restorePurchases from history. Any
     * other code logs "Error" and shows a toast. Suffix logging happens only when
     * AnalyticsHelper.lastEvent is one of its buyEvents.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        if (responseCode == BillingClient.BillingResponse.OK) {
            handlePurchases(purchases);
            String lastEvent = AnalyticsHelper.lastEvent;
            if (AnalyticsHelper.buyEvents.contains(lastEvent)) {
                AnalyticsHelper.logEventWithSuffix(MainActivity.this, lastEvent, "Success");
            }
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            String lastEvent = AnalyticsHelper.lastEvent;
            if (AnalyticsHelper.buyEvents.contains(lastEvent)) {
                AnalyticsHelper.logEventWithSuffix(MainActivity.this, lastEvent, "Canceled");
            }
        } else if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
            restorePurchases();
        } else {
            String lastEvent = AnalyticsHelper.lastEvent;
            if (AnalyticsHelper.buyEvents.contains(lastEvent)) {
                AnalyticsHelper.logEventWithSuffix(MainActivity.this, lastEvent, "Error");
            }
            Toast.makeText(this, R.string.billing_purchaseError, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request code 1 comes from detectLocation. An empty grantResults array, as on a cancelled
     * request, counts as denial, which is saved both to prefs and to the presenter. A grant moves
     * on to the settings check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                SharedPrefs.getInstance(this)
                        .putBoolean("userDisallowLocationDetect", true);
                presenter.setLocationPermissionDenied(true);
                return;
            }
            checkLocationSettings();
            presenter.setLocationPermissionDenied(false);
        }
    }

    /**
     * On each resume the presenter refreshes server status and billing reconnects, guarded in case
     * the presenter does not exist; ads resume in both cases.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.notifyServerStatus();
            connectBilling();
        }
        AppodealHelper.resumeAds(this);
    }

    /**
     * Each "ad" entry is serialised with Gson under adPurchase. Because isAdPurchased only tests
     * that this key is present, any stored entry unlocks ad removal. After storing, ads are hidden
     * and the main screen refreshes. A null list is ignored.
     */
    private void handlePurchases(List<Purchase> purchases) {
        if (purchases != null) {
           for (Purchase purchase : purchases) {
                if (purchase.getSku().equals("ad")) {
                    SharedPrefs.getInstance(this)
                            .putString("adPurchase", new Gson().toJson(purchase));
                    updateAdVisibility();
                    Fragment fragment = fragmentManager.findFragmentById(getContainerId());
                    if (fragment instanceof MainScreenFragment) {
                        ((MainScreenFragment) fragment).refreshContent();
                    }
                }
            }
        }
    }
/**
 * Bottom sheet offering the paid unlock with the current price, empty if not loaded. The buy
 * button tags itself "clicked" before dismissing, so the dismiss listener skips the "Later" event.
 * Any other dismissal, including close, back or an outside tap, logs "Action_SetWP_Later". Close
 * also dismisses the parent sheet when it is showing.
 */
public void showWallpaperUnlockDialog(BottomSheetDialog parentSheet) {
    BottomSheetDialog dialog = new BottomSheetDialog(this);

    View buyAdDialogView = this.getLayoutInflater().inflate(R.layout.layout_wallpaper_unlock, null);

    TextView buyAdRemove = buyAdDialogView.findViewById(R.id.buyAdRemove);
    buyAdRemove.setOnClickListener(v -> {
        AnalyticsHelper.logEvent(MainActivity.this, "Action_SetWP_Buy");
        buyAdRemove.setTag("clicked");
        dialog.dismiss();
        startPurchase();
    });
    buyAdDialogView.findViewById(R.id.close).setOnClickListener(v -> {
        if (parentSheet != null && parentSheet.isShowing()) {
            parentSheet.dismiss();
        }
        dialog.dismiss();
    });
    dialog.setOnDismissListener(dismissedDialog -> {
        if (buyAdRemove.getTag() == null || buyAdRemove.getTag().toString().isEmpty()) {
            AnalyticsHelper.logEvent(MainActivity.this, "Action_SetWP_Later");
        }
    });
    buyAdRemove.setText(String.format("%s %s ", this.getString(R.string.wallPaperDialogButtonBuy), this.price));

    dialog.setContentView(buyAdDialogView);
    dialog.show();
    }

    /**
     * True whenever any string is stored under adPurchase; nothing here checks the purchase's
     * contents.
     */
    public boolean isAdPurchased() {
        return SharedPrefs.getInstance(this)
                .getString("adPurchase", null) != null;
    }

    @Override
    public int getContainerId() {
        return R.id.fragmentContainer;
    }

    /**
     * The rating poll is shown when the launch count is a multiple of 20 after "Later", or of 7
     * otherwise. For example, count 14 matches without a reminder but not with one. Count -1, set
     * on a final answer, gives -1 % 7 == -1 in Java and never matches. Afterwards, the ad
     * thresholds choose between interstitial and the first-time flow.
     */
    private Observer<AppStatistics> appStatisticsObserver = statistics -> {
        if (statistics != null) {
            appStatistics = statistics;
            Log. e ("fdsdsdsf", statistics.toString());
            if (appStatistics.isNeedShowQuestionDialog()) {
                if (appStatistics.isNeedRemind()) {
                    if (appStatistics.getAppLaunchCount() % 20 == 0) {
                        showRatingPoll();
                    }
                } else if (appStatistics.getAppLaunchCount() % 7 == 0) {
                    showRatingPoll();
                }
            }
            // Settings can still be null if no value was available in onCreate and no settings
            // emission has arrived yet.
            if (!isAdPurchased() && settings != null) {
                if (settings.getAdPreference() != null) {
                    long installDurationHours = (((new Date().getTime() - appStatistics.getInstallTime()
                            .getTime()) / 1000) / 60) / 60;
                    if (appStatistics.getNumberOfArtViews() >= settings.getAdPreference()
                            .getClickBeforeShowAd() && installDurationHours >= settings.getAdPreference()
                            .getHourBeforeShowAd()) {
                        if (adInfoShown) {
                            showAdInterstitial();
                        } else {
                            showAdIfNeeded();
                        }
                    }
                }
            }
        }
    };

    /**
     * Replaces the stored settings. Unless a purchase is stored, the banner is recomputed, or the
     * first-time consent flow runs if it has not finished.
     */
    private Observer<Settings> settingsObserver = settings -> {
        if (settings != null) {
            Log. e("settingObserv", "updated");
            this.settings = settings;
            if (!isAdPurchased()) {
                if (adInfoShown) {
                    showAdBanner();
                } else {
                    showAdIfNeeded();
                }
            }
        }
    };
    /**
     * Two-level poll: answer 0 ("like") leads to a four-answer follow-up, answer 1 to a
     * three-answer one. Final answers set the launch count to -1; "Later" sets remind with count
     * 1, switching the observer to the multiple-of-20 rule. Statistics are saved only after a
     * follow-up answer.
     */
    public void showRatingPoll() {
        QuestionBottomSheetDialog dialog = new QuestionBottomSheetDialog(this);
        dialog.setAnswerListener((firstSheet, firstAnswer, firstAnswerIndex) -> {
            switch (firstAnswerIndex) {
                case 0:
                    AnalyticsHelper.logEvent(MainActivity.this, "Poll_DoULike_Yes");
                    QuestionBottomSheetDialog secondQuestionDialog = new QuestionBottomSheetDialog(MainActivity.this);
                    secondQuestionDialog.setAnswerListener((secondSheet, secondAnswer, secondAnswerIndex) -> {
                        switch (secondAnswerIndex) {
                            case 0:
                                AnalyticsHelper.logEvent(MainActivity.this, "Poll_DoULike_Yes_Rate");
                                MainActivity.this.appStatistics.setAppLaunchCount(-1);
                                MainActivity.this.openMarketPage();
                                break;
                            case 1:
                                AnalyticsHelper.logEvent(MainActivity.this, "Poll_DoULike_Yes_Feedback");
                                MainActivity.this.appStatistics.setAppLaunchCount(-1);
                                MainActivity.this.sendFeedbackEmail();
                                break;
                            case 2:
                                AnalyticsHelper.logEvent(MainActivity.this, "Poll_DoULike_Yes_Later");
                                MainActivity.this.appStatistics.setNeedRemind(true);
                                MainActivity.this.appStatistics.setAppLaunchCount(1);
                                break;
                            case 3:
                                AnalyticsHelper.logEvent(MainActivity.this, "Poll_DoULike_Yes_Nevermind");
                                MainActivity.this.appStatistics.setAppLaunchCount(-1);
                                break;
                        }
                        presenter.saveStatistics(appStatistics);
                    });
                    secondQuestionDialog.showQuestion(getString(R.string.secondQuestion), getString(R.string.secondQ_ans_1), getString(R.string.secondQ_ans_2), getString(R.string.secondQ_ans_3), getString(R.string.secondQ_ans_4));
                    break;
                case 1:
                    AnalyticsHelper.logEvent(MainActivity.this, "Poll_DoULike_No");
                    QuestionBottomSheetDialog thirdQuestionDialog = new QuestionBottomSheetDialog(MainActivity.this);
                    thirdQuestionDialog.setAnswerListener((thirdSheet, thirdAnswer, thirdAnswerIndex) -> {
                        switch (thirdAnswerIndex) {
                            case 0:
                                AnalyticsHelper.logEvent(MainActivity.this, "Poll_DoULike_No_Feedback");
                                MainActivity.this.appStatistics.setAppLaunchCount(-1);
                                MainActivity.this.sendFeedbackEmail();
                                break;
                            case 1:
                                AnalyticsHelper.logEvent(MainActivity.this, "Poll_DoULike_No_Later");
                                MainActivity.this.appStatistics.setNeedRemind(true);
                                MainActivity.this.appStatistics.setAppLaunchCount(1);
                                break;
                            case 2:
                                AnalyticsHelper.logEvent(MainActivity.this, "Poll_DoULike_No_Nevermind");
                                MainActivity.this.appStatistics.setAppLaunchCount(-1);
                                break;
                        }
                        presenter.saveStatistics(appStatistics);
                    });
                    thirdQuestionDialog.showQuestion(getString(R.string.thridQuestion), getString(R.string.thridQ_ans_1), getString(R.string.thridQ_ans_2), getString(R.string.thridQ_ans_3));
                    break;
            }
        });
        dialog.showQuestion(getString(R.string.firstQuestion), getString(R.string.firstQ_ans_1), getString(R.string.firstQ_ans_2));
    }

    /**
     * Builds the request first, because both branches lead to code that reads it. Without
     * permission, the explanation sheet appears only while needShowLocationPermissionInfo is true;
     * after that, this call does nothing until permission exists. With permission, it goes
     * straight to the settings check.
     */
    public void detectLocation() {
        SharedPrefs prefs;
        createLocationRequest();
        if (!LocationPermissionUtils.hasLocationPermission(this)) {
            prefs = SharedPrefs.getInstance(this);
            if (prefs.getBoolean("needShowLocationPermissionInfo", true)) {
                LocationInfoBottomSheetDialog alertDialog = LocationPermissionUtils.createLocationDialog(this);
                alertDialog.setListener(allowed -> {
                    // Cleared for either answer, so the explanation sheet is shown at most once
                    // across launches.
                    prefs.putBoolean("needShowLocationPermissionInfo", false);
                    if (allowed) {
                        AnalyticsHelper.logEvent(MainActivity.this, "DetectLocation_Allow");
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                    } else {
                        AnalyticsHelper.logEvent(MainActivity.this, "DetectLocation_Disallow");
                        presenter.setLocationPermissionDenied(true);
                        prefs.putBoolean("userDisallowLocationDetect", true);
                    }
                });
                alertDialog.show(getSupportFragmentManager(), "locationInfo");
            }
        } else {
            checkLocationSettings();
        }
    }

    /**
     * Fixes are delivered on the main looper. A SecurityException, thrown if permission is missing
     * at this point, is printed and no updates start.
     */
    public void requestLocationUpdates() {
        try {
            LocationServices.getFusedLocationProviderClient(this)
                    .requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * The back icon is set before the picker is added, so the menu button acts as back;
     * onBackPressed restores the menu icon when the picker is left.
     */
    public void showPickTownFragment() {
        PickTownFragment fragment = new PickTownFragment();
        showBackIcon();
        closeDrawer();
        addFragment(fragment);
    }

    public void showMenuIcon() {
        im_menuButton.setImageResource(R.drawable.ic_menu);
        backButtonShown = false;
    }

    public void showBackIcon() {
        im_menuButton.setImageResource(R.drawable.ic_back);
        backButtonShown = true;
    }
}
