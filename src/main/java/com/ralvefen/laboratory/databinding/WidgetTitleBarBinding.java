/*
 * Gives typed access to the widget_title_bar layout: a LinearLayout root with nine bound children,
 * each a LinearLayout, TextView or ImageView. Each inflate overload inflates the layout and passes
 * the root to bind. bind resolves the children one by one in field order. It either returns a
 * binding holding all nine or throws a NullPointerException naming the first id that was not
 * found.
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

public final class WidgetTitleBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final LinearLayout home;

  @NonNull
  public final TextView labAddress;

  @NonNull
  public final TextView labName;

  @NonNull
  public final TextView labSubject;

  @NonNull
  public final TextView nowTime;

  @NonNull
  public final LinearLayout operateLayout;

  @NonNull
  public final ImageView riskLevel;

  @NonNull
  public final TextView safeUserName;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every child was found.
   */
  private WidgetTitleBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout back,
      @NonNull LinearLayout home, @NonNull TextView labAddress, @NonNull TextView labName,
      @NonNull TextView labSubject, @NonNull TextView nowTime,
      @NonNull LinearLayout operateLayout, @NonNull ImageView riskLevel,
      @NonNull TextView safeUserName) {
    this.rootView = rootView;
    this.back = back;
    this.home = home;
    this.labAddress = labAddress;
    this.labName = labName;
    this.labSubject = labSubject;
    this.nowTime = nowTime;
    this.operateLayout = operateLayout;
    this.riskLevel = riskLevel;
    this.safeUserName = safeUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.widget_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTitleBarBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // Each step assigns id before calling findViewById, so a break at any step leaves id naming
    // exactly the view that failed. For example, a layout missing nowTime breaks after four
    // successful lookups with id equal to R.id.nowTime.
    missingId: {
      id = R.id.back;
      // findViewById is generic, and its result is cast to the declared local type. A view with
      // the right id but another class therefore fails with ClassCastException.
      LinearLayout back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.home;
      LinearLayout home = rootView.findViewById(id);
      if (home == null) {
        break missingId;
      }

      id = R.id.labAddress;
      TextView labAddress = rootView.findViewById(id);
      if (labAddress == null) {
        break missingId;
      }

      id = R.id.labName;
      TextView labName = rootView.findViewById(id);
      if (labName == null) {
        break missingId;
      }

      id = R.id.labSubject;
      TextView labSubject = rootView.findViewById(id);
      if (labSubject == null) {
        break missingId;
      }

      id = R.id.nowTime;
      TextView nowTime = rootView.findViewById(id);
      if (nowTime == null) {
        break missingId;
      }

      id = R.id.operateLayout;
      LinearLayout operateLayout = rootView.findViewById(id);
      if (operateLayout == null) {
        break missingId;
      }

      id = R.id.riskLevel;
      ImageView riskLevel = rootView.findViewById(id);
      if (riskLevel == null) {
        break missingId;
      }

      id = R.id.safeUserName;
      TextView safeUserName = rootView.findViewById(id);
      if (safeUserName == null) {
        break missingId;
      }

      return new WidgetTitleBarBinding((LinearLayout) rootView, back, home, labAddress, labName,
          labSubject, nowTime, operateLayout, riskLevel, safeUserName);
    }
    // The resource name is looked up only on failure. It turns the numeric id into a name of the
    // form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
