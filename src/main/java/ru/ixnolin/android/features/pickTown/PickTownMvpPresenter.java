/*
 * Mosby presenter contract bound to PickTownView, adding no methods.
 */
package ru.ixnolin.android.features.pickTown;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

interface PickTownMvpPresenter extends MvpPresenter<PickTownView> {

}
