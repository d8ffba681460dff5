package ru.ixnolin.android.utils;

import android.content.Context;
import android.util.AttributeSet;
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
 * Bottom sheet behavior that moves the view vertically.
 */
public class MyBehavior<V extends View> extends MyBehaviorBase<V> {

  private int parentHeight;

  public MyBehavior() {
    super();
  }

  public MyBehavior(Context context, AttributeSet attrs) {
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
    int top;
    // Maps the target state to a top: collapsed to collapsedOffset, expanded to expandedOffset, and hidden to parentHeight
    // only when hideable. Anything else throws, including hidden when the sheet is not hideable.
    if (state == BottomSheetBehavior.STATE_COLLAPSED) {
      top = collapsedOffset;
    } else if (state == BottomSheetBehavior.STATE_EXPANDED) {
      top = expandedOffset;
    } else if (hideable && state == BottomSheetBehavior.STATE_HIDDEN) {
      top = parentHeight;
    } else {
      throw new IllegalArgumentException("Illegal state argument: " + state);
    }
    applyState(BottomSheetBehavior.STATE_SETTLING);
    if (dragHelper.smoothSlideViewTo(view, view.getLeft(), top)) {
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

  /**
   * Gives 0 at collapsedOffset, positive values up to 1 at expandedOffset, and negative values down to
   * -1 at parentHeight. With parentHeight 1000, collapsedOffset 800 and expandedOffset 200: top 500
   * gives 300/600 = 0.5, and top 900 gives -100/200 = -0.5.
   */
  void dispatchSlideOffset(int top) {
    View bottomSheet = viewRef.get();
    if (bottomSheet != null && callback != null) {
      if (top > collapsedOffset) {
        callback.onSlide(bottomSheet, (float) (collapsedOffset - top) / (parentHeight - collapsedOffset));
      } else {
        callback.onSlide(bottomSheet, (float) (collapsedOffset - top) / (collapsedOffset - expandedOffset));
      }
    }
  }

  /**
   * Projects the top 0.1 s ahead. With top 820, yvel 1000, collapsedOffset 800 and
   * collapsedImageSize 200: newTop is 920, and 120/200 = 0.6 > 0.5, so the sheet hides.
   */
  boolean shouldHide(View child, float yvel) {
    if (skipCollapsed) {
      return true;
    }
    if (child.getTop() < collapsedOffset) {
      // It should not hide, but collapse.
      return false;
    }
    final float newTop = child.getTop() + yvel * 0.1f;
    return (Math.abs(newTop - collapsedOffset) / (float) collapsedImageSize) > 0.5f;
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
        dispatchSlideOffset(top);
      }

      @Override
      public void onViewDragStateChanged(int state) {
        if (state == ViewDragHelper.STATE_DRAGGING) {
          applyState(BottomSheetBehavior.STATE_DRAGGING);
        }
      }

      @Override
      public void onViewReleased(View releasedChild, float xvel, float yvel) {
        int top;
        int targetState;
        // An upward fling goes to expandedOffset, and a hide check comes next. With no velocity the
        // sheet snaps to the nearer of expandedOffset and collapsedOffset, and a tie goes to
        // collapsedOffset. Any other downward release goes to collapsedOffset.
        if (yvel < 0) {
          top = expandedOffset;
          targetState = BottomSheetBehavior.STATE_EXPANDED;
        } else if (hideable && shouldHide(releasedChild, yvel)) {
          top = parentHeight;
          targetState = BottomSheetBehavior.STATE_HIDDEN;
        } else if (yvel == 0.f) {
          int currentTop = releasedChild.getTop();
          if (Math.abs(currentTop - expandedOffset) < Math.abs(currentTop - collapsedOffset)) {
            top = expandedOffset;
            targetState = BottomSheetBehavior.STATE_EXPANDED;
          } else {
            top = collapsedOffset;
            targetState = BottomSheetBehavior.STATE_COLLAPSED;
          }
        } else {
          top = collapsedOffset;
          targetState = BottomSheetBehavior.STATE_COLLAPSED;
        }
        // When dragHelper.settleCapturedViewAt returns true, the state stays settling until the posted runnable runs.
        // Otherwise the target state is applied at once.
        if (dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top)) {
          applyState(BottomSheetBehavior.STATE_SETTLING);
          ViewCompat.postOnAnimation(releasedChild, new SettleRunnable(releasedChild, targetState));
        } else {
          applyState(targetState);
        }
      }

      @Override
      public int clampViewPositionHorizontal(View child, int left, int dx) {
        // Returning the current left pins the sheet horizontally, so it moves only vertically.
        return child.getLeft();
      }

      @Override
      public int clampViewPositionVertical(View child, int top, int dy) {
        // When the sheet is not hideable, the lower bound for top is collapsedOffset instead of
        // parentHeight.
        return clamp(top, expandedOffset,
          hideable
            ? parentHeight : collapsedOffset);
      }

      @Override
      public int getViewVerticalDragRange(View child) {
        if (hideable) {
          // Vertical travel range. For example, 1920 - 420 = 1500 when hideable.
          return parentHeight - expandedOffset;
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
    final int savedTop = child.getTop();
    // savedTop is read before the parent lays the child out, so a drag in progress can keep its
    // place afterwards.
    parent.onLayoutChild(child, layoutDirection);
    // Offset the bottom sheet
    parentHeight = parent.getHeight();
    int peekHeight;
    if (peekHeightAuto) {
      // peekHeightMin is read from resources only once, the first time it is still 0.
      if (peekHeightMin == 0) {
        peekHeightMin = parent.getResources().getDimensionPixelSize(
          R.dimen.design_bottom_sheet_peek_height_min);
      }
      // Leaves the height of a 16:9 area of the width, with peekHeightMin as the lower limit. For a
      // 1080x1920 parent: 1080 * 9 / 16 = 607 (integer division), so the peek is 1920 - 607 =
      // 1313.
      peekHeight = Math.max(peekHeightMin, parentHeight - parent.getWidth() * 9 / 16);
    } else {
      peekHeight = collapsedImageSize;
    }

    // expandedOffset is the top where the whole child shows, and is never negative. collapsedOffset is
    // never above expandedOffset. With child height 1500: expandedOffset = 420 and collapsedOffset = max(607,
    // 420) = 607.
    expandedOffset = Math.max(0, parentHeight - child.getHeight());
    collapsedOffset = Math.max(parentHeight - peekHeight, expandedOffset);

    if (this.state == BottomSheetBehavior.STATE_EXPANDED) {
      ViewCompat.offsetTopAndBottom(child, expandedOffset);
    } else if (hideable && state == BottomSheetBehavior.STATE_HIDDEN) {
      ViewCompat.offsetTopAndBottom(child, parentHeight);
    } else if (this.state == BottomSheetBehavior.STATE_COLLAPSED) {
      ViewCompat.offsetTopAndBottom(child, collapsedOffset);
    } else if (this.state == BottomSheetBehavior.STATE_DRAGGING
      || this.state == BottomSheetBehavior.STATE_SETTLING) {
      // Dragging and settling pass the change in top caused by this layout, so a drag or settle in
      // progress keeps its place.
      ViewCompat.offsetTopAndBottom(child, savedTop - child.getTop());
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

}
