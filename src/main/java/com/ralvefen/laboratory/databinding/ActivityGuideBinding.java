/*
 * Binds the views of the activity_guide layout to typed final fields: two guide texts, several
 * step images, a header image and a TitleBar. Both inflate overloads inflate the layout and pass
 * its root to bind. bind looks up every child by ID in a fixed order, throws on the first one
 * missing, and otherwise builds the binding. getRoot hands back the root that bind cast to
 * LinearLayout, so the layout's root must be of that type.
 */
package com.ralvefen.laboratory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;
import com.ralvefen.laboratory.ui.widget.TitleBar;

public final class ActivityGuideBinding implements ViewBinding {
  /**
   * Root of the inflated layout; exposed only through getRoot, unlike the child views, which are
   * public.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final TextView leaveGuide;

  @NonNull
  public final ImageView leaveGuideStep1;

  @NonNull
  public final ImageView leaveGuideStep2;

  @NonNull
  public final ImageView leaveGuideStep3;

  @NonNull
  public final TextView signInGuide;

  @NonNull
  public final ImageView signInGuideStep1;

  @NonNull
  public final ImageView signInGuideStep2;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Private, so instances come only from bind after every child view was found; no field is ever
   * null.
   */
  private ActivityGuideBinding(@NonNull LinearLayout rootView, @NonNull ImageView guideImage,
      @NonNull TextView leaveGuide, @NonNull ImageView leaveGuideStep1,
      @NonNull ImageView leaveGuideStep2, @NonNull ImageView leaveGuideStep3,
      @NonNull TextView signInGuide, @NonNull ImageView signInGuideStep1,
      @NonNull ImageView signInGuideStep2, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.guideImage = guideImage;
    this.leaveGuide = leaveGuide;
    this.leaveGuideStep1 = leaveGuideStep1;
    this.leaveGuideStep2 = leaveGuideStep2;
    this.leaveGuideStep3 = leaveGuideStep3;
    this.signInGuide = signInGuide;
    this.signInGuideStep1 = signInGuideStep1;
    this.signInGuideStep2 = signInGuideStep2;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so the root's
    // layout_ attributes are dropped until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when a parent is given, so the parent only supplies LayoutParams and
    // the returned View is the layout root that bind needs, not the parent.
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the ID of the view that was
      // not found.
      id = R.id.guideImage;
      ImageView guideImage = rootView.findViewById(id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.leaveGuide;
      TextView leaveGuide = rootView.findViewById(id);
      if (leaveGuide == null) {
        break missingId;
      }

      id = R.id.leaveGuideStep1;
      ImageView leaveGuideStep1 = rootView.findViewById(id);
      if (leaveGuideStep1 == null) {
        break missingId;
      }

      id = R.id.leaveGuideStep2;
      ImageView leaveGuideStep2 = rootView.findViewById(id);
      if (leaveGuideStep2 == null) {
        break missingId;
      }

      id = R.id.leaveGuideStep3;
      ImageView leaveGuideStep3 = rootView.findViewById(id);
      if (leaveGuideStep3 == null) {
        break missingId;
      }

      id = R.id.signInGuide;
      TextView signInGuide = rootView.findViewById(id);
      if (signInGuide == null) {
        break missingId;
      }

      id = R.id.signInGuideStep1;
      ImageView signInGuideStep1 = rootView.findViewById(id);
      if (signInGuideStep1 == null) {
        break missingId;
      }

      id = R.id.signInGuideStep2;
      ImageView signInGuideStep2 = rootView.findViewById(id);
      if (signInGuideStep2 == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityGuideBinding((LinearLayout) rootView, guideImage, leaveGuide,
          leaveGuideStep1, leaveGuideStep2, leaveGuideStep3, signInGuide, signInGuideStep1,
          signInGuideStep2, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException; for example, a layout without titleBar gives a message
    // ending in id/titleBar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
