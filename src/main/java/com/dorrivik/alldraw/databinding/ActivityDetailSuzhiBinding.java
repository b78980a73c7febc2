/*
 * Wraps the activity_detail_suzhi layout, rooted at a LinearLayoutCompat, and exposes eight child
 * views as typed fields. inflate builds the tree and passes its root to bind. bind checks each id
 * in order and throws on the first one that is missing, and only a complete set reaches the
 * private constructor.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;

public final class ActivityDetailSuzhiBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayoutCompat, so the layout's top element
   * must be that type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final View line;

  @NonNull
  public final TextView lookCount;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final TextView sales;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * The constructor is private, and each argument comes from a successful lookup in bind.
   */
  private ActivityDetailSuzhiBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RelativeLayout bottomLayout, @NonNull View line, @NonNull TextView lookCount,
      @NonNull TextView name, @NonNull TextView priceTv, @NonNull TextView sales,
      @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.line = line;
    this.lookCount = lookCount;
    this.name = name;
    this.priceTv = priceTv;
    this.sales = sales;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given parent layout parameters.
   */
  @NonNull
  public static ActivityDetailSuzhiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailSuzhiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is always the layout root handed to
    // bind, even when parent is set.
    View root = inflater.inflate(R.layout.activity_detail_suzhi, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailSuzhiBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.bottomLayout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.lookCount;
      TextView lookCount = ViewBindings.findChildViewById(rootView, id);
      if (lookCount == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The id price_tv is stored in the camel-case field priceTv.
      id = R.id.price_tv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.sales;
      TextView sales = ViewBindings.findChildViewById(rootView, id);
      if (sales == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityDetailSuzhiBinding((LinearLayoutCompat) rootView, bottomLayout, line,
          lookCount, name, priceTv, sales, time, title);
    }
    // getResourceName turns the numeric id into its full name, for example
    // com.dorrivik.alldraw:id/lookCount when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
