/*
 * Binds the fragment_sign_in_face_matching layout, whose root is a LinearLayout. The inflate
 * overloads create the tree and pass its root to bind. bind looks up sixteen child views by ID,
 * one after another. It builds the binding only after all of them resolve, so every public field
 * is non-null. The children include TextViews, ImageViews, a TextureView, two nested layouts, and
 * the ConstraintLayout helpers Guideline and Barrier. Callers read and update these through the
 * fields and show the tree through getRoot.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;

public final class FragmentSignInFaceMatchingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView camera;

  @NonNull
  public final TextView cameraTips;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final TextView expirationDate;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final Guideline middleLine;

  @NonNull
  public final TextView personName;

  @NonNull
  public final ImageView personProfile;

  @NonNull
  public final TextView schoolNumber;

  @NonNull
  public final TextView signInTips;

  @NonNull
  public final TextView singInViolation;

  @NonNull
  public final TextView subjectName;

  @NonNull
  public final TextureView texturePreview;

  @NonNull
  public final Barrier verticalBarrier;

  @NonNull
  public final TextView violationContent;

  @NonNull
  public final ConstraintLayout violationInfo;

  /**
   * Private, so bind is the only way an instance is made. bind passes all sixteen views only after
   * each lookup has succeeded.
   */
  private FragmentSignInFaceMatchingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView camera, @NonNull TextView cameraTips, @NonNull TextView createTime,
      @NonNull TextView expirationDate, @NonNull LinearLayout infoLayout,
      @NonNull Guideline middleLine, @NonNull TextView personName,
      @NonNull ImageView personProfile, @NonNull TextView schoolNumber,
      @NonNull TextView signInTips, @NonNull TextView singInViolation,
      @NonNull TextView subjectName, @NonNull TextureView texturePreview,
      @NonNull Barrier verticalBarrier, @NonNull TextView violationContent,
      @NonNull ConstraintLayout violationInfo) {
    this.rootView = rootView;
    this.camera = camera;
    this.cameraTips = cameraTips;
    this.createTime = createTime;
    this.expirationDate = expirationDate;
    this.infoLayout = infoLayout;
    this.middleLine = middleLine;
    this.personName = personName;
    this.personProfile = personProfile;
    this.schoolNumber = schoolNumber;
    this.signInTips = signInTips;
    this.singInViolation = singInViolation;
    this.subjectName = subjectName;
    this.texturePreview = texturePreview;
    this.verticalBarrier = verticalBarrier;
    this.violationContent = violationContent;
    this.violationInfo = violationInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInFaceMatchingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInFaceMatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the LinearLayout root rather than parent,
    // which is what bind needs. When attachToParent is true the root is added explicitly, so
    // parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_sign_in_face_matching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInFaceMatchingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // findViewById searches the whole tree under rootView. Views nested inside child layouts are
    // therefore found from the root as well. id is reassigned before each lookup, so when a lookup
    // returns null the break leaves id naming that view.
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

      id = R.id.createTime;
      TextView createTime = rootView.findViewById(id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.expirationDate;
      TextView expirationDate = rootView.findViewById(id);
      if (expirationDate == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      // middle_line and vertical_barrier only shape the layout, yet a missing one still fails the
      // binding like any other view.
      id = R.id.middle_line;
      Guideline middleLine = rootView.findViewById(id);
      if (middleLine == null) {
        break missingId;
      }

      id = R.id.personName;
      TextView personName = rootView.findViewById(id);
      if (personName == null) {
        break missingId;
      }

      id = R.id.personProfile;
      ImageView personProfile = rootView.findViewById(id);
      if (personProfile == null) {
        break missingId;
      }

      id = R.id.schoolNumber;
      TextView schoolNumber = rootView.findViewById(id);
      if (schoolNumber == null) {
        break missingId;
      }

      id = R.id.signInTips;
      TextView signInTips = rootView.findViewById(id);
      if (signInTips == null) {
        break missingId;
      }

      id = R.id.singInViolation;
      TextView singInViolation = rootView.findViewById(id);
      if (singInViolation == null) {
        break missingId;
      }

      id = R.id.subjectName;
      TextView subjectName = rootView.findViewById(id);
      if (subjectName == null) {
        break missingId;
      }

      id = R.id.texturePreview;
      TextureView texturePreview = rootView.findViewById(id);
      if (texturePreview == null) {
        break missingId;
      }

      id = R.id.vertical_barrier;
      Barrier verticalBarrier = rootView.findViewById(id);
      if (verticalBarrier == null) {
        break missingId;
      }

      id = R.id.violationContent;
      TextView violationContent = rootView.findViewById(id);
      if (violationContent == null) {
        break missingId;
      }

      id = R.id.violationInfo;
      ConstraintLayout violationInfo = rootView.findViewById(id);
      if (violationInfo == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException. Views are passed
      // in the constructor's parameter order, which matches the lookup order above.
      return new FragmentSignInFaceMatchingBinding((LinearLayout) rootView, camera, cameraTips,
          createTime, expirationDate, infoLayout, middleLine, personName, personProfile,
          schoolNumber, signInTips, singInViolation, subjectName, texturePreview, verticalBarrier,
          violationContent, violationInfo);
    }
    // Reached only through a break. The resource name of the first unresolved ID goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
