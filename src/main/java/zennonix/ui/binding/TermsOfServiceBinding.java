/*
 * Holds the terms screen's inflated views, filled once in the constructor. Each final field keeps
 * exactly the view passed in, and batteryAlert is the nested binding of the low-battery overlay.
 */
package zennonix.ui.binding;

import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the views of the terms-of-service screen: a header and a web view with its progress
 * indicator.
 */
public final class TermsOfServiceBinding {
  public final ConstraintLayout root;

  public final AppCompatImageView back;

  public final BatteryAlertBinding batteryAlert;

  public final ProgressBar progressView;

  public final AppCompatTextView tvHeader;

  public final WebView webview;

  /**
   * Arguments come in the same order as the fields, with root first.
   */
  public TermsOfServiceBinding(ConstraintLayout root, AppCompatImageView back,
      BatteryAlertBinding batteryAlert, ProgressBar progressView, AppCompatTextView tvHeader,
      WebView webview) {
    this.root = root;
    this.back = back;
    this.batteryAlert = batteryAlert;
    this.progressView = progressView;
    this.tvHeader = tvHeader;
    this.webview = webview;
  }
}
