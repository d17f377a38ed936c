/*
 * Binds the fragment_student_card layout: a LinearLayout root holding one required ImageView,
 * tipImage. The inflate overloads create the tree and pass it to bind. bind either returns a
 * complete binding or throws, naming the missing ID.
 */
package com.ralvefen.laboratory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;

public final class FragmentStudentCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tipImage;

  private FragmentStudentCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView tipImage) {
    this.rootView = rootView;
    this.tipImage = tipImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStudentCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStudentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's own root is returned. When attachToParent is true
    // it is added to parent here, so parent must be non-null then.
    View root = inflater.inflate(R.layout.fragment_student_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStudentCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, a failure can only report tipImage's ID.
    missingId: {
      id = R.id.tipImage;
      ImageView tipImage = rootView.findViewById(id);
      if (tipImage == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentStudentCardBinding((LinearLayout) rootView, tipImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
