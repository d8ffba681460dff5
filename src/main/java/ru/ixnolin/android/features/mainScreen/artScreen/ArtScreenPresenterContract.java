package ru.ixnolin.android.features.mainScreen.artScreen;

import com.hannesdorfmann.mosby3.c.c_2;

/**
 * Adds no methods of its own. It only fixes the view type to ArtScreenView.
 */
interface ArtScreenPresenterContract extends c_2<ArtScreenView> {
}
