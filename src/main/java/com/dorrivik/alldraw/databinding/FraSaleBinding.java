/*
 * Binds the fra_sale layout to a tab view and a nested LayoutRefreshBinding. inflate inflates the
 * layout, can attach it to a parent, and then calls bind. bind checks layout and then tab, and
 * returns the binding only if both are found. Otherwise it throws a NullPointerException that
 * names the first id it could not find.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.R;

public final class FraSaleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is a nested binding, so the children of the layout view are reached as layout's own
   * fields, not through findViewById.
   */
  @NonNull
  public final LayoutRefreshBinding layout;

  @NonNull
  public final TabLayout tab;

  private FraSaleBinding(@NonNull LinearLayout rootView, @NonNull LayoutRefreshBinding layout,
      @NonNull TabLayout tab) {
    this.rootView = rootView;
    this.layout = layout;
    this.tab = tab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FraSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FraSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root itself comes back; when attachToParent is true the caller
    // must pass a non-null parent for addView.
    View root = inflater.inflate(R.layout.fra_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FraSaleBinding bind(@NonNull View rootView) {
    // On a missing view, id is left at that view's id and reported below.
    int id;
    missingId: {
      id = R.id.layout;
      View layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }
      // The layout view is wrapped before tab is looked up, so a missing tab is reported only
      // after this nested bind has run.
      LayoutRefreshBinding binding_layout = LayoutRefreshBinding.bind(layout);

      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new FraSaleBinding((LinearLayout) rootView, binding_layout, tab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
