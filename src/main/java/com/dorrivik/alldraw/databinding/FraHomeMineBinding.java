/*
 * Inflates or wraps the fra_home_mine layout and exposes each of its 46 required child views as a
 * typed, non-null public field, with a NestedScrollView as root. Both inflate overloads end in
 * bind, which looks up every id in a fixed sequence and only then calls the private constructor.
 * As a result, an instance exists only when every view was found and had a compatible type. A
 * missing id stops the lookup at the first absent view and throws with that id's resource name. An
 * instance holds nothing but these final references, so it never changes after construction.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class FraHomeMineBinding implements ViewBinding {
    /**
     * Set from the view handed to bind through a cast, so the layout's top element must be a
     * NestedScrollView or bind fails with ClassCastException instead of the missing-id error.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Field names are the camel-case form of the XML ids (count1_tv becomes count1Tv, while
     * nickName keeps its id as written), so renaming an id in the layout means changing both the
     * field and its lookup in bind.
     */
    @NonNull
    public final TextView count1Tv;

    @NonNull
    public final TextView count2Tv;

    @NonNull
    public final TextView count3Tv;

    @NonNull
    public final TextView count4Tv;

    /**
     * Typed as RoundedImageView from the makeramen library, so the layout must declare that class
     * under id headImg. A plain ImageView there would compile in bind but throw ClassCastException
     * at the assignment.
     */
    @NonNull
    public final RoundedImageView headImg;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView jiesuanTv;

    /**
     * This one is the framework LinearLayout, while layout2 and the ll fields are
     * LinearLayoutCompat. The declared type must match the XML tag, because the lookup result is
     * cast to it.
     */
    @NonNull
    public final LinearLayout layout1;

    @NonNull
    public final LinearLayoutCompat layout2;

    @NonNull
    public final LinearLayoutCompat ll;

    @NonNull
    public final LinearLayoutCompat ll1;

    @NonNull
    public final LinearLayoutCompat llJiesuan;

    @NonNull
    public final LinearLayoutCompat llShouyi;

    @NonNull
    public final LinearLayoutCompat llTop;

    @NonNull
    public final TextView mineCom;

    @NonNull
    public final TextView mineCpin;

    @NonNull
    public final TextView mineDraw;

    @NonNull
    public final TextView mineJoin;

    @NonNull
    public final TextView mineKecheng;

    @NonNull
    public final TextView mineKechengGl;

    @NonNull
    public final TextView mineKefu;

    @NonNull
    public final TextView mineLive;

    @NonNull
    public final ImageView mineMessage;

    @NonNull
    public final TextView mineOrder;

    @NonNull
    public final ImageView mineSetting;

    @NonNull
    public final TextView mineVideo;

    @NonNull
    public final TextView mineVideo2;

    @NonNull
    public final TextView mineVip;

    @NonNull
    public final TextView mineZhengshu;

    @NonNull
    public final LinearLayoutCompat myCollect;

    @NonNull
    public final LinearLayoutCompat myFollow;

    /**
     * mySale and myWallet are ConstraintLayout containers, unlike the LinearLayoutCompat rows
     * around them; code that changes their children or layout params must use ConstraintLayout's
     * API.
     */
    @NonNull
    public final ConstraintLayout mySale;

    @NonNull
    public final LinearLayoutCompat myTixian;

    @NonNull
    public final ConstraintLayout myWallet;

    @NonNull
    public final LinearLayoutCompat myZuji;

    @NonNull
    public final TextView nickName;

    /**
     * The only RelativeLayout in the binding; its lookup in bind casts to this type.
     */
    @NonNull
    public final RelativeLayout rl;

    @NonNull
    public final TextView shareBenefits;

    @NonNull
    public final LinearLayoutCompat shopCart;

    @NonNull
    public final TextView shouyiTv;

    @NonNull
    public final TextView tagTv;

    @NonNull
    public final TextView text;

    @NonNull
    public final TextView text2;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tixianTv;

    @NonNull
    public final TextView toInfo;

    /**
     * Private, so bind is its only caller and every field is non-null once it returns. Most
     * parameters share the type TextView, so swapping two of them in bind's call would still
     * compile but would wire each field to the wrong view.
     */
    private FraHomeMineBinding(@NonNull NestedScrollView rootView, @NonNull TextView count1Tv,
            @NonNull TextView count2Tv, @NonNull TextView count3Tv, @NonNull TextView count4Tv,
            @NonNull RoundedImageView headImg, @NonNull ImageView image, @NonNull TextView jiesuanTv,
            @NonNull LinearLayout layout1, @NonNull LinearLayoutCompat layout2, @NonNull LinearLayoutCompat ll,
            @NonNull LinearLayoutCompat ll1, @NonNull LinearLayoutCompat llJiesuan,
            @NonNull LinearLayoutCompat llShouyi, @NonNull LinearLayoutCompat llTop, @NonNull TextView mineCom,
            @NonNull TextView mineCpin, @NonNull TextView mineDraw, @NonNull TextView mineJoin,
            @NonNull TextView mineKecheng, @NonNull TextView mineKechengGl, @NonNull TextView mineKefu,
            @NonNull TextView mineLive, @NonNull ImageView mineMessage, @NonNull TextView mineOrder,
            @NonNull ImageView mineSetting, @NonNull TextView mineVideo, @NonNull TextView mineVideo2,
            @NonNull TextView mineVip, @NonNull TextView mineZhengshu, @NonNull LinearLayoutCompat myCollect,
            @NonNull LinearLayoutCompat myFollow, @NonNull ConstraintLayout mySale,
            @NonNull LinearLayoutCompat myTixian, @NonNull ConstraintLayout myWallet,
            @NonNull LinearLayoutCompat myZuji, @NonNull TextView nickName, @NonNull RelativeLayout rl,
            @NonNull TextView shareBenefits, @NonNull LinearLayoutCompat shopCart, @NonNull TextView shouyiTv,
            @NonNull TextView tagTv, @NonNull TextView text, @NonNull TextView text2, @NonNull TextView title,
            @NonNull TextView tixianTv, @NonNull TextView toInfo) {
        this.rootView = rootView;
        this.count1Tv = count1Tv;
        this.count2Tv = count2Tv;
        this.count3Tv = count3Tv;
        this.count4Tv = count4Tv;
        this.headImg = headImg;
        this.image = image;
        this.jiesuanTv = jiesuanTv;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.ll = ll;
        this.ll1 = ll1;
        this.llJiesuan = llJiesuan;
        this.llShouyi = llShouyi;
        this.llTop = llTop;
        this.mineCom = mineCom;
        this.mineCpin = mineCpin;
        this.mineDraw = mineDraw;
        this.mineJoin = mineJoin;
        this.mineKecheng = mineKecheng;
        this.mineKechengGl = mineKechengGl;
        this.mineKefu = mineKefu;
        this.mineLive = mineLive;
        this.mineMessage = mineMessage;
        this.mineOrder = mineOrder;
        this.mineSetting = mineSetting;
        this.mineVideo = mineVideo;
        this.mineVideo2 = mineVideo2;
        this.mineVip = mineVip;
        this.mineZhengshu = mineZhengshu;
        this.myCollect = myCollect;
        this.myFollow = myFollow;
        this.mySale = mySale;
        this.myTixian = myTixian;
        this.myWallet = myWallet;
        this.myZuji = myZuji;
        this.nickName = nickName;
        this.rl = rl;
        this.shareBenefits = shareBenefits;
        this.shopCart = shopCart;
        this.shouyiTv = shouyiTv;
        this.tagTv = tagTv;
        this.text = text;
        this.text2 = text2;
        this.title = title;
        this.tixianTv = tixianTv;
        this.toInfo = toInfo;
    }

    /**
     * Returns the scroll view that contains every other field, which is the view a fragment or
     * activity must install for these references to be on screen.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so layout params on the root tag are not resolved against a
     * container and the view is left detached.
     */
    @NonNull
    public static FraHomeMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Parent may be null only when attachToParent is false; with true and a null parent, addView
     * throws NullPointerException.
     */
    @NonNull
    public static FraHomeMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false to the inflater and attaches by hand below, so root is the inflated
        // view itself and not the parent that LayoutInflater returns when it attaches. The parent
        // is used only to build layout params.
        View root = inflater.inflate(R.layout.fra_home_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The freshly inflated tree goes through the same checks as any view passed to bind
        // directly.
        return bind(root);
    }

    /**
     * Accepts a root that is already inflated, for example one inflated elsewhere, and validates
     * it with the same checks that inflate uses.
     */
    @NonNull
    public static FraHomeMineBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Labelled block whose last statement is a return, so the code after it runs only through
        // a break. id is declared outside the block so that the id that failed is still known
        // there.
        missingId: {
            // findChildViewById searches below rootView. A null result means the layout has no
            // view with this id, and the break skips all remaining lookups.
            id = R.id.count1_tv;
            TextView count1Tv = ViewBindings.findChildViewById(rootView, id);
            if (count1Tv == null) {
                break missingId;
            }

            id = R.id.count2_tv;
            TextView count2Tv = ViewBindings.findChildViewById(rootView, id);
            if (count2Tv == null) {
                break missingId;
            }

            // Example: if only count3_tv is absent, the first two lookups succeed, id still holds
            // R.id.count3_tv at the break, and the exception reads "Missing required view with ID:
            // <package>:id/count3_tv".
            id = R.id.count3_tv;
            TextView count3Tv = ViewBindings.findChildViewById(rootView, id);
            if (count3Tv == null) {
                break missingId;
            }

            id = R.id.count4_tv;
            TextView count4Tv = ViewBindings.findChildViewById(rootView, id);
            if (count4Tv == null) {
                break missingId;
            }

            // The result is cast to RoundedImageView on assignment, so a view of another class
            // under this id throws ClassCastException here rather than breaking out.
            id = R.id.headImg;
            RoundedImageView headImg = ViewBindings.findChildViewById(rootView, id);
            if (headImg == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.jiesuan_tv;
            TextView jiesuanTv = ViewBindings.findChildViewById(rootView, id);
            if (jiesuanTv == null) {
                break missingId;
            }

            // layout1 is looked up as the framework LinearLayout, unlike the LinearLayoutCompat
            // lookups that follow.
            id = R.id.layout1;
            LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
            if (layout1 == null) {
                break missingId;
            }

            id = R.id.layout2;
            LinearLayoutCompat layout2 = ViewBindings.findChildViewById(rootView, id);
            if (layout2 == null) {
                break missingId;
            }

            id = R.id.ll;
            LinearLayoutCompat ll = ViewBindings.findChildViewById(rootView, id);
            if (ll == null) {
                break missingId;
            }

            id = R.id.ll1;
            LinearLayoutCompat ll1 = ViewBindings.findChildViewById(rootView, id);
            if (ll1 == null) {
                break missingId;
            }

            id = R.id.ll_jiesuan;
            LinearLayoutCompat llJiesuan = ViewBindings.findChildViewById(rootView, id);
            if (llJiesuan == null) {
                break missingId;
            }

            id = R.id.ll_shouyi;
            LinearLayoutCompat llShouyi = ViewBindings.findChildViewById(rootView, id);
            if (llShouyi == null) {
                break missingId;
            }

            // When several ids are missing, only the first one in this sequence is reported, so
            // the error may not name every problem in the layout.
            id = R.id.ll_top;
            LinearLayoutCompat llTop = ViewBindings.findChildViewById(rootView, id);
            if (llTop == null) {
                break missingId;
            }

            id = R.id.mine_com;
            TextView mineCom = ViewBindings.findChildViewById(rootView, id);
            if (mineCom == null) {
                break missingId;
            }

            id = R.id.mine_cpin;
            TextView mineCpin = ViewBindings.findChildViewById(rootView, id);
            if (mineCpin == null) {
                break missingId;
            }

            id = R.id.mine_draw;
            TextView mineDraw = ViewBindings.findChildViewById(rootView, id);
            if (mineDraw == null) {
                break missingId;
            }

            id = R.id.mine_join;
            TextView mineJoin = ViewBindings.findChildViewById(rootView, id);
            if (mineJoin == null) {
                break missingId;
            }

            id = R.id.mine_kecheng;
            TextView mineKecheng = ViewBindings.findChildViewById(rootView, id);
            if (mineKecheng == null) {
                break missingId;
            }

            id = R.id.mine_kecheng_gl;
            TextView mineKechengGl = ViewBindings.findChildViewById(rootView, id);
            if (mineKechengGl == null) {
                break missingId;
            }

            id = R.id.mine_kefu;
            TextView mineKefu = ViewBindings.findChildViewById(rootView, id);
            if (mineKefu == null) {
                break missingId;
            }

            id = R.id.mine_live;
            TextView mineLive = ViewBindings.findChildViewById(rootView, id);
            if (mineLive == null) {
                break missingId;
            }

            // mineMessage and mineSetting are the only ImageView lookups among the mine_ ids; the
            // rest in that group are TextViews.
            id = R.id.mine_message;
            ImageView mineMessage = ViewBindings.findChildViewById(rootView, id);
            if (mineMessage == null) {
                break missingId;
            }

            id = R.id.mine_order;
            TextView mineOrder = ViewBindings.findChildViewById(rootView, id);
            if (mineOrder == null) {
                break missingId;
            }

            id = R.id.mine_setting;
            ImageView mineSetting = ViewBindings.findChildViewById(rootView, id);
            if (mineSetting == null) {
                break missingId;
            }

            id = R.id.mine_video;
            TextView mineVideo = ViewBindings.findChildViewById(rootView, id);
            if (mineVideo == null) {
                break missingId;
            }

            id = R.id.mine_video2;
            TextView mineVideo2 = ViewBindings.findChildViewById(rootView, id);
            if (mineVideo2 == null) {
                break missingId;
            }

            id = R.id.mine_vip;
            TextView mineVip = ViewBindings.findChildViewById(rootView, id);
            if (mineVip == null) {
                break missingId;
            }

            id = R.id.mine_zhengshu;
            TextView mineZhengshu = ViewBindings.findChildViewById(rootView, id);
            if (mineZhengshu == null) {
                break missingId;
            }

            id = R.id.my_collect;
            LinearLayoutCompat myCollect = ViewBindings.findChildViewById(rootView, id);
            if (myCollect == null) {
                break missingId;
            }

            id = R.id.my_follow;
            LinearLayoutCompat myFollow = ViewBindings.findChildViewById(rootView, id);
            if (myFollow == null) {
                break missingId;
            }

            // Cast to ConstraintLayout on assignment; the layout tag for my_sale must be that
            // class or a subclass.
            id = R.id.my_sale;
            ConstraintLayout mySale = ViewBindings.findChildViewById(rootView, id);
            if (mySale == null) {
                break missingId;
            }

            id = R.id.my_tixian;
            LinearLayoutCompat myTixian = ViewBindings.findChildViewById(rootView, id);
            if (myTixian == null) {
                break missingId;
            }

            id = R.id.my_wallet;
            ConstraintLayout myWallet = ViewBindings.findChildViewById(rootView, id);
            if (myWallet == null) {
                break missingId;
            }

            id = R.id.my_zuji;
            LinearLayoutCompat myZuji = ViewBindings.findChildViewById(rootView, id);
            if (myZuji == null) {
                break missingId;
            }

            id = R.id.nickName;
            TextView nickName = ViewBindings.findChildViewById(rootView, id);
            if (nickName == null) {
                break missingId;
            }

            // rl must be a RelativeLayout in the XML for this assignment to succeed.
            id = R.id.rl;
            RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
            if (rl == null) {
                break missingId;
            }

            id = R.id.shareBenefits;
            TextView shareBenefits = ViewBindings.findChildViewById(rootView, id);
            if (shareBenefits == null) {
                break missingId;
            }

            id = R.id.shop_cart;
            LinearLayoutCompat shopCart = ViewBindings.findChildViewById(rootView, id);
            if (shopCart == null) {
                break missingId;
            }

            id = R.id.shouyi_tv;
            TextView shouyiTv = ViewBindings.findChildViewById(rootView, id);
            if (shouyiTv == null) {
                break missingId;
            }

            id = R.id.tag_tv;
            TextView tagTv = ViewBindings.findChildViewById(rootView, id);
            if (tagTv == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.text2;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tixian_tv;
            TextView tixianTv = ViewBindings.findChildViewById(rootView, id);
            if (tixianTv == null) {
                break missingId;
            }

            // Last required id. Passing this check means all 46 lookups succeeded.
            id = R.id.to_info;
            TextView toInfo = ViewBindings.findChildViewById(rootView, id);
            if (toInfo == null) {
                break missingId;
            }

            // The root cast happens only here, after every child check, so a wrong root type
            // surfaces as ClassCastException only in a layout that has all its ids.
            return new FraHomeMineBinding((NestedScrollView) rootView, count1Tv, count2Tv, count3Tv, count4Tv,
                    headImg, image, jiesuanTv, layout1, layout2, ll, ll1, llJiesuan, llShouyi, llTop, mineCom,
                    mineCpin, mineDraw, mineJoin, mineKecheng, mineKechengGl, mineKefu, mineLive, mineMessage,
                    mineOrder, mineSetting, mineVideo, mineVideo2, mineVip, mineZhengshu, myCollect, myFollow,
                    mySale, myTixian, myWallet, myZuji, nickName, rl, shareBenefits, shopCart, shouyiTv, tagTv, text,
                    text2, title, tixianTv, toInfo);
        }
        // Turns the integer id left by the break into its "package:type/entry" resource name for a
        // readable message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, so callers that catch it see a missing view and not an
        // inflation error.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
