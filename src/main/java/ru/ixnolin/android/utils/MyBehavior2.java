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
  protected void onStateChanged(View view, int state) {
    int left;
    // Maps the target state to a left: 4 to expandedOffset, 3 to maxOffset, and 5 to
    // collapsedOffset (the parent width) only when hideable. Anything else throws.
    if (state == 4) {
      left = expandedOffset;
    } else if (state == 3) {
      left = maxOffset;
    } else if (hideable && state == 5) {
      left = collapsedOffset;
    } else {
      throw new IllegalArgumentException("Illegal state argument: " + state);
    }
    applyState(2);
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
    if (child.getLeft() < expandedOffset) {
      // It should not hide, but collapse.
      return false;
    }
    final float newLeft = child.getLeft() + xvel * 0.1f;
    return (Math.abs(newLeft - expandedOffset) / (float) collapsedImageSize) > 0.5f;
  }

  private final ViewDragHelper.Callback dragCallback =
    new ViewDragHelper.Callback() {

      @Override
      public boolean tryCaptureView(View child, int pointerId) {
        // No new capture while state is 1 or while a nested scroll is active.
        if (state == 1) {
          return false;
        }
        if (nestedScrolled) {
          return false;
        }
        if (state == 3
          && lastScrollY == pointerId) {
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
          applyState(1);
        }
      }

      @Override
      public void onViewReleased(View releasedChild, float xvel, float yvel) {
        int left;
        int targetState;
        // A leftward fling goes to maxOffset. With no horizontal velocity the sheet snaps to the
        // nearer of maxOffset and expandedOffset, and a tie goes to expandedOffset. Any other
        // release goes to expandedOffset.
        if (xvel < 0) {
          left = maxOffset;
          targetState = 3;
        } else if (hideable && shouldHide(releasedChild, xvel)) {
          left = collapsedOffset;
          targetState = 5;
        } else if (xvel == 0.f) {
          int currentLeft = releasedChild.getLeft();
          if (Math.abs(currentLeft - maxOffset) < Math.abs(currentLeft - expandedOffset)) {
            left = maxOffset;
            targetState = 3;
          } else {
            left = expandedOffset;
            targetState = 4;
          }
        } else {
          left = expandedOffset;
          targetState = 4;
        }
        // When dragHelper.settleCapturedViewAt returns true, the state stays 2 until the posted runnable runs.
        // Otherwise the target state is applied at once.
        if (dragHelper.settleCapturedViewAt(left, releasedChild.getTop())) {
          applyState(2);
          ViewCompat.postOnAnimation(releasedChild, new SettleRunnable(releasedChild, targetState));
        } else {
          applyState(targetState);
        }
      }

      @Override
      public int clampViewPositionHorizontal(View child, int left, int dx) {
        // When the sheet is not hideable, the upper bound for left is expandedOffset instead of
        // collapsedOffset.
        return clamp(left, maxOffset,
          hideable
            ? collapsedOffset : expandedOffset);
      }

      @Override
      public int getViewHorizontalDragRange(View child) {
        if (hideable) {
          // Horizontal travel range. For example, 1080 - 180 = 900 when hideable.
          return collapsedOffset - maxOffset;
        }
        return expandedOffset - maxOffset;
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
    collapsedOffset = parent.getWidth();
    int peekHeight;
    if (touchLocked) {
      // minOffset is read from resources only once, the first time it is still 0.
      if (minOffset == 0) {
        minOffset = parent.getResources().getDimensionPixelSize(
          R.dimen.design_bottom_sheet_peek_height_min);
      }
      // collapsedOffset equals the parent width, so about 7/16 of the width remains. For width
      // 1080: 1080 - 607 = 473, with minOffset as the lower limit.
      peekHeight = Math.max(minOffset, collapsedOffset - parent.getWidth() * 9 / 16);
    } else {
      peekHeight = collapsedImageSize;
    }

    // maxOffset is the left where the whole child shows, and is never negative. With child width
    // 900: maxOffset = 180, and expandedOffset = max(1080 - 473, 180) = 607.
    maxOffset = Math.max(0, collapsedOffset - child.getWidth());
    expandedOffset = Math.max(collapsedOffset - peekHeight, maxOffset);
    Log.e("mState",this.state+"");
    if (this.state == 3) {
      Log.e("minOffset",this.maxOffset+"");
      ViewCompat.offsetLeftAndRight(child, maxOffset);
    } else if (hideable && state == 5) {
      Log.e("minOffset",this.collapsedOffset+"");
      ViewCompat.offsetLeftAndRight(child, collapsedOffset);
    } else if (this.state == 4) {
      Log.e("minOffset",this.expandedOffset+"");
      ViewCompat.offsetLeftAndRight(child, expandedOffset);
    } else if (this.state == 1
      || this.state == 2) {
      Log.e("minOffset","lol");
      // States 1 and 2 pass savedLeft minus the new left, so a drag or settle in progress keeps its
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
   * Gives 0 at expandedOffset, positive values up to 1 at maxOffset, and negative values down to
   * -1 at collapsedOffset. With 1080, 607 and 180: a value of 800 gives -193/473 ≈ -0.41.
   */
  void dispatchSlideOffset(int top) {
    View bottomSheet = viewRef.get();
    if (bottomSheet != null && callback != null) {
      if (top > expandedOffset) {
        callback.onSlide(bottomSheet, (float) (expandedOffset - top) / (collapsedOffset - expandedOffset));
      } else {
        callback.onSlide(bottomSheet, (float) (expandedOffset - top) / (expandedOffset - maxOffset));
      }
    }
  }
}
