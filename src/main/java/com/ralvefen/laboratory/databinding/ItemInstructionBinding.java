/*
 * Binds the item_instruction layout, whose root element is a single TextView. There are no child
 * views to find, so bind only checks for null and casts. getRoot returns that TextView.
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

public final class ItemInstructionBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ItemInstructionBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInstructionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInstructionBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the TextView itself is returned rather than parent. parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_instruction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInstructionBinding bind(@NonNull View rootView) {
        // A null view gets a NullPointerException with the message rootView before the cast is
        // reached.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // This cast throws ClassCastException if the layout's root is not a TextView.
        return new ItemInstructionBinding((TextView) rootView);
    }
}
