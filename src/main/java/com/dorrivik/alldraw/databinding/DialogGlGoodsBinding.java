/*
 * Binds the dialog_gl_goods layout, whose root is a LinearLayout, to three required children: a
 * RecyclerView, an EditText and a TextView. inflate creates the tree and calls bind. bind returns
 * a binding only if all three IDs are found; otherwise it throws NullPointerException naming the
 * first one that is absent.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;

public final class DialogGlGoodsBinding implements ViewBinding {
  /**
   * A LinearLayout, unlike the ConstraintLayout roots of the other bindings here, and getRoot
   * returns this type; bind's cast throws ClassCastException for any other root.
   */
  private final LinearLayout rootView;

  public final RecyclerView recycler;

  public final EditText search;

  public final TextView text;

  private DialogGlGoodsBinding(LinearLayout rootView, RecyclerView recycler, EditText search,
      TextView text) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.search = search;
    this.text = text;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogGlGoodsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogGlGoodsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the inflated root as the return value; the parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_gl_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogGlGoodsBinding bind(View rootView) {
    // The first view that cannot be found breaks out and is reported by its ID.
    int id;
    missingId: {
      // Lookups run recycler, then search, then text. If only search is missing, recycler is
      // found, the block exits with id set to search, and that name is reported.
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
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

      return new DialogGlGoodsBinding((LinearLayout) rootView, recycler, search, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
