/*
 * Ties the views of the fra_my_collect layout to typed public fields, so a caller can reach the
 * tab bar, search box, checkbox, submit text and bottom bar without repeated lookups. Both inflate
 * methods end in bind, which can also be called on a root inflated elsewhere. bind resolves each
 * child by ID, wraps the included refresh layout in its own LayoutRefreshBinding and passes
 * everything to the private constructor, so an instance exists only when every listed view was
 * found.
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

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.R;

public final class FraMyCollectBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final CheckBox ckb;

  /**
   * Holds the nested binding of the include with ID layout rather than the View itself; its inner
   * views are reached through it.
   */
  @NonNull
  public final LayoutRefreshBinding layout;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final TabLayout tab;

  private FraMyCollectBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RelativeLayout bottomLayout, @NonNull TextView btnSubmit, @NonNull CheckBox ckb,
      @NonNull LayoutRefreshBinding layout, @NonNull EditText searchEdit,
      @NonNull TabLayout tab) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.btnSubmit = btnSubmit;
    this.ckb = ckb;
    this.layout = layout;
    this.searchEdit = searchEdit;
    this.tab = tab;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FraMyCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FraMyCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own top view instead of parent;
    // parent then only supplies layout params, and the view is added by hand, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fra_my_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FraMyCollectBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to the exception below.
    int id;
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
      LayoutRefreshBinding binding_layout = LayoutRefreshBinding.bind(layout);

      id = R.id.searchEdit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayoutCompat; any other root type
      // fails here with ClassCastException.
      return new FraMyCollectBinding((LinearLayoutCompat) rootView, bottomLayout, btnSubmit, ckb,
          binding_layout, searchEdit, tab);
    }
    // id holds the first ID, in the order above, whose lookup failed: with both ckb and tab
    // absent, the message names only ckb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
