/*
 * Wraps the activity_detail_goods layout so callers get typed references to its views instead of
 * looking each one up by id. Either inflate overload builds the view tree and hands its root to
 * bind. bind finds every listed child, fails on the first one that is absent, and only then calls
 * the private constructor. The resulting object holds fixed, non-null references to all 25 child
 * views plus the LinearLayout root, and it holds no other state.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;
import com.youth.banner.Banner;

public final class ActivityDetailGoodsBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the view it receives to LinearLayout, so a layout whose
   * top element is another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView bannerIndicator;

  @NonNull
  public final LinearLayoutCompat cl;

  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final LinearLayout kefu;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final View line;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView oldPrice;

  @NonNull
  public final TextView ppnameTv;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView rightText;

  /**
   * A child view found by the id rootViewBg. It is a different view from the rootView field, which
   * is the top of the tree.
   */
  @NonNull
  public final View rootViewBg;

  @NonNull
  public final TextView saleCount;

  @NonNull
  public final LinearLayout shopCart;

  @NonNull
  public final TextView shopCollect;

  @NonNull
  public final TextView tagTv;

  /**
   * This is a RelativeLayout despite its name, and text4 below is a FrameLayout. Neither has
   * setText, so any text has to be set on views inside them.
   */
  @NonNull
  public final RelativeLayout text;

  @NonNull
  public final FrameLayout text4;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView toBuy;

  @NonNull
  public final TextView toCart;

  @NonNull
  public final TextView tt;

  /**
   * The constructor is private, so bind is the only way to get an instance. By the time it runs,
   * each argument has already passed a null check.
   */
  private ActivityDetailGoodsBinding(@NonNull LinearLayout rootView, @NonNull Banner banner,
      @NonNull TextView bannerIndicator, @NonNull LinearLayoutCompat cl, @NonNull FrameLayout fl,
      @NonNull LinearLayout kefu, @NonNull TextView leftText, @NonNull View line,
      @NonNull TextView name, @NonNull TextView oldPrice, @NonNull TextView ppnameTv,
      @NonNull TextView priceTv, @NonNull ImageView rightIcon, @NonNull TextView rightText,
      @NonNull View rootViewBg, @NonNull TextView saleCount, @NonNull LinearLayout shopCart,
      @NonNull TextView shopCollect, @NonNull TextView tagTv, @NonNull RelativeLayout text,
      @NonNull FrameLayout text4, @NonNull TextView title, @NonNull ConstraintLayout titleLayout,
      @NonNull TextView toBuy, @NonNull TextView toCart, @NonNull TextView tt) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerIndicator = bannerIndicator;
    this.cl = cl;
    this.fl = fl;
    this.kefu = kefu;
    this.leftText = leftText;
    this.line = line;
    this.name = name;
    this.oldPrice = oldPrice;
    this.ppnameTv = ppnameTv;
    this.priceTv = priceTv;
    this.rightIcon = rightIcon;
    this.rightText = rightText;
    this.rootViewBg = rootViewBg;
    this.saleCount = saleCount;
    this.shopCart = shopCart;
    this.shopCollect = shopCollect;
    this.tagTv = tagTv;
    this.text = text;
    this.text4 = text4;
    this.title = title;
    this.titleLayout = titleLayout;
    this.toBuy = toBuy;
    this.toCart = toCart;
    this.tt = tt;
  }

  /**
   * Returns the root held since construction, typed as LinearLayout rather than View so callers
   * need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent. The root is not attached anywhere and gets no parent
   * to build its layout parameters from.
   */
  @NonNull
  public static ActivityDetailGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is still given parent so it can build layout parameters suited to it, but
   * attachToRoot is false. Attaching is then done by hand, so bind always receives the layout's
   * own root rather than parent.
   */
  @NonNull
  public static ActivityDetailGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_detail_goods, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each required view is looked up in a fixed order, and the first lookup that returns null stops
   * the search; the method then throws instead of returning. For example, if both banner and title
   * were missing, banner is checked first, so the exception names banner.
   */
  @NonNull
  public static ActivityDetailGoodsBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still holds the id that was not found,
    // which the error message reports.
    int id;
    // A labeled block: break missingId jumps past the return straight to the throwing code, which
    // avoids one nested if per view.
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bannerIndicator;
      TextView bannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.cl;
      LinearLayoutCompat cl = ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.fl;
      FrameLayout fl = ViewBindings.findChildViewById(rootView, id);
      if (fl == null) {
        break missingId;
      }

      id = R.id.kefu;
      LinearLayout kefu = ViewBindings.findChildViewById(rootView, id);
      if (kefu == null) {
        break missingId;
      }

      id = R.id.leftText;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.oldPrice;
      TextView oldPrice = ViewBindings.findChildViewById(rootView, id);
      if (oldPrice == null) {
        break missingId;
      }

      id = R.id.ppnameTv;
      TextView ppnameTv = ViewBindings.findChildViewById(rootView, id);
      if (ppnameTv == null) {
        break missingId;
      }

      // Snake-case ids become camel-case fields, so the view with id price_tv is stored as
      // priceTv. The same holds for right_icon, shop_cart, shop_collect, tag_tv, to_buy and
      // to_cart.
      id = R.id.price_tv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.rightText;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.rootViewBg;
      View rootViewBg = ViewBindings.findChildViewById(rootView, id);
      if (rootViewBg == null) {
        break missingId;
      }

      id = R.id.saleCount;
      TextView saleCount = ViewBindings.findChildViewById(rootView, id);
      if (saleCount == null) {
        break missingId;
      }

      id = R.id.shop_cart;
      LinearLayout shopCart = ViewBindings.findChildViewById(rootView, id);
      if (shopCart == null) {
        break missingId;
      }

      id = R.id.shop_collect;
      TextView shopCollect = ViewBindings.findChildViewById(rootView, id);
      if (shopCollect == null) {
        break missingId;
      }

      id = R.id.tag_tv;
      TextView tagTv = ViewBindings.findChildViewById(rootView, id);
      if (tagTv == null) {
        break missingId;
      }

      id = R.id.text;
      RelativeLayout text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text4;
      FrameLayout text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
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

      id = R.id.to_cart;
      TextView toCart = ViewBindings.findChildViewById(rootView, id);
      if (toCart == null) {
        break missingId;
      }

      id = R.id.tt;
      TextView tt = ViewBindings.findChildViewById(rootView, id);
      if (tt == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeeded. The cast is done last, so a missing child is
      // reported before a wrong root type would be.
      return new ActivityDetailGoodsBinding((LinearLayout) rootView, banner, bannerIndicator, cl,
          fl, kefu, leftText, line, name, oldPrice, ppnameTv, priceTv, rightIcon, rightText,
          rootViewBg, saleCount, shopCart, shopCollect, tagTv, text, text4, title, titleLayout,
          toBuy, toCart, tt);
    }
    // The message carries the full resource name, for example com.dorrivik.alldraw:id/banner, which
    // points straight at the XML entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding exists on this path, so callers never see a partly filled object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
