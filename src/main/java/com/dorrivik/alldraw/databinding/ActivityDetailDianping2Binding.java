/*
 * Gives typed access to the views of R.layout.activity_detail_dianping2, including a nested
 * LayoutRefreshBinding for the child with id R.id.layout. Control flows from either inflate
 * overload into bind. bind finds the twenty-eight required children in field order, stops at the
 * first one missing and reports its resource name; otherwise it passes them all to the private
 * constructor. The object holds only final references, so the same views are returned for its
 * whole life, and the root is reached through getRoot.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dorrivik.alldraw.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;

public final class ActivityDetailDianping2Binding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot. bind casts it to ConstraintLayout
   * after all children are found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This and every public field below is non-null, because bind throws before the constructor runs
   * if any lookup fails.
   */
  @NonNull
  public final Banner banner;

  @NonNull
  public final LinearLayoutCompat bottomLayout;

  /**
   * Held as an EditText and looked up under R.id.btn_message, so a view of another class under
   * that id makes bind fail with ClassCastException.
   */
  @NonNull
  public final EditText btnMessage;

  @NonNull
  public final Button btnVoice;

  @NonNull
  public final RoundedImageView headImg;

  @NonNull
  public final TextView intro;

  /**
   * Not a raw view but a LayoutRefreshBinding built over the child with id R.id.layout. The views
   * inside that child are reached through this object's own fields.
   */
  @NonNull
  public final LayoutRefreshBinding layout;

  @NonNull
  public final AppBarLayout layoutAppBar;

  @NonNull
  public final ConstraintLayout layoutHeader;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final View line;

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
  public final TextView title;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final RelativeLayout voiceRecordingView;

  @NonNull
  public final ImageView voiceSwitch;

  @NonNull
  public final TextView zanCount;

  /**
   * Private so that bind is the only way to build an instance. It stores the views it is given
   * without checking them again, keeping binding_layout in place of the raw view it came from.
   */
  private ActivityDetailDianping2Binding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull LinearLayoutCompat bottomLayout, @NonNull EditText btnMessage,
      @NonNull Button btnVoice, @NonNull RoundedImageView headImg, @NonNull TextView intro,
      @NonNull LayoutRefreshBinding layout, @NonNull AppBarLayout layoutAppBar,
      @NonNull ConstraintLayout layoutHeader, @NonNull TextView leftText, @NonNull View line,
      @NonNull TextView msgCount, @NonNull TextView nickName, @NonNull ImageView recordingIcon,
      @NonNull TextView recordingTips, @NonNull ImageView rightIcon, @NonNull TextView rightText,
      @NonNull FrameLayout rl, @NonNull View rootViewBg, @NonNull TextView sendMsg,
      @NonNull ImageView sexImg, @NonNull TextView title, @NonNull ConstraintLayout titleLayout,
      @NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull RelativeLayout voiceRecordingView, @NonNull ImageView voiceSwitch,
      @NonNull TextView zanCount) {
    this.rootView = rootView;
    this.banner = banner;
    this.bottomLayout = bottomLayout;
    this.btnMessage = btnMessage;
    this.btnVoice = btnVoice;
    this.headImg = headImg;
    this.intro = intro;
    this.layout = layout;
    this.layoutAppBar = layoutAppBar;
    this.layoutHeader = layoutHeader;
    this.leftText = leftText;
    this.line = line;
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
    this.title = title;
    this.titleLayout = titleLayout;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.voiceRecordingView = voiceRecordingView;
    this.voiceSwitch = voiceSwitch;
    this.zanCount = zanCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the very object passed to bind, not a parent it may have been added to.
    return rootView;
  }

  @NonNull
  public static ActivityDetailDianping2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailDianping2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here, because with true LayoutInflater would return the parent
    // rather than the layout root, and bind would search the wrong view. Passing parent still
    // gives the root layout params suited to that container.
    View root = inflater.inflate(R.layout.activity_detail_dianping2, parent, false);
    // attachToParent true requires a non-null parent, since the root is added with parent.addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent child among the twenty-eight ids, and
   * ClassCastException if a found view or the root has the wrong class.
   */
  @NonNull
  public static ActivityDetailDianping2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path after it, and the
    // return inside is reached only when every lookup succeeds. The order here decides which id is
    // reported when several are absent.
    missingId: {
      id = R.id.banner;
      // findChildViewById searches only the descendants of rootView and yields null when no
      // descendant has the id, which sends control to the error path.
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayoutCompat bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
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
      // The nested layout's root is located like any other child, so its absence is reported under
      // R.id.layout before LayoutRefreshBinding.bind is ever called.
      View layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }
      // Runs before the remaining lookups. An exception thrown from LayoutRefreshBinding.bind
      // propagates straight out of this method, skipping the missingId message below, since
      // nothing here catches it.
      LayoutRefreshBinding binding_layout = LayoutRefreshBinding.bind(layout);

      id = R.id.layout_app_bar;
      AppBarLayout layoutAppBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppBar == null) {
        break missingId;
      }

      id = R.id.layout_header;
      ConstraintLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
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

      // The root cast comes last, so a missing child is always reported ahead of a wrong root
      // class. binding_layout, not the raw view found under R.id.layout, fills the layout field.
      return new ActivityDetailDianping2Binding((ConstraintLayout) rootView, banner, bottomLayout,
          btnMessage, btnVoice, headImg, intro, binding_layout, layoutAppBar, layoutHeader,
          leftText, line, msgCount, nickName, recordingIcon, recordingTips, rightIcon, rightText,
          rl, rootViewBg, sendMsg, sexImg, title, titleLayout, toolbar, toolbarLayout,
          voiceRecordingView, voiceSwitch, zanCount);
    }
    // id still holds the lookup that failed. If every lookup through intro succeeds but
    // R.id.layout is absent, getResourceName gives its full package:type/entry name, and the
    // message ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
