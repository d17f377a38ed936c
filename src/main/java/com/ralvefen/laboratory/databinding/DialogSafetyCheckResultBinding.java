/*
 * Binds the safety-check result dialog layout, exposing an image, a progress bar and a text view
 * as fields. inflate creates the layout, optionally adds it to a parent, and hands it to bind.
 * bind finds the three children by id in a fixed order and either returns a binding holding them
 * or throws, naming the first one missing.
 */
package com.ralvefen.laboratory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;

public final class DialogSafetyCheckResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView text;

  private DialogSafetyCheckResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull ProgressBar loading, @NonNull TextView text) {
    this.rootView = rootView;
    this.image = image;
    this.loading = loading;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSafetyCheckResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSafetyCheckResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false lets the inflater size the root for that parent without
    // attaching it; the addView below attaches only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_safety_check_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSafetyCheckResultBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed, so a missing child is reported before
      // a root of the wrong type.
      return new DialogSafetyCheckResultBinding((LinearLayout) rootView, image, loading, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
