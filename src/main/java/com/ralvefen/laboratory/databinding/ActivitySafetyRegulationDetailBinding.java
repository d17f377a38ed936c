/*
 * Binds the activity_safety_regulation_detail layout: a back LinearLayout, a PDF viewer from an
 * external library, a QR image with its tip text, and a title bar built from a ConstraintLayout
 * plus a separate TextView. inflate creates the tree, and bind looks up the required ids in order
 * before constructing the binding. Any missing id makes bind throw instead of returning.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;
import com.joanzapata.pdfview.PDFView;

public final class ActivitySafetyRegulationDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final PDFView pdfview;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final TextView qrTip;

  /**
   * titleBar is a plain ConstraintLayout here, whereas the other screens bind this id to the app's
   * TitleBar widget. The title text is reached separately through titleText.
   */
  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView titleText;

  private ActivitySafetyRegulationDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout back, @NonNull PDFView pdfview, @NonNull ImageView qrCode,
      @NonNull TextView qrTip, @NonNull ConstraintLayout titleBar, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.back = back;
    this.pdfview = pdfview;
    this.qrCode = qrCode;
    this.qrTip = qrTip;
    this.titleBar = titleBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySafetyRegulationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySafetyRegulationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as this layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_safety_regulation_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySafetyRegulationDetailBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id naming that view. With back absent, the message names back
    // no matter what else is missing.
    missingId: {
      id = R.id.back;
      LinearLayout back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.pdfview;
      // A view with this id of another class throws ClassCastException at this assignment,
      // bypassing the missing-id path.
      PDFView pdfview = rootView.findViewById(id);
      if (pdfview == null) {
        break missingId;
      }

      id = R.id.qrCode;
      ImageView qrCode = rootView.findViewById(id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.qr_tip;
      TextView qrTip = rootView.findViewById(id);
      if (qrTip == null) {
        break missingId;
      }

      id = R.id.titleBar;
      ConstraintLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ActivitySafetyRegulationDetailBinding((ConstraintLayout) rootView, back, pdfview,
          qrCode, qrTip, titleBar, titleText);
    }
    // The int id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
