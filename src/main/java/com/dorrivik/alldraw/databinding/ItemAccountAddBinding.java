/*
 * Binds the item_account_add layout to two EditText fields, an ImageView and a TextView under a
 * ConstraintLayout root. inflate inflates the layout and can attach it to a parent before calling
 * bind. bind finds account, add, moshi and price in that order and returns a binding only when all
 * four exist. Otherwise it throws a NullPointerException that names the first missing id.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;

public final class ItemAccountAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText account;

  @NonNull
  public final ImageView add;

  @NonNull
  public final TextView moshi;

  @NonNull
  public final EditText price;

  private ItemAccountAddBinding(@NonNull ConstraintLayout rootView, @NonNull EditText account,
      @NonNull ImageView add, @NonNull TextView moshi, @NonNull EditText price) {
    this.rootView = rootView;
    this.account = account;
    this.add = add;
    this.moshi = moshi;
    this.price = price;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attachToRoot is false so the item root comes back; addView below is the only
    // attaching step and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_account_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountAddBinding bind(@NonNull View rootView) {
    // On a missing view, id is left at that view's id and reported below.
    int id;
    // For example, if account and add are found but moshi is not, the break leaves id equal to
    // R.id.moshi, and price is never looked up.
    missingId: {
      id = R.id.account;
      EditText account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.moshi;
      TextView moshi = ViewBindings.findChildViewById(rootView, id);
      if (moshi == null) {
        break missingId;
      }

      id = R.id.price;
      EditText price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemAccountAddBinding((ConstraintLayout) rootView, account, add, moshi, price);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
