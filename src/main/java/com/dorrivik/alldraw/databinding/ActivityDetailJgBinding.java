/*
 * Wraps the activity_detail_jg layout, whose root is a ConstraintLayout, giving typed access to 18
 * of its child views, among them a Banner, a TabLayout and a ViewPager2. The inflate overloads
 * create the tree and pass its root to bind. bind resolves each child by id in turn, throws on the
 * first absent one, and otherwise calls the private constructor. After that the object only holds
 * these fixed references.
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

public final class ActivityDetailJgBinding implements ViewBinding {
  /**
   * Top of the tree. bind casts the incoming view to ConstraintLayout only after every child
   * lookup succeeds, so a different root type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adress;

  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView fensi;

  @NonNull
  public final TextView guanzhu;

  /**
   * Typed as TextView even though its id is ic_more, so only TextView methods are available on it,
   * not ImageView ones.
   */
  @NonNull
  public final TextView icMore;

  /**
   * This is a RoundedImageView rather than a plain ImageView. Changing the XML element to a plain
   * ImageView would make the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final RoundedImageView image;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final LinearLayoutCompat ll;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView stateTv;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this private constructor, after every argument has passed a null check, so
   * each public field is non-null for the object's life.
   */
  private ActivityDetailJgBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adress,
      @NonNull Banner banner, @NonNull TextView fensi, @NonNull TextView guanzhu,
      @NonNull TextView icMore, @NonNull RoundedImageView image, @NonNull TextView leftText,
      @NonNull LinearLayoutCompat ll, @NonNull TextView name, @NonNull ImageView rightIcon,
      @NonNull TextView rightText, @NonNull TextView stateTv, @NonNull View statusBar,
      @NonNull TabLayout tab, @NonNull TextView text, @NonNull TextView title,
      @NonNull ConstraintLayout titleLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.adress = adress;
    this.banner = banner;
    this.fensi = fensi;
    this.guanzhu = guanzhu;
    this.icMore = icMore;
    this.image = image;
    this.leftText = leftText;
    this.ll = ll;
    this.name = name;
    this.rightIcon = rightIcon;
    this.rightText = rightText;
    this.stateTv = stateTv;
    this.statusBar = statusBar;
    this.tab = tab;
    this.text = text;
    this.title = title;
    this.titleLayout = titleLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is not attached anywhere and the caller decides
   * where it goes.
   */
  @NonNull
  public static ActivityDetailJgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailJgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's root. When parent is
    // given, it only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_detail_jg, parent, false);
    if (attachToParent) {
      // Calling this overload with attachToParent true and a null parent fails, because addView is
      // invoked on parent without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks all 18 required children in the order written, and the first missing one ends the
   * search. For example, if adress and viewPager were both absent, only adress would be named,
   * since it comes first.
   */
  @NonNull
  public static ActivityDetailJgBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so it holds the failing id when the block is left by break.
    int id;
    missingId: {
      id = R.id.adress;
      TextView adress = ViewBindings.findChildViewById(rootView, id);
      if (adress == null) {
        break missingId;
      }

      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.fensi;
      TextView fensi = ViewBindings.findChildViewById(rootView, id);
      if (fensi == null) {
        break missingId;
      }

      id = R.id.guanzhu;
      TextView guanzhu = ViewBindings.findChildViewById(rootView, id);
      if (guanzhu == null) {
        break missingId;
      }

      // The id ic_more maps to the field icMore. state_tv and status_bar become stateTv and
      // statusBar the same way.
      id = R.id.ic_more;
      TextView icMore = ViewBindings.findChildViewById(rootView, id);
      if (icMore == null) {
        break missingId;
      }

      id = R.id.image;
      RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.leftText;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayoutCompat ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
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

      id = R.id.state_tv;
      TextView stateTv = ViewBindings.findChildViewById(rootView, id);
      if (stateTv == null) {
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

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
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

      // Reaching this point means all 18 lookups succeeded, so no constructor argument is null.
      return new ActivityDetailJgBinding((ConstraintLayout) rootView, adress, banner, fensi,
          guanzhu, icMore, image, leftText, ll, name, rightIcon, rightText, stateTv, statusBar, tab,
          text, title, titleLayout, viewPager);
    }
    // Thrown as NullPointerException carrying the full resource name, such as
    // com.dorrivik.alldraw:id/adress.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path; the caller receives the exception instead of a binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
