/*
 * Binds the activity_sign_in layout, rooted in a ConstraintLayout, to four required children: a
 * FrameLayout, a countDown TextView, a NavView and a TitleBar. inflate creates the tree and defers
 * to bind. bind either returns a binding holding all four or throws, naming the first child it
 * could not find.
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

public final class ActivitySignInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * The only child beyond the three that ActivitySelectAuthMethodBinding also binds; bind checks
   * it second, after container.
   */
  @NonNull
  public final TextView countDown;

  @NonNull
  public final NavView navView;

  @NonNull
  public final TitleBar titleBar;

  private ActivitySignInBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind gets the layout root; LayoutInflater with attach true would
    // return the parent.
    View root = inflater.inflate(R.layout.activity_sign_in, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignInBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If countDown is missing, container is found first, id becomes R.id.countDown and the break
    // skips the nav_view and titleBar lookups. The thrown message then names countDown.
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

      // The cast requires the layout root to be a ConstraintLayout; any other type throws
      // ClassCastException after the four lookups succeed.
      return new ActivitySignInBinding((ConstraintLayout) rootView, container, countDown, navView,
          titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
