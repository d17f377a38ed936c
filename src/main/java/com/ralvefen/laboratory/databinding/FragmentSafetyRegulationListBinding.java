/*
 * Binds the fragment_safety_regulation_list layout. Both inflate overloads build the view tree and
 * pass its root to bind. bind finds each required child by ID and hands it to the private
 * constructor. A binding exists only when every ID resolves, so the public fields are never null.
 * Callers reach the tree through getRoot and the fields: a RecyclerView, a RadioGroup and three
 * RadioButtons.
 */
package com.ralvefen.laboratory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;

public final class FragmentSafetyRegulationListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton centerSystem;

  @NonNull
  public final RadioButton collegeSystem;

  @NonNull
  public final RecyclerView content;

  @NonNull
  public final RadioGroup leftNav;

  @NonNull
  public final RadioButton schoolSystem;

  private FragmentSafetyRegulationListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton centerSystem, @NonNull RadioButton collegeSystem,
      @NonNull RecyclerView content, @NonNull RadioGroup leftNav,
      @NonNull RadioButton schoolSystem) {
    this.rootView = rootView;
    this.centerSystem = centerSystem;
    this.collegeSystem = collegeSystem;
    this.content = content;
    this.leftNav = leftNav;
    this.schoolSystem = schoolSystem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSafetyRegulationListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSafetyRegulationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false has two effects: the parent supplies layout params,
    // and inflate returns the layout's own root instead of the parent. parent must be non-null
    // when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_safety_regulation_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSafetyRegulationListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID last tried. When a lookup returns null and breaks out, the exception
    // names the first missing view in this order.
    missingId: {
      id = R.id.centerSystem;
      RadioButton centerSystem = rootView.findViewById(id);
      if (centerSystem == null) {
        break missingId;
      }

      id = R.id.collegeSystem;
      RadioButton collegeSystem = rootView.findViewById(id);
      if (collegeSystem == null) {
        break missingId;
      }

      id = R.id.content;
      RecyclerView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.left_nav;
      RadioGroup leftNav = rootView.findViewById(id);
      if (leftNav == null) {
        break missingId;
      }

      id = R.id.schoolSystem;
      RadioButton schoolSystem = rootView.findViewById(id);
      if (schoolSystem == null) {
        break missingId;
      }

      // The layout's root element must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new FragmentSafetyRegulationListBinding((ConstraintLayout) rootView, centerSystem,
          collegeSystem, content, leftNav, schoolSystem);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
