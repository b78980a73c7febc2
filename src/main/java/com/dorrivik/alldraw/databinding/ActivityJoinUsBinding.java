/*
 * Gives typed access to the views of the activity_join_us layout, in the same way as the other
 * join-us binding. inflate builds the tree and passes its root to bind. bind looks up 14 child
 * views by id and, only if all are found, hands them with the root to the private constructor.
 * getRoot returns that root as a NestedScrollView. An absent id makes bind throw before any
 * instance exists.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;

/**
 * Instances come only from bind, so all fourteen public fields are non-null once an object exists,
 * and all are final.
 */
public final class ActivityJoinUsBinding implements ViewBinding {
    /**
     * bind casts the given root to NestedScrollView, so this layout must also use that class at
     * its top level.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final Button btnSubmit;

    @NonNull
    public final CheckBox isAgress;

    @NonNull
    public final TextView kefu;

    @NonNull
    public final EditText name;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final EditText teacherIntro;

    @NonNull
    public final LinearLayout teacherIntroLl;

    @NonNull
    public final EditText teacherName;

    @NonNull
    public final LinearLayout teacherNameLl;

    @NonNull
    public final EditText teacherZc;

    @NonNull
    public final LinearLayout teacherZcLl;

    @NonNull
    public final TextView text;

    @NonNull
    public final TextView warnTv;

    @NonNull
    public final TextView yhxj;

    /**
     * The argument order in bind's return must match this list. The four TextView and four
     * EditText parameters can be swapped without a compile error, which would wire fields to the
     * wrong views.
     */
    private ActivityJoinUsBinding(@NonNull NestedScrollView rootView, @NonNull Button btnSubmit,
            @NonNull CheckBox isAgress, @NonNull TextView kefu, @NonNull EditText name,
            @NonNull RecyclerView recycler, @NonNull EditText teacherIntro,
            @NonNull LinearLayout teacherIntroLl, @NonNull EditText teacherName,
            @NonNull LinearLayout teacherNameLl, @NonNull EditText teacherZc,
            @NonNull LinearLayout teacherZcLl, @NonNull TextView text, @NonNull TextView warnTv,
            @NonNull TextView yhxj) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.isAgress = isAgress;
        this.kefu = kefu;
        this.name = name;
        this.recycler = recycler;
        this.teacherIntro = teacherIntro;
        this.teacherIntroLl = teacherIntroLl;
        this.teacherName = teacherName;
        this.teacherNameLl = teacherNameLl;
        this.teacherZc = teacherZc;
        this.teacherZcLl = teacherZcLl;
        this.text = text;
        this.warnTv = warnTv;
        this.yhxj = yhxj;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityJoinUsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate with a null parent and no attach, so the root gets no layout params from
        // a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityJoinUsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the layout root, not the parent, is handed to bind. parent
        // must be non-null when attachToParent is true, because addView is called on it.
        View root = inflater.inflate(R.layout.activity_join_us, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityJoinUsBinding bind(@NonNull View rootView) {
        // Look up each required view in turn; the first missing one breaks out with its id.
        int id;
        // Breaking out leaves id at the first missing view's id in the order listed and skips the
        // return. For example, if recycler is absent, btnSubmit through name are found, id becomes
        // R.id.recycler, and the exception names recycler.
        missingId: {
            id = R.id.btnSubmit;
            Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.isAgress;
            CheckBox isAgress = ViewBindings.findChildViewById(rootView, id);
            if (isAgress == null) {
                break missingId;
            }

            id = R.id.kefu;
            TextView kefu = ViewBindings.findChildViewById(rootView, id);
            if (kefu == null) {
                break missingId;
            }

            id = R.id.name;
            EditText name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.recycler;
            // The RecyclerView is found like any other view. The binding gives it no adapter or
            // layout manager; callers must set those before it shows items.
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.teacher_intro;
            EditText teacherIntro = ViewBindings.findChildViewById(rootView, id);
            if (teacherIntro == null) {
                break missingId;
            }

            id = R.id.teacher_intro_ll;
            LinearLayout teacherIntroLl = ViewBindings.findChildViewById(rootView, id);
            if (teacherIntroLl == null) {
                break missingId;
            }

            id = R.id.teacher_name;
            EditText teacherName = ViewBindings.findChildViewById(rootView, id);
            if (teacherName == null) {
                break missingId;
            }

            id = R.id.teacher_name_ll;
            LinearLayout teacherNameLl = ViewBindings.findChildViewById(rootView, id);
            if (teacherNameLl == null) {
                break missingId;
            }

            id = R.id.teacher_zc;
            EditText teacherZc = ViewBindings.findChildViewById(rootView, id);
            if (teacherZc == null) {
                break missingId;
            }

            id = R.id.teacher_zc_ll;
            LinearLayout teacherZcLl = ViewBindings.findChildViewById(rootView, id);
            if (teacherZcLl == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.warn_tv;
            TextView warnTv = ViewBindings.findChildViewById(rootView, id);
            if (warnTv == null) {
                break missingId;
            }

            id = R.id.yhxj;
            TextView yhxj = ViewBindings.findChildViewById(rootView, id);
            if (yhxj == null) {
                break missingId;
            }

            // Built only after all fourteen lookups succeed, with the root cast to
            // NestedScrollView.
            return new ActivityJoinUsBinding((NestedScrollView) rootView, btnSubmit, isAgress,
                    kefu, name, recycler, teacherIntro, teacherIntroLl, teacherName, teacherNameLl,
                    teacherZc, teacherZcLl, text, warnTv, yhxj);
        }
        // The id is resolved to its resource name so the message names the missing view, and the
        // failure is thrown as a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
