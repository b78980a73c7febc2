/*
 * Binds the views of the activity_detail_zuopin layout to typed fields under a LinearLayout root.
 * The fields include a Banner, two RecyclerViews, several FrameLayout and ConstraintLayout
 * containers and three plain View fields. Construction follows one path: either inflate method
 * produces a view tree and hands it to bind, and bind is the only caller of the private
 * constructor. bind looks up all thirty-six child ids in declaration order and throws a
 * NullPointerException naming the first id it cannot find. A binding object therefore exists only
 * when every view is present, and it keeps only these references.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;

/**
 * View binding for {@code activity_detail_zuopin.xml}.
 */
public final class ActivityDetailZuopinBinding implements ViewBinding {

    /**
     * Root of the tree, returned unchanged by getRoot; it is typed LinearLayout because bind casts
     * the root to that type before construction.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The Banner comes from the com.youth.banner library; it is found like every other view, so it
     * is non-null once the binding exists, but nothing here configures it.
     */
    @NonNull
    public final Banner banner;

    @NonNull
    public final TextView bannerIndicator;

    /**
     * Named bottomLayout in Java but found under the id bottom_layout; the same snake_case to
     * camelCase rule gives lastPrice, priceTv, rightIcon, shopCart, stateTv and toBuy.
     */
    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final LinearLayoutCompat cl;
    @NonNull
    public final TextView collectCount;

    @NonNull
    public final TextView collectCount2;

    @NonNull
    public final TextView content;
    @NonNull
    public final RoundedImageView headImg;

    @NonNull
    public final LinearLayout kefu;
    @NonNull
    public final TextView lastPrice;

    @NonNull
    public final TextView leftText;

    /**
     * Declared as plain View, so only View methods are available without a cast; since any view
     * satisfies this type, the lookup for it can fail only by absence.
     */
    @NonNull
    public final View line;
    @NonNull
    public final View line2;
    @NonNull
    public final View line3;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView nickName;

    @NonNull
    public final TextView priceTv;
    /**
     * recycler and recycler2 are separate lookups; this class sets no adapter or layout manager on
     * either, so a caller must do that before they can show items.
     */
    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final RecyclerView recycler2;
    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final LinearLayout shopCart;
    @NonNull
    public final TextView stateTv;

    @NonNull
    public final TextView subtitle;

    /**
     * text, text4, text5 and text6 are FrameLayout containers, while text2, text3 and text7 are
     * TextViews, so the number in a name does not tell the type.
     */
    @NonNull
    public final FrameLayout text;
    @NonNull
    public final TextView text2;

    @NonNull
    public final TextView text3;
    @NonNull
    public final FrameLayout text4;

    @NonNull
    public final FrameLayout text5;

    @NonNull
    public final FrameLayout text6;

    @NonNull
    public final TextView text7;

    @NonNull
    public final ConstraintLayout titleLayout;

    @NonNull
    public final TextView toBuy;

    @NonNull
    public final TextView tt;

    @NonNull
    public final ConstraintLayout yishujia;

    @NonNull
    public final TextView zanCount;

    @NonNull
    public final TextView zanCount2;
    /**
     * Private, and its parameter order matches both the field order and the call at the end of
     * bind. Adding a view means changing the field, this parameter, the assignment, the lookup and
     * that call together, or arguments land in the wrong fields.
     */
    private ActivityDetailZuopinBinding(@NonNull LinearLayout rootView, @NonNull Banner banner,
            @NonNull TextView bannerIndicator, @NonNull ConstraintLayout bottomLayout,
            @NonNull LinearLayoutCompat cl, @NonNull TextView collectCount, @NonNull TextView collectCount2,
            @NonNull TextView content, @NonNull RoundedImageView headImg, @NonNull LinearLayout kefu,
            @NonNull TextView lastPrice, @NonNull TextView leftText, @NonNull View line, @NonNull View line2,
            @NonNull View line3, @NonNull TextView name, @NonNull TextView nickName, @NonNull TextView priceTv,
            @NonNull RecyclerView recycler, @NonNull RecyclerView recycler2, @NonNull ImageView rightIcon,
            @NonNull LinearLayout shopCart, @NonNull TextView stateTv, @NonNull TextView subtitle,
            @NonNull FrameLayout text, @NonNull TextView text2, @NonNull TextView text3, @NonNull FrameLayout text4,
            @NonNull FrameLayout text5, @NonNull FrameLayout text6, @NonNull TextView text7,
            @NonNull ConstraintLayout titleLayout, @NonNull TextView toBuy, @NonNull TextView tt,
            @NonNull ConstraintLayout yishujia, @NonNull TextView zanCount, @NonNull TextView zanCount2) {
        this.rootView = rootView;
        this.banner = banner;
        this.bannerIndicator = bannerIndicator;
        this.bottomLayout = bottomLayout;
        this.cl = cl;
        this.collectCount = collectCount;
        this.collectCount2 = collectCount2;
        this.content = content;
        this.headImg = headImg;
        this.kefu = kefu;
        this.lastPrice = lastPrice;
        this.leftText = leftText;
        this.line = line;
        this.line2 = line2;
        this.line3 = line3;
        this.name = name;
        this.nickName = nickName;
        this.priceTv = priceTv;
        this.recycler = recycler;
        this.recycler2 = recycler2;
        this.rightIcon = rightIcon;
        this.shopCart = shopCart;
        this.stateTv = stateTv;
        this.subtitle = subtitle;
        this.text = text;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.titleLayout = titleLayout;
        this.toBuy = toBuy;
        this.tt = tt;
        this.yishujia = yishujia;
        this.zanCount = zanCount;
        this.zanCount2 = zanCount2;
    }

    /**
     * Returns the very instance bind received and cast, not a copy, so changes made through it
     * show on screen.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Form with no parent: the root gets no parent layout parameters and is not attached.
     */
    @NonNull
    public static ActivityDetailZuopinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, when given, supplies layout parameters, and attachment happens only through
     * addView afterwards; passing true for attachToParent with a null parent fails at addView.
     */
    @NonNull
    public static ActivityDetailZuopinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With false, inflate returns the layout's own root rather than the parent, which is the
        // view that bind must get for the lookups and the cast to work.
        View root = inflater.inflate(R.layout.activity_detail_zuopin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDetailZuopinBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block and set before every lookup, so after a break it
        // still holds the id that failed; the code after the block reads it from here.
        int id;
        // The labeled block turns thirty-six checks into one exit path: any null breaks out to the
        // error code, and only a run with no misses reaches the return. Lookups run in declaration
        // order, so if both line and text were missing, the message would name only line, since it
        // is checked first.
        missingId: {
            id = R.id.banner;
            // findChildViewById is generic, so a view of another class under this id throws
            // ClassCastException at this assignment rather than breaking to the missing-id
            // message.
            Banner banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.bannerIndicator;
            TextView bannerIndicator = ViewBindings.findChildViewById(rootView, id);
            if (bannerIndicator == null) {
                break missingId;
            }

            id = R.id.bottom_layout;
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.cl;
            LinearLayoutCompat cl = ViewBindings.findChildViewById(rootView, id);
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

            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.headImg;
            RoundedImageView headImg = ViewBindings.findChildViewById(rootView, id);
            if (headImg == null) {
                break missingId;
            }

            id = R.id.kefu;
            LinearLayout kefu = ViewBindings.findChildViewById(rootView, id);
            if (kefu == null) {
                break missingId;
            }

            id = R.id.last_price;
            TextView lastPrice = ViewBindings.findChildViewById(rootView, id);
            if (lastPrice == null) {
                break missingId;
            }

            id = R.id.leftText;
            TextView leftText = ViewBindings.findChildViewById(rootView, id);
            if (leftText == null) {
                break missingId;
            }

            // Typed View, so whatever view carries this id is accepted; the same holds for line2
            // and line3.
            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.line2;
            View line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.line3;
            View line3 = ViewBindings.findChildViewById(rootView, id);
            if (line3 == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.nickName;
            TextView nickName = ViewBindings.findChildViewById(rootView, id);
            if (nickName == null) {
                break missingId;
            }

            id = R.id.price_tv;
            TextView priceTv = ViewBindings.findChildViewById(rootView, id);
            if (priceTv == null) {
                break missingId;
            }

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

            id = R.id.right_icon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.shop_cart;
            LinearLayout shopCart = ViewBindings.findChildViewById(rootView, id);
            if (shopCart == null) {
                break missingId;
            }

            id = R.id.state_tv;
            TextView stateTv = ViewBindings.findChildViewById(rootView, id);
            if (stateTv == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.text;
            FrameLayout text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.text2;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            id = R.id.text3;
            TextView text3 = ViewBindings.findChildViewById(rootView, id);
            if (text3 == null) {
                break missingId;
            }

            id = R.id.text4;
            FrameLayout text4 = ViewBindings.findChildViewById(rootView, id);
            if (text4 == null) {
                break missingId;
            }

            id = R.id.text5;
            FrameLayout text5 = ViewBindings.findChildViewById(rootView, id);
            if (text5 == null) {
                break missingId;
            }

            id = R.id.text6;
            FrameLayout text6 = ViewBindings.findChildViewById(rootView, id);
            if (text6 == null) {
                break missingId;
            }

            id = R.id.text7;
            TextView text7 = ViewBindings.findChildViewById(rootView, id);
            if (text7 == null) {
                break missingId;
            }

            id = R.id.titleLayout;
            ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.to_buy;
            TextView toBuy = ViewBindings.findChildViewById(rootView, id);
            if (toBuy == null) {
                break missingId;
            }

            id = R.id.tt;
            TextView tt = ViewBindings.findChildViewById(rootView, id);
            if (tt == null) {
                break missingId;
            }

            // yishujia is looked up like the other ConstraintLayout fields, titleLayout and
            // bottomLayout; a missing or wrongly typed view stops bind here as described above.
            id = R.id.yishujia;
            ConstraintLayout yishujia = ViewBindings.findChildViewById(rootView, id);
            if (yishujia == null) {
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
            // ClassCastException here even after every child was found.
            return new ActivityDetailZuopinBinding((LinearLayout) rootView, banner, bannerIndicator, bottomLayout, cl,
                    collectCount, collectCount2, content, headImg, kefu, lastPrice, leftText, line, line2, line3, name,
                    nickName, priceTv, recycler, recycler2, rightIcon, shopCart, stateTv, subtitle, text, text2, text3,
                    text4, text5, text6, text7, titleLayout, toBuy, tt, yishujia, zanCount, zanCount2);
        }
        // getResourceName returns the qualified form, for example
        // com.dorrivik.alldraw:id/bottom_layout, which is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break, so id is the first missing id in lookup order; a view that
        // is present but of the wrong class fails earlier with ClassCastException and never gets
        // here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
