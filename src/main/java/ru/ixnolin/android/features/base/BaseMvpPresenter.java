package ru.ixnolin.android.features.base;

import com.hannesdorfmann.mosby3.c.b_2;
import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Joins the library presenter base with BasePresenter and adds nothing of its own.
 */
public class BaseMvpPresenter<V extends MvpView> extends b_2<V> implements BasePresenter<V> {

}
