/*
 * Gives typed access to the widget_nav_view layout: a LinearLayout root with the TextViews
 * location and parent. Each inflate overload inflates the layout and passes the root to bind. bind
 * looks up location, then parent, and returns a binding only if both are present.
 */
package com.ralvefen.laboratory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;

public final class WidgetNavViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView location;

  /**
   * This field is the TextView with id R.id.parent. It is unrelated to the ViewGroup parent
   * argument of inflate, which is used only for layout params and attaching.
   */
  @NonNull
  public final TextView parent;

  private WidgetNavViewBinding(@NonNull LinearLayout rootView, @NonNull TextView location,
      @NonNull TextView parent) {
    this.rootView = rootView;
    this.location = location;
    this.parent = parent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNavViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNavViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_nav_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNavViewBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // If location is missing, parent is never looked up, and the thrown message names only that
    // first missing id.
    missingId: {
      id = R.id.location;
      TextView location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      id = R.id.parent;
      TextView parent = rootView.findViewById(id);
      if (parent == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new WidgetNavViewBinding((LinearLayout) rootView, location, parent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
