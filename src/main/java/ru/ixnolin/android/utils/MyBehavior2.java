package ru.ixnolin.android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ixnolin.android.R;

import java.lang.ref.WeakReference;

/**
 * Sheet behavior that moves the view horizontally.
 */
public class MyBehavior2<V extends View> extends MyBehaviorBase<V> {

  public MyBehavior2() {
    super();
  }

  public MyBehavior2(Context context, AttributeSet attrs) {
    super(context, attrs);
    ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
  }

  @Override
  void applyState(int state) {
    // Repeating the current state is a no-op, so the callback fires only on real changes.
    if (this.state == state) {
      return;
    }
    this.state = state;
    View bottomSheet = viewRef.get();
    if (bottomSheet != null && callback != null) {
      callback.onStateChanged(bottomSheet, state);
    }


  }

  @Override
  protected void startSettlingAnimation(View view, int state) {
    int left;
    // Maps the target state to a left: collapsed to collapsedOffset, expanded to expandedOffset, and hidden to
    // parentWidth only when hideable. Anything else throws.
    if (state == BottomSheetBehavior.STATE_COLLAPSED) {
      left = collapsedOffset;
    } else if (state == BottomSheetBehavior.STATE_EXPANDED) {
      left = expandedOffset;
    } else if (hideable && state == BottomSheetBehavior.STATE_HIDDEN) {
      left = parentWidth;
    } else {
      throw new IllegalArgumentException("Illegal state argument: " + state);
    }
    applyState(BottomSheetBehavior.STATE_SETTLING);
    if (dragHelper.smoothSlideViewTo(view, left, view.getTop())) {
      ViewCompat.postOnAnimation(view, new SettleRunnable(view, state));
    } else {
      applyState(state);
    }

  }

  /**
   * Depth-first search that checks the view itself before its children. It returns the first
   * match, or null.
   */
  private View findScrollingChild(View view) {
    if (view instanceof androidx.core.view.NestedScrollingChild) {
      return view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0, count = group.getChildCount(); i < count; i++) {
        View scrollingChild = findScrollingChild(group.getChildAt(i));
        if (scrollingChild != null) {
          return scrollingChild;
        }
      }
    }
    return null;
  }

  boolean shouldHide(View child, float xvel) {
    if (skipCollapsed) {
      return true;
    }
    if (child.getLeft() < collapsedOffset) {
      // It should not hide, but collapse.
      return false;
    }
    final float newLeft = child.getLeft() + xvel * 0.1f;
    return (Math.abs(newLeft - collapsedOffset) / (float) collapsedImageSize) > 0.5f;
  }

  private final ViewDragHelper.Callback dragCallback =
    new ViewDragHelper.Callback() {

      @Override
      public boolean tryCaptureView(View child, int pointerId) {
        // No new capture while dragging or while a nested scroll is active.
        if (state == BottomSheetBehavior.STATE_DRAGGING) {
          return false;
        }
        if (nestedScrolled) {
          return false;
        }
        if (state == BottomSheetBehavior.STATE_EXPANDED
          && activePointerId == pointerId) {
          View scroll = scrollRef.get();
          if (scroll != null && ViewCompat.canScrollVertically(scroll, -1)) {
            return false;
          }
        }
        // Only the sheet view itself can be captured.
        return viewRef != null && viewRef.get() == child;
      }

      @Override
      public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        dispatchSlideOffset(left);
      }

      @Override
      public void onViewDragStateChanged(int state) {
        if (state == ViewDragHelper.STATE_DRAGGING) {
          applyState(BottomSheetBehavior.STATE_DRAGGING);
        }
      }

      @Override
      public void onViewReleased(View releasedChild, float xvel, float yvel) {
        int left;
        int targetState;
        // A leftward fling goes to expandedOffset. With no horizontal velocity the sheet snaps to the
        // nearer of expandedOffset and collapsedOffset, and a tie goes to collapsedOffset. Any other
        // release goes to collapsedOffset.
        if (xvel < 0) {
          left = expandedOffset;
          targetState = BottomSheetBehavior.STATE_EXPANDED;
        } else if (hideable && shouldHide(releasedChild, xvel)) {
          left = parentWidth;
          targetState = BottomSheetBehavior.STATE_HIDDEN;
        } else if (xvel == 0.f) {
          int currentLeft = releasedChild.getLeft();
          if (Math.abs(currentLeft - expandedOffset) < Math.abs(currentLeft - collapsedOffset)) {
            left = expandedOffset;
            targetState = BottomSheetBehavior.STATE_EXPANDED;
          } else {
            left = collapsedOffset;
            targetState = BottomSheetBehavior.STATE_COLLAPSED;
          }
        } else {
          left = collapsedOffset;
          targetState = BottomSheetBehavior.STATE_COLLAPSED;
        }
        // When dragHelper.settleCapturedViewAt returns true, the state stays settling until the posted runnable runs.
        // Otherwise the target state is applied at once.
        if (dragHelper.settleCapturedViewAt(left, releasedChild.getTop())) {
          applyState(BottomSheetBehavior.STATE_SETTLING);
          ViewCompat.postOnAnimation(releasedChild, new SettleRunnable(releasedChild, targetState));
        } else {
          applyState(targetState);
        }
      }

      @Override
      public int clampViewPositionHorizontal(View child, int left, int dx) {
        // When the sheet is not hideable, the upper bound for left is collapsedOffset instead of
        // parentWidth.
        return clamp(left, expandedOffset,
          hideable
            ? parentWidth : collapsedOffset);
      }

      @Override
      public int getViewHorizontalDragRange(View child) {
        if (hideable) {
          // Horizontal travel range. For example, 1080 - 180 = 900 when hideable.
          return parentWidth - expandedOffset;
        }
        return collapsedOffset - expandedOffset;
      }
    };

  @Override
  public boolean onLayoutChild(final CoordinatorLayout parent,
                   final V child, final int layoutDirection) {
    if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
      ViewCompat.setFitsSystemWindows(child, true);
    }
    // First let the parent lay it out
    final int savedLeft = child.getLeft();
    // savedLeft is read before the parent lays the child out, so a drag in progress can keep its
    // place afterwards.
    parent.onLayoutChild(child, layoutDirection);
    // Offset the bottom sheet
    parentWidth = parent.getWidth();
    int peekHeight;
    if (peekHeightAuto) {
      // peekHeightMin is read from resources only once, the first time it is still 0.
      if (peekHeightMin == 0) {
        peekHeightMin = parent.getResources().getDimensionPixelSize(
          R.dimen.design_bottom_sheet_peek_height_min);
      }
      // About 7/16 of the width remains. For width
      // 1080: 1080 - 607 = 473, with peekHeightMin as the lower limit.
      peekHeight = Math.max(peekHeightMin, parentWidth - parent.getWidth() * 9 / 16);
    } else {
      peekHeight = collapsedImageSize;
    }

    // expandedOffset is the left where the whole child shows, and is never negative. With child width
    // 900: expandedOffset = 180, and collapsedOffset = max(1080 - 473, 180) = 607.
    expandedOffset = Math.max(0, parentWidth - child.getWidth());
    collapsedOffset = Math.max(parentWidth - peekHeight, expandedOffset);
    Log.e("mState",this.state+"");
    if (this.state == BottomSheetBehavior.STATE_EXPANDED) {
      Log.e("minOffset",this.expandedOffset+"");
      ViewCompat.offsetLeftAndRight(child, expandedOffset);
    } else if (hideable && state == BottomSheetBehavior.STATE_HIDDEN) {
      Log.e("minOffset",this.parentWidth+"");
      ViewCompat.offsetLeftAndRight(child, parentWidth);
    } else if (this.state == BottomSheetBehavior.STATE_COLLAPSED) {
      Log.e("minOffset",this.collapsedOffset+"");
      ViewCompat.offsetLeftAndRight(child, collapsedOffset);
    } else if (this.state == BottomSheetBehavior.STATE_DRAGGING
      || this.state == BottomSheetBehavior.STATE_SETTLING) {
      Log.e("minOffset","lol");
      // Dragging and settling pass savedLeft minus the new left, so a drag or settle in progress keeps its
      // place across layout.
      ViewCompat.offsetLeftAndRight(child, savedLeft - child.getLeft());
    }
    if (dragHelper == null) {
      // The drag helper is created once and reused on later layouts.
      dragHelper = ViewDragHelper.create(parent, dragCallback);
    }
    // These weak references are refreshed on every layout. scrollRef holds null when no scrolling
    // child exists.
    viewRef = new WeakReference<>(child);
    scrollRef = new WeakReference<>(findScrollingChild(child));
    return true;
  }

  /**
   * Gives 0 at collapsedOffset, positive values up to 1 at expandedOffset, and negative values down to
   * -1 at parentWidth. With 1080, 607 and 180: a value of 800 gives -193/473 ≈ -0.41.
   */
  void dispatchSlideOffset(int left) {
    View bottomSheet = viewRef.get();
    if (bottomSheet != null && callback != null) {
      if (left > collapsedOffset) {
        callback.onSlide(bottomSheet, (float) (collapsedOffset - left) / (parentWidth - collapsedOffset));
      } else {
        callback.onSlide(bottomSheet, (float) (collapsedOffset - left) / (collapsedOffset - expandedOffset));
      }
    }
  }
}
