/*
 * Mosby presenter type for the main screen, adding no methods.
 */
package ru.ixnolin.android.features.mainScreen;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

interface MainScreenPresenterContract extends MvpPresenter<MainScreenView> {

}
