package ru.ixnolin.android.features.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ixnolin.android.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet with a title, a description and allow and do-not-allow buttons, all taken from
 * fragment arguments. The choice goes to the optional ActionListener, and each button then calls
 * dismiss().
 */
public class LocationInfoBottomSheetDialog extends BottomSheetDialogFragment {

	@BindView(R.id.title)
	TextView tv_title;
	@BindView(R.id.description)
	TextView tv_description;

	@BindView(R.id.allowButton)
	TextView btn_allow;
	@BindView(R.id.doNotAllowButton)
	TextView btn_doNotAllow;

	private Unbinder unbinder;

	private ActionListener listener;

	/**
	 * A collapsed sheet is pushed straight back to expanded, so the sheet is only ever expanded or
	 * hidden. Hiding calls dismiss().
	 */
	private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {


		@Override
		public void onStateChanged(View bottomSheet, int newState) {

			if(newState == BottomSheetBehavior.STATE_HIDDEN) {
				dismiss();
			}

			//keep the sheet expanded instead of collapsed
			if(newState == BottomSheetBehavior.STATE_COLLAPSED) {
				BottomSheetBehavior bottomSheetBehavior  = BottomSheetBehavior.from(bottomSheet);
				bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
			}

		}

		@Override
		public void onSlide(View bottomSheet, float slideOffset) { }
	};

	@Override
	@SuppressLint("RestrictedApi")
	public void setupDialog(Dialog dialog, int style) {
		super.setupDialog(dialog, style);
		View contentView = View.inflate(getContext(), R.layout.dialog_bottomsheet_location_info, null);
		dialog.setContentView(contentView);
		unbinder = ButterKnife.bind(this, contentView);

		setCancelable(false);

		// Without arguments, the layout's own texts stay. A missing or null key falls back to an
		// empty title or description, or to "OK" and "CANCEL" on the buttons.
		if(getArguments() != null) {
			tv_title.setText(getArguments().getString("title", ""));
			tv_description.setText(getArguments().getString("desc", ""));

			btn_allow.setText(getArguments().getString("allowButtonTitle", "OK"));
			btn_doNotAllow.setText(getArguments().getString("doNotAllowButtonTitle", "CANCEL"));
		}

		// contentView's parent must already carry CoordinatorLayout params, or the cast throws.
		// The sheet opens fully expanded.
		CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
		CoordinatorLayout.Behavior behavior = params.getBehavior();
		if( behavior != null && behavior instanceof BottomSheetBehavior ) {
			BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
			bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		}
	}

	@OnClick
	protected void allowClicked() {
		// The listener is told before dismiss() is called. With no listener set, the click still calls
		// dismiss().
		if (listener != null) listener.onAllowResult(true);
		dismiss();
	}

	@OnClick
	protected void doNotAllowClicked() {
		if (listener != null) listener.onAllowResult(false);
		dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// unbinder is null when setupDialog never ran, so the check avoids a NullPointerException.
		super.onDestroy();

		if (unbinder != null) unbinder.unbind();
	}

	public void setListener(ActionListener listener) {
		this.listener = listener;
	}
	public interface ActionListener {
		void onAllowResult(boolean isAllow);
	}
}
