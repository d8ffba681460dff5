/*
 * Mosby presenter type for the art screen, adding no methods.
 */
package ru.ixnolin.android.features.mainScreen.artScreen;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

interface ArtScreenPresenterContract extends MvpPresenter<ArtScreenView> {
}
