/*
 * Binds the item_adress layout to six TextView fields and a plain View under a ConstraintLayout
 * root. inflate inflates the layout, can attach it to a parent, and passes the root to bind. bind
 * finds delete, edit, info, is_default, line, nickName and phone in that order, and builds the
 * binding only if every one is present. The first missing view ends the call with a
 * NullPointerException that names its id.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;

public final class ItemAdressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView edit;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView isDefault;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final TextView phone;

  private ItemAdressBinding(@NonNull ConstraintLayout rootView, @NonNull TextView delete,
      @NonNull TextView edit, @NonNull TextView info, @NonNull TextView isDefault, @NonNull View line,
      @NonNull TextView nickName, @NonNull TextView phone) {
    this.rootView = rootView;
    this.delete = delete;
    this.edit = edit;
    this.info = info;
    this.isDefault = isDefault;
    this.line = line;
    this.nickName = nickName;
    this.phone = phone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the item root is returned; a true attachToParent needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.item_adress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdressBinding bind(@NonNull View rootView) {
    // On a missing view, id is left at that view's id and reported below.
    int id;
    // Only the first missing view is reported. For example, with is_default absent, id stays
    // R.id.is_default, and line, nickName and phone are never looked up.
    missingId: {
      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.is_default;
      TextView isDefault = ViewBindings.findChildViewById(rootView, id);
      if (isDefault == null) {
        break missingId;
      }

      id = R.id.line;
      // The lookup is typed as View, so any view class carrying this id satisfies it.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException even after all
      // seven views are found.
      return new ItemAdressBinding((ConstraintLayout) rootView, delete, edit, info, isDefault, line,
          nickName, phone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
