/*
 * Binds the dialog_follow2 layout, a ConstraintLayout with nine required children including a
 * RoundedImageView and a LinearLayout, to typed public fields. inflate builds the view tree and
 * forwards it to bind. bind checks the IDs in a fixed order and returns a filled binding only when
 * all nine are present. Otherwise it throws for the first one that is absent.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class DialogFollow2Binding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; it is bind's argument, so it is the same object that inflate
   * produced or that the caller supplied.
   */
  private final ConstraintLayout rootView;

  public final TextView desc;

  public final TextView fensi;

  public final TextView follow;

  public final TextView guanzhu;

  public final RoundedImageView headImg;

  public final TextView huozan;

  public final LinearLayout ll1;

  public final TextView nickName;

  public final TextView text;

  private DialogFollow2Binding(ConstraintLayout rootView, TextView desc, TextView fensi,
      TextView follow, TextView guanzhu, RoundedImageView headImg, TextView huozan,
      LinearLayout ll1, TextView nickName, TextView text) {
    this.rootView = rootView;
    this.desc = desc;
    this.fensi = fensi;
    this.follow = follow;
    this.guanzhu = guanzhu;
    this.headImg = headImg;
    this.huozan = huozan;
    this.ll1 = ll1;
    this.nickName = nickName;
    this.text = text;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent is consulted and nothing is attached.
   */
  public static DialogFollow2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogFollow2Binding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, which
    // is what bind needs. Attachment then happens through addView, and that requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_follow2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree contains the nine IDs and whose root is a ConstraintLayout;
   * otherwise the cast when the object is built fails with ClassCastException.
   */
  public static DialogFollow2Binding bind(View rootView) {
    // The first view that cannot be found breaks out and is reported by its ID.
    int id;
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.fensi;
      TextView fensi = ViewBindings.findChildViewById(rootView, id);
      if (fensi == null) {
        break missingId;
      }

      id = R.id.follow;
      TextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.guanzhu;
      TextView guanzhu = ViewBindings.findChildViewById(rootView, id);
      if (guanzhu == null) {
        break missingId;
      }

      id = R.id.headImg;
      RoundedImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.huozan;
      TextView huozan = ViewBindings.findChildViewById(rootView, id);
      if (huozan == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new DialogFollow2Binding((ConstraintLayout) rootView, desc, fensi, follow, guanzhu,
          headImg, huozan, ll1, nickName, text);
    }
    // getResourceName gives the full package:type/entry name of the failing ID, so a missing
    // headImg is reported as its id/headImg entry rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
