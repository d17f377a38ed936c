/*
 * Binds the authentication face-matching screen, whose ConstraintLayout root holds a camera icon,
 * a tip text, a guideline and a TextureView for a preview image. The inflate overloads build the
 * layout and pass it to bind. bind resolves the four children by id and, if any is absent, throws
 * with the name of the first missing id. The fields are final, so they stay tied to this one
 * inflated tree for the binding's whole life.
 */
package com.ralvefen.laboratory.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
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

public final class FragmentAuthFaceMatchingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView camera;

  @NonNull
  public final TextView cameraTips;

  /**
   * A Guideline is an invisible ConstraintLayout helper that other children are positioned
   * against; binding it gives access to its position.
   */
  @NonNull
  public final Guideline middleLine;

  /**
   * A TextureView gets a drawing surface only once it is attached to a hardware-accelerated
   * window, so holding this field does not mean a surface is ready.
   */
  @NonNull
  public final TextureView texturePreview;

  private FragmentAuthFaceMatchingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView camera, @NonNull TextView cameraTips, @NonNull Guideline middleLine,
      @NonNull TextureView texturePreview) {
    this.rootView = rootView;
    this.camera = camera;
    this.cameraTips = cameraTips;
    this.middleLine = middleLine;
    this.texturePreview = texturePreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthFaceMatchingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthFaceMatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_auth_face_matching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthFaceMatchingBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.camera;
      ImageView camera = rootView.findViewById(id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.cameraTips;
      TextView cameraTips = rootView.findViewById(id);
      if (cameraTips == null) {
        break missingId;
      }

      id = R.id.middle_line;
      Guideline middleLine = rootView.findViewById(id);
      if (middleLine == null) {
        break missingId;
      }

      id = R.id.texturePreview;
      TextureView texturePreview = rootView.findViewById(id);
      if (texturePreview == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout last, so any other root type throws
      // ClassCastException here even when every child was found.
      return new FragmentAuthFaceMatchingBinding((ConstraintLayout) rootView, camera, cameraTips,
          middleLine, texturePreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
