/*
 * Presenter contract for the main screen, typed to its view interface.
 */
package ru.ixnolin.android.features.mainActivity;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

interface MainActivityPresenter extends MvpPresenter<MainActivityView> {

}
