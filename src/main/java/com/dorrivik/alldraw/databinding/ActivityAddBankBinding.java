/*
 * Binds the views of the activity_add_bank layout. inflate builds the views and hands the root to
 * bind, which finds the submit button, the idCard, kahao and name fields and the option1 text by
 * id, then wraps them with the root. Callers then reach those views through the public fields and
 * getRoot without further lookups.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;

public final class ActivityAddBankBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final Button btnSubmit;

    @NonNull
    public final EditText idCard;

    @NonNull
    public final EditText kahao;

    @NonNull
    public final EditText name;

    @NonNull
    public final TextView option1;

    private ActivityAddBankBinding(@NonNull LinearLayoutCompat rootView, @NonNull Button btnSubmit,
            @NonNull EditText idCard, @NonNull EditText kahao, @NonNull EditText name, @NonNull TextView option1) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.idCard = idCard;
        this.kahao = kahao;
        this.name = name;
        this.option1 = option1;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddBankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddBankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false lets the inflater build the root's LayoutParams from the
        // parent without attaching it. The next step does the attaching, so a true flag with a
        // null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_add_bank, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAddBankBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup stores its id before searching. When one search comes back null, the break
        // leaves id on the first missing view. For example, with idCard absent, id is R.id.idCard
        // and the btnSubmit already found is discarded.
        missingId: {
            id = R.id.btnSubmit;
            Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.idCard;
            EditText idCard = ViewBindings.findChildViewById(rootView, id);
            if (idCard == null) {
                break missingId;
            }

            id = R.id.kahao;
            EditText kahao = ViewBindings.findChildViewById(rootView, id);
            if (kahao == null) {
                break missingId;
            }

            id = R.id.name;
            EditText name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.option1;
            TextView option1 = ViewBindings.findChildViewById(rootView, id);
            if (option1 == null) {
                break missingId;
            }

            // The cast runs only after all five views are found. A root that is not a
            // LinearLayoutCompat fails here with ClassCastException rather than with the
            // missing-view error.
            return new ActivityAddBankBinding((LinearLayoutCompat) rootView, btnSubmit, idCard, kahao, name, option1);
        }
        // getResourceName turns the numeric id into its full name, of the form package:id/idCard,
        // so the message names the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
