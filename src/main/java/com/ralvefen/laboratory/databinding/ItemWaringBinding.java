/*
 * Gives typed access to the item_waring layout, whose root TextView is also exposed as content.
 * Each inflate overload inflates the layout and passes the root to bind. bind casts the root once
 * and stores the same object as both rootView and content.
 */
package com.ralvefen.laboratory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;

public final class ItemWaringBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView content;

  private ItemWaringBinding(@NonNull TextView rootView, @NonNull TextView content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWaringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWaringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent. The inflater itself never attaches the view;
    // it only uses parent to build layout params.
    View root = inflater.inflate(R.layout.item_waring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWaringBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView content = (TextView) rootView;

    return new ItemWaringBinding((TextView) rootView, content);
  }
}
