/*
 * Binds the activity_safety_regulation layout. Its ConstraintLayout root holds a FrameLayout
 * container, a countdown TextView and the app's NavView and TitleBar widgets. inflate produces the
 * tree, and bind resolves the required ids in order, constructing the binding only when every one
 * is present and throwing otherwise.
 */
package com.ralvefen.laboratory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;
import com.ralvefen.laboratory.ui.widget.NavView;
import com.ralvefen.laboratory.ui.widget.TitleBar;

public final class ActivitySafetyRegulationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as FrameLayout here, while the risk binding types the same container id as a
   * ConstraintLayout. Code using this field must go by this binding's type.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView countDown;

  @NonNull
  public final NavView navView;

  @NonNull
  public final TitleBar titleBar;

  private ActivitySafetyRegulationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull TextView countDown, @NonNull NavView navView,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.container = container;
    this.countDown = countDown;
    this.navView = navView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySafetyRegulationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySafetyRegulationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; attaching, when requested, happens in the
    // next step.
    View root = inflater.inflate(R.layout.activity_safety_regulation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySafetyRegulationBinding bind(@NonNull View rootView) {
    int id;
    // Stops at the first missing id. If nav_view and titleBar are both absent, the message names
    // nav_view.
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.countDown;
      TextView countDown = rootView.findViewById(id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivitySafetyRegulationBinding((ConstraintLayout) rootView, container, countDown,
          navView, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
