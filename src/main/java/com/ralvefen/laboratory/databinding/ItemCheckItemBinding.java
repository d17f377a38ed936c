/*
 * Binds the item_check_item layout: a ConstraintLayout root holding a TextView, check_content, and
 * an ImageView, check_selected. The inflate overloads create the tree and pass it to bind. bind
 * looks up both views in that order and builds the binding only when both exist. Otherwise it
 * throws, naming the first missing ID.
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

public final class ItemCheckItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView checkContent;

  @NonNull
  public final ImageView checkSelected;

  private ItemCheckItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView checkContent,
      @NonNull ImageView checkSelected) {
    this.rootView = rootView;
    this.checkContent = checkContent;
    this.checkSelected = checkSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the ConstraintLayout root rather than parent.
    // When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_check_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, so the break leaves it pointing at the view that was not
    // found.
    missingId: {
      id = R.id.check_content;
      TextView checkContent = rootView.findViewById(id);
      if (checkContent == null) {
        break missingId;
      }

      id = R.id.check_selected;
      ImageView checkSelected = rootView.findViewById(id);
      if (checkSelected == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the root element is a ConstraintLayout.
      return new ItemCheckItemBinding((ConstraintLayout) rootView, checkContent, checkSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
