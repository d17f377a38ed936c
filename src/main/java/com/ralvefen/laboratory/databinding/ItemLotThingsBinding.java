/*
 * Gives typed access to the item_lot_things layout, whose root is itself a LotControllerView. Each
 * inflate overload inflates that layout and passes the root to bind. bind casts the root once and
 * stores the same object as both rootView and lotController.
 */
package com.ralvefen.laboratory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;
import com.ralvefen.laboratory.ui.widget.LotControllerView;

public final class ItemLotThingsBinding implements ViewBinding {
  @NonNull
  private final LotControllerView rootView;

  @NonNull
  public final LotControllerView lotController;

  private ItemLotThingsBinding(@NonNull LotControllerView rootView,
      @NonNull LotControllerView lotController) {
    this.rootView = rootView;
    this.lotController = lotController;
  }

  @Override
  @NonNull
  public LotControllerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLotThingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLotThingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from it without
    // adding the view. If attachToParent is true and parent is null, addView below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_lot_things, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLotThingsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails here with ClassCastException.
    LotControllerView lotController = (LotControllerView) rootView;

    return new ItemLotThingsBinding((LotControllerView) rootView, lotController);
  }
}
