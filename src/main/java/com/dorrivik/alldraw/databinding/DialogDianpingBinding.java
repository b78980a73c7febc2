/*
 * Inflates or wraps the dialog_dianping layout and exposes its eight required child views as typed
 * public fields, with the ConstraintLayout root returned by getRoot. Both inflate overloads pass
 * the view tree to bind. bind looks each view up by ID in a fixed order and builds the object only
 * once all eight are found. The first missing ID stops it with a NullPointerException that names
 * that resource.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivik.alldraw.R;

public final class DialogDianpingBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to ConstraintLayout; bind throws ClassCastException if the
   * layout's root is any other type.
   */
  private final ConstraintLayout rootView;

  public final EditText btnMessage;

  public final Button btnVoice;

  public final ConstraintLayout cl;

  public final ImageView recordingIcon;

  public final TextView recordingTips;

  public final TextView sendMsg;

  public final RelativeLayout voiceRecordingView;

  public final ImageView voiceSwitch;

  /**
   * Private, so bind is the only way to build an instance, and every view field here has already
   * passed its null check before it is stored.
   */
  private DialogDianpingBinding(ConstraintLayout rootView, EditText btnMessage, Button btnVoice,
      ConstraintLayout cl, ImageView recordingIcon, TextView recordingTips, TextView sendMsg,
      RelativeLayout voiceRecordingView, ImageView voiceSwitch) {
    this.rootView = rootView;
    this.btnMessage = btnMessage;
    this.btnVoice = btnVoice;
    this.cl = cl;
    this.recordingIcon = recordingIcon;
    this.recordingTips = recordingTips;
    this.sendMsg = sendMsg;
    this.voiceRecordingView = voiceRecordingView;
    this.voiceSwitch = voiceSwitch;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogDianpingBinding inflate(LayoutInflater inflater) {
    // Shortcut with no parent: the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  public static DialogDianpingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root can get layout params from it; attachToRoot is false,
    // so attaching is done by hand below. When attachToParent is true the parent must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_dianping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogDianpingBinding bind(View rootView) {
    // The first view that cannot be found breaks out and is reported by its ID.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it holds the ID that failed. For example,
      // if recording_tips is absent, the first four lookups succeed, the fifth breaks, and the
      // message names recording_tips.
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

      id = R.id.cl;
      ConstraintLayout cl = ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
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

      return new DialogDianpingBinding((ConstraintLayout) rootView, btnMessage, btnVoice, cl,
          recordingIcon, recordingTips, sendMsg, voiceRecordingView, voiceSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
