package ru.ixnolin.android.features.mainScreen;

import com.hannesdorfmann.mosby3.c.c_2;

/**
 * Adds no methods of its own. It only fixes the view type to MainScreenView.
 */
interface MainScreenPresenterContract extends c_2<MainScreenView> {

}
