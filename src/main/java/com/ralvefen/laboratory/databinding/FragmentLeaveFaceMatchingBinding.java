/*
 * Binds the leave face-matching screen, the largest layout here: twenty-one child views plus the
 * LinearLayout root, covering the camera preview and tips, person details, check content and
 * sign-in violation sections. bind sets id before each lookup and jumps to the throw as soon as
 * one lookup returns null. The error therefore names the earliest missing view in that sequence.
 * Both inflate overloads end in bind, and the private constructor only stores views already
 * resolved, so no binding exists with a field left null.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;

public final class FragmentLeaveFaceMatchingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView camera;

  @NonNull
  public final TextView cameraTips;

  @NonNull
  public final LinearLayout checkContent;

  /**
   * Bound as-is; it lists nothing until a layout manager and an adapter are given to it.
   */
  @NonNull
  public final RecyclerView checkContentFlow;

  /**
   * A ConstraintLayout Group passes its visibility to the views it references, so a set of views
   * can be shown or hidden through this one field.
   */
  @NonNull
  public final Group checkContentGroup;

  @NonNull
  public final TextView confirm;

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
  public final ConstraintLayout singInViolationContent;

  /**
   * Like checkContentGroup, this Group applies its own visibility to every view it references.
   */
  @NonNull
  public final Group singInViolationGroup;

  @NonNull
  public final TextView subjectName;

  @NonNull
  public final TextureView texturePreview;

  /**
   * A Barrier sits at the outermost edge of the views it references, so other views can be laid
   * out against it; it has no content of its own.
   */
  @NonNull
  public final Barrier verticalBarrier;

  @NonNull
  public final TextView violationContent;

  /**
   * Takes the root and the twenty-one resolved children in field-declaration order; many
   * parameters share the TextView type, so swapping two of them would still compile and quietly
   * mix up the fields.
   */
  private FragmentLeaveFaceMatchingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView camera, @NonNull TextView cameraTips, @NonNull LinearLayout checkContent,
      @NonNull RecyclerView checkContentFlow, @NonNull Group checkContentGroup,
      @NonNull TextView confirm, @NonNull TextView createTime, @NonNull TextView expirationDate,
      @NonNull LinearLayout infoLayout, @NonNull Guideline middleLine,
      @NonNull TextView personName, @NonNull ImageView personProfile,
      @NonNull TextView schoolNumber, @NonNull TextView signInTips,
      @NonNull TextView singInViolation, @NonNull ConstraintLayout singInViolationContent,
      @NonNull Group singInViolationGroup, @NonNull TextView subjectName,
      @NonNull TextureView texturePreview, @NonNull Barrier verticalBarrier,
      @NonNull TextView violationContent) {
    this.rootView = rootView;
    this.camera = camera;
    this.cameraTips = cameraTips;
    this.checkContent = checkContent;
    this.checkContentFlow = checkContentFlow;
    this.checkContentGroup = checkContentGroup;
    this.confirm = confirm;
    this.createTime = createTime;
    this.expirationDate = expirationDate;
    this.infoLayout = infoLayout;
    this.middleLine = middleLine;
    this.personName = personName;
    this.personProfile = personProfile;
    this.schoolNumber = schoolNumber;
    this.signInTips = signInTips;
    this.singInViolation = singInViolation;
    this.singInViolationContent = singInViolationContent;
    this.singInViolationGroup = singInViolationGroup;
    this.subjectName = subjectName;
    this.texturePreview = texturePreview;
    this.verticalBarrier = verticalBarrier;
    this.violationContent = violationContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeaveFaceMatchingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without layout params from a container and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeaveFaceMatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching happens below and only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_leave_face_matching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeaveFaceMatchingBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // Lookups run in constructor-parameter order; if both personName and subjectName were missing,
    // the break at personName happens first, and only that id reaches the message.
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

      id = R.id.checkContent;
      LinearLayout checkContent = rootView.findViewById(id);
      if (checkContent == null) {
        break missingId;
      }

      // Every step repeats one pattern: set id, look up, break on null. Adding a view means adding
      // one such step here and a matching constructor argument and field.
      id = R.id.checkContentFlow;
      RecyclerView checkContentFlow = rootView.findViewById(id);
      if (checkContentFlow == null) {
        break missingId;
      }

      id = R.id.checkContentGroup;
      Group checkContentGroup = rootView.findViewById(id);
      if (checkContentGroup == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = rootView.findViewById(id);
      if (confirm == null) {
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

      id = R.id.singInViolationContent;
      ConstraintLayout singInViolationContent = rootView.findViewById(id);
      if (singInViolationContent == null) {
        break missingId;
      }

      id = R.id.singInViolationGroup;
      Group singInViolationGroup = rootView.findViewById(id);
      if (singInViolationGroup == null) {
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

      // The root cast comes only after all twenty-one lookups succeed, so a wrong root type shows
      // up as ClassCastException rather than as the missing-view error.
      return new FragmentLeaveFaceMatchingBinding((LinearLayout) rootView, camera, cameraTips,
          checkContent, checkContentFlow, checkContentGroup, confirm, createTime, expirationDate,
          infoLayout, middleLine, personName, personProfile, schoolNumber, signInTips,
          singInViolation, singInViolationContent, singInViolationGroup, subjectName, texturePreview,
          verticalBarrier, violationContent);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into a readable name, such as one ending in id/violationContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
