/*
 * Gives typed, final references to the views of the activity_detail_dianping_msg layout. Both
 * inflate overloads pass the inflated root into bind. bind checks thirteen required children in a
 * fixed order and hands them to the private constructor only if all are present. Otherwise it
 * throws, naming the first missing id. The root must be a ConstraintLayout, which getRoot returns.
 */
package com.dorrivik.alldraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.youth.banner.Banner;

public final class ActivityDetailDianpingMsgBinding implements ViewBinding {
  /**
   * The layout's top view, reached only through getRoot and typed as ConstraintLayout there.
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
  public final TextView intro;

  @NonNull
  public final LinearLayoutCompat ll;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView recordingIcon;

  @NonNull
  public final TextView recordingTips;

  @NonNull
  public final TextView sendMsg;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView time;

  @NonNull
  public final RelativeLayout voiceRecordingView;

  @NonNull
  public final ImageView voiceSwitch;

  /**
   * Private, so every instance comes from bind with all thirteen children already found.
   */
  private ActivityDetailDianpingMsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull Banner banner, @NonNull EditText btnMessage, @NonNull Button btnVoice,
      @NonNull TextView intro, @NonNull LinearLayoutCompat ll, @NonNull TextView name,
      @NonNull ImageView recordingIcon, @NonNull TextView recordingTips, @NonNull TextView sendMsg,
      @NonNull TextView text, @NonNull TextView time, @NonNull RelativeLayout voiceRecordingView,
      @NonNull ImageView voiceSwitch) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnMessage = btnMessage;
    this.btnVoice = btnVoice;
    this.intro = intro;
    this.ll = ll;
    this.name = name;
    this.recordingIcon = recordingIcon;
    this.recordingTips = recordingTips;
    this.sendMsg = sendMsg;
    this.text = text;
    this.time = time;
    this.voiceRecordingView = voiceRecordingView;
    this.voiceSwitch = voiceSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailDianpingMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailDianpingMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root rather than parent. bind needs
    // that root for its ConstraintLayout cast, and parent still supplies matching layout params.
    View root = inflater.inflate(R.layout.activity_detail_dianping_msg, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailDianpingMsgBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // A missing view breaks out of this block with id still naming it. Reaching the return means
    // every lookup succeeded.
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

      id = R.id.intro;
      TextView intro = ViewBindings.findChildViewById(rootView, id);
      if (intro == null) {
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

      id = R.id.send_msg;
      TextView sendMsg = ViewBindings.findChildViewById(rootView, id);
      if (sendMsg == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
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

      // Throws ClassCastException if the layout's top view is not a ConstraintLayout, even when
      // every child was found.
      return new ActivityDetailDianpingMsgBinding((ConstraintLayout) rootView, banner, btnMessage,
          btnVoice, intro, ll, name, recordingIcon, recordingTips, sendMsg, text, time,
          voiceRecordingView, voiceSwitch);
    }
    // Example: if name is the first view not found, the lookups for text, time and the later views
    // never run, and the message ends with name's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
