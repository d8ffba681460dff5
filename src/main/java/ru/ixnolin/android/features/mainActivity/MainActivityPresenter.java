package ru.ixnolin.android.features.mainActivity;

import com.hannesdorfmann.mosby3.c.c_2;

/**
 * Presenter contract for the main screen, typed to MainActivityView.
 */
interface MainActivityPresenter extends c_2<MainActivityView> {

}
