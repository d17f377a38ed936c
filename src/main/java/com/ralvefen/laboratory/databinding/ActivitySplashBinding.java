/*
 * Holds the activity_splash layout: a ConstraintLayout root and seven required TextViews, each
 * kept in a public final field for callers to read or update. The inflate overloads produce the
 * view tree and pass its root to bind. bind looks the seven up by ID in field order and fails fast
 * with a NullPointerException naming the first absent one.
 */
package com.ralvefen.laboratory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every child field here is a TextView. A view with a matching ID but another class throws
   * ClassCastException at its lookup in bind.
   */
  @NonNull
  public final TextView checkCount;

  @NonNull
  public final TextView copyRight;

  @NonNull
  public final TextView deviceId;

  @NonNull
  public final TextView networkInfo;

  @NonNull
  public final TextView progress;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView versionName;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull TextView checkCount,
      @NonNull TextView copyRight, @NonNull TextView deviceId, @NonNull TextView networkInfo,
      @NonNull TextView progress, @NonNull TextView tips, @NonNull TextView versionName) {
    this.rootView = rootView;
    this.checkCount = checkCount;
    this.copyRight = copyRight;
    this.deviceId = deviceId;
    this.networkInfo = networkInfo;
    this.progress = progress;
    this.tips = tips;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and the caller adds getRoot() where
    // it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root itself, which bind casts and searches.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With all seven present the block reaches the return. If progress and tips are both absent,
    // only progress is reported, because its lookup breaks first and the tips lookup never runs.
    missingId: {
      id = R.id.checkCount;
      TextView checkCount = rootView.findViewById(id);
      if (checkCount == null) {
        break missingId;
      }

      id = R.id.copyRight;
      TextView copyRight = rootView.findViewById(id);
      if (copyRight == null) {
        break missingId;
      }

      id = R.id.deviceId;
      TextView deviceId = rootView.findViewById(id);
      if (deviceId == null) {
        break missingId;
      }

      id = R.id.networkInfo;
      TextView networkInfo = rootView.findViewById(id);
      if (networkInfo == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.versionName;
      TextView versionName = rootView.findViewById(id);
      if (versionName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ActivitySplashBinding((ConstraintLayout) rootView, checkCount, copyRight, deviceId,
          networkInfo, progress, tips, versionName);
    }
    // id still holds the ID of the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
