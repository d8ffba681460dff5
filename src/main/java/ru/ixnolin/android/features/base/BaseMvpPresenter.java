/*
 * Combines Mosby's base presenter with the BasePresenter interface under one type.
 */
package ru.ixnolin.android.features.base;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public class BaseMvpPresenter<V extends MvpView> extends MvpBasePresenter<V> implements BasePresenter<V> {

}
