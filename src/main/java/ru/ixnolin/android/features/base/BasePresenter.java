package ru.ixnolin.android.features.base;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Presenter interface implemented by {@link BaseMvpPresenter}.
 **/
public interface BasePresenter<V extends MvpView> extends MvpPresenter<V> {

}
