/*
 * Hosts the main screen: an art view behind a bottom sheet that holds the day weather part with
 * the week part below it, and the sheet's state decides what the art part shows. onCreate reads
 * the launch arguments. On a fresh start, onViewCreated adds the three child fragments; on
 * recreation it finds the art fragment again and restores the sheet state. It then installs a
 * sheet callback: hiding the sheet advances or shows the art, expanding shows the art controls and
 * locks dragging, and collapsing unlocks dragging. needShowDayWeather, set by a weather-widget
 * tap, triggers a one-time hide-then-collapse reveal.
 */
package ru.ixnolin.android.features.mainScreen;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ixnolin.android.R;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ru.ixnolin.android.features.base.BaseMvpFragment;
import ru.ixnolin.android.features.DayWeather.DayWeatherFragment;
import ru.ixnolin.android.features.weekWeather.WeekWeatherFragment;
import ru.ixnolin.android.features.mainScreen.artScreen.ArtScreenFragment;
import ru.ixnolin.android.utils.MyBehaviorBase;

public class MainScreenFragment extends BaseMvpFragment<MainScreenView, MainScreenPresenter> implements MainScreenView {
    /**
     * Filled by MainScreenFragment_ViewBinding; onViewCreated looks up the sheet behaviour from
     * this view.
     */
    @BindView(R.id.bottomSheetView)
    LinearLayout bottomSheetView;

    /**
     * Null until onViewCreated, so expandBottomSheet, onSaveInstanceState,
     * isBottomSheetNotExpanded and revealBottomSheet must only be called after it.
     */
    private MyBehaviorBase bottomSheetBehavior;
    /**
     * Created on a fresh start or, on recreation, found again in mainScreenContainer; the sheet
     * callback and the reveal both use it.
     */
    private ArtScreenFragment artScreenFragment;
    /**
     * Comes from the "widgetWeatherClicked" argument or from saved state; cleared once the reveal
     * has run or the sheet is expanded.
     */
    private boolean needShowDayWeather = false;

    /**
     * Expanding also drops any pending reveal, so a later recreation does not replay it.
     */
    public void expandBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        if (needShowDayWeather) {
            needShowDayWeather = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same arguments are read again in onViewCreated for the image-widget case.
        Bundle bundle = getArguments();
        Log.e("fddsf", "fdsdsf1");
        if (null != bundle) {
            // Defaults to false when the key is absent; on recreation, saved state overrides this
            // value in onViewCreated.
            needShowDayWeather = bundle.getBoolean("widgetWeatherClicked", false);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_screen, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are read back in the savedInstanceState branch of onViewCreated.
        outState.putInt("bottomSheetState", bottomSheetBehavior.getState());
        outState.putBoolean("needShowDayWeather", needShowDayWeather);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        bottomSheetBehavior = MyBehaviorBase.getBehavior(bottomSheetView);
        // The sheet's scroll view takes the day part's height, so the sheet is no taller than the
        // day part and the week part below it comes into view by scrolling. A scroll view that
        // fills the sheet (landscape) keeps filling it.
        View bottomSheetScrollView = view.findViewById(R.id.bottomSheetScrollView);
        // Checking the height before changing it stops a layout loop: once the heights match, no
        // further layout is requested.
        view.findViewById(R.id.mainFragment_fragmentContainer).addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            ViewGroup.LayoutParams params = bottomSheetScrollView.getLayoutParams();
            if (params.height != ViewGroup.LayoutParams.MATCH_PARENT && params.height != v.getHeight()) {
                params.height = v.getHeight();
                // Posted: a layout requested during a layout pass may wait for the next one.
                bottomSheetScrollView.post(bottomSheetScrollView::requestLayout);
            }
        });
        Log.e("fddsf", "fdsdsf");

        // A null bundle means a fresh start; otherwise the fragment manager has already restored
        // the children, so they are looked up instead of being added a second time.
        if (null == savedInstanceState) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            Fragment dayWeatherFragment = new DayWeatherFragment();
            dayWeatherFragment.setTargetFragment(this, 1);
            // Children go into the activity's fragment manager, not the child manager, so the
            // lookups in refreshContent and updateArtScreen use the activity's manager too.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.mainFragment_fragmentContainer, dayWeatherFragment)
                    .replace(R.id.weekWeatherContainer, new WeekWeatherFragment())
                    .commit();

            artScreenFragment = new ArtScreenFragment();
            artScreenFragment.setTargetFragment(this, 0);
            if (null != bundle) {
                if (bundle.getBoolean("widgetImageClicked", false)) {
                    // The whole launch bundle is passed on only when the image-widget flag is set.
                    artScreenFragment.setArguments(bundle);
                }
            }
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.mainScreenContainer, artScreenFragment)
                    .commit();

        } else {
            needShowDayWeather = savedInstanceState.getBoolean("needShowDayWeather", false);
            artScreenFragment = (ArtScreenFragment) getActivity().getSupportFragmentManager()
                    .findFragmentById(R.id.mainScreenContainer);
            bottomSheetBehavior.setState(savedInstanceState.getInt("bottomSheetState"));
            // The callback is not installed until further down, so a sheet restored as collapsed
            // is made draggable here, as the callback would do.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.setDraggable(true);
            }
        }

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Hidden: the controls go away. Past the tutorial the art advances; otherwise only
                // the image is shown. Example: a count of 5 calls showImageOnly, and a count of 6
                // calls advanceArtAndShow.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    artScreenFragment.hideControls();
                    int tutorialCount = presenter.getUserPreference().getTutorialImageCount();
                    if (tutorialCount > 5) {
                        artScreenFragment.getPresenter().advanceArtAndShow();
                    } else {
                        artScreenFragment.showImageOnly();
                    }
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // Expanded: the sheet stays locked against dragging until a collapse unlocks
                    // it.
                    artScreenFragment.showControls();
                    bottomSheetBehavior.setDraggable(false);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setDraggable(true);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Runs after the callback is set, so the callback sees the hidden state that the reveal
        // passes through.
        if (needShowDayWeather) {
            revealBottomSheet();
        }
    }

    /**
     * True for every state except expanded, including dragging and settling.
     */
    public boolean isBottomSheetNotExpanded() {
        return bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED;
    }

    /**
     * Hides the sheet, then collapses it 500 ms later. Hideable is turned on only for this step
     * and turned off again with the collapse.
     */
    public void revealBottomSheet() {
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        new Handler().postDelayed(() -> {
            // Skips the collapse if the fragment was removed during the 500 ms wait.
            if (isAdded()) {
                if (needShowDayWeather) {
                    artScreenFragment.hideControls();
                    // The reveal is done, so a later recreation does not replay it.
                    needShowDayWeather = false;
                }
                bottomSheetBehavior.setHideable(false);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }, 500);
    }

    /**
     * Each refresh is skipped when its child fragment is missing or not added.
     */
    public void refreshContent() {
        Fragment dayWeatherFragment = getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.mainFragment_fragmentContainer);
        if (dayWeatherFragment instanceof DayWeatherFragment) {
            ((DayWeatherFragment) dayWeatherFragment).updateInstallVisibility();
        }

        if (null != artScreenFragment) {
            if (artScreenFragment.isAdded()) {
                artScreenFragment.updateWallpaperCount();
            }
        }
    }

    /**
     * Looks the art fragment up again in mainScreenContainer instead of using the field, and
     * expects one to be there.
     */
    public void updateArtScreen() {
        ArtScreenFragment artScreenFragment = (ArtScreenFragment) getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.mainScreenContainer);
        artScreenFragment.reloadArtOnce();
    }

    @Override
    public MainScreenPresenter createPresenter() {
        // Each presenter builds its own repository over AppDatabase.
        return new MainScreenPresenter(getContext());
    }
}
