package ru.ixnolin.android.features.base;

import ru.ixnolin.android.features.base.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Presenter interface implemented by {@link BaseMvpPresenter}.
 **/
public interface BasePresenter<V extends MvpView> extends MvpPresenter<V> {

}
