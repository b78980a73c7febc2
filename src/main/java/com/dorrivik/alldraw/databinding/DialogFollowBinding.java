/*
 * Binds the dialog_follow layout to sixteen typed public fields, one per required child view, plus
 * its ConstraintLayout root. Creation always runs inflate, then bind, then the private
 * constructor. bind looks the views up in the same order as the constructor's parameters. It stops
 * at the first absent one and throws NullPointerException with that view's resource name, so a
 * partly filled binding is never returned.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class DialogFollowBinding implements ViewBinding {
  /**
   * The root of the inflated tree. cl is looked up among the root's descendants, so cl and this
   * root are different views even though both are ConstraintLayouts.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout cl;

  public final TextView desc;

  public final TextView fensi;

  public final TextView follow;

  public final TextView guanzhu;

  public final RoundedImageView headImg;

  public final TextView huozan;

  public final TextView kick;

  public final LinearLayout ll;

  public final LinearLayout ll1;

  public final TextView mute;

  public final TextView muteCancle;

  public final TextView nickName;

  /**
   * Its type must match the view class the layout declares for report_tv: findChildViewById's
   * result is cast on assignment, so a different class would fail with ClassCastException during
   * bind.
   */
  public final ImageView reportTv;

  public final TextView tex1;

  public final TextView text;

  /**
   * Only bind calls this, and only after every argument has been null-checked, so all sixteen view
   * fields are non-null on any instance.
   */
  private DialogFollowBinding(ConstraintLayout rootView, ConstraintLayout cl, TextView desc,
      TextView fensi, TextView follow, TextView guanzhu, RoundedImageView headImg, TextView huozan,
      TextView kick, LinearLayout ll, LinearLayout ll1, TextView mute, TextView muteCancle,
      TextView nickName, ImageView reportTv, TextView tex1, TextView text) {
    this.rootView = rootView;
    this.cl = cl;
    this.desc = desc;
    this.fensi = fensi;
    this.follow = follow;
    this.guanzhu = guanzhu;
    this.headImg = headImg;
    this.huozan = huozan;
    this.kick = kick;
    this.ll = ll;
    this.ll1 = ll1;
    this.mute = mute;
    this.muteCancle = muteCancle;
    this.nickName = nickName;
    this.reportTv = reportTv;
    this.tex1 = tex1;
    this.text = text;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogFollowBinding inflate(LayoutInflater inflater) {
    // Shortcut with no parent and no attachment; the returned root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  public static DialogFollowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout's own root, so bind receives the
    // ConstraintLayout and not the parent. When attachToParent is true the parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogFollowBinding bind(View rootView) {
    // The first view that cannot be found breaks out and is reported by its ID.
    int id;
    missingId: {
      // Each step sets id first and breaks on null, so after the block id names the first view
      // that failed. For example, with kick absent, the seven lookups before it succeed and the
      // exception names kick.
      id = R.id.cl;
      ConstraintLayout cl = ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
        break missingId;
      }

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

      id = R.id.kick;
      TextView kick = ViewBindings.findChildViewById(rootView, id);
      if (kick == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.mute;
      TextView mute = ViewBindings.findChildViewById(rootView, id);
      if (mute == null) {
        break missingId;
      }

      id = R.id.muteCancle;
      TextView muteCancle = ViewBindings.findChildViewById(rootView, id);
      if (muteCancle == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.report_tv;
      ImageView reportTv = ViewBindings.findChildViewById(rootView, id);
      if (reportTv == null) {
        break missingId;
      }

      id = R.id.tex1;
      TextView tex1 = ViewBindings.findChildViewById(rootView, id);
      if (tex1 == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout,
      // even when all sixteen children are found.
      return new DialogFollowBinding((ConstraintLayout) rootView, cl, desc, fensi, follow, guanzhu,
          headImg, huozan, kick, ll, ll1, mute, muteCancle, nickName, reportTv, tex1, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
