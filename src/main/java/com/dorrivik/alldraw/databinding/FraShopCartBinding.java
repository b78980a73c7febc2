/*
 * Binds the fra_shop_cart layout to typed fields for its bottom bar, submit button, check box,
 * price and search views and a nested LayoutRefreshBinding. inflate inflates the layout, can
 * attach it to a parent, and hands the root to bind. bind looks up the seven views in a fixed
 * order, wraps the layout view, and builds the instance only when all are present. A missing view
 * ends the call with a NullPointerException that names that view's id.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;

public final class FraShopCartBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final CheckBox ckb;

  /**
   * Unlike the other fields, this is a nested binding built from the view with id layout, so its
   * children are reached through LayoutRefreshBinding.
   */
  @NonNull
  public final LayoutRefreshBinding layout;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final EditText searchEdit;

  private FraShopCartBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RelativeLayout bottomLayout, @NonNull TextView btnSubmit, @NonNull CheckBox ckb,
      @NonNull LayoutRefreshBinding layout, @NonNull TextView price, @NonNull TextView rightText,
      @NonNull EditText searchEdit) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.btnSubmit = btnSubmit;
    this.ckb = ckb;
    this.layout = layout;
    this.price = price;
    this.rightText = rightText;
    this.searchEdit = searchEdit;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FraShopCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FraShopCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the root is returned; attaching happens by hand, and
    // that needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fra_shop_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FraShopCartBinding bind(@NonNull View rootView) {
    // On a missing view, id is left at that view's id and reported below.
    int id;
    // Lookups run bottomLayout, btnSubmit, ckb, layout, price, rightText and then searchEdit. If
    // ckb and price are both missing, only ckb is reported, because the first break ends the
    // block.
    missingId: {
      id = R.id.bottomLayout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.ckb;
      CheckBox ckb = ViewBindings.findChildViewById(rootView, id);
      if (ckb == null) {
        break missingId;
      }

      id = R.id.layout;
      View layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }
      // Wrapping happens right after the lookup, so LayoutRefreshBinding.bind runs before price,
      // rightText and searchEdit are checked.
      LayoutRefreshBinding binding_layout = LayoutRefreshBinding.bind(layout);

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.rightText;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new FraShopCartBinding((LinearLayoutCompat) rootView, bottomLayout, btnSubmit, ckb,
          binding_layout, price, rightText, searchEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
