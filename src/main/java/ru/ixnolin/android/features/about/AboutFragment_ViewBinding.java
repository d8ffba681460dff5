/*
 * Binds AboutFragment's views. ButterKnife.bind in that fragment creates this class, which looks
 * up the toolbar and WebView and connects the try-again button to tryAgainClicked; unbind later
 * clears all of it. A lookup fails at bind time if its view is missing or has the wrong type.
 */
package ru.ixnolin.android.features.about;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import ixnolin.android.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutFragment_ViewBinding implements Unbinder {
	private AboutFragment target;

	private View view2131296431;

	public AboutFragment_ViewBinding(final AboutFragment target, View source) {
		this.target = target;

		View view;
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.webView = Utils.findRequiredViewAsType(source, ixnolin.android.R.id.webView, "field 'webView'", WebView.class);
		view = Utils.findRequiredView(source, R.id.error_ui_try_again_button, "method 'tryAgainClicked'");
		view2131296431 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.tryAgainClicked();
			}
		});
	}

	@Override
	public void unbind() {
		AboutFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.webView = null;

		// The button holds this listener until it is removed here, and removing it drops the
		// button's reference back to the fragment.
		view2131296431.setOnClickListener(null);
		view2131296431 = null;
	}
}
