/*
 * Binds the fra_web2 layout, which holds a MyWebView inside a FrameLayout root. inflate inflates
 * the layout, can attach it to a parent, and calls bind, which finds the web view by id. A missing
 * web view makes bind throw a NullPointerException that names the webView id.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.view.MyWebView;

public final class FraWeb2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MyWebView webView;

  private FraWeb2Binding(@NonNull FrameLayout rootView, @NonNull MyWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FraWeb2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FraWeb2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fra_web2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FraWeb2Binding bind(@NonNull View rootView) {
    // On a missing view, id is left at that view's id and reported below.
    int id;
    missingId: {
      id = R.id.webView;
      // The view with id webView is looked up under the root, so here the web view is a child of
      // the FrameLayout and not the root itself.
      MyWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FraWeb2Binding((FrameLayout) rootView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
