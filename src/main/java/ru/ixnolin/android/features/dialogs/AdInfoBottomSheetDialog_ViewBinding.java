/*
 * Binds the ad-consent sheet's title, description, three buttons, question and price label, and
 * routes each button to its click method through a debouncing listener. Each button is looked up
 * once and serves both as the fragment's field and as the click target. The constructor runs from
 * ButterKnife.bind in setupDialog. unbind, called from onDestroy, clears every field and removes
 * all three listeners, and a second unbind throws.
 */
package ru.ixnolin.android.features.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixnolin.android.R;

public class AdInfoBottomSheetDialog_ViewBinding implements Unbinder {
	private AdInfoBottomSheetDialog target;

	private View view2131296283;

	private View view2131296334;

	private View view2131296376;

	public AdInfoBottomSheetDialog_ViewBinding(final AdInfoBottomSheetDialog target, View source) {
		this.target = target;

		View view;
		target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", TextView.class);
		target.tv_description = Utils.findRequiredViewAsType(source, ixnolin.android.R.id.description, "field 'tv_description'", TextView.class);
		// findRequiredView checks that the view is present, and castView then checks that it is a
		// TextView. The description string names both the field and the method, for the failure
		// message.
		view = Utils.findRequiredView(source, ixnolin.android.R.id.allowButton, "field 'btn_allow' and method 'allowClicked'");
		target.btn_allow = Utils.castView(view, ixnolin.android.R.id.allowButton, "field 'btn_allow'", TextView.class);
		view2131296283 = view;
		// The debouncing listener ignores a click that follows too closely after one already
		// handled, so a double tap does not run allowClicked twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.allowClicked();
			}
		});
		view = Utils.findRequiredView(source, ixnolin.android.R.id.doNotAllowButton, "field 'btn_doNotAllow' and method 'doNotAllowClicked'");
		target.btn_doNotAllow = Utils.castView(view, ixnolin.android.R.id.doNotAllowButton, "field 'btn_doNotAllow'", TextView.class);
		view2131296334 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.doNotAllowClicked();
			}
		});
		view = Utils.findRequiredView(source, ixnolin.android.R.id.buyAdRemove, "field 'btn_buyAdRemove' and method 'buyAdRemoveClicked'");
		target.btn_buyAdRemove = Utils.castView(view, ixnolin.android.R.id.buyAdRemove, "field 'btn_buyAdRemove'", TextView.class);
		view2131296376 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.buyAdRemoveClicked();
			}
		});
		// The two plain text views are looked up after the buttons, and any missing view makes
		// binding fail.
		target.tv_adQuestion = Utils.findRequiredViewAsType(source, ixnolin.android.R.id.adQuestion, "field 'tv_adQuestion'", TextView.class);
		target.tv_adRemovePrice = Utils.findRequiredViewAsType(source, ixnolin.android.R.id.adRemovePrice, "field 'tv_adRemovePrice'", TextView.class);
	}

	@Override
	public void unbind() {
		AdInfoBottomSheetDialog target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_title = null;
		target.tv_description = null;
		target.btn_allow = null;
		target.btn_doNotAllow = null;
		target.btn_buyAdRemove = null;
		target.tv_adQuestion = null;
		target.tv_adRemovePrice = null;

		// Each stored button drops its listener, so no click can reach the fragment after
		// unbinding.
		view2131296283.setOnClickListener(null);
		view2131296283 = null;
		view2131296334.setOnClickListener(null);
		view2131296334 = null;
		view2131296376.setOnClickListener(null);
		view2131296376 = null;
	}
}
