/*
 * Binds the item_laboratory_person layout: a ConstraintLayout root holding three TextViews and one
 * ImageView. The inflate overloads create the tree and pass it to bind. bind looks up pCardNumber,
 * pName, pPhoto and pSignTime in that order and constructs the binding only when all four are
 * present. Otherwise it throws, naming the first missing ID.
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

public final class ItemLaboratoryPersonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView pCardNumber;

  @NonNull
  public final TextView pName;

  @NonNull
  public final ImageView pPhoto;

  @NonNull
  public final TextView pSignTime;

  private ItemLaboratoryPersonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView pCardNumber, @NonNull TextView pName, @NonNull ImageView pPhoto,
      @NonNull TextView pSignTime) {
    this.rootView = rootView;
    this.pCardNumber = pCardNumber;
    this.pName = pName;
    this.pPhoto = pPhoto;
    this.pSignTime = pSignTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLaboratoryPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLaboratoryPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the ConstraintLayout root. When attachToParent
    // is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_laboratory_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLaboratoryPersonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so after a break it holds the ID of the view that was
    // not found. For example, if only pPhoto is missing, the first two lookups succeed, and the
    // message names pPhoto's ID.
    missingId: {
      id = R.id.pCardNumber;
      TextView pCardNumber = rootView.findViewById(id);
      if (pCardNumber == null) {
        break missingId;
      }

      id = R.id.pName;
      TextView pName = rootView.findViewById(id);
      if (pName == null) {
        break missingId;
      }

      id = R.id.pPhoto;
      ImageView pPhoto = rootView.findViewById(id);
      if (pPhoto == null) {
        break missingId;
      }

      id = R.id.pSignTime;
      TextView pSignTime = rootView.findViewById(id);
      if (pSignTime == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the layout's root is a ConstraintLayout.
      return new ItemLaboratoryPersonBinding((ConstraintLayout) rootView, pCardNumber, pName,
          pPhoto, pSignTime);
    }
    // Reached only through a break. The numeric ID becomes its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
