/*
 * Shows a static help screen as a full-screen, title-less dialog. Three images in the layout get
 * rounded corners, and the toolbar's close icon dismisses the dialog. When the app runs as an
 * Instant App, an extra group offering the full install is made visible. The install button, wired
 * in the binding class, opens the Instant Apps install prompt.
 */
package ru.ixnolin.android.features.about;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import ixnolin.android.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.instantapps.InstantApps;

import ru.ixnolin.android.features.base.BaseFragment;
import ru.ixnolin.android.utils.WeatherUtils;

public class AboutWidgetFragment extends BaseFragment {

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.imageView4)
	ImageView firstDescImage;
	@BindView(R.id.imageView5)
	ImageView secondDescImage;
	@BindView(R.id.imageView6)
	ImageView thirdDescImage;

	@BindView(R.id.instantApp_installInfoGroup)
	Group installAppInfo;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = new Dialog(getContext());
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_about_widget,container,false);

		ButterKnife.bind(this,rootView);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupToolbar();

		// The group is only ever made visible here and never hidden, so outside an Instant App its
		// visibility is whatever the layout declares.
		if (InstantApps.getPackageManagerCompat(getContext()).isInstantApp()) {
			installAppInfo.setVisibility(View.VISIBLE);
		}

		// Each drawable is decoded to a bitmap again on every view creation and wrapped in its own
		// rounded drawable.
		setRoundedImage(firstDescImage, R.drawable.about_widget_1);
		setRoundedImage(secondDescImage, R.drawable.about_widget_2);
		setRoundedImage(thirdDescImage, R.drawable.about_widget_3);
	}

	@Override
	public void onStart() {
		super.onStart();

		// getDialog() may return null, and then nothing is changed. Otherwise the window is made full
		// screen with a white background.
		Dialog d = getDialog();
		if ( d != null ) {
			//Set the width and height here
			d.getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
			d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
		}
	}

	private void setupToolbar() {
		toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
		toolbar.setNavigationOnClickListener(v -> dismiss());
	}

	@OnClick
	protected void installFullAppClicked() {
		// Passes the hosting activity, no post-install intent, a request code and an empty
		// referrer to the Instant Apps install prompt.
		InstantApps.showInstallPrompt(getActivity(), null, 12, "");
	}

	private void setRoundedImage(ImageView targetImage, int resource) {
		Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), resource);
		RoundedBitmapDrawable roundBitmap = RoundedBitmapDrawableFactory.create(getResources(), imageBitmap);
		// setCornerRadius takes pixels, so the 10 is passed through WeatherUtils.dpToPx first.
		roundBitmap.setCornerRadius(WeatherUtils.dpToPx(10));
		targetImage.setImageDrawable(roundBitmap);
	}

}
