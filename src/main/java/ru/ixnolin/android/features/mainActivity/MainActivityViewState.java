/*
 * View state that keeps no data: apply and saveInstanceState do nothing, and restoring returns
 * this same instance when a bundle is given, or null when it is not.
 */
package ru.ixnolin.android.features.mainActivity;

import android.os.Bundle;

import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState;

public class MainActivityViewState implements RestorableViewState<MainActivityView> {

  @Override
  public void apply(MainActivityView view, boolean retained) {

  }

  @Override
  public void saveInstanceState(Bundle out) {

  }

  @Override
  public RestorableViewState<MainActivityView> restoreInstanceState(Bundle in) {
    if (in == null) return null;
    return this;
  }

}
