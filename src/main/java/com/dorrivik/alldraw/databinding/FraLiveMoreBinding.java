/*
 * Wraps the fra_live_more layout: a LinearLayout root holding an included block bound as
 * LayoutRefreshBinding, a second LinearLayout layout2, a RecyclerView and a TextView. Inflation
 * passes into bind, which checks layout, layout2, recycler and text in that order. It builds the
 * nested binding as soon as its view is found and constructs the binding only after all four
 * lookups succeed. A missing id throws with the name of the first one absent.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;

public final class FraLiveMoreBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The nested binding for the included block, not a view; it is distinct from layout2 below,
     * which is a plain LinearLayout in this layout.
     */
    @NonNull
    public final LayoutRefreshBinding layout;

    @NonNull
    public final LinearLayout layout2;

    /**
     * The RecyclerView is exposed only as a view reference; setting its adapter and layout manager
     * is left to the caller.
     */
    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final TextView text;

    private FraLiveMoreBinding(@NonNull LinearLayout rootView, @NonNull LayoutRefreshBinding layout,
            @NonNull LinearLayout layout2, @NonNull RecyclerView recycler, @NonNull TextView text) {
        this.rootView = rootView;
        this.layout = layout;
        this.layout2 = layout2;
        this.recycler = recycler;
        this.text = text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FraLiveMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FraLiveMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attach false and added to the parent by hand, so the returned root is the
        // LinearLayout itself.
        View root = inflater.inflate(R.layout.fra_live_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FraLiveMoreBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.layout;
            View layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }
            // The nested binding's own checks run here, before layout2, recycler or text are
            // checked.
            LayoutRefreshBinding binding_layout = LayoutRefreshBinding.bind(layout);

            id = R.id.layout2;
            LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
            if (layout2 == null) {
                break missingId;
            }

            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // The root cast to LinearLayout happens only after every child has been found.
            return new FraLiveMoreBinding((LinearLayout) rootView, binding_layout, layout2, recycler, text);
        }
        // Example: a layout lacking only recycler breaks out with id equal to R.id.recycler, and
        // that name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
