/*
 * Keeps direct references to the six child views of the laboratory person screen, whose root is a
 * ConstraintLayout. inflate expands the layout and passes its root to bind. bind looks up each
 * view in turn and builds the binding only when all of them are present; otherwise it throws with
 * the missing view's resource name.
 */
package com.ralvefen.laboratory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;
import com.ralvefen.laboratory.ui.widget.NavView;
import com.ralvefen.laboratory.ui.widget.TitleBar;

public final class ActivityLaboratoryPersonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countDown;

  /**
   * NavView and TitleBar are the app's own widget classes, so the layout must declare those exact
   * types under these ids for the lookups to yield them.
   */
  @NonNull
  public final NavView navView;

  @NonNull
  public final TextView personCount;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TitleBar titleBar;

  private ActivityLaboratoryPersonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countDown, @NonNull NavView navView, @NonNull TextView personCount,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.countDown = countDown;
    this.navView = navView;
    this.personCount = personCount;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaboratoryPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaboratoryPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns this layout's root; attaching, when requested, is
    // done afterwards by addView.
    View root = inflater.inflate(R.layout.activity_laboratory_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaboratoryPersonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Breaking out of this label skips the constructor call and leaves id set to the first view
    // that could not be found.
    missingId: {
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

      id = R.id.personCount;
      TextView personCount = rootView.findViewById(id);
      if (personCount == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Succeeds only when the root is a ConstraintLayout, matching the type getRoot declares.
      return new ActivityLaboratoryPersonBinding((ConstraintLayout) rootView, countDown, navView,
          personCount, recyclerView, swipeRefreshLayout, titleBar);
    }
    // Turns the numeric id into its full resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
