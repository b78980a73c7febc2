/*
 * Binds the dialog_guige layout to fifteen public fields: fourteen required child views and one
 * nested ItemOrderGoodBinding. The inflate overloads build the tree and hand it to bind. bind
 * checks IDs in constructor-parameter order, wraps the contentLayout view with
 * ItemOrderGoodBinding.bind, and builds the object only after every lookup succeeds. The first
 * absent ID ends the process with a NullPointerException naming it.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;

public final class DialogGuigeBinding implements ViewBinding {
  /**
   * The same object bind received, narrowed to ConstraintLayout; bind's cast throws
   * ClassCastException for any other root type.
   */
  private final ConstraintLayout rootView;

  public final ImageView btnJia;

  public final ImageView btnJian;

  public final TextView btnSubmit;

  /**
   * A binding that ItemOrderGoodBinding.bind builds over the view with ID contentLayout, not the
   * view itself.
   */
  public final ItemOrderGoodBinding contentLayout;

  public final TextView countTv;

  public final LinearLayout ll;

  public final TextView priceTv;

  public final RecyclerView recycler;

  public final RecyclerView recycler2;

  public final TextView text;

  public final TextView text1;

  public final TextView toBuy;

  public final TextView toCart;

  public final TextView tvNum2;

  public final TextView tvStock;

  /**
   * Reached only from bind, once all fourteen views are non-null; contentLayout holds whatever the
   * nested bind returned.
   */
  private DialogGuigeBinding(ConstraintLayout rootView, ImageView btnJia, ImageView btnJian,
      TextView btnSubmit, ItemOrderGoodBinding contentLayout, TextView countTv, LinearLayout ll,
      TextView priceTv, RecyclerView recycler, RecyclerView recycler2, TextView text,
      TextView text1, TextView toBuy, TextView toCart, TextView tvNum2, TextView tvStock) {
    this.rootView = rootView;
    this.btnJia = btnJia;
    this.btnJian = btnJian;
    this.btnSubmit = btnSubmit;
    this.contentLayout = contentLayout;
    this.countTv = countTv;
    this.ll = ll;
    this.priceTv = priceTv;
    this.recycler = recycler;
    this.recycler2 = recycler2;
    this.text = text;
    this.text1 = text1;
    this.toBuy = toBuy;
    this.toCart = toCart;
    this.tvNum2 = tvNum2;
    this.tvStock = tvStock;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogGuigeBinding inflate(LayoutInflater inflater) {
    // No parent: the root is inflated without layout params from a parent and left unattached.
    return inflate(inflater, null, false);
  }

  public static DialogGuigeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return the dialog's own root for bind. addView then
    // attaches it, so the parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_guige, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogGuigeBinding bind(View rootView) {
    // The first view that cannot be found breaks out and is reported by its ID.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it on the failing view. For example, with
      // only to_cart absent, twelve lookups pass, the thirteenth breaks, and the message names
      // to_cart.
      id = R.id.btn_jia;
      ImageView btnJia = ViewBindings.findChildViewById(rootView, id);
      if (btnJia == null) {
        break missingId;
      }

      id = R.id.btn_jian;
      ImageView btnJian = ViewBindings.findChildViewById(rootView, id);
      if (btnJian == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      View contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      // Called before count_tv and the later IDs are checked, so an exception from the nested bind
      // comes before any later missing view can be reported.
      ItemOrderGoodBinding binding_contentLayout = ItemOrderGoodBinding.bind(contentLayout);

      id = R.id.count_tv;
      TextView countTv = ViewBindings.findChildViewById(rootView, id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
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

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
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

      id = R.id.tvNum2;
      TextView tvNum2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNum2 == null) {
        break missingId;
      }

      id = R.id.tvStock;
      TextView tvStock = ViewBindings.findChildViewById(rootView, id);
      if (tvStock == null) {
        break missingId;
      }

      return new DialogGuigeBinding((ConstraintLayout) rootView, btnJia, btnJian, btnSubmit,
          binding_contentLayout, countTv, ll, priceTv, recycler, recycler2, text, text1, toBuy,
          toCart, tvNum2, tvStock);
    }
    // getResourceName gives the ID's full package:type/entry name, so the message identifies the
    // view by name instead of by its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
