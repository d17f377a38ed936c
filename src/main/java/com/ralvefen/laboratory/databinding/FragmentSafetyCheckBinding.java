/*
 * Binds the safety-check screen's eleven child views to public fields; among them are images,
 * texts, a guideline, a TextureView and a plain View. Either inflate overload produces the view
 * tree and hands it to bind. bind looks up the eleven children in order and throws, naming the
 * first absent one. Only when all are present does it cast the root to LinearLayout and construct
 * the binding, so every public field refers to a view found in that root's tree.
 */
package com.ralvefen.laboratory.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;

public final class FragmentSafetyCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView camera;

  @NonNull
  public final TextView cameraTips;

  @NonNull
  public final TextView checkType;

  @NonNull
  public final TextView countDown;

  @NonNull
  public final Guideline middleLine;

  /**
   * The surface behind this TextureView exists only once the view is attached to a
   * hardware-accelerated window, not as soon as bind returns.
   */
  @NonNull
  public final TextureView previewView;

  /**
   * Typed as a plain View, so a widget of any type under the recording id satisfies the lookup.
   */
  @NonNull
  public final View recording;

  @NonNull
  public final ImageView samplePicture;

  @NonNull
  public final TextView startCheck;

  @NonNull
  public final TextView tipInfo;

  @NonNull
  public final TextView tips;

  /**
   * Seven of the eleven children are TextViews passed by position, so this order must match the
   * argument order in bind's return, or fields would swap without any error.
   */
  private FragmentSafetyCheckBinding(@NonNull LinearLayout rootView, @NonNull ImageView camera,
      @NonNull TextView cameraTips, @NonNull TextView checkType, @NonNull TextView countDown,
      @NonNull Guideline middleLine, @NonNull TextureView previewView, @NonNull View recording,
      @NonNull ImageView samplePicture, @NonNull TextView startCheck, @NonNull TextView tipInfo,
      @NonNull TextView tips) {
    this.rootView = rootView;
    this.camera = camera;
    this.cameraTips = cameraTips;
    this.checkType = checkType;
    this.countDown = countDown;
    this.middleLine = middleLine;
    this.previewView = previewView;
    this.recording = recording;
    this.samplePicture = samplePicture;
    this.startCheck = startCheck;
    this.tipInfo = tipInfo;
    this.tips = tips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSafetyCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching; the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSafetyCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent fails at addView below, after inflation has already
    // run.
    View root = inflater.inflate(R.layout.fragment_safety_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSafetyCheckBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // The first failing lookup leaves id at that view's id; for a layout without countDown, the
    // message would end with id/countDown.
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

      id = R.id.checkType;
      TextView checkType = rootView.findViewById(id);
      if (checkType == null) {
        break missingId;
      }

      id = R.id.countDown;
      TextView countDown = rootView.findViewById(id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.middle_line;
      Guideline middleLine = rootView.findViewById(id);
      if (middleLine == null) {
        break missingId;
      }

      id = R.id.previewView;
      TextureView previewView = rootView.findViewById(id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.recording;
      View recording = rootView.findViewById(id);
      if (recording == null) {
        break missingId;
      }

      id = R.id.samplePicture;
      ImageView samplePicture = rootView.findViewById(id);
      if (samplePicture == null) {
        break missingId;
      }

      id = R.id.startCheck;
      TextView startCheck = rootView.findViewById(id);
      if (startCheck == null) {
        break missingId;
      }

      id = R.id.tipInfo;
      TextView tipInfo = rootView.findViewById(id);
      if (tipInfo == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      // A ClassCastException here means every child was found but the root element is not a
      // LinearLayout.
      return new FragmentSafetyCheckBinding((LinearLayout) rootView, camera, cameraTips, checkType,
          countDown, middleLine, previewView, recording, samplePicture, startCheck, tipInfo, tips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
