/*
 * Binds the activity_risk layout. inflate builds the tree, and bind resolves each required id in
 * order, then either constructs the binding with all fields non-null or throws, naming the first
 * id that is absent. Apart from platform widgets and a ConstraintLayout Group, it exposes the
 * app's NavView and TitleBar and a WebView class from an SDK package rather than the platform one.
 */
package com.ralvefen.laboratory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;
import com.ralvefen.laboratory.ui.widget.NavView;
import com.ralvefen.laboratory.ui.widget.TitleBar;
import com.tencent.smtt.sdk.WebView;

public final class ActivityRiskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * container is a ConstraintLayout here, while the safety regulation binding types the same id as
   * a FrameLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView countDown;

  @NonNull
  public final LinearLayout fullScreen;

  @NonNull
  public final ConstraintLayout leftNav;

  @NonNull
  public final NavView navView;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ImageView qrCode;

  /**
   * A ConstraintLayout Group is itself a View found by id; its visibility is applied to the views
   * it references.
   */
  @NonNull
  public final Group qrGroup;

  @NonNull
  public final TextView qrTip;

  @NonNull
  public final RecyclerView risk;

  @NonNull
  public final ImageView sdmsImg;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final FrameLayout videoFullScreen;

  /**
   * Typed with the WebView class imported from the SDK package above, not android.webkit.WebView.
   */
  @NonNull
  public final WebView webView;

  private ActivityRiskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView countDown,
      @NonNull LinearLayout fullScreen, @NonNull ConstraintLayout leftNav,
      @NonNull NavView navView, @NonNull ProgressBar progressbar, @NonNull ImageView qrCode,
      @NonNull Group qrGroup, @NonNull TextView qrTip, @NonNull RecyclerView risk,
      @NonNull ImageView sdmsImg, @NonNull TitleBar titleBar, @NonNull FrameLayout videoFullScreen,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.container = container;
    this.countDown = countDown;
    this.fullScreen = fullScreen;
    this.leftNav = leftNav;
    this.navView = navView;
    this.progressbar = progressbar;
    this.qrCode = qrCode;
    this.qrGroup = qrGroup;
    this.qrTip = qrTip;
    this.risk = risk;
    this.sdmsImg = sdmsImg;
    this.titleBar = titleBar;
    this.videoFullScreen = videoFullScreen;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRiskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * As in the other bindings, attachToParent true requires a non-null parent, or addView throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityRiskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as this layout's own root, which bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_risk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRiskBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id still set to the failing id. For example, if progressbar
    // is absent, the lookups from container through nav_view succeed, and the message names
    // progressbar even if later views are also missing.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.countDown;
      TextView countDown = rootView.findViewById(id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.fullScreen;
      LinearLayout fullScreen = rootView.findViewById(id);
      if (fullScreen == null) {
        break missingId;
      }

      // The ids left_nav, nav_view, qr_tip and sdms_img map to the camelCase fields leftNav,
      // navView, qrTip and sdmsImg.
      id = R.id.left_nav;
      ConstraintLayout leftNav = rootView.findViewById(id);
      if (leftNav == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.qrCode;
      ImageView qrCode = rootView.findViewById(id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.qrGroup;
      Group qrGroup = rootView.findViewById(id);
      if (qrGroup == null) {
        break missingId;
      }

      id = R.id.qr_tip;
      TextView qrTip = rootView.findViewById(id);
      if (qrTip == null) {
        break missingId;
      }

      id = R.id.risk;
      RecyclerView risk = rootView.findViewById(id);
      if (risk == null) {
        break missingId;
      }

      id = R.id.sdms_img;
      ImageView sdmsImg = rootView.findViewById(id);
      if (sdmsImg == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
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

      // Reached only after all lookups succeed. The cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new ActivityRiskBinding((ConstraintLayout) rootView, container, countDown, fullScreen,
          leftNav, navView, progressbar, qrCode, qrGroup, qrTip, risk, sdmsImg, titleBar,
          videoFullScreen, webView);
    }
    // Resolves the int id to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
