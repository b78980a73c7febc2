/*
 * Binds the views of the activity_detail_wlz layout to typed fields under a LinearLayout root.
 * Callers either inflate the layout through one of the two inflate methods or pass an already
 * inflated tree to bind. Both routes end in bind, which looks up every child id and only then
 * calls the private constructor. If any id is absent, bind throws a NullPointerException naming
 * it, so a binding object exists only when every view was found. The object holds these fixed
 * references and no other state.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * View binding for {@code activity_detail_wlz.xml}.
 */
public final class ActivityDetailWlzBinding implements ViewBinding {

    /**
     * Root of the inflated tree, kept private and exposed through getRoot; it is typed
     * LinearLayout because bind casts the root to that type.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field is assigned once in the constructor from a view that bind has already
     * found, so none is null afterwards; field names follow the layout ids, with tv_edit becoming
     * tvEdit.
     */
    @NonNull
    public final TextView adress;
    @NonNull
    public final LinearLayoutCompat bottomLayout;

    @NonNull
    public final TextView btnSubmit;

    @NonNull
    public final LinearLayout cl;
    @NonNull
    public final TextView collectCount;

    @NonNull
    public final TextView collectCount2;

    @NonNull
    public final TextView contentTv;
    @NonNull
    public final RoundedImageView image;

    @NonNull
    public final LinearLayoutCompat ll;

    @NonNull
    public final TextView name;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tvEdit;

    @NonNull
    public final TextView zanCount;

    @NonNull
    public final TextView zanCount2;
    /**
     * Private, so instances come only from bind, which passes the views in the same order as the
     * fields are declared.
     */
    private ActivityDetailWlzBinding(@NonNull LinearLayout rootView, @NonNull TextView adress,
            @NonNull LinearLayoutCompat bottomLayout, @NonNull TextView btnSubmit, @NonNull LinearLayout cl,
            @NonNull TextView collectCount, @NonNull TextView collectCount2, @NonNull TextView contentTv,
            @NonNull RoundedImageView image, @NonNull LinearLayoutCompat ll, @NonNull TextView name,
            @NonNull RecyclerView recycler, @NonNull TextView title, @NonNull TextView tvEdit,
            @NonNull TextView zanCount, @NonNull TextView zanCount2) {
        this.rootView = rootView;
        this.adress = adress;
        this.bottomLayout = bottomLayout;
        this.btnSubmit = btnSubmit;
        this.cl = cl;
        this.collectCount = collectCount;
        this.collectCount2 = collectCount2;
        this.contentTv = contentTv;
        this.image = image;
        this.ll = ll;
        this.name = name;
        this.recycler = recycler;
        this.title = title;
        this.tvEdit = tvEdit;
        this.zanCount = zanCount;
        this.zanCount2 = zanCount2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Form with no parent: the root gets no parent layout parameters and is not attached anywhere.
     */
    @NonNull
    public static ActivityDetailWlzBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, when given, supplies layout parameters to the inflater, while attachment is done
     * by hand afterwards; passing true with a null parent fails at addView.
     */
    @NonNull
    public static ActivityDetailWlzBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with false returns the layout's own root rather than the parent, which is the
        // view bind must receive.
        View root = inflater.inflate(R.layout.activity_detail_wlz, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDetailWlzBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block and set before each lookup, so after any break it
        // still holds the id that failed, and the code after the block reports that id.
        int id;
        // Lookups run in field order and stop at the first miss; if both name and title were
        // absent, only name would be reported, since it is checked first.
        missingId: {
            id = R.id.adress;
            // findChildViewById is generic, so a view of another class under this id throws
            // ClassCastException at this assignment instead of taking the missing-id path.
            TextView adress = ViewBindings.findChildViewById(rootView, id);
            if (adress == null) {
                break missingId;
            }

            id = R.id.bottomLayout;
            LinearLayoutCompat bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.btnSubmit;
            TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.cl;
            LinearLayout cl = ViewBindings.findChildViewById(rootView, id);
            if (cl == null) {
                break missingId;
            }

            id = R.id.collectCount;
            TextView collectCount = ViewBindings.findChildViewById(rootView, id);
            if (collectCount == null) {
                break missingId;
            }

            id = R.id.collectCount2;
            TextView collectCount2 = ViewBindings.findChildViewById(rootView, id);
            if (collectCount2 == null) {
                break missingId;
            }

            id = R.id.contentTv;
            TextView contentTv = ViewBindings.findChildViewById(rootView, id);
            if (contentTv == null) {
                break missingId;
            }

            id = R.id.image;
            RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.ll;
            LinearLayoutCompat ll = ViewBindings.findChildViewById(rootView, id);
            if (ll == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv_edit;
            TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
            if (tvEdit == null) {
                break missingId;
            }

            id = R.id.zanCount;
            TextView zanCount = ViewBindings.findChildViewById(rootView, id);
            if (zanCount == null) {
                break missingId;
            }

            id = R.id.zanCount2;
            TextView zanCount2 = ViewBindings.findChildViewById(rootView, id);
            if (zanCount2 == null) {
                break missingId;
            }

            // The cast assumes the root is a LinearLayout; any other root type throws
            // ClassCastException here even when every child id was found.
            return new ActivityDetailWlzBinding((LinearLayout) rootView, adress, bottomLayout, btnSubmit, cl,
                    collectCount, collectCount2, contentTv, image, ll, name, recycler, title, tvEdit, zanCount,
                    zanCount2);
        }
        // getResourceName gives the full form, for example com.dorrivik.alldraw:id/adress, so the
        // message carries package, type and entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
