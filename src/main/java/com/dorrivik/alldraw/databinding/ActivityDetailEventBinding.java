/*
 * Gives typed, final references to the views of the activity_detail_event layout, whose root is a
 * RelativeLayout. Both inflate overloads pass the inflated root to bind. bind checks nine required
 * children in a fixed order and builds the binding only when all are found; otherwise it throws,
 * naming the first missing id.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;

public final class ActivityDetailEventBinding implements ViewBinding {
  /**
   * The layout's top view, exposed only through getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView adress;

  @NonNull
  public final LinearLayoutCompat bottomLayout;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final TextView collectCount;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView zanCount;

  private ActivityDetailEventBinding(@NonNull RelativeLayout rootView, @NonNull TextView adress,
      @NonNull LinearLayoutCompat bottomLayout, @NonNull TextView btnSubmit,
      @NonNull TextView collectCount, @NonNull TextView contentTv, @NonNull RecyclerView recycler,
      @NonNull NestedScrollView scrollContainer, @NonNull TextView time,
      @NonNull TextView zanCount) {
    this.rootView = rootView;
    this.adress = adress;
    this.bottomLayout = bottomLayout;
    this.btnSubmit = btnSubmit;
    this.collectCount = collectCount;
    this.contentTv = contentTv;
    this.recycler = recycler;
    this.scrollContainer = scrollContainer;
    this.time = time;
    this.zanCount = zanCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailEventBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is returned unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so that it returns the layout root itself, which bind casts.
    // parent only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_detail_event, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers must pass a parent in
    // that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailEventBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // Each failed lookup leaves id on the missing view and breaks out. The return below is reached
    // only when all nine were found.
    missingId: {
      id = R.id.adress;
      TextView adress = ViewBindings.findChildViewById(rootView, id);
      if (adress == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayoutCompat bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.collectCount;
      TextView collectCount = ViewBindings.findChildViewById(rootView, id);
      if (collectCount == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.zanCount;
      TextView zanCount = ViewBindings.findChildViewById(rootView, id);
      if (zanCount == null) {
        break missingId;
      }

      // Assumes the layout's top view is a RelativeLayout; any other type throws
      // ClassCastException here.
      return new ActivityDetailEventBinding((RelativeLayout) rootView, adress, bottomLayout,
          btnSubmit, collectCount, contentTv, recycler, scrollContainer, time, zanCount);
    }
    // Example: if adress and bottomLayout are found but btnSubmit is not, id holds R.id.btnSubmit,
    // and the exception message names its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
