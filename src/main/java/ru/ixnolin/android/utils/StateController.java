/*
 * Keeps at most one of four optional views visible. Each show call first sets every non-null view
 * to GONE, then makes the requested one VISIBLE and can write a message into the first non-button
 * TextView found in it, depth first. The views are fixed through the Builder. Any of them may be
 * null, and showing a null view leaves all four hidden.
 */
package ru.ixnolin.android.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows one of a screen's loading, error, empty and content views at a time. The message of
 * showLoading and showError goes to the first text (not a button) of that view.
 */
public class StateController {
    private final View errorView;
    private final View loadingView;
    private final View emptyView;
    private final View contentView;

    private StateController(Builder builder) {
        errorView = builder.errorView;
        loadingView = builder.loadingView;
        emptyView = builder.emptyView;
        contentView = builder.contentView;
    }

    public void showLoading(String message) {
        show(loadingView, message);
    }

    /** The content takes the loading view's place; an error or empty view already shown stays. */
    public void hideLoading() {
        // With no loading view, every call shows the content. Otherwise it acts only while the
        // loading view is visible, so showLoading, showError, hideLoading leaves the error shown.
        if (loadingView == null || loadingView.getVisibility() == View.VISIBLE) {
            show(contentView, null);
        }
    }

    public void showError(String message) {
        show(errorView, message);
    }

    public void showContent() {
        show(contentView, null);
    }

    private void show(View shown, String message) {
        // Hiding all four before showing one keeps the states exclusive whatever was visible
        // before.
        for (View view : new View[]{errorView, loadingView, emptyView, contentView}) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        if (shown != null) {
            shown.setVisibility(View.VISIBLE);
            TextView text = findText(shown);
            // A null message keeps the text already in the view; showContent and hideLoading
            // always pass null.
            if (message != null && text != null) {
                text.setText(message);
            }
        }
    }

    private static TextView findText(View view) {
        // Button extends TextView, so it is skipped to keep a button's label from being replaced
        // by the message.
        if (view instanceof TextView && !(view instanceof Button)) {
            return (TextView) view;
        }
        // The search is depth first with children in index order, and the first match wins. A
        // group holding [ProgressBar, LinearLayout[TextView], TextView] yields the nested
        // TextView.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * Each setter returns the builder for chaining; views left unset stay null and are skipped.
     */
    public static class Builder {
        private View errorView;
        private View loadingView;
        private View emptyView;
        private View contentView;

        public Builder setErrorView(View errorView) {
            this.errorView = errorView;
            return this;
        }

        public Builder setLoadingView(View loadingView) {
            this.loadingView = loadingView;
            return this;
        }

        public Builder setEmptyView(View emptyView) {
            this.emptyView = emptyView;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public StateController build() {
            return new StateController(this);
        }
    }
}
