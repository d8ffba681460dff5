/*
 * Shows an about page as a full-screen, title-less dialog. The layout is bound through
 * ButterKnife, a StateController switches between loading, error, empty and content views, and
 * HTML text fetched from the API's getAbout call is rendered in a WebView. onViewCreated builds
 * the state controller before it starts the first load. The try-again button, wired in the binding
 * class, repeats the same load. Every network callback changes views only while the fragment is
 * both added and resumed.
 */
package ru.ixnolin.android.features.about;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import ixnolin.android.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import retrofit2.Response;

import java.io.IOException;

import app.api.ApiClient;
import app.api.call.Callback;
import app.api.service.IxnolinApi;

import ru.ixnolin.android.features.base.BaseFragment;
import ru.ixnolin.android.model.serverResponse.AboutResponse;
import ru.ixnolin.android.utils.StateController;

public class AboutFragment extends BaseFragment {

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.webView)
	WebView webView;

	/**
	 * Built in onViewCreated, and it must exist before loadAbout or any show/hide helper runs.
	 */
	private StateController stateController;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// A plain Dialog with no title bar. requestFeature has to run before the window gets
		// content, which is why it is done here at creation.
		Dialog dialog = new Dialog(getContext());
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_about,container,false);

		ButterKnife.bind(this,rootView);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		StateController.Builder stateBuilder = new StateController.Builder();
		stateBuilder.setErrorView(view.findViewById(R.id.error_ui));
		stateBuilder.setLoadingView(view.findViewById(R.id.loading_ui));
		stateBuilder.setEmptyView(view.findViewById(R.id.empty_ui));
		stateBuilder.setContentView(webView);
		stateController = stateBuilder.build();

		setupToolbar();

		// DOM storage and JavaScript are switched on before any page is loaded, so they apply to
		// the HTML later passed to showContent.
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);

		// getActivity() supplies the Context that the callbacks later use to read the error
		// strings.
		loadAbout(getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();

		// getDialog() may return null, and then nothing is changed. MATCH_PARENT in both directions makes
		// the dialog full screen, and the white drawable replaces the window's default background.
		Dialog d = getDialog();
		if ( d != null ) {
			//Set the width and height here
			d.getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
			d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
		}
	}


	private void setupToolbar() {
		toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
		// The navigation icon closes the whole dialog, not just the page.
		toolbar.setNavigationOnClickListener(v -> dismiss());
	}

	/**
	 * No ids are given here; the binding class attaches this to the error view's try-again button.
	 * It restarts the whole load, including the loading state.
	 */
	@OnClick
	protected void tryAgainClicked() {
		loadAbout(getActivity());
	}

	/**
	 * Starts an asynchronous fetch whose result arrives in exactly one of the callback methods
	 * below. String lookups inside the callbacks use the captured context argument rather than the
	 * fragment.
	 */
	public void loadAbout(Context context) {
		showLoading("Загрузка...");
		IxnolinApi api = ApiClient.create(IxnolinApi.class);
		api.getAbout().enqueue(new Callback<AboutResponse>() {
			@Override
			public void onResponse(Response<AboutResponse> response) {

				String content = null;
				// A missing body and a body whose content is null both count as a data error and
				// show the generic errorData text.
				if (response.body() == null || response.body().getContent() == null) {
					content = context.getString(R.string.errorData);

					// The isAdded/isResumed check is repeated in every branch, so a response that
					// arrives after the fragment left the resumed state changes no views.
					if (AboutFragment.this.isAdded() && AboutFragment.this.isResumed()) {
						hideLoading();
						showError(content);
					}
				} else {
					if (AboutFragment.this.isAdded() && AboutFragment.this.isResumed()) {
						showContent(response.body().getContent());
					}
				}

				// Runs for both branches, so on success the loading state is hidden after
				// showContent has handed the page to the WebView.
				if (AboutFragment.this.isAdded() && AboutFragment.this.isResumed())
					hideLoading();
			}

			@Override
			public void onAuthError(Response<?> response) {
				// A 401 is a client error, shown with its code like the others.
				onClientError(response);
			}

			@Override
			public void onClientError(Response<?> response) {
				// The value of response.code() is appended in parentheses right after the generic
				// text, with no space before "(code".
				String errorMessage = context.getString(R.string.errorData) + "(code " + response.code() + ")";

				if (AboutFragment.this.isAdded() && AboutFragment.this.isResumed()) {
					hideLoading();
					showError(errorMessage);
				}
			}

			@Override
			public void onServerError(Response<?> response) {
				// Uses the same format as onClientError, so for a 500 response the text ends in
				// (code 500).
				String errorMessage = context.getString(R.string.errorData) + "(code " + response.code() + ")";

				if (AboutFragment.this.isAdded() && AboutFragment.this.isResumed()) {
					hideLoading();
					showError(errorMessage);
				}
			}

			@Override
			public void onNetworkError(IOException e) {
				// A network failure gets the generic text plus a fixed hint sentence after a
				// space; the exception itself is not shown.
				String errorMessage = context.getString(R.string.errorData) + " Проверьте ваше подключение к интернету.";

				if (AboutFragment.this.isAdded() && AboutFragment.this.isResumed()) {
					hideLoading();
					showError(errorMessage);
				}
			}

			@Override
			public void onUnexpectedError(Throwable t) {
				// Any other failure gets the generic text plus a different fixed sentence; the
				// Throwable is not shown.
				String errorMessage = context.getString(R.string.errorData) + " Произошла непредвиденная ошибка.";

				if (AboutFragment.this.isAdded() && AboutFragment.this.isResumed()) {
					hideLoading();
					showError(errorMessage);
				}
			}
		});
	}

    public void showContent(String content) {
        // Every %@ in the server HTML is replaced with the fixed text 1.9.05, so a fragment such
        // as Version %@ becomes Version 1.9.05.
        content = content.replace("%@", "1.9.05");
        // The HTML string goes straight to the WebView with no base URL and a null encoding
        // argument.
        webView.loadData(content, "text/html", null);
    }

    /**
     * These three helpers are thin delegates to the StateController, so the callbacks and outside
     * callers drive the same state views.
     */
    public void showLoading(String message) {
		stateController.showLoading(message);
	}

    public void hideLoading() {
		stateController.hideLoading();
	}

	public void showError(String error) {
		stateController.showError(error);
	}

}
