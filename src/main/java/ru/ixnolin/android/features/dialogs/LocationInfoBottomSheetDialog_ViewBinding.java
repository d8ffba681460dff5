/*
 * Binds LocationInfoBottomSheetDialog's title, description and two buttons, and routes the buttons
 * to allowClicked and doNotAllowClicked through debouncing listeners. The constructor runs from
 * ButterKnife.bind in the dialog's setupDialog. unbind, called from onDestroy, nulls the four
 * fields and removes both listeners, and calling it twice throws IllegalStateException.
 */
package ru.ixnolin.android.features.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixnolin.android.R;

public class LocationInfoBottomSheetDialog_ViewBinding implements Unbinder {
	private LocationInfoBottomSheetDialog target;

	private View view2131296283;

	private View view2131296334;

	public LocationInfoBottomSheetDialog_ViewBinding(final LocationInfoBottomSheetDialog target, View source) {
		this.target = target;

		View view;
		target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", TextView.class);
		target.tv_description = Utils.findRequiredViewAsType(source, ixnolin.android.R.id.description, "field 'tv_description'", TextView.class);
		// Each button view is found once and then cast to TextView, so the same instance serves as
		// the field and as the click target.
		view = Utils.findRequiredView(source, ixnolin.android.R.id.allowButton, "field 'btn_allow' and method 'allowClicked'");
		target.btn_allow = Utils.castView(view, ixnolin.android.R.id.allowButton, "field 'btn_allow'", TextView.class);
		view2131296283 = view;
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
	}

	@Override
	public void unbind() {
		LocationInfoBottomSheetDialog target = this.target;
		// target doubles as the bound flag: it is nulled first, so the check above catches any
		// later call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_title = null;
		target.tv_description = null;
		target.btn_allow = null;
		target.btn_doNotAllow = null;

		view2131296283.setOnClickListener(null);
		view2131296283 = null;
		view2131296334.setOnClickListener(null);
		view2131296334 = null;
	}
}
