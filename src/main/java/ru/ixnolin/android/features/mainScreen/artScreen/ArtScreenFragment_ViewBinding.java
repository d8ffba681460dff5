/*
 * The constructor looks each view up by id in the inflated layout and stores it on the fragment,
 * casting it where the field needs a type. It also attaches debounced click handlers to the
 * weather panel, the drag area and the town panel. These three views are kept in this object as
 * well, so unbind() can detach their listeners after clearing the fragment's fields. unbind() runs
 * once, after the constructor; a required view that is missing makes the constructor throw.
 */
package ru.ixnolin.android.features.mainScreen.artScreen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import ixnolin.android.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the art screen's views into ArtScreenFragment fields and wires three click listeners. unbind()
 * clears both.
 */
public class ArtScreenFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is null after unbind, which makes a second unbind throw.
     */
    private ArtScreenFragment target;

    /**
     * Kept so that unbind() can remove the listeners. townPanel has no target field of its own.
     */
    private View weatherPanelView;
    /**
     * The drag area; the same view is also stored on the fragment as viewForDragFragment.
     */
    private View dragFragmentView;
    private View townPanelView;

    public ArtScreenFragment_ViewBinding(ArtScreenFragment target, View source) {
        this.target = target;

        target.weatherIconContaner = Utils.findRequiredViewAsType(source, R.id.weatherIconContainer,
                "field 'weatherIconContaner'", LinearLayout.class);
        target.artView = Utils.findRequiredViewAsType(source, R.id.artView,
                "field 'artView'", ViewGroup.class);
        target.artView2 = Utils.findRequiredViewAsType(source, R.id.artView2,
                "field 'artView2'", ViewGroup.class);
        // Looked up once and then cast, because the same view serves both the field and the click
        // listener; the description string goes into the exception if the view is missing.
        View view = Utils.findRequiredView(source, R.id.weatherPanel,
                "field 'weatherPanel' and method 'weatherPanelClick'");
        target.weatherPanel = Utils.castView(view, R.id.weatherPanel,
                "field 'weatherPanel'", ViewGroup.class);
        weatherPanelView = view;
        // Debounced, so taps in quick succession run weatherPanelClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.weatherPanelClick();
            }
        });

        target.weatherPanelDownArrowIcon = Utils.findRequiredViewAsType(source, R.id.weatherPanelDownArrowIcon,
                "field 'weatherPanelDownArrowIcon'", ImageView.class);
        // Stored as a plain View because this field needs no cast.
        target.userLocationEmpty = Utils.findRequiredView(source, R.id.userLocationEmptyView,
                "field 'userLocationEmpty'");
        target.tv_userLocationTown = Utils.findRequiredViewAsType(source, R.id.userLocationTown,
                "field 'tv_userLocationTown'", TextView.class);
        target.weatherEmptyView = Utils.findRequiredView(source, R.id.weatherEmptyView,
                "field 'weatherEmptyView'");
        target.tv_weatherDegree = Utils.findRequiredViewAsType(source, R.id.weatherDegree,
                "field 'tv_weatherDegree'", TextView.class);
        target.controlItems = Utils.findRequiredViewAsType(source, R.id.artScreenFragment_controlItems,
                "field 'controlItems'", ViewGroup.class);
        // Reuses the local variable; the previous view is already saved in weatherPanelView.
        view = Utils.findRequiredView(source, R.id.viewForDragFragment,
                "field 'viewForDragFragment' and method 'viewForDragFragmentClick'");
        target.viewForDragFragment = view;
        dragFragmentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewForDragFragmentClick();
            }
        });
        target.meteDataProgressBar = Utils.findRequiredViewAsType(source, R.id.meteoDataLoadingProgressBar,
                "field 'meteDataProgressBar'", ContentLoadingProgressBar.class);
        target.firstTutorialView = Utils.findRequiredViewAsType(source, R.id.firstTutorialView,
                "field 'firstTutorialView'", ViewGroup.class);
        target.secondTutorialView = Utils.findRequiredViewAsType(source, R.id.secondTutorialView,
                "field 'secondTutorialView'", ViewGroup.class);
        target.verticalSecondTutorialView = Utils.findRequiredViewAsType(source, R.id.verticalSecondTutorialView,
                "field 'verticalSecondTutorialView'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.townPanel,
                "method 'townPanelClicked' and method 'townPanelClick'");
        townPanelView = view;
        // One tap runs townPanelClicked first and then townPanelClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.townPanelClicked();
                target.townPanelClick();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied before the field is nulled, so the clearing below still reaches the
        // fragment.
        ArtScreenFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines the fragment no longer references any of the bound views.
        target.weatherIconContaner = null;
        target.artView = null;
        target.artView2 = null;
        target.weatherPanel = null;
        target.weatherPanelDownArrowIcon = null;
        target.userLocationEmpty = null;
        target.tv_userLocationTown = null;
        target.weatherEmptyView = null;
        target.tv_weatherDegree = null;
        target.controlItems = null;
        target.viewForDragFragment = null;
        target.meteDataProgressBar = null;
        target.firstTutorialView = null;
        target.secondTutorialView = null;
        target.verticalSecondTutorialView = null;

        // Removing the listeners drops the views' references to the anonymous classes and, through
        // them, to the fragment.
        weatherPanelView.setOnClickListener(null);
        weatherPanelView = null;
        dragFragmentView.setOnClickListener(null);
        dragFragmentView = null;
        townPanelView.setOnClickListener(null);
        townPanelView = null;
    }
}
