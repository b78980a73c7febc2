/*
 * Wraps the fra_kefu_order layout: a LinearLayoutCompat root with a Material TabLayout and an
 * included block bound as LayoutRefreshBinding. Inflation flows through bind, which checks layout
 * and then tab. It builds the nested binding as soon as the layout view is found, and constructs
 * this binding only when both views exist.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.R;

public final class FraKefuOrderBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final LayoutRefreshBinding layout;

    /**
     * A Material Components TabLayout; the layout must declare this class under id tab, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final TabLayout tab;

    private FraKefuOrderBinding(@NonNull LinearLayoutCompat rootView, @NonNull LayoutRefreshBinding layout,
            @NonNull TabLayout tab) {
        this.rootView = rootView;
        this.layout = layout;
        this.tab = tab;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static FraKefuOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FraKefuOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching, so the inflated root is what bind receives even when a
        // parent is given.
        View root = inflater.inflate(R.layout.fra_kefu_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FraKefuOrderBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.layout;
            View layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }
            // The nested bind runs before tab is checked, so a failure inside it surfaces before a
            // missing tab would be reported.
            LayoutRefreshBinding binding_layout = LayoutRefreshBinding.bind(layout);

            id = R.id.tab;
            TabLayout tab = ViewBindings.findChildViewById(rootView, id);
            if (tab == null) {
                break missingId;
            }

            // The root must be a LinearLayoutCompat, checked by this cast only after both lookups
            // succeed.
            return new FraKefuOrderBinding((LinearLayoutCompat) rootView, binding_layout, tab);
        }
        // Names whichever of layout or tab was missing first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
