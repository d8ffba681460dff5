/*
 * BottomSheetBehavior whose interception from the CoordinatorLayout is switched off by a flag;
 * everything else is inherited unchanged.
 */
package ru.ixnolin.android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class MyBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
	
	/**
	 * Starts false and nothing here sets it, so onInterceptTouchEvent returns false and the
	 * inherited interception never runs.
	 */
	private boolean interceptEnabled = false;
	
	@Override
	public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
		if (!interceptEnabled) {
			return false;
		}
		return super.onInterceptTouchEvent(parent, child, event);
	}
	
	
	
	public MyBottomSheetBehavior() {
	}

	public MyBottomSheetBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
