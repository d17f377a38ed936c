/*
 * Gives typed access to the widget_lot_controller layout: a ConstraintLayout root with three
 * ImageViews, two TextViews and a ConstraintLayout Group. Each inflate overload inflates the
 * layout and passes the root to bind. bind resolves the six children in declaration order. It
 * either returns a binding holding all of them or throws a NullPointerException naming the first
 * id it could not find.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;

public final class WidgetLotControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView lotIcon;

  /**
   * A ConstraintLayout Group draws nothing itself. It references other views in the layout, so a
   * visibility setting on it applies to those referenced views.
   */
  @NonNull
  public final Group lotModeGroup;

  @NonNull
  public final ImageView lotModeImage;

  @NonNull
  public final TextView lotModeText;

  @NonNull
  public final TextView lotName;

  @NonNull
  public final ImageView lotSwitch;

  private WidgetLotControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView lotIcon, @NonNull Group lotModeGroup, @NonNull ImageView lotModeImage,
      @NonNull TextView lotModeText, @NonNull TextView lotName, @NonNull ImageView lotSwitch) {
    this.rootView = rootView;
    this.lotIcon = lotIcon;
    this.lotModeGroup = lotModeGroup;
    this.lotModeImage = lotModeImage;
    this.lotModeText = lotModeText;
    this.lotName = lotName;
    this.lotSwitch = lotSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLotControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLotControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false only lets the inflater build layout params.
    // attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.widget_lot_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLotControllerBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.lotIcon;
      ImageView lotIcon = rootView.findViewById(id);
      if (lotIcon == null) {
        break missingId;
      }

      // The resource id is lotMode_group while the field is lotModeGroup. The lookup must use the
      // id name exactly as declared in R.
      id = R.id.lotMode_group;
      Group lotModeGroup = rootView.findViewById(id);
      if (lotModeGroup == null) {
        break missingId;
      }

      id = R.id.lotModeImage;
      ImageView lotModeImage = rootView.findViewById(id);
      if (lotModeImage == null) {
        break missingId;
      }

      id = R.id.lotModeText;
      TextView lotModeText = rootView.findViewById(id);
      if (lotModeText == null) {
        break missingId;
      }

      id = R.id.lotName;
      TextView lotName = rootView.findViewById(id);
      if (lotName == null) {
        break missingId;
      }

      id = R.id.lotSwitch;
      ImageView lotSwitch = rootView.findViewById(id);
      if (lotSwitch == null) {
        break missingId;
      }

      return new WidgetLotControllerBinding((ConstraintLayout) rootView, lotIcon, lotModeGroup,
          lotModeImage, lotModeText, lotName, lotSwitch);
    }
    // For example, a layout lacking lotSwitch passes the first five lookups and leaves id as
    // R.id.lotSwitch. The message then ends with a name of the form package:id/lotSwitch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
