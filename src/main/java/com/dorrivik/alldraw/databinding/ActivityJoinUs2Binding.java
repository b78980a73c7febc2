/*
 * Gives typed access to the views of the activity_join_us2 layout. inflate builds the view tree
 * from that layout and hands its root to bind. bind looks up each child id and, only when every
 * lookup succeeds, passes all the views to the private constructor. The result holds the root
 * NestedScrollView, returned by getRoot, and 48 public final fields, one per looked-up view, so
 * callers reach views through fields rather than searching the tree themselves. When any id is
 * absent, bind throws before an instance exists, so a binding never carries a null view.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;

/**
 * Implementing ViewBinding lets code written against that interface call getRoot on this binding.
 * Instances come only from inflate or bind, because the constructor is private.
 */
public final class ActivityJoinUs2Binding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot. bind fills it by casting the given root, so
     * the layout's top-level view must be a NestedScrollView or bind throws ClassCastException.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final LinearLayoutCompat accountLayout;

    @NonNull
    public final EditText age;

    @NonNull
    public final Button btnSubmit;

    @NonNull
    public final EditText cardName;

    @NonNull
    public final LinearLayoutCompat fareLayout;

    @NonNull
    public final EditText hlAddressTv;

    @NonNull
    public final TextView hlAreaTv;

    @NonNull
    public final EditText hlFznameTv;

    @NonNull
    public final EditText hlFztelTv;

    @NonNull
    public final ImageView hlImage;

    @NonNull
    public final ImageView hlImage2;

    @NonNull
    public final LinearLayout hlLayout;

    @NonNull
    public final EditText hlNameTv;

    @NonNull
    public final TextView hlText;

    @NonNull
    public final EditText idCardNum;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView image2;

    @NonNull
    public final EditText jgAddressTv;

    @NonNull
    public final TextView jgAreaTv;

    @NonNull
    public final EditText jgFznameTv;

    @NonNull
    public final EditText jgFztelTv;

    @NonNull
    public final ImageView jgImage;

    @NonNull
    public final ImageView jgImage2;

    @NonNull
    public final LinearLayout jgLayout;

    @NonNull
    public final EditText jgNameTv;

    @NonNull
    public final TextView jgText;

    /**
     * ll, ll2, accountLayout and fareLayout are typed as LinearLayoutCompat, while hlLayout,
     * jgLayout and the teacher layouts are plain LinearLayout. Each field's type must match the
     * class the layout declares for that id, or bind fails with a ClassCastException.
     */
    @NonNull
    public final LinearLayoutCompat ll;

    @NonNull
    public final LinearLayoutCompat ll2;

    @NonNull
    public final EditText nameTv;

    @NonNull
    public final EditText phone;

    /**
     * The six radio buttons and three radio groups are held as separate references. The binding
     * does not record which group holds which button; that comes only from the view tree.
     */
    @NonNull
    public final RadioButton radioBtn1;

    @NonNull
    public final RadioButton radioBtn2;

    @NonNull
    public final RadioButton radioBtn3;

    @NonNull
    public final RadioButton radioBtn4;

    @NonNull
    public final RadioButton radioBtn5;

    @NonNull
    public final RadioButton radioBtn6;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final RadioGroup radioGroup2;

    @NonNull
    public final RadioGroup radioGroup3;

    @NonNull
    public final ImageView rulesDp;

    @NonNull
    public final ImageView rulesLive;

    @NonNull
    public final ImageView rulesZh;

    @NonNull
    public final TextView sex;

    @NonNull
    public final LinearLayout teacherLayout;

    @NonNull
    public final LinearLayout teacherLayout2;

    @NonNull
    public final TextView text;

    @NonNull
    public final TextView tvType;

    @NonNull
    public final EditText wxName;

    /**
     * The parameter order must match the argument order in bind's return statement. Many
     * parameters share a type, such as EditText, TextView or ImageView, so swapping two of them
     * still compiles but wires a field to the wrong view.
     */
    private ActivityJoinUs2Binding(@NonNull NestedScrollView rootView,
            @NonNull LinearLayoutCompat accountLayout, @NonNull EditText age,
            @NonNull Button btnSubmit, @NonNull EditText cardName,
            @NonNull LinearLayoutCompat fareLayout, @NonNull EditText hlAddressTv,
            @NonNull TextView hlAreaTv, @NonNull EditText hlFznameTv, @NonNull EditText hlFztelTv,
            @NonNull ImageView hlImage, @NonNull ImageView hlImage2, @NonNull LinearLayout hlLayout,
            @NonNull EditText hlNameTv, @NonNull TextView hlText, @NonNull EditText idCardNum,
            @NonNull ImageView image, @NonNull ImageView image2, @NonNull EditText jgAddressTv,
            @NonNull TextView jgAreaTv, @NonNull EditText jgFznameTv, @NonNull EditText jgFztelTv,
            @NonNull ImageView jgImage, @NonNull ImageView jgImage2, @NonNull LinearLayout jgLayout,
            @NonNull EditText jgNameTv, @NonNull TextView jgText, @NonNull LinearLayoutCompat ll,
            @NonNull LinearLayoutCompat ll2, @NonNull EditText nameTv, @NonNull EditText phone,
            @NonNull RadioButton radioBtn1, @NonNull RadioButton radioBtn2,
            @NonNull RadioButton radioBtn3, @NonNull RadioButton radioBtn4,
            @NonNull RadioButton radioBtn5, @NonNull RadioButton radioBtn6,
            @NonNull RadioGroup radioGroup, @NonNull RadioGroup radioGroup2,
            @NonNull RadioGroup radioGroup3, @NonNull ImageView rulesDp,
            @NonNull ImageView rulesLive, @NonNull ImageView rulesZh, @NonNull TextView sex,
            @NonNull LinearLayout teacherLayout, @NonNull LinearLayout teacherLayout2,
            @NonNull TextView text, @NonNull TextView tvType, @NonNull EditText wxName) {
        // Plain assignments with no null checks. The non-null guarantee comes from bind, the only
        // caller, which reaches this constructor only after every lookup has succeeded.
        this.rootView = rootView;
        this.accountLayout = accountLayout;
        this.age = age;
        this.btnSubmit = btnSubmit;
        this.cardName = cardName;
        this.fareLayout = fareLayout;
        this.hlAddressTv = hlAddressTv;
        this.hlAreaTv = hlAreaTv;
        this.hlFznameTv = hlFznameTv;
        this.hlFztelTv = hlFztelTv;
        this.hlImage = hlImage;
        this.hlImage2 = hlImage2;
        this.hlLayout = hlLayout;
        this.hlNameTv = hlNameTv;
        this.hlText = hlText;
        this.idCardNum = idCardNum;
        this.image = image;
        this.image2 = image2;
        this.jgAddressTv = jgAddressTv;
        this.jgAreaTv = jgAreaTv;
        this.jgFznameTv = jgFznameTv;
        this.jgFztelTv = jgFztelTv;
        this.jgImage = jgImage;
        this.jgImage2 = jgImage2;
        this.jgLayout = jgLayout;
        this.jgNameTv = jgNameTv;
        this.jgText = jgText;
        this.ll = ll;
        this.ll2 = ll2;
        this.nameTv = nameTv;
        this.phone = phone;
        this.radioBtn1 = radioBtn1;
        this.radioBtn2 = radioBtn2;
        this.radioBtn3 = radioBtn3;
        this.radioBtn4 = radioBtn4;
        this.radioBtn5 = radioBtn5;
        this.radioBtn6 = radioBtn6;
        this.radioGroup = radioGroup;
        this.radioGroup2 = radioGroup2;
        this.radioGroup3 = radioGroup3;
        this.rulesDp = rulesDp;
        this.rulesLive = rulesLive;
        this.rulesZh = rulesZh;
        this.sex = sex;
        this.teacherLayout = teacherLayout;
        this.teacherLayout2 = teacherLayout2;
        this.text = text;
        this.tvType = tvType;
        this.wxName = wxName;
    }

    /**
     * Narrows the interface's View return type to NestedScrollView, so callers get scroll methods
     * without casting.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Shortcut for the three-argument inflate with no parent and no attach. With a null parent the
     * inflater has no container to build layout params from, so the root's layout_ attributes are
     * not applied until the caller adds it to a parent.
     */
    @NonNull
    public static ActivityJoinUs2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Use this form when a container is known, since it lets the inflater build layout params for
     * the root even when attachToParent is false. When attachToParent is true, parent must be
     * non-null because addView is called on it.
     */
    @NonNull
    public static ActivityJoinUs2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the call returns the layout's own root
        // rather than the parent, which is the view bind needs.
        View root = inflater.inflate(R.layout.activity_join_us2, parent, false);
        // Adding the view here, after inflation, attaches it to the parent while root still points
        // at the layout root.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind can still throw if the inflated layout lacks one of the expected ids or holds a
        // view of another class under one of them.
        return bind(root);
    }

    /**
     * Works on any view tree whose root is a NestedScrollView containing the expected ids, not
     * only one made by inflate. Each found view is cast to the declared type of its local, so a
     * view with the right id but the wrong class throws ClassCastException here.
     */
    @NonNull
    public static ActivityJoinUs2Binding bind(@NonNull View rootView) {
        // Look up each required view in turn; the first missing one breaks out with its id.
        int id;
        // The labeled block works like a jump: break missingId skips the return and falls through
        // to the throw below, with id still holding the id that was not found. For example, if
        // only age is absent, accountLayout is found, id becomes R.id.age, the lookup returns
        // null, and the message names age.
        missingId: {
            // Lookups run in a fixed order and stop at the first failure, so when several views
            // are missing only the earliest one in this sequence is reported.
            id = R.id.accountLayout;
            LinearLayoutCompat accountLayout = ViewBindings.findChildViewById(rootView, id);
            if (accountLayout == null) {
                break missingId;
            }

            id = R.id.age;
            EditText age = ViewBindings.findChildViewById(rootView, id);
            if (age == null) {
                break missingId;
            }

            id = R.id.btnSubmit;
            Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.cardName;
            EditText cardName = ViewBindings.findChildViewById(rootView, id);
            if (cardName == null) {
                break missingId;
            }

            id = R.id.fareLayout;
            LinearLayoutCompat fareLayout = ViewBindings.findChildViewById(rootView, id);
            if (fareLayout == null) {
                break missingId;
            }

            // Layout ids such as hl_address_tv are snake_case while the fields are camelCase.
            // Renaming an id in the layout therefore means changing both the R.id reference here
            // and the matching field.
            id = R.id.hl_address_tv;
            EditText hlAddressTv = ViewBindings.findChildViewById(rootView, id);
            if (hlAddressTv == null) {
                break missingId;
            }

            id = R.id.hl_area_tv;
            TextView hlAreaTv = ViewBindings.findChildViewById(rootView, id);
            if (hlAreaTv == null) {
                break missingId;
            }

            id = R.id.hl_fzname_tv;
            EditText hlFznameTv = ViewBindings.findChildViewById(rootView, id);
            if (hlFznameTv == null) {
                break missingId;
            }

            id = R.id.hl_fztel_tv;
            EditText hlFztelTv = ViewBindings.findChildViewById(rootView, id);
            if (hlFztelTv == null) {
                break missingId;
            }

            id = R.id.hl_image;
            ImageView hlImage = ViewBindings.findChildViewById(rootView, id);
            if (hlImage == null) {
                break missingId;
            }

            id = R.id.hl_image2;
            ImageView hlImage2 = ViewBindings.findChildViewById(rootView, id);
            if (hlImage2 == null) {
                break missingId;
            }

            id = R.id.hlLayout;
            LinearLayout hlLayout = ViewBindings.findChildViewById(rootView, id);
            if (hlLayout == null) {
                break missingId;
            }

            id = R.id.hl_name_tv;
            EditText hlNameTv = ViewBindings.findChildViewById(rootView, id);
            if (hlNameTv == null) {
                break missingId;
            }

            id = R.id.hl_text;
            TextView hlText = ViewBindings.findChildViewById(rootView, id);
            if (hlText == null) {
                break missingId;
            }

            id = R.id.idCardNum;
            EditText idCardNum = ViewBindings.findChildViewById(rootView, id);
            if (idCardNum == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.image2;
            ImageView image2 = ViewBindings.findChildViewById(rootView, id);
            if (image2 == null) {
                break missingId;
            }

            id = R.id.jg_address_tv;
            EditText jgAddressTv = ViewBindings.findChildViewById(rootView, id);
            if (jgAddressTv == null) {
                break missingId;
            }

            id = R.id.jg_area_tv;
            TextView jgAreaTv = ViewBindings.findChildViewById(rootView, id);
            if (jgAreaTv == null) {
                break missingId;
            }

            id = R.id.jg_fzname_tv;
            EditText jgFznameTv = ViewBindings.findChildViewById(rootView, id);
            if (jgFznameTv == null) {
                break missingId;
            }

            id = R.id.jg_fztel_tv;
            EditText jgFztelTv = ViewBindings.findChildViewById(rootView, id);
            if (jgFztelTv == null) {
                break missingId;
            }

            id = R.id.jg_image;
            ImageView jgImage = ViewBindings.findChildViewById(rootView, id);
            if (jgImage == null) {
                break missingId;
            }

            id = R.id.jg_image2;
            ImageView jgImage2 = ViewBindings.findChildViewById(rootView, id);
            if (jgImage2 == null) {
                break missingId;
            }

            id = R.id.jgLayout;
            LinearLayout jgLayout = ViewBindings.findChildViewById(rootView, id);
            if (jgLayout == null) {
                break missingId;
            }

            id = R.id.jg_name_tv;
            EditText jgNameTv = ViewBindings.findChildViewById(rootView, id);
            if (jgNameTv == null) {
                break missingId;
            }

            id = R.id.jg_text;
            TextView jgText = ViewBindings.findChildViewById(rootView, id);
            if (jgText == null) {
                break missingId;
            }

            id = R.id.ll;
            LinearLayoutCompat ll = ViewBindings.findChildViewById(rootView, id);
            if (ll == null) {
                break missingId;
            }

            id = R.id.ll2;
            LinearLayoutCompat ll2 = ViewBindings.findChildViewById(rootView, id);
            if (ll2 == null) {
                break missingId;
            }

            id = R.id.name_tv;
            EditText nameTv = ViewBindings.findChildViewById(rootView, id);
            if (nameTv == null) {
                break missingId;
            }

            id = R.id.phone;
            EditText phone = ViewBindings.findChildViewById(rootView, id);
            if (phone == null) {
                break missingId;
            }

            // Each radio button is looked up by its own id, independently of its group. A button
            // that is missing fails here even if its group is found later.
            id = R.id.radioBtn1;
            RadioButton radioBtn1 = ViewBindings.findChildViewById(rootView, id);
            if (radioBtn1 == null) {
                break missingId;
            }

            id = R.id.radioBtn2;
            RadioButton radioBtn2 = ViewBindings.findChildViewById(rootView, id);
            if (radioBtn2 == null) {
                break missingId;
            }

            id = R.id.radioBtn3;
            RadioButton radioBtn3 = ViewBindings.findChildViewById(rootView, id);
            if (radioBtn3 == null) {
                break missingId;
            }

            id = R.id.radioBtn4;
            RadioButton radioBtn4 = ViewBindings.findChildViewById(rootView, id);
            if (radioBtn4 == null) {
                break missingId;
            }

            id = R.id.radioBtn5;
            RadioButton radioBtn5 = ViewBindings.findChildViewById(rootView, id);
            if (radioBtn5 == null) {
                break missingId;
            }

            id = R.id.radioBtn6;
            RadioButton radioBtn6 = ViewBindings.findChildViewById(rootView, id);
            if (radioBtn6 == null) {
                break missingId;
            }

            id = R.id.radioGroup;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.radioGroup2;
            RadioGroup radioGroup2 = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup2 == null) {
                break missingId;
            }

            id = R.id.radioGroup3;
            RadioGroup radioGroup3 = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup3 == null) {
                break missingId;
            }

            id = R.id.rulesDp;
            ImageView rulesDp = ViewBindings.findChildViewById(rootView, id);
            if (rulesDp == null) {
                break missingId;
            }

            id = R.id.rulesLive;
            ImageView rulesLive = ViewBindings.findChildViewById(rootView, id);
            if (rulesLive == null) {
                break missingId;
            }

            id = R.id.rulesZh;
            ImageView rulesZh = ViewBindings.findChildViewById(rootView, id);
            if (rulesZh == null) {
                break missingId;
            }

            id = R.id.sex;
            TextView sex = ViewBindings.findChildViewById(rootView, id);
            if (sex == null) {
                break missingId;
            }

            id = R.id.teacherLayout;
            LinearLayout teacherLayout = ViewBindings.findChildViewById(rootView, id);
            if (teacherLayout == null) {
                break missingId;
            }

            id = R.id.teacherLayout2;
            LinearLayout teacherLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (teacherLayout2 == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.tvType;
            TextView tvType = ViewBindings.findChildViewById(rootView, id);
            if (tvType == null) {
                break missingId;
            }

            id = R.id.wxName;
            EditText wxName = ViewBindings.findChildViewById(rootView, id);
            if (wxName == null) {
                break missingId;
            }

            // Reached only when every lookup above returned non-null. The cast requires the root
            // to be a NestedScrollView.
            return new ActivityJoinUs2Binding((NestedScrollView) rootView, accountLayout, age,
                    btnSubmit, cardName, fareLayout, hlAddressTv, hlAreaTv, hlFznameTv, hlFztelTv,
                    hlImage, hlImage2, hlLayout, hlNameTv, hlText, idCardNum, image, image2,
                    jgAddressTv, jgAreaTv, jgFznameTv, jgFztelTv, jgImage, jgImage2, jgLayout,
                    jgNameTv, jgText, ll, ll2, nameTv, phone, radioBtn1, radioBtn2, radioBtn3,
                    radioBtn4, radioBtn5, radioBtn6, radioGroup, radioGroup2, radioGroup3, rulesDp,
                    rulesLive, rulesZh, sex, teacherLayout, teacherLayout2, text, tvType, wxName);
        }
        // getResourceName turns the numeric id into a readable package:type/entry string, so the
        // message ends in id/age rather than showing a bare integer. If the id is not a known
        // resource, this call itself throws Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is reported as a NullPointerException, so callers wrapping bind or inflate
        // in a catch must expect that type rather than a resource-specific one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
