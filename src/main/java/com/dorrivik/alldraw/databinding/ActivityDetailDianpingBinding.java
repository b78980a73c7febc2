/*
 * Gives typed, final references to the views of the activity_detail_dianping layout, so callers
 * need no findViewById calls or casts. Both inflate overloads pass the inflated root to bind. bind
 * looks up twenty-five required children by id in a fixed order and calls the private constructor
 * only after every lookup has succeeded. The included refresh layout is held as its own
 * LayoutRefreshBinding rather than as a raw View. No field changes after construction, and getRoot
 * returns the ConstraintLayout that bind received and cast.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;

public final class ActivityDetailDianpingBinding implements ViewBinding {
  /**
   * The layout's top view. It is private so callers reach it only through getRoot, which returns
   * it already typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final EditText btnMessage;

  @NonNull
  public final Button btnVoice;

  @NonNull
  public final RoundedImageView headImg;

  @NonNull
  public final TextView intro;

  /**
   * Unlike the other fields, this holds a binding rather than a view. bind wraps the view found at
   * R.id.layout, and the included layout's children are reached through this binding.
   */
  @NonNull
  public final LayoutRefreshBinding layout;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayoutCompat ll;

  @NonNull
  public final TextView msgCount;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final ImageView recordingIcon;

  @NonNull
  public final TextView recordingTips;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final FrameLayout rl;

  @NonNull
  public final View rootViewBg;

  @NonNull
  public final TextView sendMsg;

  @NonNull
  public final ImageView sexImg;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final RelativeLayout voiceRecordingView;

  @NonNull
  public final ImageView voiceSwitch;

  @NonNull
  public final TextView zanCount;

  /**
   * Private, so instances come only from bind, after bind has found every argument. The
   * assignments themselves do no checking.
   */
  private ActivityDetailDianpingBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull EditText btnMessage, @NonNull Button btnVoice, @NonNull RoundedImageView headImg,
      @NonNull TextView intro, @NonNull LayoutRefreshBinding layout, @NonNull TextView leftText,
      @NonNull View line, @NonNull LinearLayoutCompat ll, @NonNull TextView msgCount,
      @NonNull TextView nickName, @NonNull ImageView recordingIcon, @NonNull TextView recordingTips,
      @NonNull ImageView rightIcon, @NonNull TextView rightText, @NonNull FrameLayout rl,
      @NonNull View rootViewBg, @NonNull TextView sendMsg, @NonNull ImageView sexImg,
      @NonNull View statusBar, @NonNull TextView title, @NonNull ConstraintLayout titleLayout,
      @NonNull RelativeLayout voiceRecordingView, @NonNull ImageView voiceSwitch,
      @NonNull TextView zanCount) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnMessage = btnMessage;
    this.btnVoice = btnVoice;
    this.headImg = headImg;
    this.intro = intro;
    this.layout = layout;
    this.leftText = leftText;
    this.line = line;
    this.ll = ll;
    this.msgCount = msgCount;
    this.nickName = nickName;
    this.recordingIcon = recordingIcon;
    this.recordingTips = recordingTips;
    this.rightIcon = rightIcon;
    this.rightText = rightText;
    this.rl = rl;
    this.rootViewBg = rootViewBg;
    this.sendMsg = sendMsg;
    this.sexImg = sexImg;
    this.statusBar = statusBar;
    this.title = title;
    this.titleLayout = titleLayout;
    this.voiceRecordingView = voiceRecordingView;
    this.voiceSwitch = voiceSwitch;
    this.zanCount = zanCount;
  }

  /**
   * Returns the same view that bind was given, narrowed to ConstraintLayout. For a binding made by
   * inflate, this is the layout's own top view, never the parent it was added to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailDianpingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailDianpingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root instead of parent, while
    // parent still supplies layout params for that container. Adding the root with addView
    // afterwards keeps bind working on the layout root; the parent would fail bind's cast to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_detail_dianping, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailDianpingBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // Labelled block. A failed lookup breaks out past the return and leaves id set to the missing
    // view's id for the error below. Success returns from inside the block.
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btn_message;
      EditText btnMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnMessage == null) {
        break missingId;
      }

      id = R.id.btn_voice;
      Button btnVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnVoice == null) {
        break missingId;
      }

      id = R.id.headImg;
      RoundedImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.intro;
      TextView intro = ViewBindings.findChildViewById(rootView, id);
      if (intro == null) {
        break missingId;
      }

      id = R.id.layout;
      View layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }
      // Wrapping happens only after the null check above, so LayoutRefreshBinding.bind is never
      // handed null.
      LayoutRefreshBinding binding_layout = LayoutRefreshBinding.bind(layout);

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

      id = R.id.ll;
      LinearLayoutCompat ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.msgCount;
      TextView msgCount = ViewBindings.findChildViewById(rootView, id);
      if (msgCount == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.recording_icon;
      ImageView recordingIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordingIcon == null) {
        break missingId;
      }

      id = R.id.recording_tips;
      TextView recordingTips = ViewBindings.findChildViewById(rootView, id);
      if (recordingTips == null) {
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

      id = R.id.rl;
      FrameLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.rootViewBg;
      View rootViewBg = ViewBindings.findChildViewById(rootView, id);
      if (rootViewBg == null) {
        break missingId;
      }

      id = R.id.send_msg;
      TextView sendMsg = ViewBindings.findChildViewById(rootView, id);
      if (sendMsg == null) {
        break missingId;
      }

      id = R.id.sexImg;
      ImageView sexImg = ViewBindings.findChildViewById(rootView, id);
      if (sexImg == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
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

      id = R.id.voice_recording_view;
      RelativeLayout voiceRecordingView = ViewBindings.findChildViewById(rootView, id);
      if (voiceRecordingView == null) {
        break missingId;
      }

      id = R.id.voice_switch;
      ImageView voiceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (voiceSwitch == null) {
        break missingId;
      }

      id = R.id.zanCount;
      TextView zanCount = ViewBindings.findChildViewById(rootView, id);
      if (zanCount == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout. A different root type throws
      // ClassCastException here even when all children were found.
      return new ActivityDetailDianpingBinding((ConstraintLayout) rootView, banner, btnMessage,
          btnVoice, headImg, intro, binding_layout, leftText, line, ll, msgCount, nickName,
          recordingIcon, recordingTips, rightIcon, rightText, rl, rootViewBg, sendMsg, sexImg,
          statusBar, title, titleLayout, voiceRecordingView, voiceSwitch, zanCount);
    }
    // Example: if banner, btn_message and btn_voice are found but headImg is not, id still holds
    // R.id.headImg. The exception text then ends with headImg's full resource name in
    // package:type/entry form. Only the first missing view in lookup order is reported, even if
    // later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
