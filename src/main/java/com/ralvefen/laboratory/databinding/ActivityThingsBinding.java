/*
 * Binds the activity_things layout, rooted in a LinearLayout, to six required children, among them
 * a RecyclerView, a SwipeRefreshLayout and two LotControllerView instances. Both inflate overloads
 * finish in bind, which fetches each child by ID and builds the binding only when all six exist.
 * Callers reach the views through the public final fields and the root through getRoot.
 */
package com.ralvefen.laboratory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;
import com.ralvefen.laboratory.ui.widget.LotControllerView;
import com.ralvefen.laboratory.ui.widget.TitleBar;

public final class ActivityThingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countDown;

  /**
   * Only the reference is held; the binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView lotThings;

  /**
   * powerController and ventilateController share the LotControllerView type, so in bind and the
   * constructor they differ only by ID and position. Swapping them would compile and bind each to
   * the other's view.
   */
  @NonNull
  public final LotControllerView powerController;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final LotControllerView ventilateController;

  private ActivityThingsBinding(@NonNull LinearLayout rootView, @NonNull TextView countDown,
      @NonNull RecyclerView lotThings, @NonNull LotControllerView powerController,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TitleBar titleBar,
      @NonNull LotControllerView ventilateController) {
    this.rootView = rootView;
    this.countDown = countDown;
    this.lotThings = lotThings;
    this.powerController = powerController;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleBar = titleBar;
    this.ventilateController = ventilateController;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root stays unattached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false because with true LayoutInflater returns the parent, not the layout root
    // bind needs.
    View root = inflater.inflate(R.layout.activity_things, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If swipeRefreshLayout is missing, countDown, lotThings and powerController are found first.
    // id then becomes R.id.swipeRefreshLayout and the titleBar and ventilateController lookups are
    // skipped.
    missingId: {
      id = R.id.countDown;
      TextView countDown = rootView.findViewById(id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.lotThings;
      RecyclerView lotThings = rootView.findViewById(id);
      if (lotThings == null) {
        break missingId;
      }

      id = R.id.powerController;
      LotControllerView powerController = rootView.findViewById(id);
      if (powerController == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.ventilateController;
      LotControllerView ventilateController = rootView.findViewById(id);
      if (ventilateController == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root throws
      // ClassCastException after all six lookups succeed.
      return new ActivityThingsBinding((LinearLayout) rootView, countDown, lotThings,
          powerController, swipeRefreshLayout, titleBar, ventilateController);
    }
    // id names the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
