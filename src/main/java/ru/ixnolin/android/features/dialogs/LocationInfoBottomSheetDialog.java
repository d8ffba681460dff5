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
 * l().
 */
public class LocationInfoBottomSheetDialog extends BottomSheetDialogFragment {

	@BindView
	TextView tv_title;
	@BindView
	TextView tv_description;

	@BindView
	TextView btn_allow;
	@BindView
	TextView btn_doNotAllow;

	private Unbinder unbinder;

	private ActionListener listener;

	/**
	 * A collapsed sheet is pushed straight back to expanded, so the sheet is only ever expanded or
	 * hidden. Hiding calls l().
	 */
	private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {


		@Override
		public void onStateChanged(View bottomSheet, int newState) {

			if(newState == BottomSheetBehavior.STATE_HIDDEN) {
				l();
			}

			//keep the sheet expanded instead of collapsed
			if(newState == BottomSheetBehavior.STATE_COLLAPSED) {
				BottomSheetBehavior bottomSheetBehavior  = BottomSheetBehavior.from(bottomSheet);
				bottomSheetBehavior.c(BottomSheetBehavior.STATE_EXPANDED);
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

		b(false);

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
		CoordinatorLayout.Behavior behavior = params.d();
		if( behavior != null && behavior instanceof BottomSheetBehavior ) {
			BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
			bottomSheetBehavior.a(bottomSheetCallback);
			bottomSheetBehavior.c(BottomSheetBehavior.STATE_EXPANDED);
		}
	}

	@OnClick
	protected void allowClieked() {
		// The listener is told before l() is called. With no listener set, the click still calls
		// l().
		if (listener != null) listener.onAllowResult(true);
		l();
	}

	@OnClick
	protected void doNotAllowClicked() {
		if (listener != null) listener.onAllowResult(false);
		l();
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
