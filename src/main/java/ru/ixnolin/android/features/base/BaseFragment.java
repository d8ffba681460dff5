/*
 * Base dialog fragment that binds annotated views once its view exists and hides the soft keyboard
 * whenever it pauses. onViewCreated creates both the view binding and a ProgressDialog. onDestroy
 * undoes both, so dismissProgress works only after a view has been created.
 */
package ru.ixnolin.android.features.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class BaseFragment extends AppCompatDialogFragment {

    private Unbinder unbinder;
    private ProgressDialog progressDialog;


    protected void hideKeyboard() {
        // Uses the window token of whichever view holds focus. With nothing focused there is no
        // keyboard to close and the call is skipped.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unbinder and the progress dialog stay null if no view was ever created.
        if (unbinder != null)
            unbinder.unbind();
        if (progressDialog != null)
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
        unbinder = ButterKnife.bind(this, view);
        progressDialog = new ProgressDialog(getActivity());
    }

    protected void dismissProgress() {
        // progressDialog is set only in onViewCreated, so calling this earlier throws
        // NullPointerException.
        progressDialog.dismiss();
    }
}
