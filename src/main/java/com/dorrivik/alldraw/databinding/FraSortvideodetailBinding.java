/*
 * Binds the fra_sortvideodetail layout, whose only required view is a VerticalViewPager under a
 * ConstraintLayout root. inflate inflates the layout unattached, adds it to the parent if asked,
 * and then calls bind. bind returns a binding when the pager is found, and otherwise throws a
 * NullPointerException that names the viewPager id.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.view.VerticalViewPager;

public final class FraSortvideodetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VerticalViewPager viewPager;

  private FraSortvideodetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull VerticalViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FraSortvideodetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FraSortvideodetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root is what bind receives; a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fra_sortvideodetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FraSortvideodetailBinding bind(@NonNull View rootView) {
    // On a missing view, id is left at that view's id and reported below.
    int id;
    missingId: {
      id = R.id.viewPager;
      // The lookup searches under the root for the viewPager id, and the result is typed as
      // VerticalViewPager by the call's generic return.
      VerticalViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException at this
      // cast.
      return new FraSortvideodetailBinding((ConstraintLayout) rootView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
