/*
 * Binds the activity_add_course layout, whose root is a NestedScrollView, to typed references for
 * its 37 child views. These include text views, buttons, image views, check boxes, edit texts,
 * ConstraintLayout, RelativeLayout and LinearLayoutCompat containers, and two RecyclerViews.
 * inflate creates the views and passes the root to bind. bind finds each view by id in a fixed
 * order and stops at the first one that is absent; only when all are present does it call the
 * private constructor. After that, callers use the public final fields and getRoot instead of
 * looking views up again.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;

public final class ActivityAddCourseBinding implements ViewBinding {
    /**
     * The inflated root is kept private and exposed only through getRoot, which returns it as a
     * NestedScrollView.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final TextView bianqian;

    @NonNull
    public final Button btn1;

    @NonNull
    public final Button btn2;

    @NonNull
    public final Button btnSubmit;

    /**
     * This field is found under the id btn_upload, not btnUpload. A search of the layout for the
     * field name will not find the view.
     */
    @NonNull
    public final ImageView btnUpload;

    /**
     * Likewise, this one is bound from the id btn_uploadVideo.
     */
    @NonNull
    public final ImageView btnUploadVideo;

    @NonNull
    public final TextView endTime;

    /**
     * isRecord and isShow are plain CheckBox references; the binding keeps no copy of their
     * checked state, so it must be read from the widgets.
     */
    @NonNull
    public final CheckBox isRecord;

    @NonNull
    public final CheckBox isShow;

    @NonNull
    public final EditText jianjie;

    @NonNull
    public final ConstraintLayout layout2;

    @NonNull
    public final ConstraintLayout layout3;

    @NonNull
    public final EditText name;

    @NonNull
    public final TextView option1;

    /**
     * optionl1, optionl2, optionl3 and optionl6 are ids separate from option1, and each must exist
     * in the layout on its own.
     */
    @NonNull
    public final TextView optionl1;

    @NonNull
    public final TextView optionl2;

    @NonNull
    public final TextView optionl3;

    @NonNull
    public final TextView optionl6;

    @NonNull
    public final EditText price;

    /**
     * The binding only holds the RecyclerViews and sets no adapter or layout manager on them. The
     * caller must set both before any items appear.
     */
    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final RecyclerView recycler2;

    /**
     * The rl and rll fields point at different ids. All rll fields are RelativeLayout, while the
     * rl fields mix RelativeLayout and LinearLayoutCompat.
     */
    @NonNull
    public final RelativeLayout rl1;

    /**
     * rl10 is declared as LinearLayoutCompat while rl1 is a RelativeLayout. If a view's class
     * changes in the layout, this field type must change with it, or bind fails with
     * ClassCastException.
     */
    @NonNull
    public final LinearLayoutCompat rl10;

    @NonNull
    public final RelativeLayout rl2;

    @NonNull
    public final LinearLayoutCompat rl3;

    @NonNull
    public final RelativeLayout rl4;

    @NonNull
    public final RelativeLayout rl5;

    @NonNull
    public final LinearLayoutCompat rl6;

    @NonNull
    public final LinearLayoutCompat rl7;

    @NonNull
    public final RelativeLayout rl8;

    @NonNull
    public final LinearLayoutCompat rl9;

    @NonNull
    public final RelativeLayout rll1;

    @NonNull
    public final RelativeLayout rll2;

    @NonNull
    public final RelativeLayout rll3;

    @NonNull
    public final RelativeLayout rll5;

    @NonNull
    public final RelativeLayout rll6;

    @NonNull
    public final TextView time;

    /**
     * The constructor is private, so instances come only from bind, which passes views it has
     * already checked for null. It just stores them and runs no checks of its own.
     */
    private ActivityAddCourseBinding(@NonNull NestedScrollView rootView, @NonNull TextView bianqian,
            @NonNull Button btn1, @NonNull Button btn2, @NonNull Button btnSubmit, @NonNull ImageView btnUpload,
            @NonNull ImageView btnUploadVideo, @NonNull TextView endTime, @NonNull CheckBox isRecord,
            @NonNull CheckBox isShow, @NonNull EditText jianjie, @NonNull ConstraintLayout layout2,
            @NonNull ConstraintLayout layout3, @NonNull EditText name, @NonNull TextView option1,
            @NonNull TextView optionl1, @NonNull TextView optionl2, @NonNull TextView optionl3,
            @NonNull TextView optionl6, @NonNull EditText price, @NonNull RecyclerView recycler,
            @NonNull RecyclerView recycler2, @NonNull RelativeLayout rl1, @NonNull LinearLayoutCompat rl10,
            @NonNull RelativeLayout rl2, @NonNull LinearLayoutCompat rl3, @NonNull RelativeLayout rl4,
            @NonNull RelativeLayout rl5, @NonNull LinearLayoutCompat rl6, @NonNull LinearLayoutCompat rl7,
            @NonNull RelativeLayout rl8, @NonNull LinearLayoutCompat rl9, @NonNull RelativeLayout rll1,
            @NonNull RelativeLayout rll2, @NonNull RelativeLayout rll3, @NonNull RelativeLayout rll5,
            @NonNull RelativeLayout rll6, @NonNull TextView time) {
        this.rootView = rootView;
        this.bianqian = bianqian;
        this.btn1 = btn1;
        this.btn2 = btn2;
        this.btnSubmit = btnSubmit;
        this.btnUpload = btnUpload;
        this.btnUploadVideo = btnUploadVideo;
        this.endTime = endTime;
        this.isRecord = isRecord;
        this.isShow = isShow;
        this.jianjie = jianjie;
        this.layout2 = layout2;
        this.layout3 = layout3;
        this.name = name;
        this.option1 = option1;
        this.optionl1 = optionl1;
        this.optionl2 = optionl2;
        this.optionl3 = optionl3;
        this.optionl6 = optionl6;
        this.price = price;
        this.recycler = recycler;
        this.recycler2 = recycler2;
        this.rl1 = rl1;
        this.rl10 = rl10;
        this.rl2 = rl2;
        this.rl3 = rl3;
        this.rl4 = rl4;
        this.rl5 = rl5;
        this.rl6 = rl6;
        this.rl7 = rl7;
        this.rl8 = rl8;
        this.rl9 = rl9;
        this.rll1 = rll1;
        this.rll2 = rll2;
        this.rll3 = rll3;
        this.rll5 = rll5;
        this.rll6 = rll6;
        this.time = time;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddCourseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent here only supplies LayoutParams. The next step adds the view when
        // attachToParent is true, which needs a non-null parent or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_add_course, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs its lookups after any attaching, so an attached root that lacks a required
        // view throws after it has already been added to parent.
        return bind(root);
    }

    /**
     * Accepts any view, not only one from inflate. It succeeds only if
     * ViewBindings.findChildViewById finds every required id from that root and the root is a
     * NestedScrollView.
     */
    @NonNull
    public static ActivityAddCourseBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Any failed lookup jumps out of the labelled block straight to the error code below, with
        // id still holding the id that failed. The block cannot fall through, because it ends in a
        // return.
        missingId: {
            // Lookups run in this fixed order, so when several views are missing only the first
            // one checked is reported.
            id = R.id.bianqian;
            TextView bianqian = ViewBindings.findChildViewById(rootView, id);
            if (bianqian == null) {
                break missingId;
            }

            id = R.id.btn1;
            Button btn1 = ViewBindings.findChildViewById(rootView, id);
            if (btn1 == null) {
                break missingId;
            }

            id = R.id.btn2;
            Button btn2 = ViewBindings.findChildViewById(rootView, id);
            if (btn2 == null) {
                break missingId;
            }

            id = R.id.btnSubmit;
            Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            // Underscored ids such as btn_upload are read into camelCase locals here and stored in
            // the matching camelCase fields.
            id = R.id.btn_upload;
            ImageView btnUpload = ViewBindings.findChildViewById(rootView, id);
            if (btnUpload == null) {
                break missingId;
            }

            id = R.id.btn_uploadVideo;
            ImageView btnUploadVideo = ViewBindings.findChildViewById(rootView, id);
            if (btnUploadVideo == null) {
                break missingId;
            }

            id = R.id.endTime;
            TextView endTime = ViewBindings.findChildViewById(rootView, id);
            if (endTime == null) {
                break missingId;
            }

            // findChildViewById is generic, so the CheckBox type is checked only at this
            // assignment. A view of another class under isRecord throws ClassCastException instead
            // of taking the break.
            id = R.id.isRecord;
            CheckBox isRecord = ViewBindings.findChildViewById(rootView, id);
            if (isRecord == null) {
                break missingId;
            }

            id = R.id.isShow;
            CheckBox isShow = ViewBindings.findChildViewById(rootView, id);
            if (isShow == null) {
                break missingId;
            }

            id = R.id.jianjie;
            EditText jianjie = ViewBindings.findChildViewById(rootView, id);
            if (jianjie == null) {
                break missingId;
            }

            id = R.id.layout2;
            ConstraintLayout layout2 = ViewBindings.findChildViewById(rootView, id);
            if (layout2 == null) {
                break missingId;
            }

            id = R.id.layout3;
            ConstraintLayout layout3 = ViewBindings.findChildViewById(rootView, id);
            if (layout3 == null) {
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

            id = R.id.optionl1;
            TextView optionl1 = ViewBindings.findChildViewById(rootView, id);
            if (optionl1 == null) {
                break missingId;
            }

            id = R.id.optionl2;
            TextView optionl2 = ViewBindings.findChildViewById(rootView, id);
            if (optionl2 == null) {
                break missingId;
            }

            id = R.id.optionl3;
            TextView optionl3 = ViewBindings.findChildViewById(rootView, id);
            if (optionl3 == null) {
                break missingId;
            }

            id = R.id.optionl6;
            TextView optionl6 = ViewBindings.findChildViewById(rootView, id);
            if (optionl6 == null) {
                break missingId;
            }

            id = R.id.price;
            EditText price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            // Both RecyclerViews are required, so a layout without recycler2 cannot be bound by
            // this class.
            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.recycler2;
            RecyclerView recycler2 = ViewBindings.findChildViewById(rootView, id);
            if (recycler2 == null) {
                break missingId;
            }

            id = R.id.rl1;
            RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
            if (rl1 == null) {
                break missingId;
            }

            // The checks follow text order, so rl10 comes before rl2. If both are absent, the
            // error names rl10.
            id = R.id.rl10;
            LinearLayoutCompat rl10 = ViewBindings.findChildViewById(rootView, id);
            if (rl10 == null) {
                break missingId;
            }

            id = R.id.rl2;
            RelativeLayout rl2 = ViewBindings.findChildViewById(rootView, id);
            if (rl2 == null) {
                break missingId;
            }

            id = R.id.rl3;
            LinearLayoutCompat rl3 = ViewBindings.findChildViewById(rootView, id);
            if (rl3 == null) {
                break missingId;
            }

            id = R.id.rl4;
            RelativeLayout rl4 = ViewBindings.findChildViewById(rootView, id);
            if (rl4 == null) {
                break missingId;
            }

            id = R.id.rl5;
            RelativeLayout rl5 = ViewBindings.findChildViewById(rootView, id);
            if (rl5 == null) {
                break missingId;
            }

            id = R.id.rl6;
            LinearLayoutCompat rl6 = ViewBindings.findChildViewById(rootView, id);
            if (rl6 == null) {
                break missingId;
            }

            id = R.id.rl7;
            LinearLayoutCompat rl7 = ViewBindings.findChildViewById(rootView, id);
            if (rl7 == null) {
                break missingId;
            }

            id = R.id.rl8;
            RelativeLayout rl8 = ViewBindings.findChildViewById(rootView, id);
            if (rl8 == null) {
                break missingId;
            }

            id = R.id.rl9;
            LinearLayoutCompat rl9 = ViewBindings.findChildViewById(rootView, id);
            if (rl9 == null) {
                break missingId;
            }

            id = R.id.rll1;
            RelativeLayout rll1 = ViewBindings.findChildViewById(rootView, id);
            if (rll1 == null) {
                break missingId;
            }

            id = R.id.rll2;
            RelativeLayout rll2 = ViewBindings.findChildViewById(rootView, id);
            if (rll2 == null) {
                break missingId;
            }

            id = R.id.rll3;
            RelativeLayout rll3 = ViewBindings.findChildViewById(rootView, id);
            if (rll3 == null) {
                break missingId;
            }

            id = R.id.rll5;
            RelativeLayout rll5 = ViewBindings.findChildViewById(rootView, id);
            if (rll5 == null) {
                break missingId;
            }

            id = R.id.rll6;
            RelativeLayout rll6 = ViewBindings.findChildViewById(rootView, id);
            if (rll6 == null) {
                break missingId;
            }

            // time is the last check; reaching the return below means every view was found.
            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            // The cast to NestedScrollView happens only after every lookup succeeds. A wrong root
            // type therefore shows up as ClassCastException, not as the missing-view error.
            return new ActivityAddCourseBinding((NestedScrollView) rootView, bianqian, btn1, btn2, btnSubmit,
                    btnUpload, btnUploadVideo, endTime, isRecord, isShow, jianjie, layout2, layout3, name, option1,
                    optionl1, optionl2, optionl3, optionl6, price, recycler, recycler2, rl1, rl10, rl2, rl3, rl4,
                    rl5, rl6, rl7, rl8, rl9, rll1, rll2, rll3, rll5, rll6, time);
        }
        // getResourceName maps the failed numeric id back to its full resource name, such as
        // package:id/rl10, so the message names the view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception type is NullPointerException, so code that catches a failed bind must
        // catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
