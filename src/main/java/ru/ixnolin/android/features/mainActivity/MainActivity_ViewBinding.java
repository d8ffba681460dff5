/*
 * Connects the main activity's fields and click handlers to views found under a given root. The
 * constructor looks up each view by id, assigns typed views to the activity's fields, and attaches
 * debouncing click listeners that call the matching activity method. Views with click handlers are
 * also kept in private fields so unbind can detach them. unbind may run once, after which every
 * bound field on the activity is null.
 */
package ru.ixnolin.android.features.mainActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.drawerlayout.widget.DrawerLayout;

import ixnolin.android.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which marks the binding as
   * cleared.
   */
  private MainActivity target;

  /**
   * Each view field below holds a view that has a click listener, kept so unbind can remove that
   * listener.
   */
  private View viewProVersion;

  private View viewMenuButton;

  private View viewOrnamentalImage;

  private View viewRestorePurchase;

  private View viewChangeLocation;

  private View viewTempUnit;

  private View viewAboutWidget;

  private View viewTimeFormat;

  private View viewFeedback;

  private View viewAbout;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each findRequired call fails with its description string when the id is missing from source,
    // so a layout lacking any of these views stops binding at that point.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.indicator_celsiusUnit = Utils.findRequiredView(source, R.id.celsiusUnitIndicator, "field 'indicator_celsiusUnit'");
    target.indicator_fahrenheit = Utils.findRequiredView(source, R.id.fahrenheitUnitIndicator, "field 'indicator_fahrenheit'");
    target.indicator_12hourTime = Utils.findRequiredView(source, R.id.hourTime12Indicator, "field 'indicator_12hourTime'");
    target.indicator_24hourTime = Utils.findRequiredView(source, R.id.hourTime24Indicator, "field 'indicator_24hourTime'");
    // Reused for each clickable view, so one lookup serves both the field assignment and the
    // listener.
    View view;
    view = Utils.findRequiredView(source, R.id.proVersionButton, "field 'btn_proVersion' and method 'proVersionButtonClick'");
    // castView checks the found view against the field type, so proVersionButton must be a
    // ViewGroup in the layout.
    target.btn_proVersion = Utils.castView(view, R.id.proVersionButton, "field 'btn_proVersion'", ViewGroup.class);
    viewProVersion = view;
    // A tap that arrives while an earlier click is still pending on the main thread is dropped, so
    // a quick double tap calls the activity method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.proVersionButtonClick();
      }
    });
    target.proVersionArrow = Utils.findRequiredViewAsType(source, R.id.nav_arrowIcon, "field 'proVersionArrow'", ImageView.class);
    target.ad = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'ad'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.menuButton, "field 'im_menuButton' and method 'menuButtonClicked'");
    target.im_menuButton = Utils.castView(view, R.id.menuButton, "field 'im_menuButton'", ImageView.class);
    viewMenuButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.menuButtonClicked();
      }
    });
    target.ixnolinServerUnavailableView = Utils.findRequiredView(source, R.id.ixnolinServerUnavailableView, "field 'ixnolinServerUnavailableView'");
    target.tv_serverUnavailableText = Utils.findRequiredViewAsType(source, R.id.serverUnavailableText, "field 'tv_serverUnavailableText'", TextView.class);
    target.billingProgressBar = Utils.findRequiredView(source, R.id.billingProgressBar, "field 'billingProgressBar'");
    target.adInfoContainer = Utils.findRequiredView(source, R.id.adInfoContainer, "field 'adInfoContainer'");
    target.tv_proVersionPrice = Utils.findRequiredViewAsType(source, R.id.proVersionPrice, "field 'tv_proVersionPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ornamentalImage_flipper, "field 'ornamentalImageFlipper' and method 'ornamentalImageClicked'");
    target.ornamentalImageFlipper = Utils.castView(view, R.id.ornamentalImage_flipper, "field 'ornamentalImageFlipper'", ViewFlipper.class);
    viewOrnamentalImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ornamentalImageClicked();
      }
    });
    // The remaining clickable views are looked up only for their listeners; the activity gets no
    // field for them.
    view = Utils.findRequiredView(source, R.id.restorePurchase, "method 'restorePurchaseClicked'");
    viewRestorePurchase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.restorePurchaseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_changeLocation, "method 'changeLocation'");
    viewChangeLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_tempUnitContainer, "method 'onTempUnitClick'");
    viewTempUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTempUnitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_aboutWidget, "method 'onAboutWidgetClicked'");
    viewAboutWidget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAboutWidgetClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_timeFormatContainer, "method 'onTimeFormatClick'");
    viewTimeFormat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimeFormatClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_feedback, "method 'onFeedbackClick'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeedbackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_about, "method 'onAboutClick'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAboutClick();
      }
    });
  }

  /**
   * Clears all bound fields and removes every click listener, because each anonymous listener
   * holds the activity and would keep it reachable from the views. A second call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled first, so a repeat call hits the null
    // check while the rest of this call keeps using the local.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.indicator_celsiusUnit = null;
    target.indicator_fahrenheit = null;
    target.indicator_12hourTime = null;
    target.indicator_24hourTime = null;
    target.btn_proVersion = null;
    target.proVersionArrow = null;
    target.ad = null;
    target.im_menuButton = null;
    target.ixnolinServerUnavailableView = null;
    target.tv_serverUnavailableText = null;
    target.billingProgressBar = null;
    target.adInfoContainer = null;
    target.tv_proVersionPrice = null;
    target.ornamentalImageFlipper = null;

    viewProVersion.setOnClickListener(null);
    viewProVersion = null;
    viewMenuButton.setOnClickListener(null);
    viewMenuButton = null;
    viewOrnamentalImage.setOnClickListener(null);
    viewOrnamentalImage = null;
    viewRestorePurchase.setOnClickListener(null);
    viewRestorePurchase = null;
    viewChangeLocation.setOnClickListener(null);
    viewChangeLocation = null;
    viewTempUnit.setOnClickListener(null);
    viewTempUnit = null;
    viewAboutWidget.setOnClickListener(null);
    viewAboutWidget = null;
    viewTimeFormat.setOnClickListener(null);
    viewTimeFormat = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
  }
}
