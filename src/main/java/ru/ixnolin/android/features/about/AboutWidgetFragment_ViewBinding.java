/*
 * Binds AboutWidgetFragment's toolbar, three images and install-info group, and routes clicks on
 * the install button to installFullAppClicked through a debouncing listener. The constructor runs
 * when the fragment calls ButterKnife.bind. unbind nulls every bound field and removes that
 * listener.
 */
package ru.ixnolin.android.features.about;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;

import ixnolin.android.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutWidgetFragment_ViewBinding implements Unbinder {
	private AboutWidgetFragment target;

	private View view2131296582;

	public AboutWidgetFragment_ViewBinding(final AboutWidgetFragment target, View source) {
		this.target = target;

		View view;
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.firstDescImage = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'firstDescImage'", ImageView.class);
		target.secondDescImage = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'secondDescImage'", ImageView.class);
		target.thirdDescImage = Utils.findRequiredViewAsType(source, R.id.imageView6, "field 'thirdDescImage'", ImageView.class);
		target.installAppInfo = Utils.findRequiredViewAsType(source, R.id.instantApp_installInfoGroup, "field 'installAppInfo'", Group.class);
		// The install button is not stored on the fragment; only this class keeps it, so that
		// unbind can detach its listener.
		view = Utils.findRequiredView(source, R.id.installFullApp, "method 'installFullAppClicked'");
		view2131296582 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.installFullAppClicked();
			}
		});
	}

	@Override
	public void unbind() {
		AboutWidgetFragment target = this.target;
		// A second unbind fails fast with an exception instead of quietly doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.firstDescImage = null;
		target.secondDescImage = null;
		target.thirdDescImage = null;
		target.installAppInfo = null;

		view2131296582.setOnClickListener(null);
		view2131296582 = null;
	}
}
