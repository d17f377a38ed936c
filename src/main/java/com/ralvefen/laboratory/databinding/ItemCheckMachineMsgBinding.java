/*
 * Binds the item_check_machine_msg layout. Its ConstraintLayout root holds a LinearLayout named
 * content, four TextViews and a plain View, reformHeaderBottomLine. The inflate overloads build
 * the tree and pass its root to bind. bind resolves the six IDs in field order and creates the
 * binding only after all succeed. The first null lookup ends the search and raises an exception
 * naming that ID.
 */
package com.ralvefen.laboratory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;

public final class ItemCheckMachineMsgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView optionCode;

  /**
   * Typed as a plain View because the binding needs nothing from it beyond the View API.
   */
  @NonNull
  public final View reformHeaderBottomLine;

  @NonNull
  public final TextView yhMs;

  @NonNull
  public final TextView zgjzTime;

  private ItemCheckMachineMsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout content, @NonNull TextView number, @NonNull TextView optionCode,
      @NonNull View reformHeaderBottomLine, @NonNull TextView yhMs, @NonNull TextView zgjzTime) {
    this.rootView = rootView;
    this.content = content;
    this.number = number;
    this.optionCode = optionCode;
    this.reformHeaderBottomLine = reformHeaderBottomLine;
    this.yhMs = yhMs;
    this.zgjzTime = zgjzTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckMachineMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckMachineMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root. When attachToParent is true,
    // parent must be non-null since addView is called on it.
    View root = inflater.inflate(R.layout.item_check_machine_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckMachineMsgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before findViewById. The labeled break then leaves id naming the
    // missing view, and the lines after the block turn it into the error message.
    missingId: {
      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.optionCode;
      TextView optionCode = rootView.findViewById(id);
      if (optionCode == null) {
        break missingId;
      }

      id = R.id.reformHeaderBottomLine;
      // findViewById is untyped here, so any view with this ID is accepted, whatever its class.
      View reformHeaderBottomLine = rootView.findViewById(id);
      if (reformHeaderBottomLine == null) {
        break missingId;
      }

      id = R.id.yhMs;
      TextView yhMs = rootView.findViewById(id);
      if (yhMs == null) {
        break missingId;
      }

      id = R.id.zgjzTime;
      TextView zgjzTime = rootView.findViewById(id);
      if (zgjzTime == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, or it throws ClassCastException.
      return new ItemCheckMachineMsgBinding((ConstraintLayout) rootView, content, number,
          optionCode, reformHeaderBottomLine, yhMs, zgjzTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
