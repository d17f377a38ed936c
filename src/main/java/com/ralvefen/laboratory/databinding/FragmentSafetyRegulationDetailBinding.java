/*
 * Binds the safety-regulation detail screen, which holds a PDFView from the joanzapata pdfview
 * library, a QR code image and its tip text inside a ConstraintLayout root. inflate builds the
 * layout and passes it to bind. bind resolves the three children by id in order and throws with
 * the name of the first missing id.
 */
package com.ralvefen.laboratory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;
import com.joanzapata.pdfview.PDFView;

public final class FragmentSafetyRegulationDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The binding only holds this view; it loads no document into it.
   */
  @NonNull
  public final PDFView pdfview;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final TextView qrTip;

  private FragmentSafetyRegulationDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull PDFView pdfview, @NonNull ImageView qrCode, @NonNull TextView qrTip) {
    this.rootView = rootView;
    this.pdfview = pdfview;
    this.qrCode = qrCode;
    this.qrTip = qrTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSafetyRegulationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSafetyRegulationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; the root joins it below when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_safety_regulation_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSafetyRegulationDetailBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.pdfview;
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

      // The cast to ConstraintLayout follows all three lookups, so a missing child is reported
      // before a wrong root type.
      return new FragmentSafetyRegulationDetailBinding((ConstraintLayout) rootView, pdfview, qrCode,
          qrTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
