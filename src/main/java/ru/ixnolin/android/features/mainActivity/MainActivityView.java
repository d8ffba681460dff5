/*
 * Callbacks the presenter uses to show or hide the server-unavailable message.
 */
package ru.ixnolin.android.features.mainActivity;

import com.hannesdorfmann.mosby3.mvp.MvpView;

interface MainActivityView extends MvpView {

  void showServerUnavailable(String message);

  void hideServerUnavailable();
}
