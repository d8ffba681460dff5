/*
 * Base Mosby fragment that binds annotated views per view instance and pairs each binding with a
 * ProgressDialog. onViewCreated creates both and onDestroyView tears both down, so the two calls
 * must alternate. Pausing hides the soft keyboard. It satisfies MessageView with a showMessage
 * that does nothing unless a subclass overrides it.
 */
package ru.ixnolin.android.features.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> implements MessageView{

    private Unbinder unbinder;
    private ProgressDialog progressDialog;


    protected void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void showMessage(String message) {

    }

    protected void dismissProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onViewCreated having run for this view. Otherwise unbinder is null, and
        // unbinding the same binding twice throws IllegalStateException.
        unbinder.unbind();
        dismissProgress();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh binding per created view matches the unbind in onDestroyView, so recreated views
        // get their fields refilled.
        unbinder = ButterKnife.bind(this, view);
        progressDialog = new ProgressDialog(getActivity());
    }

}
