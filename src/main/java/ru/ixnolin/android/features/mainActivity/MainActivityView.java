package ru.ixnolin.android.features.mainActivity;

import com.hannesdorfmann.mosby3.c.d_2;

/**
 * Main screen view; shows or hides the server-unavailable message.
 */
interface MainActivityView extends d_2 {

  void showServerUnavailable(String message);

  void hideServerUnavailable();
}
