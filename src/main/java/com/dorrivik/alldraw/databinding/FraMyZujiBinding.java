/*
 * Exposes the ten child views of the fra_my_zuji layout as typed fields, including two checkboxes,
 * a month label, a RecyclerView and the included refresh layout, which is itself wrapped in a
 * LayoutRefreshBinding. Inflation and the binding of an existing root both lead into bind, which
 * looks up the children in a fixed order and builds the instance only once all ten are present.
 * The first absent one ends binding with a NullPointerException naming its resource.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;

public final class FraMyZujiBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final CheckBox arrowSwitch;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final CheckBox ckb;

  @NonNull
  public final LayoutRefreshBinding layout;

  /**
   * Typed only as View, so anything beyond View methods needs a cast by the caller.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayoutCompat ll;

  @NonNull
  public final TextView monthTv;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView text;

  private FraMyZujiBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CheckBox arrowSwitch, @NonNull RelativeLayout bottomLayout,
      @NonNull TextView btnSubmit, @NonNull CheckBox ckb, @NonNull LayoutRefreshBinding layout,
      @NonNull View line, @NonNull LinearLayoutCompat ll, @NonNull TextView monthTv,
      @NonNull RecyclerView recycler, @NonNull TextView text) {
    this.rootView = rootView;
    this.arrowSwitch = arrowSwitch;
    this.bottomLayout = bottomLayout;
    this.btnSubmit = btnSubmit;
    this.ckb = ckb;
    this.layout = layout;
    this.line = line;
    this.ll = ll;
    this.monthTv = monthTv;
    this.recycler = recycler;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FraMyZujiBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the view tree detached: with no parent the root's XML layout params are dropped, and
    // the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FraMyZujiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view the layout root;
    // attaching is done by addView below, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.fra_my_zuji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FraMyZujiBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.arrow_switch;
      CheckBox arrowSwitch = ViewBindings.findChildViewById(rootView, id);
      if (arrowSwitch == null) {
        break missingId;
      }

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
      // The include is turned into its own binding as soon as it is found, before line and the
      // later IDs are checked.
      LayoutRefreshBinding binding_layout = LayoutRefreshBinding.bind(layout);

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayoutCompat ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.monthTv;
      TextView monthTv = ViewBindings.findChildViewById(rootView, id);
      if (monthTv == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast throws ClassCastException if the
      // layout's top view is not a LinearLayoutCompat.
      return new FraMyZujiBinding((LinearLayoutCompat) rootView, arrowSwitch, bottomLayout,
          btnSubmit, ckb, binding_layout, line, ll, monthTv, recycler, text);
    }
    // id is left at the failing lookup, so with arrow_switch present but bottomLayout and text
    // absent, the message names bottomLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
