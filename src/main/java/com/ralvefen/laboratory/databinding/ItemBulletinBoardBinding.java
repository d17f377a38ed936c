/*
 * Binds the item_bulletin_board layout, whose root element is itself a HomeSensorView. bind
 * performs no child lookups. It casts the root and stores that same object both as rootView and as
 * the public bulletinBoard field, so the two always refer to one view.
 */
package com.ralvefen.laboratory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;
import com.ralvefen.laboratory.ui.widget.HomeSensorView;

public final class ItemBulletinBoardBinding implements ViewBinding {
    @NonNull
    private final HomeSensorView rootView;

    @NonNull
    public final HomeSensorView bulletinBoard;

    private ItemBulletinBoardBinding(@NonNull HomeSensorView rootView,
                                     @NonNull HomeSensorView bulletinBoard) {
        this.rootView = rootView;
        this.bulletinBoard = bulletinBoard;
    }

    @Override
    @NonNull
    public HomeSensorView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBulletinBoardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBulletinBoardBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the HomeSensorView root. When attachToParent
        // is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.item_bulletin_board, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBulletinBoardBinding bind(@NonNull View rootView) {
        // Gives a NullPointerException with the message rootView in place of a failure at the cast
        // below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // This cast throws ClassCastException if the view passed in is not a HomeSensorView.
        HomeSensorView homeSensorView = (HomeSensorView) rootView;

        return new ItemBulletinBoardBinding((HomeSensorView) rootView, homeSensorView);
    }
}
