/*
 * Base CoordinatorLayout behavior for a sheet-like view that tracks its own state with
 * BottomSheetBehavior's state constants. Before a view is attached, setState only stores the
 * requested value; afterwards it hands the move to startSettlingAnimation. That method is empty
 * here, so a subclass must override it for anything to move. SettleRunnable then steps dragHelper
 * once per animation frame, and applyState records the final state and tells the callback.
 * Interception is gated by draggable, and touch events are consumed only while the drag helper is
 * dragging or settling.
 */
package ru.ixnolin.android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ixnolin.android.R;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.WeakReference;

public class MyBehaviorBase<V extends View> extends
     CoordinatorLayout.Behavior<V> {

	/**
	 * Not assigned in this class; onTouchEvent and SettleRunnable treat null as no drag in
	 * progress.
	 */
	protected ViewDragHelper dragHelper;
	
	protected boolean draggable = false;
	
	protected int collapsedOffset;

	protected int activePointerId;

	protected int expandedOffset;

	protected int peekHeightMin;

	protected boolean peekHeightAuto;

	protected boolean nestedScrolled;

	protected int parentWidth;

	protected boolean skipCollapsed;

	/**
	 * Neither reference is set here; setState reads a null viewRef as meaning no view is attached
	 * yet.
	 */
	protected WeakReference<View> scrollRef;

	protected BottomSheetBehavior.BottomSheetCallback callback;
	
	protected WeakReference<V> viewRef;
	
	/**
	 * Starts expanded, so a first setState(STATE_EXPANDED) returns at once without settling.
	 */
	protected int state = BottomSheetBehavior.STATE_EXPANDED;
	
	/**
	 * Default true.
	 */
	protected boolean hideable = true;

	protected int collapsedImageSize;

	public final void setState(final int state) {
		if (state == this.state) {
			return;
		}
		Log.e("sfdsfsd", hideable + " == " + state + " -- " + (viewRef == null));
		if (viewRef == null) {
			// The view is not attached yet; only remember the requested state
			if (state == BottomSheetBehavior.STATE_COLLAPSED || state == BottomSheetBehavior.STATE_EXPANDED
					|| (hideable && state == BottomSheetBehavior.STATE_HIDDEN)) {
				// Other values, such as dragging or settling, are dropped; e.g. with hideable
				// false, setState(STATE_HIDDEN) leaves state unchanged.
				this.state = state;
			}
			return;
		}
		final V child = viewRef.get();
		// The view was garbage collected, so the request is dropped and state stays as it was.
		if (child == null) {
			return;
		}

		// Apply the state; wait until a pending layout if there is one.
		ViewParent parent = child.getParent();
		if (parent != null && parent.isLayoutRequested() && ViewCompat.isAttachedToWindow(child)) {
			// Posting defers the start until after the pending layout pass, so the settle begins
			// from the positions that pass produces.
			child.post(new Runnable() {
				@Override
				public void run() {
					startSettlingAnimation(child, state);
				}
			});
		} else {
			// this.state is not changed here; it changes only when applyState runs, e.g. from
			// SettleRunnable at the end of a settle.
			startSettlingAnimation(child, state);
		}
	}
	
	public final int getState() {
		return state;
	}
	
	public void setHideable(boolean hideable) {
		this.hideable = hideable;
	}
	
	@Override
	public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
		
		if (dragHelper == null) {
			return super.onTouchEvent(parent, child, event);
		}
		
		// The event is consumed only while the drag helper is dragging or settling. In any other case the
		// default handling decides.
		if (dragHelper.getViewDragState() != ViewDragHelper.STATE_DRAGGING
				&& dragHelper.getViewDragState() != ViewDragHelper.STATE_SETTLING) {
			return super.onTouchEvent(parent, child, event);
		}
		// Update state
		dragHelper.processTouchEvent(event);
		
		return true;
	}
	
	public MyBehaviorBase() {
		
	}

	/**
	 * collapsedImageSize is read in pixels from a dimension resource; the no-argument constructor
	 * leaves it at 0.
	 */
	public MyBehaviorBase(Context context, AttributeSet attrs) {
		super(context, attrs);

		ViewConfiguration viewConfig = ViewConfiguration.get(context);

		int maximumVelocity = viewConfig.getScaledMaximumFlingVelocity();

		collapsedImageSize = context.getResources().getDimensionPixelSize(R.dimen.collapsedImageSize);

	}

	protected void startSettlingAnimation(View view, int state) {
		
	}

	/**
	 * Repeating the current state is ignored, so the callback hears only real changes. It must run
	 * only after viewRef is set, since viewRef.get() is called directly.
	 */
	void applyState(int state) {
		if (this.state == state) {
			return;
		}
		this.state = state;
		View bottomSheet = viewRef.get();
		if (bottomSheet != null && callback != null) {
			callback.onStateChanged(bottomSheet, state);
		}
	}

	public void setDraggable(boolean enabled) {
		draggable = enabled;
	}

	/**
	 * With draggable false, the default, nothing is intercepted. Otherwise dragHelper must already
	 * exist, because it is called directly, and the inherited interception is consulted as well.
	 */
	@Override
	public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {

		if (!draggable) {
			return false;
		}

		return dragHelper.shouldInterceptTouchEvent(event) || super.onInterceptTouchEvent(parent, child, event);
	}

	public void setBottomSheetCallback(BottomSheetBehavior.BottomSheetCallback callback) {
		this.callback = callback;
	}

	
	@SuppressWarnings("unchecked")
	public static <V extends View> MyBehaviorBase<V> getBehavior(V view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (!(params instanceof CoordinatorLayout.LayoutParams)) {
			throw new IllegalArgumentException(
					"The view is not a child of CoordinatorLayout");
		}
		CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params)
				.getBehavior();
		if (!(behavior instanceof MyBehaviorBase)) {
			throw new IllegalArgumentException(
					"The view is not associated with BottomSheetBehavior");
		}
		return (MyBehaviorBase<V>) behavior;
	}


	/**
	 * E.g. clamp(150, 0, 100) gives 100 and clamp(-5, 0, 100) gives 0; if min exceeds max, the min
	 * test runs first and wins.
	 */
	static int clamp(int value, int min, int max) {
		return value < min ? min : value > max ? max : value;
	}

	/**
	 * While dragHelper.continueSettling(true) returns true, the runnable hands itself to ViewCompat.postOnAnimation with the view and
	 * stops. The first false result, or a null helper, applies targetState and notifies the
	 * callback.
	 */
	protected class SettleRunnable implements Runnable {

		private final View view;

		private final int targetState;

		SettleRunnable(View view, int targetState) {
			this.view = view;
			this.targetState = targetState;
		}

		@Override
		public void run() {
			if (dragHelper != null && dragHelper.continueSettling(true)) {
				ViewCompat.postOnAnimation(view, this);
			} else {
				applyState(targetState);
			}
		}
	}
}
