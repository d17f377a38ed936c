/*
 * Wraps an inflated password dialog so its two button texts, input field, divider view and title
 * can be reached as typed fields instead of repeated lookups. Both inflate overloads end in bind,
 * and bind can also be handed an existing view directly. bind finds each child by id, stops at the
 * first one that is absent and throws with that id's resource name, and builds the binding only
 * when every lookup succeeds. The root must be a LinearLayout, and it also serves as the lLayoutBg
 * field.
 */
package com.ralvefen.laboratory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;

public final class DialogPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnNeg;

  @NonNull
  public final TextView btnPos;

  @NonNull
  public final AppCompatEditText etInput;

  /**
   * Holds the same object as rootView, because bind assigns the root itself here rather than
   * looking up a child by id.
   */
  @NonNull
  public final LinearLayout lLayoutBg;

  @NonNull
  public final View middleLine;

  @NonNull
  public final TextView title;

  private DialogPasswordBinding(@NonNull LinearLayout rootView, @NonNull TextView btnNeg,
      @NonNull TextView btnPos, @NonNull AppCompatEditText etInput,
      @NonNull LinearLayout lLayoutBg, @NonNull View middleLine, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnNeg = btnNeg;
    this.btnPos = btnPos;
    this.etInput = etInput;
    this.lLayoutBg = lLayoutBg;
    this.middleLine = middleLine;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it; attaching happens
    // below and only when asked, so a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPasswordBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.btn_neg;
      TextView btnNeg = rootView.findViewById(id);
      if (btnNeg == null) {
        break missingId;
      }

      id = R.id.btn_pos;
      TextView btnPos = rootView.findViewById(id);
      if (btnPos == null) {
        break missingId;
      }

      id = R.id.et_input;
      AppCompatEditText etInput = rootView.findViewById(id);
      if (etInput == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a root that is not a LinearLayout throws
      // ClassCastException before middle_line and title are ever checked.
      LinearLayout lLayoutBg = (LinearLayout) rootView;

      id = R.id.middle_line;
      View middleLine = rootView.findViewById(id);
      if (middleLine == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new DialogPasswordBinding((LinearLayout) rootView, btnNeg, btnPos, etInput, lLayoutBg,
          middleLine, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
