/*
 * Binds the fra_networkexhibition layout, whose top view is a RelativeLayout, to typed fields for
 * an image button, a search EditText, three text labels, a LinearLayoutCompat and the included
 * refresh layout. Callers either inflate it or bind an existing root; either way bind checks the
 * seven IDs in order, wraps the include in a LayoutRefreshBinding and builds the holder. It throws
 * a NullPointerException with the resource name of the first missing view.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;

public final class FraNetworkexhibitionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as ImageView here, unlike the TextView btnSubmit fields of the other bindings, so
   * text methods are not available on it.
   */
  @NonNull
  public final ImageView btnSubmit;

  @NonNull
  public final LayoutRefreshBinding layout;

  @NonNull
  public final LinearLayoutCompat ll;

  @NonNull
  public final EditText search;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private FraNetworkexhibitionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnSubmit, @NonNull LayoutRefreshBinding layout,
      @NonNull LinearLayoutCompat ll, @NonNull EditText search, @NonNull TextView text,
      @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.layout = layout;
    this.ll = ll;
    this.search = search;
    this.text = text;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FraNetworkexhibitionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned tree is detached and its root carries no parent layout
    // params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FraNetworkexhibitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; when attachToParent is true it is added with addView,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.fra_networkexhibition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FraNetworkexhibitionBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      ImageView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.layout;
      View layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }
      // Built right after the include is found; the lookups for ll, search and the three texts run
      // only if this step returns.
      LayoutRefreshBinding binding_layout = LayoutRefreshBinding.bind(layout);

      id = R.id.ll;
      LinearLayoutCompat ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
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

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // The cast to RelativeLayout matches getRoot's return type; a root of another view type
      // throws ClassCastException.
      return new FraNetworkexhibitionBinding((RelativeLayout) rootView, btnSubmit, binding_layout,
          ll, search, text, text1, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
