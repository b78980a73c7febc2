/*
 * Wraps the fra_home_ysjg layout: a ConstraintLayout root holding an EditText search, a TextView
 * shaixuan and an included block that is bound as its own LayoutRefreshBinding. Both inflate
 * overloads end in bind, which checks the ids layout, search and shaixuan in that order. The
 * nested binding is built before the other two are checked, and the constructor runs only when all
 * three views were found.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;

public final class FraHomeYsjgBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the nested binding and not the raw view; reach the included layout's children through
     * this object.
     */
    @NonNull
    public final LayoutRefreshBinding layout;

    @NonNull
    public final EditText search;

    @NonNull
    public final TextView shaixuan;

    private FraHomeYsjgBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutRefreshBinding layout,
            @NonNull EditText search, @NonNull TextView shaixuan) {
        this.rootView = rootView;
        this.layout = layout;
        this.search = search;
        this.shaixuan = shaixuan;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FraHomeYsjgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FraHomeYsjgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes false and attaches manually, so the returned binding's root is always the
        // inflated ConstraintLayout.
        View root = inflater.inflate(R.layout.fra_home_ysjg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FraHomeYsjgBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.layout;
            // Kept as a plain View, because only the nested binding needs its concrete type.
            View layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }
            // Delegates to the nested binding's own bind. Its checks run at this point, before
            // search and shaixuan are checked.
            LayoutRefreshBinding binding_layout = LayoutRefreshBinding.bind(layout);

            id = R.id.search;
            EditText search = ViewBindings.findChildViewById(rootView, id);
            if (search == null) {
                break missingId;
            }

            id = R.id.shaixuan;
            TextView shaixuan = ViewBindings.findChildViewById(rootView, id);
            if (shaixuan == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after all
            // child checks have passed.
            return new FraHomeYsjgBinding((ConstraintLayout) rootView, binding_layout, search, shaixuan);
        }
        // Reports the first id in the order layout, search, shaixuan that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
