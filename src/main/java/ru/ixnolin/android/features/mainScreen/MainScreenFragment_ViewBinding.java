/*
 * Butter Knife binding: the constructor fills bottomSheetView from the inflated layout, and
 * unbind() clears it and throws if called a second time.
 */
package ru.ixnolin.android.features.mainScreen;

import android.view.View;
import android.widget.LinearLayout;

import ixnolin.android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainScreenFragment_ViewBinding implements Unbinder {
    private MainScreenFragment target;

    public MainScreenFragment_ViewBinding(MainScreenFragment target, View source) {
        this.target = target;

        // Throws when source has no view with this id.
        target.bottomSheetView = Utils.findRequiredViewAsType(source, R.id.bottomSheetView, "field 'bottomSheetView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MainScreenFragment target = this.target;
        // The first unbind nulls target, so any later call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottomSheetView = null;
    }
}
