/*
 * Binds the warning dialog layout: a close icon, two text items, a RecyclerView, a LinearLayout,
 * an image and a title become public final fields, set once in the private constructor. Instances
 * come only from bind, reached directly or through either inflate overload. bind checks seven ids
 * in order and throws on the first one the tree lacks. getRoot returns the root, which is assumed
 * to be a LinearLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;

/**
 * 警告
 */
public final class DialogWaringBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * 关闭
   */
  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView item1;

  @NonNull
  public final TextView item2;

  /**
   * Only the view is bound here; it shows no rows until a layout manager and an adapter are set on
   * it.
   */
  @NonNull
  public final RecyclerView largeWaring;

  @NonNull
  public final LinearLayout smallWaring;

  @NonNull
  public final ImageView waringImg;

  @NonNull
  public final TextView waringTitle;

  private DialogWaringBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull TextView item1, @NonNull TextView item2, @NonNull RecyclerView largeWaring,
      @NonNull LinearLayout smallWaring, @NonNull ImageView waringImg,
      @NonNull TextView waringTitle) {
    this.rootView = rootView;
    this.close = close;
    this.item1 = item1;
    this.item2 = item2;
    this.largeWaring = largeWaring;
    this.smallWaring = smallWaring;
    this.waringImg = waringImg;
    this.waringTitle = waringTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWaringBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller decides where the root goes and must add it
    // there itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWaringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_waring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWaringBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; the block never ends
    // normally, because its last statement returns.
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.item1;
      TextView item1 = rootView.findViewById(id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item2;
      TextView item2 = rootView.findViewById(id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.largeWaring;
      RecyclerView largeWaring = rootView.findViewById(id);
      if (largeWaring == null) {
        break missingId;
      }

      id = R.id.smallWaring;
      LinearLayout smallWaring = rootView.findViewById(id);
      if (smallWaring == null) {
        break missingId;
      }

      id = R.id.waringImg;
      ImageView waringImg = rootView.findViewById(id);
      if (waringImg == null) {
        break missingId;
      }

      id = R.id.waringTitle;
      TextView waringTitle = rootView.findViewById(id);
      if (waringTitle == null) {
        break missingId;
      }

      return new DialogWaringBinding((LinearLayout) rootView, close, item1, item2, largeWaring,
          smallWaring, waringImg, waringTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the error shows
    // which entry is absent, for example one ending in id/waringTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
