/*
 * Binds the dialog_gl_yh layout to three required views and one nested binding. bind finds
 * endLive, then the view with ID layout, which it wraps with LayoutRefreshBinding.bind, then
 * search and text. The first absent ID stops the process with a NullPointerException; otherwise
 * the private constructor stores everything.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;

public final class DialogGlYhBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView endLive;

  /**
   * Stores the binding that LayoutRefreshBinding.bind makes from the view with ID layout, not that
   * view itself.
   */
  public final LayoutRefreshBinding layout;

  public final EditText search;

  public final TextView text;

  private DialogGlYhBinding(ConstraintLayout rootView, TextView endLive,
      LayoutRefreshBinding layout, EditText search, TextView text) {
    this.rootView = rootView;
    this.endLive = endLive;
    this.layout = layout;
    this.search = search;
    this.text = text;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogGlYhBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogGlYhBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_gl_yh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogGlYhBinding bind(View rootView) {
    // The first view that cannot be found breaks out and is reported by its ID.
    int id;
    missingId: {
      id = R.id.endLive;
      TextView endLive = ViewBindings.findChildViewById(rootView, id);
      if (endLive == null) {
        break missingId;
      }

      id = R.id.layout;
      // Typed as plain View because it is only handed to the nested bind; a null result breaks out
      // like the other steps, before LayoutRefreshBinding.bind is reached.
      View layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }
      // Runs before search and text are looked up, so any exception thrown by the nested bind
      // surfaces ahead of the checks on those two IDs.
      LayoutRefreshBinding binding_layout = LayoutRefreshBinding.bind(layout);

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

      return new DialogGlYhBinding((ConstraintLayout) rootView, endLive, binding_layout, search,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
