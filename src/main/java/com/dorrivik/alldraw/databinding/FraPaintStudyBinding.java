/*
 * Binds the fra_paint_study layout to typed fields so callers reach its views without repeated id
 * lookups. Both inflate overloads inflate the layout and pass the root to bind. bind looks up each
 * required view by id, wraps the eight grid views in ItemGrid2Binding objects and builds the
 * instance through the private constructor. The first view that cannot be found stops binding with
 * a NullPointerException that names its id, so a partly filled binding is never returned. getRoot
 * hands back the root as LinearLayoutCompat, which the layout's top element must be.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

/**
 * Holds the root and each required view in final fields that are set once in the constructor and
 * never reassigned.
 */
public final class FraPaintStudyBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final FrameLayout fl;

  /**
   * Each of grid11 to grid18 is a nested ItemGrid2Binding, not a raw view, so the children of that
   * view are reached through the nested binding's own fields.
   */
  @NonNull
  public final ItemGrid2Binding grid11;

  @NonNull
  public final ItemGrid2Binding grid12;

  @NonNull
  public final ItemGrid2Binding grid13;

  @NonNull
  public final ItemGrid2Binding grid14;

  @NonNull
  public final ItemGrid2Binding grid15;

  @NonNull
  public final ItemGrid2Binding grid16;

  @NonNull
  public final ItemGrid2Binding grid17;

  @NonNull
  public final ItemGrid2Binding grid18;

  @NonNull
  public final RecyclerView hotRecycler;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView search;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every lookup
   * has succeeded.
   */
  private FraPaintStudyBinding(@NonNull LinearLayoutCompat rootView, @NonNull Banner banner,
      @NonNull FrameLayout fl, @NonNull ItemGrid2Binding grid11, @NonNull ItemGrid2Binding grid12,
      @NonNull ItemGrid2Binding grid13, @NonNull ItemGrid2Binding grid14,
      @NonNull ItemGrid2Binding grid15, @NonNull ItemGrid2Binding grid16,
      @NonNull ItemGrid2Binding grid17, @NonNull ItemGrid2Binding grid18,
      @NonNull RecyclerView hotRecycler, @NonNull RecyclerView recycler,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ImageView rightIcon,
      @NonNull TextView search) {
    this.rootView = rootView;
    this.banner = banner;
    this.fl = fl;
    this.grid11 = grid11;
    this.grid12 = grid12;
    this.grid13 = grid13;
    this.grid14 = grid14;
    this.grid15 = grid15;
    this.grid16 = grid16;
    this.grid17 = grid17;
    this.grid18 = grid18;
    this.hotRecycler = hotRecycler;
    this.recycler = recycler;
    this.refreshLayout = refreshLayout;
    this.rightIcon = rightIcon;
    this.search = search;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FraPaintStudyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes take no effect until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FraPaintStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned View is the layout root and not the
    // parent; the parent, when given, still supplies the layout params.
    View root = inflater.inflate(R.layout.fra_paint_study, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been attached, so a missing view throws while the root is
    // already inside the parent.
    return bind(root);
  }

  @NonNull
  public static FraPaintStudyBinding bind(@NonNull View rootView) {
    // On a missing view, id is left at that view's id and reported below.
    int id;
    // Views are checked in the order written, and only the first missing one is reported. For
    // example, if banner is found but fl is not, the break under fl leaves id equal to R.id.fl,
    // and the message names fl.
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.fl;
      FrameLayout fl = ViewBindings.findChildViewById(rootView, id);
      if (fl == null) {
        break missingId;
      }

      id = R.id.grid11;
      View grid11 = ViewBindings.findChildViewById(rootView, id);
      if (grid11 == null) {
        break missingId;
      }
      // Each grid is wrapped as soon as its view is found, before the later ids are checked.
      ItemGrid2Binding binding_grid11 = ItemGrid2Binding.bind(grid11);

      id = R.id.grid12;
      View grid12 = ViewBindings.findChildViewById(rootView, id);
      if (grid12 == null) {
        break missingId;
      }
      ItemGrid2Binding binding_grid12 = ItemGrid2Binding.bind(grid12);

      id = R.id.grid13;
      View grid13 = ViewBindings.findChildViewById(rootView, id);
      if (grid13 == null) {
        break missingId;
      }
      ItemGrid2Binding binding_grid13 = ItemGrid2Binding.bind(grid13);

      id = R.id.grid14;
      View grid14 = ViewBindings.findChildViewById(rootView, id);
      if (grid14 == null) {
        break missingId;
      }
      ItemGrid2Binding binding_grid14 = ItemGrid2Binding.bind(grid14);

      id = R.id.grid15;
      View grid15 = ViewBindings.findChildViewById(rootView, id);
      if (grid15 == null) {
        break missingId;
      }
      ItemGrid2Binding binding_grid15 = ItemGrid2Binding.bind(grid15);

      id = R.id.grid16;
      View grid16 = ViewBindings.findChildViewById(rootView, id);
      if (grid16 == null) {
        break missingId;
      }
      ItemGrid2Binding binding_grid16 = ItemGrid2Binding.bind(grid16);

      id = R.id.grid17;
      View grid17 = ViewBindings.findChildViewById(rootView, id);
      if (grid17 == null) {
        break missingId;
      }
      ItemGrid2Binding binding_grid17 = ItemGrid2Binding.bind(grid17);

      id = R.id.grid18;
      View grid18 = ViewBindings.findChildViewById(rootView, id);
      if (grid18 == null) {
        break missingId;
      }
      ItemGrid2Binding binding_grid18 = ItemGrid2Binding.bind(grid18);

      id = R.id.hot_recycler;
      RecyclerView hotRecycler = ViewBindings.findChildViewById(rootView, id);
      if (hotRecycler == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.search;
      TextView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayoutCompat; any other root type throws
      // ClassCastException here, even after every child has been found.
      return new FraPaintStudyBinding((LinearLayoutCompat) rootView, banner, fl, binding_grid11,
          binding_grid12, binding_grid13, binding_grid14, binding_grid15, binding_grid16,
          binding_grid17, binding_grid18, hotRecycler, recycler, refreshLayout, rightIcon, search);
    }
    // getResourceName turns the numeric id into the package:type/name form, so the message shows a
    // readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
