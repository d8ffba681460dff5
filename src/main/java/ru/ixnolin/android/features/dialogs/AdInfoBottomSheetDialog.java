/*
 * Builds an ad-consent bottom sheet whose texts come from string resources and whose price label
 * is set from outside. setupDialog inflates and binds the layout, fills the texts, and attaches a
 * callback to the sheet's behavior so it opens expanded and stays that way. The buttons reach the
 * listener through the binding class. The price can be set before or after the sheet is shown, and
 * onDestroy releases the bindings.
 */
package ru.ixnolin.android.features.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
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
 * Bottom sheet that asks whether ads are allowed and offers to buy ad removal. Results go to the
 * optional ActionListener, and each button calls dismiss() afterwards.
 */
public class AdInfoBottomSheetDialog extends BottomSheetDialogFragment {

	@BindView(R.id.title)
	TextView tv_title;
	@BindView(R.id.description)
	TextView tv_description;
	@BindView(R.id.allowButton)
	TextView btn_allow;
	@BindView(R.id.doNotAllowButton)
	TextView btn_doNotAllow;
	@BindView(R.id.buyAdRemove)
	TextView btn_buyAdRemove;
	@BindView(R.id.adQuestion)
	TextView tv_adQuestion;
	@BindView(R.id.adRemovePrice)
	TextView tv_adRemovePrice;

	private Unbinder unbinder;
	private ActionListener listener;

	/**
	 * Kept so that a price set before setupDialog runs can be applied there once the views exist.
	 */
	private String adRemovePrice;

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
		View contentView = View.inflate(getContext(), R.layout.dialog_bottomsheet_ad_info, null);
		dialog.setContentView(contentView);
		unbinder = ButterKnife.bind(this, contentView);

		// Back presses and touches outside the sheet do not cancel the dialog, so it closes
		// through the buttons or when the sheet reaches the hidden state.
		setCancelable(false);

		tv_title.setText(getString(R.string.adAsk_Title));
		tv_description.setText(getString(R.string.adAsk_Desc));
		tv_adQuestion.setText(getString(R.string.adAsk_Question));
		btn_allow.setText(getString(R.string.adAsk_ok));
		btn_doNotAllow.setText(getString(R.string.adAsk_cancel));
		btn_buyAdRemove.setText(getString(R.string.adAsk_buyRemoveAd));

		// A null or empty price leaves the label with the layout's own text.
		if (!TextUtils.isEmpty(this.adRemovePrice)) {
			tv_adRemovePrice.setText(this.adRemovePrice);
		}

		// The content view's parent is the sheet container. Its CoordinatorLayout params carry the
		// BottomSheetBehavior, which is reached here to install the callback.
		CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
		CoordinatorLayout.Behavior behavior = params.getBehavior();
		if( behavior != null && behavior instanceof BottomSheetBehavior ) {
			BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
			bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
			// Opens the sheet fully expanded rather than at its peek height.
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		}
	}

	/**
	 * The listener is told before dismiss() is called. With no listener set, the click still calls dismiss().
	 */
	@OnClick
	protected void allowClicked() {
		if (listener != null) listener.onAllowResult(true);
		dismiss();
	}
	/**
	 * Like the other buttons, this tells the listener before calling dismiss(), and skips the
	 * listener when none is set.
	 */
	@OnClick
	protected void buyAdRemoveClicked() {
		if (listener != null) listener.onBuyAdRemoveClicked();
		dismiss();
	}

	/**
	 * Works in either order. Before setupDialog, tv_adRemovePrice is still null, so only the field
	 * is stored; after binding, the label updates at once. An empty value is stored but not shown.
	 */
	public void setAdRemovePrice(String adRemovePrice) {
		this.adRemovePrice = adRemovePrice;

		if (!TextUtils.isEmpty(this.adRemovePrice) && (tv_adRemovePrice != null)) {
			tv_adRemovePrice.setText(this.adRemovePrice);
		}
	}

	@OnClick
	protected void doNotAllowClicked() {
		// Reports false through the same onAllowResult method that allowClicked calls with true.
		if (listener != null) listener.onAllowResult(false);
		dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// unbinder stays null if setupDialog never ran, and then there is nothing to release.
		if (unbinder != null) unbinder.unbind();
	}

	public void setListener(ActionListener listener) {
		this.listener = listener;
	}
	/**
	 * Both methods are called on the main thread from button clicks, just before the sheet is
	 * dismissed.
	 */
	public interface ActionListener {
		void onBuyAdRemoveClicked();
		void onAllowResult(boolean isAllow);
	}
}
