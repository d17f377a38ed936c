/*
 * Wraps the activity_instruction layout, whose root is a ConstraintLayout, with fifteen typed
 * child references. These include two RecyclerViews, a search input, a QR image and tip, the app's
 * NavView and TitleBar widgets, and a com.tencent.smtt.sdk WebView. inflate always creates the
 * layout unattached, adds it to the parent only on request, then calls bind. bind walks the
 * fifteen IDs in declaration order, each lookup guarded by a null check. It builds the binding
 * only when all are found; otherwise it names the first missing ID in a NullPointerException. The
 * binding keeps no state beyond these final references.
 */
package com.ralvefen.laboratory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;
import com.ralvefen.laboratory.ui.widget.NavView;
import com.ralvefen.laboratory.ui.widget.TitleBar;
import com.tencent.smtt.sdk.WebView;

public final class ActivityInstructionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView content;

  @NonNull
  public final TextView countDown;

  @NonNull
  public final LinearLayout fullScreen;

  /**
   * Field names are camelCase forms of the XML IDs, so leftNav comes from R.id.left_nav; navView,
   * qrTip and sdmsImg follow the same rule.
   */
  @NonNull
  public final ConstraintLayout leftNav;

  @NonNull
  public final NavView navView;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final TextView qrTip;

  @NonNull
  public final RecyclerView sdms;

  @NonNull
  public final ImageView sdmsImg;

  /**
   * An AppCompatAutoCompleteTextView; bind accepts the view under sdmsInput only if it is this
   * class or a subclass.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView sdmsInput;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final WebView webView;

  /**
   * Only bind calls this, once every lookup has returned a view, so each field is non-null as
   * annotated.
   */
  private ActivityInstructionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RecyclerView content,
      @NonNull TextView countDown, @NonNull LinearLayout fullScreen,
      @NonNull ConstraintLayout leftNav, @NonNull NavView navView, @NonNull ProgressBar progressbar,
      @NonNull ImageView qrCode, @NonNull TextView qrTip, @NonNull RecyclerView sdms,
      @NonNull ImageView sdmsImg, @NonNull AppCompatAutoCompleteTextView sdmsInput,
      @NonNull LinearLayout searchLayout, @NonNull TitleBar titleBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.container = container;
    this.content = content;
    this.countDown = countDown;
    this.fullScreen = fullScreen;
    this.leftNav = leftNav;
    this.navView = navView;
    this.progressbar = progressbar;
    this.qrCode = qrCode;
    this.qrTip = qrTip;
    this.sdms = sdms;
    this.sdmsImg = sdmsImg;
    this.sdmsInput = sdmsInput;
    this.searchLayout = searchLayout;
    this.titleBar = titleBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root without LayoutParams until the caller attaches
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but attachToRoot false returns the layout root itself, which bind and the
    // getRoot cast depend on.
    View root = inflater.inflate(R.layout.activity_instruction, parent, false);
    if (attachToParent) {
      // parent must be non-null here; a true flag with a null parent throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInstructionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.container;
      // findViewById searches the whole subtree and returns the first match, so a duplicated ID
      // binds whichever view comes first.
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content;
      RecyclerView content = rootView.findViewById(id);
      if (content == null) {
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

      id = R.id.left_nav;
      ConstraintLayout leftNav = rootView.findViewById(id);
      if (leftNav == null) {
        break missingId;
      }

      id = R.id.nav_view;
      // The generic findViewById result is cast on assignment, so a view of another class under
      // nav_view throws ClassCastException rather than breaking out.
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

      id = R.id.qr_tip;
      TextView qrTip = rootView.findViewById(id);
      if (qrTip == null) {
        break missingId;
      }

      id = R.id.sdms;
      RecyclerView sdms = rootView.findViewById(id);
      if (sdms == null) {
        break missingId;
      }

      id = R.id.sdms_img;
      ImageView sdmsImg = rootView.findViewById(id);
      if (sdmsImg == null) {
        break missingId;
      }

      id = R.id.sdmsInput;
      AppCompatAutoCompleteTextView sdmsInput = rootView.findViewById(id);
      if (sdmsInput == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      LinearLayout searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The unchecked cast requires a ConstraintLayout root; any other root type throws
      // ClassCastException.
      return new ActivityInstructionBinding((ConstraintLayout) rootView, container, content,
          countDown, fullScreen, leftNav, navView, progressbar, qrCode, qrTip, sdms, sdmsImg,
          sdmsInput, searchLayout, titleBar, webView);
    }
    // getResourceName yields the full package:type/entry name; for example, a missing qr_tip is
    // reported with a name ending in id/qr_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
