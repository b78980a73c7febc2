/*
 * Binds the fra_web layout, whose root view is itself the MyWebView. Because of that, bind does no
 * id lookup: it casts the root and uses the same object for both fields.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.view.MyWebView;

public final class FraWebBinding implements ViewBinding {
  @NonNull
  private final MyWebView rootView;

  /**
   * Refers to the same object as rootView, so getRoot() and webView can be used interchangeably.
   */
  @NonNull
  public final MyWebView webView;

  private FraWebBinding(@NonNull MyWebView rootView, @NonNull MyWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public MyWebView getRoot() {
    return rootView;
  }

  @NonNull
  public static FraWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FraWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fra_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FraWebBinding bind(@NonNull View rootView) {
    // This explicit check is the only failure path besides the cast, since there is no child
    // lookup that could fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a MyWebView.
    MyWebView webView = (MyWebView) rootView;

    return new FraWebBinding((MyWebView) rootView, webView);
  }
}
