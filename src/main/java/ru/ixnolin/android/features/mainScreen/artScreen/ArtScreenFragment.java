/*
 * Shows full-screen artwork in two stacked containers that take turns. Each new image goes into
 * the hidden container, which is brought to the front and faded in; when the fade ends, the other
 * container is hidden and the image may slide back from a small offset that was set when its
 * preview was released. One gesture detector on both image views handles two gestures: a double
 * tap asks the presenter for the next art or tutorial step, and a drag dismisses the drag
 * tutorial. The shared `animating` flag makes both gestures wait while a fade or slide runs. The
 * presenter calls back through the view methods to show art, weather, location, tutorial steps and
 * loading state. A bottom sheet offers sharing and setting the image as wallpaper, with a counted
 * allowance for users without the ad purchase.
 */
package ru.ixnolin.android.features.mainScreen.artScreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ixnolin.android.R;

import butterknife.BindView;
import butterknife.OnClick;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.instantapps.InstantApps;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.List;

import ru.ixnolin.android.appWidget.IxnolinAppWidgetProvider;
import ru.ixnolin.android.features.base.BaseMvpFragment;
import ru.ixnolin.android.features.mainActivity.MainActivity;
import ru.ixnolin.android.features.mainScreen.MainScreenFragment;
import ru.ixnolin.android.model.AppStatistics;
import ru.ixnolin.android.model.ArtInfo;
import ru.ixnolin.android.model.UserLocation;
import ru.ixnolin.android.model.UserPreference;
import ru.ixnolin.android.model.meteoData.MeteoData;
import ru.ixnolin.android.realm.AppDatabase;
import ru.ixnolin.android.realm.AppStatisticsRepository;
import ru.ixnolin.android.utils.AnalyticsHelper;
import ru.ixnolin.android.utils.AppodealHelper;
import ru.ixnolin.android.utils.WallpaperUtils;
import ru.ixnolin.android.utils.WeatherUtils;

/**
 * Implements the view contract itself and passes itself to the presenter built in
 * createPresenter(), so presenter callbacks arrive at the overriding methods below.
 */
public class ArtScreenFragment extends BaseMvpFragment<ArtScreenView, ArtScreenPresenter> implements ArtScreenView {

    /**
     * Each container holds an image view, an info overlay, an options button, an install button, a
     * loading bar and a wallpaper counter, all found by the same child ids inside it.
     * showingFirstView tracks which container is in front.
     */
    @BindView(R.id.artView)
    ViewGroup artView;

    @BindView(R.id.artView2)
    ViewGroup artView2;

    /**
     * Image view inside artView. It is looked up in onViewCreated rather than bound, because both
     * containers use the same child id.
     */
    SubsamplingScaleImageView artImageView;

    /**
     * Image view inside artView2, found the same way as artImageView.
     */
    SubsamplingScaleImageView artImageView2;
    @BindView(R.id.weatherDegree)
    TextView tv_weatherDegree;


    @BindView(R.id.userLocationTown)
    TextView tv_userLocationTown;

    @BindView(R.id.userLocationEmptyView)
    View userLocationEmpty;

    @BindView(R.id.weatherEmptyView)
    View weatherEmptyView;
    @BindView(R.id.weatherIconContainer)
    LinearLayout weatherIconContaner;

    @BindView(R.id.artScreenFragment_controlItems)
    ViewGroup controlItems;
    /**
     * Hidden through runOnUiThread in hideMeteoLoading but shown directly in showWeatherLoading.
     */
    @BindView(R.id.meteoDataLoadingProgressBar)
    ContentLoadingProgressBar meteDataProgressBar;
    /**
     * Clickable only while the controls are hidden. A click expands the parent screen's bottom
     * sheet.
     */
    @BindView(R.id.viewForDragFragment)
    View viewForDragFragment;

    @BindView(R.id.weatherPanel)
    ViewGroup weatherPanel;
    @BindView(R.id.weatherPanelDownArrowIcon)
    ImageView weatherPanelDownArrowIcon;

    /**
     * The last ArtInfo passed to bindArtInfo. Share and wallpaper actions act on it, tutorial
     * images included.
     */
    private ArtInfo currentArt;
    /**
     * Filled only by statisticsObserver with the latest stored statistics, and bumped by each
     * accepted double tap.
     */
    private AppStatistics statistics;

    /**
     * reloadArtOnce reloads only while this is true, then clears it, so later calls do nothing.
     */
    boolean reloadPending = true;
    /**
     * True from the start of a fade until its slide ends or is skipped. Both gestures are ignored
     * while it is set, and because it starts true, touches do nothing until the first fade has
     * finished.
     */
    private boolean animating = true;
    /**
     * Upper bound for either start offset: 35dp converted to pixels, for example 105 px at a
     * density of 3.
     */
    private int maxScrollOffset = WeatherUtils.dpToPx(35);
    /**
     * Written by onPreviewReleased; at most one of the two is non-zero. The slide after a fade
     * animates from the non-zero one back to 0.
     */
    private int horizontalOffset = 0, verticalOffset = 0;
    /**
     * Set true by the methods that show a new image, and false by showArtImageFile and
     * reloadArtOnce. onPreviewReleased and fadeListener skip scrolling while it is false.
     */
    private boolean canAnimateScroll = true;

    /**
     * Saved in onSaveInstanceState and reapplied in onViewCreated, so the chrome stays hidden
     * across recreation.
     */
    private boolean controlsHidden;
    /**
     * Toggled before each new image, so the incoming image always lands in the container that was
     * hidden. showTutorialStep sets it from artView's visibility instead.
     */
    private boolean showingFirstView;
    /**
     * Set by reloadArtOnce to suppress sliding and cleared again by every accepted double tap.
     */
    private boolean scrollCancelled = false;
    private int screenWidth;
    /**
     * Comes from the "widgetImageClicked" argument or from saved state. While set, wallpaper is
     * read from the widget art file, and the first double tap reloads the art screen instead of
     * advancing.
     */
    private boolean openedFromWidget;

    @BindView(R.id.firstTutorialView)
    ViewGroup firstTutorialView;
    @BindView(R.id.secondTutorialView)
    ViewGroup secondTutorialView;

    @BindView(R.id.verticalSecondTutorialView)
    ViewGroup verticalSecondTutorialView;

    /**
     * Current tutorial step: 1 is the first one, -1 after step 5 is passed
     */
    private int tutorialStep = -1;

    /**
     * One listener serves both image views. Only onPreviewReleased() has a body: it computes the start offset of
     * the settle animation for whichever view is active.
     */
    SubsamplingScaleImageView.OnImageEventListener imageEventListener = new SubsamplingScaleImageView.OnImageEventListener() {

        @Override
        public void onReady() {

        }

        @Override
        public void onPreviewLoadError(Exception e) {

        }

        @Override
        public void onImageLoaded() {

        }

        @Override
        public void onPreviewReleased() {

            // No slide is wanted on the first tutorial step. The listeners that run the slide also
            // skip step 1, so the offsets are simply left as they were.
            if (tutorialStep == 1) {
                return;
            }


            // The listener serves both views, so the one in front is chosen by showingFirstView.
            SubsamplingScaleImageView activeImage = showingFirstView ? artImageView : artImageView2;

            // Scaled size in view pixels is the source size times the current scale. Because both
            // views use centre-crop as the minimum scale, the image usually overflows along one
            // axis.
            int scaledImageWidth = (int) (activeImage.getSWidth() * activeImage.getScale());
            int scaledImageHeight = (int) (activeImage.getSHeight() * activeImage.getScale());

            horizontalOffset = 0;
            verticalOffset = 0;

            //half of the overflow along one axis, capped, is the start offset of the settle animation
            if (scaledImageWidth > screenWidth) {

                // Worked example: scaled width 1400 on a 1080 px screen gives (1400 - 1080) / 2 =
                // 160, which is then capped to maxScrollOffset.
                horizontalOffset = (scaledImageWidth - screenWidth) / 2;
                if (horizontalOffset > maxScrollOffset) {
                    horizontalOffset = maxScrollOffset;
                }

            } else if (scaledImageHeight > getAvailableHeight()) {

                // Tested only when the width does not overflow, so the horizontal case wins when
                // both overflow. getAvailableHeight subtracts the ad banner height and also
                // refreshes screenWidth.
                verticalOffset = (scaledImageHeight - getAvailableHeight()) / 2;

                if (verticalOffset > maxScrollOffset) {
                    verticalOffset = maxScrollOffset;
                }
            }

            // The sign flips for the first container, so consecutive images start displaced in
            // opposite directions before sliding to 0.
            if (showingFirstView) {
                horizontalOffset = -horizontalOffset;
                verticalOffset = -verticalOffset;
            }

            // The offsets are stored even when scrolling is disabled, and the fade listener
            // rechecks the same flags before it slides.
            if (!canAnimateScroll || scrollCancelled) {
                return;
            }

            // Jumps to the start offset now; the animator started after the fade brings the scroll
            // back to 0.
            activeImage.setScrollX(horizontalOffset);
            activeImage.setScrollY(verticalOffset);

        }

        @Override
        public void onImageLoadError(Exception e) {

        }

        @Override
        public void onTileLoadError(Exception e) {

        }
    };

    /**
     * Replaces the cached statistics on every emission from the database LiveData.
     */
    private Observer<AppStatistics> statisticsObserver = appStatistics -> statistics = appStatistics;
    AppStatisticsRepository statisticsStore;

    /**
     * Hides all three overlays, then shows at most one of them. A false first flag shows the
     * double-tap hint; otherwise a false second flag shows the drag hint in the variant for the
     * current orientation.
     */
    private void updateTutorialVisibility() {
        UserPreference userPreference = presenter.getUserPreference();

        firstTutorialView.setVisibility(View.GONE);
        secondTutorialView.setVisibility(View.GONE);
        verticalSecondTutorialView.setVisibility(View.GONE);

        // Resyncs tutorialStep from the stored image count, so the step-1 check in fadeListener
        // follows the preference.
        tutorialStep = userPreference.getTutorialImageCount();

        if (!userPreference.isShowFirstArtTutorial()) {
            firstTutorialView.setVisibility(View.VISIBLE);
        } else if (!userPreference.isShowSecondArtTutorial()) {
            // Landscape uses the vertical variant because onScroll measures the drag along y in
            // landscape and along x in portrait.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                secondTutorialView.setVisibility(View.GONE);
                verticalSecondTutorialView.setVisibility(View.VISIBLE);
            } else {
                secondTutorialView.setVisibility(View.VISIBLE);
                verticalSecondTutorialView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 18 trigger removal of the temporary art file from the
        // cache.
        if (requestCode == 18) {
            deleteTempArt();
        }
    }

    private void deleteTempArt() {
        // Fixed file name in the cache directory. Nothing happens if the file is absent.
        File tempArtFile = new File(getContext().getCacheDir() + File.separator + "artFromResource.jpg");

        if (tempArtFile.exists()) {
            tempArtFile.delete();
        }
    }

    /**
     * Returns the display height minus the ad banner height. As a side effect it refreshes
     * screenWidth from the same metrics.
     */
    private int getAvailableHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (getActivity() == null || getActivity().getWindowManager() == null) {
            return displayMetrics.heightPixels - AppodealHelper.getBannerHeight(getActivity());

        }
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        return displayMetrics.heightPixels - AppodealHelper.getBannerHeight(getActivity());
    }

    /**
     * Dialog with art options
     */
    private void showArtOptions() {
        AnalyticsHelper.logEvent(getActivity(), "Action");
        Activity activity = getActivity();
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getContext());

        //inflate
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_art_ui, null);
        TextView wallpaperDescription = sheetView.findViewById(R.id.wallpaperDescription);
        // The remaining allowance is read once, when the sheet opens. The text chosen below
        // reflects that snapshot.
        int remainingWallpapers = WallpaperUtils.getRemainingWallpapers(getContext());

        // Casting assumes the host is MainActivity. Users with the ad purchase get no allowance
        // description.
        if (!((MainActivity) activity).isAdPurchased()) {
            wallpaperDescription.setVisibility(View.VISIBLE);
        } else {
            wallpaperDescription.setVisibility(View.GONE);
        }


        // Instant apps get an install button, and the wallpaper description is hidden for them.
        if (InstantApps.getPackageManagerCompat(getContext()).isInstantApp()) {
            View installFullAppView = sheetView.findViewById(R.id.installFullApp);
            installFullAppView.setVisibility(View.VISIBLE);
            installFullAppView.setOnClickListener(v -> installFullApp(v));
            wallpaperDescription.setVisibility(View.GONE);
        } else if (remainingWallpapers == 0) {
            // With nothing left, the text shows only the price; otherwise it shows the remaining
            // count and the price.
            wallpaperDescription.setText(getString(R.string.shareDialog_wallpaper_left_desc, ((MainActivity) getActivity()).getPrice()));
        } else {
            wallpaperDescription.setText(getString(R.string.shareDialog_wallpaper_desc,
                    remainingWallpapers, ((MainActivity) getActivity()).getPrice()));
        }

        // Instant apps get the install prompt. Purchasers set the wallpaper without touching the
        // count. Everyone else goes through applyWallpaperOrUpgrade, which either spends one from
        // the allowance or opens the unlock dialog.
        sheetView.findViewById(R.id.setWallpaper).setOnClickListener(v -> {
            if (InstantApps.getPackageManagerCompat(getContext()).isInstantApp()) {
                installFullApp(v);
            } else {
                AnalyticsHelper.logEvent(getActivity(), "Action_SetWP");
                // `activity` was captured when the sheet opened, not when it was clicked.
                if (activity == null) {
                    return;
                }
                if (((MainActivity) activity).isAdPurchased()) {
                    setAsWallpaper();
                    mBottomSheetDialog.dismiss();
                } else {
                    applyWallpaperOrUpgrade(mBottomSheetDialog);
                }

            }
        });

        sheetView.findViewById(R.id.share).setOnClickListener(v -> {
            shareArt();
            mBottomSheetDialog.dismiss();
        });

        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
    }

    /**
     * Reads the widget flag and screen width, then observes stored statistics with this fragment
     * as lifecycle owner. Updates therefore stop when the fragment is destroyed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            openedFromWidget = args.getBoolean("widgetImageClicked", false);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        //storage
        AppDatabase db = AppDatabase.getDatabase(getActivity());
        statisticsStore = new AppStatisticsRepository(db.getAppStatisticsDAO());
        statisticsStore
                .getAppStatisticsLiveData()
                .observe(ArtScreenFragment.this, statisticsObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_art_screen, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    /**
     * Weather is refreshed on every resume, not only on first start.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
        presenter.refreshWeather();
    }

    /**
     * These keys are read back in onViewCreated, which overrides the widget flag taken from
     * arguments in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("hideControll", controlsHidden);
        outState.putBoolean("needShowImageFromWidget", openedFromWidget);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //init image viewer
        artImageView = artView.findViewById(R.id.imageView);
        artImageView2 = artView2.findViewById(R.id.imageView);

        // Centre-crop as the minimum scale keeps the image covering the view; this creates the
        // overflow that onPreviewReleased measures. Zoom is allowed up to 10x.
        artImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        artImageView.setMaxScale(10);
        artImageView2.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        artImageView2.setMaxScale(10);

        artImageView2.setOnImageEventListener(imageEventListener);
        artImageView.setOnImageEventListener(imageEventListener);

        artView.findViewById(R.id.openArtOptions).setOnClickListener(v -> showArtOptions());
        artView2.findViewById(R.id.openArtOptions).setOnClickListener(v -> showArtOptions());

        // Install buttons are shown only in an instant app, but their click handlers are attached
        // in every case.
        if (InstantApps.getPackageManagerCompat(getContext()).isInstantApp()) {
            View installFullAppView = artView.findViewById(R.id.installFullApp);
            View installFullAppView2 = artView2.findViewById(R.id.installFullApp);
            installFullAppView.setVisibility(View.VISIBLE);
            installFullAppView2.setVisibility(View.VISIBLE);

        }
        artView.findViewById(R.id.installFullApp).setOnClickListener(v -> installFullApp(v));
        artView2.findViewById(R.id.installFullApp).setOnClickListener(v -> installFullApp(v));

        updateWallpaperCount();
        // One detector serves both image views, so its callbacks must read showingFirstView and
        // the tutorial state rather than assume a view.
        final GestureDetector gestureDetector =
                new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Accepted only when no fade or slide is running. It records one more art
                        // view and re-enables sliding. It then either reloads widget-opened art
                        // once, clearing the flag so the next tap advances, or marks the
                        // double-tap tutorial done on step 1, resets tutorialStep after step 5,
                        // and asks for the next art.
                        if (!animating) {

                            statistics.setNumberOfArtViews(statistics.getNumberOfArtViews() + 1);
                            statisticsStore.updateAppStatistics(statistics);

                            scrollCancelled = false;
                            if (openedFromWidget) {
                                presenter.updateArtScreen();
                                openedFromWidget = false;
                            } else {
                                if (tutorialStep == 1) {
                                    AnalyticsHelper.logEvent(getActivity(), "Tutorial_Doubleclick");
                                    presenter.setShowFirstTutorial(true);
                                }

                                if (tutorialStep == 5) {
                                    AnalyticsHelper.logEvent(getActivity(), "Tutorial_5Steps");
                                    tutorialStep = -1;
                                }
                                presenter.advanceToNextArt();
                            }
                        } else {
                            Log.e("animate", "active");
                        }
                        // The double tap is consumed even when it is ignored during an animation.
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        if (animating) {
                            return true;
                        }

                        // Acts only while the drag tutorial is pending and the first step is past.
                        // Example: a portrait drag from x=100 to x=130 gives 30 > 20, so both drag
                        // overlays hide and the preference is stored.
                        if (tutorialStep != 1 && !presenter.getUserPreference().isShowSecondArtTutorial()) {
                            float offset = 0.0f;
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                offset = Math.abs(e1.getX() - e2.getX());
                            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                offset = Math.abs(e1.getY() - e2.getY());
                            }

                            if (offset > 20.0f) {
                                secondTutorialView.setVisibility(View.GONE);
                                verticalSecondTutorialView.setVisibility(View.GONE);
                                presenter.setShowSecondTutorial(true);
                                AnalyticsHelper.logEvent(getActivity(), "Tutorial_Drag");
                            }
                        }

                        // Returns the default result, so a drag is not consumed here.
                        return super.onScroll(e1, e2, distanceX, distanceY);
                    }
                });

        //set gesture listeners
        artImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result is returned, so events it does not consume (drags,
                // pinches) still reach the image view's own pan and zoom handling.
                return gestureDetector.onTouchEvent(event);
            }
        });

        artImageView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        // After recreation the saved chrome state is reapplied; on first creation the controls are
        // always shown.
        if (savedInstanceState != null) {
            controlsHidden = savedInstanceState.getBoolean("hideControll");
            openedFromWidget = savedInstanceState.getBoolean("needShowImageFromWidget", false);
            if (controlsHidden) {
                hideControls();
            } else {
                showControls();
            }
        } else {
            showControls();
        }

        //Если передан контент через deeplink, то показываем его
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            Uri data = intent.getData();
            // An intent URI on the app's site host, other than the default-url link, loads that
            // specific art. Otherwise widget-opened art is shown, or the regular art screen is
            // requested.
            if (data != null && data.getHost() != null && data.getHost().contains("paintedsky.example") && !data.toString().equals("https://paintedsky.example/?default_url")) {
                presenter.loadArtFromUri(data);
            } else if (openedFromWidget) {
                presenter.showWidgetArtOrUpdate();
            } else {
                presenter.updateArtScreen();
            }
        }

        // Tints the icons while pressed and restores black on release or cancel. It returns false so
        // the panel's click handler still fires. A failure while tinting is ignored.
        weatherPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        try {
                            // The cast relies on showMeteoData adding only ImageViews to this
                            // container.
                            for (int i = 0; i < weatherIconContaner.getChildCount(); i++) {
                                ((ImageView) weatherIconContaner.getChildAt(i)).setColorFilter(ContextCompat.getColor(getActivity(), R.color.blackTextViewPressed), PorterDuff.Mode.MULTIPLY);
                            }

                            weatherPanelDownArrowIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.blackTextViewPressed), PorterDuff.Mode.MULTIPLY);
                        } catch (Exception ignored) {

                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE: {
                        try {
                            for (int i = 0; i < weatherIconContaner.getChildCount(); i++) {
                                ((ImageView) weatherIconContaner.getChildAt(i)).setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                            }
                            weatherPanelDownArrowIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                        } catch (Exception ignored) {

                        }
                        break;
                    }
                }
                return false;
            }
        });

    }

    @OnClick(R.id.townPanel)
    protected void townPanelClick() {
        //empty
    }

    /**
     * Opens the town picker on the host activity; the cast assumes MainActivity.
     */
    @OnClick(R.id.townPanel)
    protected void townPanelClicked() {
        AnalyticsHelper.logEvent(getActivity(), "Location");
        ((MainActivity) getActivity()).showPickTownFragment();
    }

    /**
     * Fades in the controls and both info overlays over 300 ms, using one shared animation. The
     * drag view is made non-clickable so taps reach the controls.
     */
    public void showControls() {
        controlsHidden = false;
        Animation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(300);
        this.controlItems.setVisibility(View.VISIBLE);
        this.controlItems.setAnimation(fadeInAnimation);
        this.viewForDragFragment.setClickable(false);

        ViewGroup currentActiveInfoContainer = artView.findViewById(R.id.artInfoContainer);
        currentActiveInfoContainer.setVisibility(View.VISIBLE);
        currentActiveInfoContainer.setAnimation(fadeInAnimation);
        ViewGroup currentActiveInfoContainer2 = artView2.findViewById(R.id.artInfoContainer);
        currentActiveInfoContainer2.setVisibility(View.VISIBLE);
        currentActiveInfoContainer2.setAnimation(fadeInAnimation);
    }

    /**
     * Shows the front container with its info overlay removed. The other container is left as it
     * was.
     */
    public void showImageOnly() {
        if (showingFirstView) {
            artView.setVisibility(View.VISIBLE);
            artView.findViewById(R.id.artInfoContainer).setVisibility(View.GONE);
        } else {
            artView2.setVisibility(View.VISIBLE);
            artView2.findViewById(R.id.artInfoContainer).setVisibility(View.GONE);
        }
    }

    /**
     * Picks the bitmap source in this order: the widget art file, then the bundled tutorial
     * drawable while the tutorial count is 5 or less (count 3 gives "default_image_3"), then the
     * downloaded file for currentArt's uid. The bitmap is decoded mutable.
     */
    public void setAsWallpaper() {
        int tutorialImageCount = presenter.getUserPreference().getTutorialImageCount();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        if (openedFromWidget) {
            WallpaperUtils.setAsWallpaper(BitmapFactory.decodeFile(getWidgetArtPath(currentArt.getUid()), options), getContext());
        } else if (tutorialImageCount <= 5) {
            int resourceId = WeatherUtils.getResourceId("default_image_" + tutorialImageCount, "drawable", getActivity().getPackageName(), getResources());
            WallpaperUtils.setAsWallpaper(BitmapFactory.decodeResource(getResources(), resourceId, options), getContext());
        } else if (currentArt != null) {
            WallpaperUtils.setAsWallpaper(BitmapFactory.decodeFile(getArtPath(currentArt.getUid()), options), getContext());
        }
    }

    /**
     * Only the first call reloads. It also cancels the slide for the image it brings in.
     */
    public void reloadArtOnce() {
        if (reloadPending) {
            scrollCancelled = true;
            canAnimateScroll = false;
            if (openedFromWidget) {
                presenter.showWidgetArtOrUpdate();
            } else {
                presenter.updateArtScreen();
            }
            reloadPending = false;
        }
    }

    /**
     * Builds "Title. Author. " followed by a new line and the site link, with "?" and the uid
     * appended when a uid exists; empty parts are dropped. Example: title "Sky", no author, uid
     * "abc" gives "Sky. " plus the link ending in "?abc". Any failure becomes an error toast if
     * the fragment is still attached.
     */
    protected void shareArt() {

        AnalyticsHelper.logEvent(getActivity(), "Action_Share");
        if (currentArt == null) {
            return;
        }
        String title, author, text;

        title = TextUtils.isEmpty(currentArt.getDisplayTitle()) ? "" : currentArt.getDisplayTitle() + ". ";
        author = TextUtils.isEmpty(currentArt.getDisplayAuthor()) ? "" : currentArt.getDisplayAuthor() + ". ";
        String uriString = TextUtils.isEmpty(currentArt.getUid()) ? "\n" + "https://paintedsky.example/" : "\n" + "https://paintedsky.example/?" + currentArt.getUid();

        text = title + author + uriString;
        try {
            ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder
                    .from(getActivity());
            builder.setType("text/plain");
            builder.setChooserTitle(getString(R.string.share));
            builder.setText(text);
            builder.startChooser();
        } catch (Exception e) {
            if (getContext() != null) {
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Assumes the target fragment is MainScreenFragment.
     */
    @OnClick(R.id.viewForDragFragment)
    protected void viewForDragFragmentClick() {
        AnalyticsHelper.logEvent(getActivity(), "BackToMain");
        ((MainScreenFragment) getTargetFragment()).expandBottomSheet();
    }

    @OnClick(R.id.weatherPanel)
    protected void weatherPanelClick() {
        AnalyticsHelper.logEvent(getActivity(), "Forecast");
        ((MainScreenFragment) getTargetFragment()).revealBottomSheet();
    }


    /**
     * The files directory passed here is the root of the "art" and "widgetArt" folders that the
     * path helpers read.
     */
    @Override
    public ArtScreenPresenter createPresenter() {
        return new ArtScreenPresenter(LocalBroadcastManager.getInstance(getActivity()), getActivity().getFilesDir(), this);
    }

    /**
     * Both containers have their own loading bar, so both are toggled together.
     */
    @Override
    public void hideArtLoading() {
        artView.findViewById(R.id.imageLoadingProgressBar).setVisibility(View.GONE);
        artView2.findViewById(R.id.imageLoadingProgressBar).setVisibility(View.GONE);
    }

    @Override
    public void hideMeteoLoading() {
        // Posting through runOnUiThread makes this usable from a worker-thread callback.
        getActivity().runOnUiThread(() -> meteDataProgressBar.setVisibility(View.GONE));

    }

    @Override
    public void showWeatherLoading() {
        meteDataProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The post-install intent restarts MainActivity in a fresh task with the "installFromInstant"
     * extra. The prompt uses request code 12, and a missing handler activity is ignored.
     */
    private void installFullApp(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("installFromInstant", true);
        Intent postInstallIntent = new Intent(getContext(), MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtras(bundle);

        try {
            InstantApps.showInstallPrompt(getActivity(),
                    postInstallIntent,
                    12,
                    "");
        } catch (ActivityNotFoundException e) {

        }
    }

    @Override
    public void showArtLoading() {
        artView.findViewById(R.id.imageLoadingProgressBar).setVisibility(View.VISIBLE);
        artView2.findViewById(R.id.imageLoadingProgressBar).setVisibility(View.VISIBLE);
    }

    /**
     * Hides the chrome without animation and makes the drag view clickable, so a tap there expands
     * the bottom sheet.
     */
    public void hideControls() {
        controlsHidden = true;
        this.controlItems.setVisibility(View.GONE);
        this.viewForDragFragment.setClickable(true);
        artView.findViewById(R.id.artInfoContainer).setVisibility(View.GONE);
        artView2.findViewById(R.id.artInfoContainer).setVisibility(View.GONE);
    }

    /**
     * Example: uid "42" maps to "<filesDir>/widgetArt/42.png".
     */
    private String getWidgetArtPath(String fileName) {
        File dir = new File(getActivity().getFilesDir() + "/widgetArt");
        return new File(dir + File.separator + fileName + ".png").getAbsolutePath();
    }

    /**
     * Same layout as getWidgetArtPath under "art": uid "42" maps to "<filesDir>/art/42.png".
     */
    private String getArtPath(String fileName) {
        File dir = new File(getActivity().getFilesDir() + "/art");
        return new File(dir + File.separator + fileName + ".png").getAbsolutePath();

    }

    /**
     * Toggles the front container first, so showArt fills the hidden one.
     */
    @Override
    public void showWidgetArt(ArtInfo artInfo) {
        canAnimateScroll = true;
        showingFirstView = !showingFirstView;

        showArt(artInfo, getWidgetArtPath(artInfo.getUid()));
    }

    /**
     * Fades the target container in over 500 ms with fadeListener. The double-tap hint is always
     * hidden, and the drag hint reappears while still due. Unlike showArtImage, it does not resync
     * tutorialStep.
     */
    private void showArt(ArtInfo artInfo, String path) {

        Animation fadeAnimation = new AlphaAnimation(0, 1);
        fadeAnimation.setDuration(500);
        fadeAnimation.setAnimationListener(fadeListener);

        firstTutorialView.setVisibility(View.GONE);
        if (!presenter.getUserPreference().isShowSecondArtTutorial()) {
            firstTutorialView.setVisibility(View.GONE);
            secondTutorialView.setVisibility(View.VISIBLE);
            verticalSecondTutorialView.setVisibility(View.GONE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                secondTutorialView.setVisibility(View.GONE);
                verticalSecondTutorialView.setVisibility(View.VISIBLE);
            }
        }

        if (showingFirstView) {
            // Bringing the incoming container to the front lets its fade cover the old image; the
            // old container is hidden when the fade ends.
            artView.bringToFront();
            artImageView.setImage(ImageSource.uri(path));
            artImageView.setVisibility(View.VISIBLE);
            artView.setVisibility(View.VISIBLE);
            artView.setAnimation(fadeAnimation);

            bindArtInfo(artInfo, artView);
        } else {
            artView2.bringToFront();
            artImageView2.setImage(ImageSource.uri(path));
            artImageView2.setVisibility(View.VISIBLE);
            artView2.setVisibility(View.VISIBLE);
            artView2.setAnimation(fadeAnimation);

            bindArtInfo(artInfo, artView2);
        }
    }

    @Override
    public void showArtInfo(ArtInfo artInfo) {
        canAnimateScroll = true;

        showingFirstView = !showingFirstView;

        showArt(artInfo, getArtPath(artInfo.getUid()));

    }

    /**
     * Broadcasts an update to every instance of the widget provider, with a "justUpdateViews"
     * extra. It is skipped when the fragment is detached.
     */
    @Override
    public void requestWidgetUpdate() {
        if (getActivity() != null) {
            Intent intent = new Intent(getContext(), IxnolinAppWidgetProvider.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra("justUpdateViews", true);

            int[] ids = AppWidgetManager.getInstance(getActivity()).getAppWidgetIds(new ComponentName(getActivity(), IxnolinAppWidgetProvider.class));
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            getActivity().sendBroadcast(intent);
        }
    }


    @Override
    public void showMeteoData(MeteoData meteoData) {
        // Without current conditions, the temperature is cleared and the empty view is shown. With
        // them, the temperature shows "-" when missing, and the icon row is rebuilt on each call,
        // one view per condition code.
        if (meteoData.getNow() != null) {
            weatherEmptyView.setVisibility(View.GONE);
            if (meteoData.getNow().getTemp() != null) {
                tv_weatherDegree.setText(WeatherUtils.getTemperature(meteoData.getNow().getTemp(), getContext()) + WeatherUtils.getDegreeSymbol());
            } else {
                tv_weatherDegree.setText("-");
            }

            weatherIconContaner.removeAllViews();
            if (meteoData.getNow().getConditions() != null) {
                List<Long> icons = meteoData.getNow().getConditions().getIcons();
                if (icons != null && !icons.isEmpty()) {
                    for (Long conditionCode : icons) {
                        ImageView imageView = new ImageView(getActivity());
                        imageView.setImageResource(WeatherUtils.getWeatherIcon(conditionCode + ""));
                        imageView.setPadding(WeatherUtils.dpToPx(4), 0, 0, 0);
                        // Height comes from a dimension resource and width wraps, so
                        // adjustViewBounds keeps each icon's aspect ratio.
                        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.weatherIconSize_height));
                        imageView.setLayoutParams(layoutParam);
                        imageView.setAdjustViewBounds(true);
                        weatherIconContaner.addView(imageView);
                    }
                }
            }
        } else {
            tv_weatherDegree.setText(null);
            weatherIconContaner.removeAllViews();
            weatherEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showUserLocation(UserLocation location) {

        // Three states: a known town name; a prompt to choose a location when permission was
        // denied; or the empty view while the location is still unknown.
        if (location == null) {
            if (presenter.getUserPreference().isLocationPresmissionDenied()) {
                userLocationEmpty.setVisibility(View.GONE);
                tv_userLocationTown.setVisibility(View.VISIBLE);
                tv_userLocationTown.setText(R.string.chooseLocation);
            } else {
                tv_userLocationTown.setVisibility(View.GONE);
                userLocationEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            userLocationEmpty.setVisibility(View.GONE);
            tv_userLocationTown.setVisibility(View.VISIBLE);
            tv_userLocationTown.setText(location.getName());
        }
    }

    @Override
    public void showTutorialStep(int step) {
        canAnimateScroll = true;

        UserPreference userPreference = presenter.getUserPreference();

        ArtInfo tutorialImage = new ArtInfo();
        // Steps are 1-based: step 3 reads index 2 of the title and author arrays and loads
        // "default_image_3". The tutorial ArtInfo has no uid.
        tutorialImage.setDisplayTitle(getResources().getStringArray(R.array.defaultImageTitles)[step - 1]);
        tutorialImage.setDisplayAuthor(getResources().getStringArray(R.array.defaultImageAuthors)[step - 1]);

        tutorialStep = step;

        //showing the tutorials
        if (step == 1) {
            secondTutorialView.setVisibility(View.GONE);
            firstTutorialView.setVisibility(View.VISIBLE);
            verticalSecondTutorialView.setVisibility(View.GONE);
        } else if (!userPreference.isShowSecondArtTutorial()) {
            firstTutorialView.setVisibility(View.GONE);
            secondTutorialView.setVisibility(View.VISIBLE);
            verticalSecondTutorialView.setVisibility(View.GONE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                secondTutorialView.setVisibility(View.GONE);
                verticalSecondTutorialView.setVisibility(View.VISIBLE);
            }
        } else {
            firstTutorialView.setVisibility(View.GONE);
            secondTutorialView.setVisibility(View.GONE);
            verticalSecondTutorialView.setVisibility(View.GONE);
        }

        // The target is chosen by artView's visibility rather than by toggling showingFirstView:
        // the image goes into whichever container is not currently shown.
        if (artView.getVisibility() == View.VISIBLE) {
            showingFirstView = false;
            {
                int resourceId = WeatherUtils.getResourceId("default_image_" + step, "drawable", getActivity().getPackageName(), getResources());
                artImageView2.setImage(ImageSource.resource(resourceId));
            }
            artImageView2.setVisibility(View.VISIBLE);
            artView2.bringToFront();
            artView2.setVisibility(View.VISIBLE);

            Animation fadeAnimation = new AlphaAnimation(0, 1);
            fadeAnimation.setDuration(500);

            bindArtInfo(tutorialImage, artView2);

            // Mirrors fadeListener for the second container, but slides only when the step is not
            // 1 and sliding is not cancelled; canAnimateScroll is not checked here.
            fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    artView.setVisibility(View.GONE);

                    // Starts at the horizontal offset if it is non-zero, otherwise at the vertical
                    // one. Example: -105 animates the scroll from -105 to 0 over 300 ms; 0 gives a
                    // no-op run.
                    ValueAnimator animator = ValueAnimator.ofInt(horizontalOffset != 0 ? horizontalOffset : verticalOffset, 0);
                    animator.setDuration(300);
                    animator.addUpdateListener(valueAnimator -> {
                        Integer value = (Integer) valueAnimator.getAnimatedValue();
                        if (horizontalOffset != 0) {
                            artImageView2.setScrollX(value);
                        } else {
                            artImageView2.setScrollY(value);
                        }
                    });

                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            animating = false;
                        }
                    });

                    //scroll the image on every tutorial step but the first
                    if (step != 1 && !scrollCancelled) {
                        animator.start();
                    } else {
                        animating = false;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            artView2.setAnimation(fadeAnimation);
        } else {
            // Same sequence as the branch above, aimed at the first container and hiding the
            // second when the fade ends.
            showingFirstView = true;

            {
                int resourceId = WeatherUtils.getResourceId("default_image_" + step, "drawable", getActivity().getPackageName(), getResources());
                artImageView.setImage(ImageSource.resource(resourceId));
            }
            artImageView.setVisibility(View.VISIBLE);
            artView.bringToFront();
            artView.setVisibility(View.VISIBLE);
            bindArtInfo(tutorialImage, artView);

            Animation fadeAnimation = new AlphaAnimation(0, 1);
            fadeAnimation.setDuration(500);

            fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    artView2.setVisibility(View.GONE);

                    // Same start-value rule as the first branch, applied to artImageView.
                    ValueAnimator animator = ValueAnimator.ofInt(horizontalOffset != 0 ? horizontalOffset : verticalOffset, 0);
                    animator.setDuration(300);
                    animator.addUpdateListener(valueAnimator -> {
                        Integer value = (Integer) valueAnimator.getAnimatedValue();

                        if (horizontalOffset != 0) {
                            artImageView.setScrollX(value);
                        } else {
                            artImageView.setScrollY(value);
                        }
                    });

                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            animating = false;
                        }
                    });

                    if (step != 1 && !scrollCancelled) {
                        animator.start();
                    } else {
                        animating = false;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            artView.setAnimation(fadeAnimation);
        }
    }

    /**
     * The bitmap goes into the container that showingFirstView names once it is toggled.
     * Overlays and tutorialStep are resynced from preferences.
     */
    @Override
    public void showArtImage(ArtInfo artInfo, Bitmap bitmap) {
        canAnimateScroll = true;
        showingFirstView = !showingFirstView;
        ViewGroup targetView = showingFirstView ? artView : artView2;
        SubsamplingScaleImageView targetImageView = showingFirstView ? artImageView : artImageView2;

        Animation fadeAnimation = new AlphaAnimation(0, 1);
        fadeAnimation.setDuration(500);
        fadeAnimation.setAnimationListener(fadeListener);

        // Also resyncs tutorialStep before fadeListener reads it at the end of the fade.
        updateTutorialVisibility();

        targetView.bringToFront();
        targetImageView.setImage(ImageSource.bitmap(bitmap));
        targetImageView.setVisibility(View.VISIBLE);
        targetView.setVisibility(View.VISIBLE);
        targetView.setAnimation(fadeAnimation);

        bindArtInfo(artInfo, targetView);
    }

    /**
     * Shared by showArt and showArtImage. It reads showingFirstView when the fade ends to decide
     * which container to hide and which image to slide.
     */
    private Animation.AnimationListener fadeListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (showingFirstView) {
                artView2.setVisibility(View.GONE);
            } else {
                artView.setVisibility(View.GONE);
            }

            // The start value is the non-zero offset from onPreviewReleased; the animator runs it
            // to 0 over 300 ms.
            ValueAnimator animator = ValueAnimator.ofInt(horizontalOffset != 0 ? horizontalOffset : verticalOffset, 0);
            animator.setDuration(300);
            animator.addUpdateListener(valueAnimator -> {
                Integer value = (Integer) valueAnimator.getAnimatedValue();

                if (horizontalOffset != 0) {
                    if (showingFirstView) {
                        artImageView.setScrollX(value);
                    } else {
                        artImageView2.setScrollX(value);
                    }
                } else {
                    if (showingFirstView) {
                        artImageView.setScrollY(value);
                    } else {
                        artImageView2.setScrollY(value);
                    }
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animating = false;
                }
            });

            // With no slide, animating must be cleared here, or gestures would stay blocked.
            if (tutorialStep == 1 || !canAnimateScroll || scrollCancelled) {
                animating = false;
            } else {
                animator.start();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Records currentArt, so share and wallpaper follow the last bound image. An empty title or
     * author hides its line instead of leaving a blank gap.
     */
    private void bindArtInfo(ArtInfo artInfo, ViewGroup artContainer) {
        currentArt = artInfo;
        TextView tvTitle = artContainer.findViewById(R.id.artInfo_title);
        TextView tvAuthor = artContainer.findViewById(R.id.artInfo_author);

        if (!TextUtils.isEmpty(artInfo.getDisplayTitle())) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(artInfo.getDisplayTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(artInfo.getDisplayAuthor())) {
            tvAuthor.setVisibility(View.VISIBLE);
            tvAuthor.setText(artInfo.getDisplayAuthor());
        } else {
            tvAuthor.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the image in the current front container without toggling, fading or sliding.
     */
    @Override
    public void showArtImageFile(ArtInfo artInfo, String imageFilePath) {
        canAnimateScroll = false;
        if (showingFirstView) {
            artImageView.setImage(ImageSource.uri(imageFilePath));
            bindArtInfo(artInfo, artView);
        } else {
            artImageView2.setImage(ImageSource.uri(imageFilePath));
            bindArtInfo(artInfo, artView2);
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * With no allowance left, the unlock dialog receives the sheet and leaves it open. Otherwise
     * one wallpaper is counted before it is set, then the badges are refreshed and the sheet is
     * dismissed.
     */
    public void applyWallpaperOrUpgrade(BottomSheetDialog bottomSheetDialog) {
        int wallpaperLeft = WallpaperUtils.getRemainingWallpapers(getContext());
        if (wallpaperLeft == 0) {
            ((MainActivity) getActivity()).showWallpaperUnlockDialog(bottomSheetDialog);
        } else {
            WallpaperUtils.incrementInstalledWallpapers(getContext());
            setAsWallpaper();
            updateWallpaperCount();
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Both badges show the same remaining count. They are hidden for purchasers and when the
     * allowance reaches 0.
     */
    public void updateWallpaperCount() {
        TextView image1wallpaperCount = artView.findViewById(R.id.wallpaperCountIndicator);
        TextView image2wallpaperCount = artView2.findViewById(R.id.wallpaperCountIndicator);


        FragmentActivity activity = getActivity();
        if (activity != null && ((MainActivity) activity).isAdPurchased()) {
            image1wallpaperCount.setVisibility(View.GONE);
            image2wallpaperCount.setVisibility(View.GONE);
            return;
        }
        int remainingWallpapers = WallpaperUtils.getRemainingWallpapers(getContext());

        if (remainingWallpapers != 0) {
            image1wallpaperCount.setText(String.valueOf(remainingWallpapers));
            image2wallpaperCount.setText(String.valueOf(remainingWallpapers));
        } else {
            image1wallpaperCount.setVisibility(View.GONE);
            image2wallpaperCount.setVisibility(View.GONE);
        }

    }
}
