/*
 * Maps the fra_paint_shop layout to typed fields: eight included grid cells, each wrapped in its
 * own ItemGrid2Binding, two RecyclerViews, a SmartRefreshLayout, a search text, a rightIcon text
 * and a ConstraintLayout. Whether the layout is inflated here or bound from an existing root,
 * control ends in bind. bind visits the fourteen IDs in a fixed order, binds each grid include the
 * moment it is found, and constructs the holder only after every lookup succeeds. The first absent
 * ID stops the process with a NullPointerException carrying that resource's name.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FraPaintShopBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * The eight grid fields are the nested bindings of the includes grid11 to grid18, not raw views;
   * each cell's inner views are reached through its ItemGrid2Binding.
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

  /**
   * Separate from recycler; each list is found under its own ID and checked on its own.
   */
  @NonNull
  public final RecyclerView hotRecycler;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView rightIcon;

  @NonNull
  public final ConstraintLayout rightLayout;

  /**
   * A TextView, unlike the search field in FraNetworkexhibitionBinding, which is an EditText.
   */
  @NonNull
  public final TextView search;

  private FraPaintShopBinding(@NonNull LinearLayoutCompat rootView, @NonNull ItemGrid2Binding grid11,
      @NonNull ItemGrid2Binding grid12, @NonNull ItemGrid2Binding grid13,
      @NonNull ItemGrid2Binding grid14, @NonNull ItemGrid2Binding grid15,
      @NonNull ItemGrid2Binding grid16, @NonNull ItemGrid2Binding grid17,
      @NonNull ItemGrid2Binding grid18, @NonNull RecyclerView hotRecycler,
      @NonNull RecyclerView recycler, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView rightIcon, @NonNull ConstraintLayout rightLayout,
      @NonNull TextView search) {
    this.rootView = rootView;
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
    this.rightLayout = rightLayout;
    this.search = search;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FraPaintShopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller places getRoot() itself, and the
    // root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FraPaintShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns this layout's top view, which bind expects; parent
    // only lends layout params, and attaching below needs it to be non-null.
    View root = inflater.inflate(R.layout.fra_paint_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FraPaintShopBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.grid11;
      // Looked up as a plain View and handed to ItemGrid2Binding.bind, which receives the
      // include's root view.
      View grid11 = ViewBindings.findChildViewById(rootView, id);
      if (grid11 == null) {
        break missingId;
      }
      // Each grid is bound at once, before grid12 or any later ID is searched.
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

      // From here the lookups are single views; the order still decides the reported ID, with
      // hot_recycler coming before recycler.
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
      TextView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.rightLayout;
      ConstraintLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.search;
      TextView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the root must be a LinearLayoutCompat,
      // otherwise this cast throws ClassCastException.
      return new FraPaintShopBinding((LinearLayoutCompat) rootView, binding_grid11, binding_grid12,
          binding_grid13, binding_grid14, binding_grid15, binding_grid16, binding_grid17,
          binding_grid18, hotRecycler, recycler, refreshLayout, rightIcon, rightLayout, search);
    }
    // id is whatever the failing step last set: if grid13 and search are both missing, grid11 and
    // grid12 are already bound and the message names grid13.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
