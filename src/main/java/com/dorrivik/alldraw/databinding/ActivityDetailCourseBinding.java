/*
 * Wraps the views of R.layout.activity_detail_course so callers reach each one through a typed
 * field instead of repeated findViewById calls. Both inflate overloads end in bind. bind looks up
 * every required child by id in a fixed order, and either returns a fully populated binding or
 * throws with the name of the first id it could not find. Every field is final and assigned once
 * in the private constructor, so one instance always returns the same views. getRoot hands back
 * the top-level ConstraintLayout.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;

public final class ActivityDetailCourseBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is private so it is reached only through getRoot, and bind
   * requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This and every public field below is non-null because bind throws before construction if any
   * lookup fails, so callers need no null checks.
   */
  @NonNull
  public final Banner banner;

  @NonNull
  public final LinearLayoutCompat bottomLayout;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final TextView collect;

  @NonNull
  public final RoundedImageView image;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView kefu;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final View line;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final View rootViewBg;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private so that bind is the only way to build an instance; it stores the already-found views
   * without checking them again.
   */
  private ActivityDetailCourseBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull LinearLayoutCompat bottomLayout, @NonNull TextView btnSubmit,
      @NonNull TextView collect, @NonNull RoundedImageView image, @NonNull TextView info,
      @NonNull TextView kefu, @NonNull TextView leftText, @NonNull View line,
      @NonNull TextView name, @NonNull TextView priceTv, @NonNull ImageView rightIcon,
      @NonNull TextView rightText, @NonNull View rootViewBg, @NonNull View statusBar,
      @NonNull TabLayout tab, @NonNull TextView title, @NonNull ConstraintLayout titleLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.banner = banner;
    this.bottomLayout = bottomLayout;
    this.btnSubmit = btnSubmit;
    this.collect = collect;
    this.image = image;
    this.info = info;
    this.kefu = kefu;
    this.leftText = leftText;
    this.line = line;
    this.name = name;
    this.priceTv = priceTv;
    this.rightIcon = rightIcon;
    this.rightText = rightText;
    this.rootViewBg = rootViewBg;
    this.statusBar = statusBar;
    this.tab = tab;
    this.title = title;
    this.titleLayout = titleLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the very object passed to bind, not a parent it may have been added to.
    return rootView;
  }

  @NonNull
  public static ActivityDetailCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here: with true, LayoutInflater would return the parent instead of
    // the layout root, and bind would then search the wrong view. Passing parent still lets the
    // root receive layout params suited to that container.
    View root = inflater.inflate(R.layout.activity_detail_course, parent, false);
    // attachToParent true requires a non-null parent, because the root is added with
    // parent.addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException if any of the nineteen child ids is absent under rootView, and
   * ClassCastException if rootView is not a ConstraintLayout.
   */
  @NonNull
  public static ActivityDetailCourseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Every failed lookup breaks out of this labeled block to the error path below, and only
    // completing all of them reaches the return. Lookups run in field order, so the first absent
    // id in that order is the one reported.
    missingId: {
      id = R.id.banner;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when none has the id; a view of another class under this id fails with
      // ClassCastException at the assignment.
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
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

      id = R.id.collect;
      TextView collect = ViewBindings.findChildViewById(rootView, id);
      if (collect == null) {
        break missingId;
      }

      id = R.id.image;
      RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.kefu;
      TextView kefu = ViewBindings.findChildViewById(rootView, id);
      if (kefu == null) {
        break missingId;
      }

      id = R.id.leftText;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.price_tv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.rightText;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.rootViewBg;
      View rootViewBg = ViewBindings.findChildViewById(rootView, id);
      if (rootViewBg == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast runs only after all children are found, so a root of the wrong class that also
      // lacks a child reports the missing id first.
      return new ActivityDetailCourseBinding((ConstraintLayout) rootView, banner, bottomLayout,
          btnSubmit, collect, image, info, kefu, leftText, line, name, priceTv, rightIcon,
          rightText, rootViewBg, statusBar, tab, title, titleLayout, viewPager);
    }
    // id still holds the lookup that failed: if banner and bottomLayout are found but btnSubmit is
    // not, the message ends with the full resource name of R.id.btnSubmit in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
