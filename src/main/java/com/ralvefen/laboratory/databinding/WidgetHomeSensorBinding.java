/*
 * Gives typed access to the widget_home_sensor layout: a ConstraintLayout root with an ImageView
 * sensorIcon and the TextViews sensorName and sensorValue. Each inflate overload inflates the
 * layout and hands the root to bind. bind looks up the three children in that order and returns a
 * binding only if all of them exist.
 */
package com.ralvefen.laboratory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;

public final class WidgetHomeSensorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView sensorIcon;

  @NonNull
  public final TextView sensorName;

  @NonNull
  public final TextView sensorValue;

  private WidgetHomeSensorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView sensorIcon, @NonNull TextView sensorName, @NonNull TextView sensorValue) {
    this.rootView = rootView;
    this.sensorIcon = sensorIcon;
    this.sensorName = sensorName;
    this.sensorValue = sensorValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHomeSensorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeSensorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below. So attachToParent true with
    // a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.widget_home_sensor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeSensorBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // Lookups run in field order and stop at the first miss. For example, if sensorIcon and
    // sensorName are found but sensorValue is not, id stays R.id.sensorValue and control jumps
    // past the return to the throw.
    missingId: {
      id = R.id.sensorIcon;
      ImageView sensorIcon = rootView.findViewById(id);
      if (sensorIcon == null) {
        break missingId;
      }

      id = R.id.sensorName;
      TextView sensorName = rootView.findViewById(id);
      if (sensorName == null) {
        break missingId;
      }

      id = R.id.sensorValue;
      TextView sensorValue = rootView.findViewById(id);
      if (sensorValue == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new WidgetHomeSensorBinding((ConstraintLayout) rootView, sensorIcon, sensorName,
          sensorValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
