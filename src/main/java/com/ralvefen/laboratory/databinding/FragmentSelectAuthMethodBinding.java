/*
 * Binds the fragment_select_auth_method layout. The inflate overloads build the tree and pass its
 * root to bind. bind resolves two ImageViews, a TextView and a Guideline by ID, then stores them
 * with the ConstraintLayout root. If any lookup fails, no binding is returned.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;

public final class FragmentSelectAuthMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView faceDetect;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView moduleName;

  @NonNull
  public final ImageView schoolCard;

  private FragmentSelectAuthMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView faceDetect, @NonNull Guideline guideline, @NonNull TextView moduleName,
      @NonNull ImageView schoolCard) {
    this.rootView = rootView;
    this.faceDetect = faceDetect;
    this.guideline = guideline;
    this.moduleName = moduleName;
    this.schoolCard = schoolCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectAuthMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectAuthMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself. When attachToParent is
    // true, the root is added to parent by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_select_auth_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectAuthMethodBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and id keeps the last one tried. A null result breaks out, and
    // the exception reports that view's ID.
    missingId: {
      id = R.id.faceDetect;
      ImageView faceDetect = rootView.findViewById(id);
      if (faceDetect == null) {
        break missingId;
      }

      // The Guideline only positions other views inside the ConstraintLayout, yet bind still
      // requires it; without it, binding fails.
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.moduleName;
      TextView moduleName = rootView.findViewById(id);
      if (moduleName == null) {
        break missingId;
      }

      id = R.id.schoolCard;
      ImageView schoolCard = rootView.findViewById(id);
      if (schoolCard == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the layout's root is a ConstraintLayout.
      return new FragmentSelectAuthMethodBinding((ConstraintLayout) rootView, faceDetect, guideline,
          moduleName, schoolCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
