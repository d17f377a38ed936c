/*
 * Keeps direct references to the lab detail screen's views so that activity code reads them as
 * fields instead of looking each one up. An instance is built in one of two ways: inflate expands
 * the layout and passes its root to bind, or bind is given a root that already exists. bind looks
 * up all 37 child views in a fixed order and only when every one is found passes them, with the
 * root, to the private constructor. The first lookup that returns null ends the search and throws
 * with that view's resource name. All fields are final, so an instance points at the same views
 * for its whole life.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;

/**
 * Implementing ViewBinding lets callers use any binding through getRoot, whose return type is
 * narrowed here to LinearLayout.
 */
public final class ActivityLabDetailBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the same object bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adminName;

  @NonNull
  public final TextView adminNameLabel;

  @NonNull
  public final LinearLayout back;

  /**
   * The barriers, guidelines and leftBarrier are ConstraintLayout positioning helpers with no
   * content, but bind still requires each of them, so removing one from the layout makes bind
   * throw.
   */
  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final Barrier barrier3;

  @NonNull
  public final Barrier barrier4;

  @NonNull
  public final Barrier barrier5;

  @NonNull
  public final TextView categoryImgLabel;

  @NonNull
  public final TextView dangerLevel;

  @NonNull
  public final TextView dangerLevelLabel;

  @NonNull
  public final TextView dangerName;

  @NonNull
  public final TextView dangerNameLabel;

  @NonNull
  public final TextView deptName;

  @NonNull
  public final TextView deptNameLabel;

  /**
   * Typed as a plain View because bind asks for no more specific type, so any widget with this id
   * satisfies the lookup.
   */
  @NonNull
  public final View dottedLine;

  @NonNull
  public final LinearLayout hazardCategory;

  @NonNull
  public final TextView hazardCategoryLabel;

  @NonNull
  public final LinearLayout home;

  @NonNull
  public final TextView labName;

  @NonNull
  public final TextView labNameLabel;

  @NonNull
  public final Barrier leftBarrier;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LinearLayout outfire;

  @NonNull
  public final TextView outfireLabel;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final LinearLayout riskMeasure;

  @NonNull
  public final TextView riskMeasureLabel;

  @NonNull
  public final LinearLayout safeSigns;

  @NonNull
  public final LinearLayout safeSignsContainer;

  @NonNull
  public final TextView safeUserName;

  @NonNull
  public final TextView safeUserNameLabel;

  @NonNull
  public final TextView safetyBoard;

  /**
   * On this screen the titleBar id is a ConstraintLayout, while the other two bindings look up the
   * same id as a TitleBar widget, so the type depends on which layout is bound.
   */
  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final Guideline verticalGuideline;

  @NonNull
  public final Guideline verticalGuideline2;

  @NonNull
  public final Guideline verticalGuideline3;

  /**
   * Private so that bind is the only way to get an instance, and bind calls it only after every
   * lookup has returned a view; every field is therefore non-null.
   */
  private ActivityLabDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView adminName,
      @NonNull TextView adminNameLabel, @NonNull LinearLayout back, @NonNull Barrier barrier1,
      @NonNull Barrier barrier2, @NonNull Barrier barrier3, @NonNull Barrier barrier4,
      @NonNull Barrier barrier5, @NonNull TextView categoryImgLabel, @NonNull TextView dangerLevel,
      @NonNull TextView dangerLevelLabel, @NonNull TextView dangerName,
      @NonNull TextView dangerNameLabel, @NonNull TextView deptName,
      @NonNull TextView deptNameLabel, @NonNull View dottedLine,
      @NonNull LinearLayout hazardCategory, @NonNull TextView hazardCategoryLabel,
      @NonNull LinearLayout home, @NonNull TextView labName, @NonNull TextView labNameLabel,
      @NonNull Barrier leftBarrier, @NonNull ImageView logoImage, @NonNull LinearLayout outfire,
      @NonNull TextView outfireLabel, @NonNull ImageView qrCode, @NonNull LinearLayout riskMeasure,
      @NonNull TextView riskMeasureLabel, @NonNull LinearLayout safeSigns,
      @NonNull LinearLayout safeSignsContainer, @NonNull TextView safeUserName,
      @NonNull TextView safeUserNameLabel, @NonNull TextView safetyBoard,
      @NonNull ConstraintLayout titleBar, @NonNull Guideline verticalGuideline,
      @NonNull Guideline verticalGuideline2, @NonNull Guideline verticalGuideline3) {
    this.rootView = rootView;
    this.adminName = adminName;
    this.adminNameLabel = adminNameLabel;
    this.back = back;
    this.barrier1 = barrier1;
    this.barrier2 = barrier2;
    this.barrier3 = barrier3;
    this.barrier4 = barrier4;
    this.barrier5 = barrier5;
    this.categoryImgLabel = categoryImgLabel;
    this.dangerLevel = dangerLevel;
    this.dangerLevelLabel = dangerLevelLabel;
    this.dangerName = dangerName;
    this.dangerNameLabel = dangerNameLabel;
    this.deptName = deptName;
    this.deptNameLabel = deptNameLabel;
    this.dottedLine = dottedLine;
    this.hazardCategory = hazardCategory;
    this.hazardCategoryLabel = hazardCategoryLabel;
    this.home = home;
    this.labName = labName;
    this.labNameLabel = labNameLabel;
    this.leftBarrier = leftBarrier;
    this.logoImage = logoImage;
    this.outfire = outfire;
    this.outfireLabel = outfireLabel;
    this.qrCode = qrCode;
    this.riskMeasure = riskMeasure;
    this.riskMeasureLabel = riskMeasureLabel;
    this.safeSigns = safeSigns;
    this.safeSignsContainer = safeSignsContainer;
    this.safeUserName = safeUserName;
    this.safeUserNameLabel = safeUserNameLabel;
    this.safetyBoard = safetyBoard;
    this.titleBar = titleBar;
    this.verticalGuideline = verticalGuideline;
    this.verticalGuideline2 = verticalGuideline2;
    this.verticalGuideline3 = verticalGuideline3;
  }

  /**
   * Returns the view to hand to a window or to a parent; the child views are reached through the
   * public fields, not through this root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing no parent and no attachment, so the root is built without layout params taken
   * from a parent.
   */
  @NonNull
  public static ActivityLabDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLabDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the inflater can build layout params that suit it, but attachToRoot
    // is false so the call returns the layout's own root rather than the parent; attaching is then
    // done by the explicit addView.
    View root = inflater.inflate(R.layout.activity_lab_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths finish here, so a freshly inflated tree goes through the same checks as
    // one passed to bind directly.
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a LinearLayout and which contains every required id, for
   * example a tree that was inflated elsewhere.
   */
  @NonNull
  public static ActivityLabDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // A break from inside this labelled block skips the return and reaches the error path with id
    // still set to the failing lookup. For example, if dangerLevel is missing, the nine earlier
    // lookups succeed, id holds R.id.dangerLevel, and the exception names that resource.
    missingId: {
      id = R.id.adminName;
      TextView adminName = rootView.findViewById(id);
      if (adminName == null) {
        break missingId;
      }

      id = R.id.adminName_label;
      TextView adminNameLabel = rootView.findViewById(id);
      if (adminNameLabel == null) {
        break missingId;
      }

      id = R.id.back;
      LinearLayout back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      // Barriers are looked up like any other view and a missing one stops binding in the same
      // way.
      id = R.id.barrier1;
      Barrier barrier1 = rootView.findViewById(id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = rootView.findViewById(id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.barrier3;
      Barrier barrier3 = rootView.findViewById(id);
      if (barrier3 == null) {
        break missingId;
      }

      id = R.id.barrier4;
      Barrier barrier4 = rootView.findViewById(id);
      if (barrier4 == null) {
        break missingId;
      }

      id = R.id.barrier5;
      Barrier barrier5 = rootView.findViewById(id);
      if (barrier5 == null) {
        break missingId;
      }

      id = R.id.category_img_label;
      TextView categoryImgLabel = rootView.findViewById(id);
      if (categoryImgLabel == null) {
        break missingId;
      }

      id = R.id.dangerLevel;
      TextView dangerLevel = rootView.findViewById(id);
      if (dangerLevel == null) {
        break missingId;
      }

      id = R.id.dangerLevel_label;
      TextView dangerLevelLabel = rootView.findViewById(id);
      if (dangerLevelLabel == null) {
        break missingId;
      }

      id = R.id.dangerName;
      TextView dangerName = rootView.findViewById(id);
      if (dangerName == null) {
        break missingId;
      }

      id = R.id.dangerName_label;
      TextView dangerNameLabel = rootView.findViewById(id);
      if (dangerNameLabel == null) {
        break missingId;
      }

      id = R.id.deptName;
      TextView deptName = rootView.findViewById(id);
      if (deptName == null) {
        break missingId;
      }

      id = R.id.deptName_label;
      TextView deptNameLabel = rootView.findViewById(id);
      if (deptNameLabel == null) {
        break missingId;
      }

      // findViewById is generic, so assigning its result to View accepts whatever widget the
      // layout places here.
      id = R.id.dotted_line;
      View dottedLine = rootView.findViewById(id);
      if (dottedLine == null) {
        break missingId;
      }

      id = R.id.hazardCategory;
      LinearLayout hazardCategory = rootView.findViewById(id);
      if (hazardCategory == null) {
        break missingId;
      }

      id = R.id.hazardCategory_label;
      TextView hazardCategoryLabel = rootView.findViewById(id);
      if (hazardCategoryLabel == null) {
        break missingId;
      }

      id = R.id.home;
      LinearLayout home = rootView.findViewById(id);
      if (home == null) {
        break missingId;
      }

      id = R.id.labName;
      TextView labName = rootView.findViewById(id);
      if (labName == null) {
        break missingId;
      }

      id = R.id.labName_label;
      TextView labNameLabel = rootView.findViewById(id);
      if (labNameLabel == null) {
        break missingId;
      }

      id = R.id.leftBarrier;
      Barrier leftBarrier = rootView.findViewById(id);
      if (leftBarrier == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.outfire;
      LinearLayout outfire = rootView.findViewById(id);
      if (outfire == null) {
        break missingId;
      }

      id = R.id.outfire_label;
      TextView outfireLabel = rootView.findViewById(id);
      if (outfireLabel == null) {
        break missingId;
      }

      id = R.id.qrCode;
      ImageView qrCode = rootView.findViewById(id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.riskMeasure;
      LinearLayout riskMeasure = rootView.findViewById(id);
      if (riskMeasure == null) {
        break missingId;
      }

      id = R.id.riskMeasure_label;
      TextView riskMeasureLabel = rootView.findViewById(id);
      if (riskMeasureLabel == null) {
        break missingId;
      }

      id = R.id.safeSigns;
      LinearLayout safeSigns = rootView.findViewById(id);
      if (safeSigns == null) {
        break missingId;
      }

      id = R.id.safeSignsContainer;
      LinearLayout safeSignsContainer = rootView.findViewById(id);
      if (safeSignsContainer == null) {
        break missingId;
      }

      id = R.id.safeUserName;
      TextView safeUserName = rootView.findViewById(id);
      if (safeUserName == null) {
        break missingId;
      }

      id = R.id.safeUserName_label;
      TextView safeUserNameLabel = rootView.findViewById(id);
      if (safeUserNameLabel == null) {
        break missingId;
      }

      id = R.id.safetyBoard;
      TextView safetyBoard = rootView.findViewById(id);
      if (safetyBoard == null) {
        break missingId;
      }

      id = R.id.titleBar;
      ConstraintLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.vertical_guideline;
      Guideline verticalGuideline = rootView.findViewById(id);
      if (verticalGuideline == null) {
        break missingId;
      }

      id = R.id.vertical_guideline2;
      Guideline verticalGuideline2 = rootView.findViewById(id);
      if (verticalGuideline2 == null) {
        break missingId;
      }

      id = R.id.vertical_guideline3;
      Guideline verticalGuideline3 = rootView.findViewById(id);
      if (verticalGuideline3 == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type fails here with a
      // ClassCastException even if every child was found.
      return new ActivityLabDetailBinding((LinearLayout) rootView, adminName, adminNameLabel, back,
          barrier1, barrier2, barrier3, barrier4, barrier5, categoryImgLabel, dangerLevel,
          dangerLevelLabel, dangerName, dangerNameLabel, deptName, deptNameLabel, dottedLine,
          hazardCategory, hazardCategoryLabel, home, labName, labNameLabel, leftBarrier, logoImage,
          outfire, outfireLabel, qrCode, riskMeasure, riskMeasureLabel, safeSigns,
          safeSignsContainer, safeUserName, safeUserNameLabel, safetyBoard, titleBar,
          verticalGuideline, verticalGuideline2, verticalGuideline3);
    }
    // Reached only through a break, so id is the first missing view. The local variable and the
    // label share the name missingId, which Java allows because labels and variables live in
    // separate namespaces. getResourceName returns the full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding throws instead of returning null or a half-filled instance, so callers never have to
    // null-check the fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
