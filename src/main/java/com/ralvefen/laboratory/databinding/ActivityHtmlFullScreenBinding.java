/*
 * Gives typed access to the activity_html_full_screen layout: a back control, a progress bar, a
 * title bar with its text, a FrameLayout with ID videoFullScreen, and a WebView from the
 * com.tencent.smtt.sdk package rather than the platform one. inflate creates the layout detached,
 * optionally adds it to the parent, and passes it to bind. bind resolves six child IDs in order
 * and either stops at the first missing one or constructs the binding around the ConstraintLayout
 * root.
 */
package com.ralvefen.laboratory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;
import com.tencent.smtt.sdk.WebView;

public final class ActivityHtmlFullScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * Same ID name, titleBar, as in the other layouts, but here it is a plain ConstraintLayout, not
   * the TitleBar widget.
   */
  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout videoFullScreen;

  /**
   * Typed as the SDK WebView; a platform android.webkit.WebView under this ID would fail the
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final WebView webView;

  private ActivityHtmlFullScreenBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout back,
      @NonNull ProgressBar progressbar, @NonNull ConstraintLayout titleBar,
      @NonNull TextView titleText, @NonNull FrameLayout videoFullScreen,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.back = back;
    this.progressbar = progressbar;
    this.titleBar = titleBar;
    this.titleText = titleText;
    this.videoFullScreen = videoFullScreen;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHtmlFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHtmlFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false so the returned View is the layout root, which bind
    // needs; the parent, if any, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_html_full_screen, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHtmlFullScreenBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // Assigning id first lets the code after the block name whichever view was missing.
      id = R.id.back;
      LinearLayout back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.titleBar;
      ConstraintLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.videoFullScreen;
      FrameLayout videoFullScreen = rootView.findViewById(id);
      if (videoFullScreen == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root cast needs activity_html_full_screen to have a ConstraintLayout at its top.
      return new ActivityHtmlFullScreenBinding((ConstraintLayout) rootView, back, progressbar,
          titleBar, titleText, videoFullScreen, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
