/*
 * Holds typed references to the fra_order_list views: a TabLayout, two RecyclerViews, a
 * SmartRefreshLayout, a load-more label and a no-data label. Both inflate paths end in bind, which
 * finds the six children under the given root in order and passes them to the private constructor.
 * Unlike the other bindings here, it holds no nested include binding. Binding stops with a
 * NullPointerException naming the first ID that is not found.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FraOrderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView loadMore;

  @NonNull
  public final RecyclerView recycler;

  /**
   * A second RecyclerView, resolved independently of recycler under its own ID.
   */
  @NonNull
  public final RecyclerView recycler2;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final TextView tvNoData;

  private FraOrderListBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView loadMore,
      @NonNull RecyclerView recycler, @NonNull RecyclerView recycler2,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TabLayout tab,
      @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.loadMore = loadMore;
    this.recycler = recycler;
    this.recycler2 = recycler2;
    this.refreshLayout = refreshLayout;
    this.tab = tab;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FraOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FraOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params because attachToRoot is false; attaching
    // happens below and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fra_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FraOrderListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to the exception below.
    int id;
    missingId: {
      // The lookup order sets which ID an error reports: loadMore is tested first and tvNoData
      // last.
      id = R.id.loadMore;
      TextView loadMore = ViewBindings.findChildViewById(rootView, id);
      if (loadMore == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.recycler2;
      RecyclerView recycler2 = ViewBindings.findChildViewById(rootView, id);
      if (recycler2 == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // Only reached with all six views found; the root must be a LinearLayoutCompat or the cast
      // throws ClassCastException.
      return new FraOrderListBinding((LinearLayoutCompat) rootView, loadMore, recycler, recycler2,
          refreshLayout, tab, tvNoData);
    }
    // With recycler2 and tvNoData both missing, id stops at recycler2, so only that name appears
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
