/*
 * Mosby view type for the main screen; it declares no methods.
 */
package ru.ixnolin.android.features.mainScreen;

import com.hannesdorfmann.mosby3.mvp.MvpView;

interface MainScreenView extends MvpView {
}
