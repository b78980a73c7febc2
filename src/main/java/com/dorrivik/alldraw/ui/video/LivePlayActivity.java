/*
 * Plays a live stream and runs its chat room. At start it reads the room's details from the launch
 * intent, adds a player view beneath the layout, joins the IM group named by roomId, and registers
 * a message listener and a group listener. Room messages, locally built notices and the user's own
 * sent text all go into one adapter list shown by the recycler. The group listener keeps the
 * viewer count and three avatar slots in step with members entering and leaving, reports each
 * change to the backend, and handles server pushes that show or hide a goods card or remove the
 * current user. Follow state is kept in ifGuanzhu, drawn as one of two button styles, and fetched
 * again from the server on RefreshEvent types 12 and 15. When the player exists, onDestroy stops
 * playback, leaves the group and removes both listeners; it always cancels the delayed follow
 * prompt.
 */
package com.dorrivik.alldraw.ui.video;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.DetailPinglunAdapter;
import com.dorrivik.alldraw.adapter.GridImgAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ItemLiveDetailBinding;
import com.dorrivik.alldraw.dialog.ComentDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.dialog.LiveFollow2Dialog;
import com.dorrivik.alldraw.dialog.LiveFollowDialog;
import com.dorrivik.alldraw.dialog.LiveMoreDialog;
import com.dorrivik.alldraw.dialog.LiveMoreHdDialog;
import com.dorrivik.alldraw.dialog.LiveMoreReportDialog;
import com.dorrivik.alldraw.dialog.LiveMoreSetDialog;
import com.dorrivik.alldraw.dialog.ShareDialog;
import com.dorrivik.alldraw.dialog.YellowCarDialog;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.DetailCourseActivity;
import com.dorrivik.alldraw.ui.home.DetailZuoPinActivity;
import com.dorrivik.alldraw.ui.home.ReportActivity;
import com.dorrivik.alldraw.ui.mine.LiveMoreActivity;
import com.dorrivik.alldraw.ui.study.TeacherHomeActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuiplayer.view.TUIPlayerView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for watching one live room. Its state is filled in three stages: launch intent extras in
 * init, the room details response in liveRoomDetails, and IM group events after the join succeeds.
 */
public class LivePlayActivity extends BaseActivity<ItemLiveDetailBinding> {
    /**
     * Single list behind the chat recycler. It holds V2TIMMessage items, both real group messages
     * and local ones that carry only custom text. Rows are appended at the end, and the list is
     * scrolled to the last index after every real message.
     */
    DetailPinglunAdapter adapter;
    private String liveUrl;
    private String headimg;
    private String nickname;
    private String miaoshu;
    private String title;
    private String memberId;
    private String ifGuanzhu;
    /**
     * Comes from the room details response, not the intent. It is only used by the delayed follow
     * prompt, so it stays null until that response arrives.
     */
    private String teacherId;
    /**
     * Local viewer count. It is seeded from the server's online count after joining, then changed
     * by one per leave event and by the list size per enter event. It drives both the lookCount
     * text and which avatar slots are hidden.
     */
    private int personCount;

    @Override
    protected ItemLiveDetailBinding getBinding() {
        return ItemLiveDetailBinding.inflate(getLayoutInflater());
    }

    /**
     * Created in init. It is also the guard in onPause, onResume and onDestroy, so before init
     * runs none of those touch the player or the IM listeners.
     */
    private TUIPlayerView playerView;

    /**
     * The order here matters. The adapter and listeners are set up before the group join, so
     * messages that arrive right after joining have a list to land in. The member count is only
     * requested from the join success callback. Follow state is drawn once from the intent extra
     * and drawn again when liveRoomDetails answers.
     */
    @Override
    protected void init() {
        // Keeps the display awake for the whole time this screen is visible, because watching a
        // stream produces no touch input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        baseBinding.titleLayout.setVisibility(View.GONE);
        baseBinding.statusBar.setVisibility(View.GONE);
        title = getIntent().getStringExtra("title");
        nickname = getIntent().getStringExtra("nickname");
        miaoshu = getIntent().getStringExtra("miaoshu");
        headimg = getIntent().getStringExtra("headimg");
        // Replaces the field's initial value. If the launch intent has no "groupId" extra, roomId
        // becomes null, and every group-ID comparison below then only matches a null group ID.
        roomId = getIntent().getStringExtra("groupId");
        liveUrl = getIntent().getStringExtra("url");
        memberId = getIntent().getStringExtra("memberId");
        ifGuanzhu = getIntent().getStringExtra("ifGuanzhu");
        adapter = new DetailPinglunAdapter(1);
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        // A local-only message with custom data and no sender. It is added as the first chat row
        // so the room notice is shown before any real message.
        V2TIMMessage v2TIMMessage1 = new V2TIMMessage();
        v2TIMMessage1.setLocalCustomData("欢迎来到直播间！\n画苑严禁未成年人直播或打赏。直播间内严禁出现违\n法违规、低俗色情、吸烟酗酒、人身伤害等内容。如\n主播在直播过程中以不当方式诱导打赏、私下交易，\n请谨慎判断，以防人身财产损失。\n请大家注意财产安全，理性消费，谨防网络诈骗。");
        adapter.getData().add(v2TIMMessage1);
        adapter.notifyDataSetChanged();
        // Both listeners are registered globally with the SDK. They keep referring to this
        // activity until onDestroy removes them.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(simpleMsgListener);
        V2TIMManager.getInstance().addGroupListener(groupListener);
        binding.cl.setVisibility(View.VISIBLE);
        Log.e("TAD", liveUrl);
        // The player is added at child index 0 of the root, so every overlay in the layout is
        // drawn on top of the video.
        playerView = new TUIPlayerView(mContext);
        playerView.startPlay(liveUrl);
        binding.getRoot().addView(playerView, 0);
        binding.title.setText(nickname);
        GlideUtil.loadImg(mContext, headimg, binding.headImg);
        // Asynchronous. The viewer count and avatars are filled in later from its success
        // callback.
        joinGroup();

        // Any value other than "0", including null when the extra is missing, is drawn as already
        // followed.
        if (TextUtils.equals("0", ifGuanzhu)) {
            binding.follow.setTextColor(Color.parseColor("#333333"));
            binding.follow.setBackgroundResource(R.drawable.rect_maincolor_50);
            binding.follow.setText("+关注");
        } else {
            binding.follow.setTextColor(Color.parseColor("#ffffff"));
            binding.follow.setBackgroundResource(R.drawable.rect_917a60_50);
            binding.follow.setText("已关注");
        }
        binding.image1.setImageResource(R.mipmap.live3);
        binding.image2.setImageResource(R.mipmap.live2);
        binding.image3.setImageResource(R.mipmap.live8);
        // Tells the backend that this viewer entered, passing the caller's "joinType" extra
        // through unchanged. The result is ignored.
        joinRoom(getIntent().getStringExtra("joinType"));
        liveRoomDetails();
    }

    /**
     * Joins the IM group for roomId, using the stored userId as the join message. The online count
     * is only requested after the join succeeds. On failure the error is only logged, the count
     * and avatars stay as laid out, and room messages are still filtered by roomId.
     */
    private void joinGroup() {
        V2TIMManager.getInstance().joinGroup(roomId, SharePrefUtil.getString("userId", ""), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.e("TAD", "加入群组成功:");
                getGroupOnlineMemberCount();
            }

            @Override
            public void onError(int code, String desc) {
                Log.e("TAD", "加入群组失败:" + code + desc);
            }
        });
    }

    /**
     * Fetches the group's online count into personCount and shows it. When the count is above
     * zero, it also fetches a member list and fills up to three avatar slots from its first three
     * entries. Each slot's tag holds the user ID shown there, so later slots, and later enter
     * events, can skip a user who is already shown.
     */
    private void getGroupOnlineMemberCount() {
        V2TIMManager.getGroupManager().getGroupOnlineMemberCount(roomId, new V2TIMValueCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                personCount = data;
                // Integer division: counts 0 to 999 give 0 and are shown as plain numbers. Larger
                // counts use the K form.
                if (personCount / 1000 < 1) {
                    binding.lookCount.setText(personCount + "");
                } else {
                    // The division by 1000 is exact for any int, so BigDecimal never throws here.
                    // Example: 1250 becomes 1.25, rounded half-up to one decimal gives "1.3K". 999
                    // never reaches this branch and 1000 shows as "1.0K".
                    binding.lookCount.setText(new BigDecimal(personCount).divide(new BigDecimal(1000)).setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "K");
                }
                Log.e("TAD", "获取直播群在线人数成功:" + data);
                // With an empty room, no member list is requested and every avatar slot keeps its
                // layout visibility.
                if (personCount > 0) {
                    V2TIMManager.getGroupManager().getGroupMemberList(roomId, 4, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                        @Override
                        public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                            // The branches cover list sizes 1, 2 and more than 2. An empty result
                            // leaves the slots untouched, and any entry past the third is ignored.
                            if (v2TIMGroupMemberInfoResult.getMemberInfoList().size() == 1) {
                                binding.headImg1.setVisibility(View.VISIBLE);
                                binding.headImg1.setTag(v2TIMGroupMemberInfoResult.getMemberInfoList().get(0).getUserID());
                                GlideUtil.loadImg(mContext, v2TIMGroupMemberInfoResult.getMemberInfoList().get(0).getFaceUrl(), binding.headImg1);
                            } else if (v2TIMGroupMemberInfoResult.getMemberInfoList().size() == 2) {
                                binding.headImg1.setVisibility(View.VISIBLE);
                                binding.headImg1.setTag(v2TIMGroupMemberInfoResult.getMemberInfoList().get(0).getUserID());
                                GlideUtil.loadImg(mContext, v2TIMGroupMemberInfoResult.getMemberInfoList().get(0).getFaceUrl(), binding.headImg1);
                                Log.e("TAD2", v2TIMGroupMemberInfoResult.getMemberInfoList().get(1).getUserID() + !TextUtils.equals(v2TIMGroupMemberInfoResult.getMemberInfoList().get(1).getUserID(), (String) binding.headImg1.getTag()));
                                // The second slot is filled only if this user differs from the one
                                // already tagged in slot one. A repeated ID therefore leaves slot
                                // two as it was.
                                if (!TextUtils.equals(v2TIMGroupMemberInfoResult.getMemberInfoList().get(1).getUserID(), (String) binding.headImg1.getTag())) {
                                    binding.headImg2.setVisibility(View.VISIBLE);
                                    binding.headImg2.setTag(v2TIMGroupMemberInfoResult.getMemberInfoList().get(1).getUserID());
                                    GlideUtil.loadImg(mContext, v2TIMGroupMemberInfoResult.getMemberInfoList().get(1).getFaceUrl(), binding.headImg2);
                                }
                            } else if (v2TIMGroupMemberInfoResult.getMemberInfoList().size() > 2) {
                                binding.headImg1.setVisibility(View.VISIBLE);
                                binding.headImg1.setTag(v2TIMGroupMemberInfoResult.getMemberInfoList().get(0).getUserID());
                                GlideUtil.loadImg(mContext, v2TIMGroupMemberInfoResult.getMemberInfoList().get(0).getFaceUrl(), binding.headImg1);
                                Log.e("TAD3", v2TIMGroupMemberInfoResult.getMemberInfoList().get(1).getUserID() + !TextUtils.equals(v2TIMGroupMemberInfoResult.getMemberInfoList().get(1).getUserID(), (String) binding.headImg1.getTag()));
                                if (!TextUtils.equals(v2TIMGroupMemberInfoResult.getMemberInfoList().get(1).getUserID(), (String) binding.headImg1.getTag())) {
                                    binding.headImg2.setVisibility(View.VISIBLE);
                                    binding.headImg2.setTag(v2TIMGroupMemberInfoResult.getMemberInfoList().get(1).getUserID());
                                    GlideUtil.loadImg(mContext, v2TIMGroupMemberInfoResult.getMemberInfoList().get(1).getFaceUrl(), binding.headImg2);
                                }
                                // The third entry is shown only if its ID matches neither tag. If
                                // slot two was skipped, its tag may be null or left from an
                                // earlier event.
                                if (!TextUtils.equals(v2TIMGroupMemberInfoResult.getMemberInfoList().get(2).getUserID(), (String) binding.headImg1.getTag()) && !TextUtils.equals(v2TIMGroupMemberInfoResult.getMemberInfoList().get(2).getUserID(), (String) binding.headImg2.getTag())) {
                                    binding.headImg3.setVisibility(View.VISIBLE);
                                    binding.headImg3.setTag(v2TIMGroupMemberInfoResult.getMemberInfoList().get(2).getUserID());
                                    GlideUtil.loadImg(mContext, v2TIMGroupMemberInfoResult.getMemberInfoList().get(2).getFaceUrl(), binding.headImg3);
                                }
                            }
                        }

                        @Override
                        public void onError(int code, String desc) {
                        }
                    });

                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.e("TAD", "获取直播群在线人数失败:" + code + desc);
            }
        });
    }

    /**
     * Horizontal touch positions in pixels, truncated to int. They are kept between the down and
     * up events of one gesture.
     */
    private int downX;
    private int upX;

    /**
     * Every touch on the screen passes through here before any child view sees it. The result of
     * the check below never stops the event, so buttons still get their clicks.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.e("TAD", "ACTION_DOWN:" + event.getX());
            downX = (int) event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.e("TAD", "ACTION_CANCEL:" + event.getX());
            upX = (int) event.getX();
            // A move of more than 40 pixels leftward between down and up hides the overlay. Any
            // other release shows it again, including a plain tap or a rightward swipe. Example:
            // down at 300 and up at 250 gives 50 and clears the overlay; down at 300 and up at 280
            // gives 20 and restores it.
            if (downX - upX > 40) {
                clearUI(true);
            } else {
                clearUI(false);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Receives every new IM message for this login, not only this room's. Only messages whose
     * group ID equals roomId are added to the chat list.
     */
    private V2TIMAdvancedMsgListener simpleMsgListener = new V2TIMAdvancedMsgListener() {

        /**
         * 收到新消息
         *
         * @param msg 消息内容
         */
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            super.onRecvNewMessage(msg);

            if (TextUtils.equals(roomId, msg.getGroupID())) {
                adapter.getData().add(msg);
                adapter.notifyDataSetChanged();
                // Keeps the newest message in view. With the welcome row always present, the list
                // is never empty, so the index is at least 0.
                binding.recycler.scrollToPosition(adapter.getData().size() - 1);
            }
        }
    };

    /**
     * Wires the overlay buttons. Several actions call the backend and only update the UI in the
     * success callback. The member-list filter, share and report dialogs report the chosen action
     * back as a string code.
     */
    @Override
    public void initListener() {
        binding.close.setOnClickListener(view -> {
            onBackPressed();
        });
        binding.ll2.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, LiveMoreActivity.class);
            intent.putExtra("type", 1);
            ActivityUtil.startActivity(mContext, intent);
        });
        binding.ivClose.setOnClickListener(view -> binding.goodsLayout.setVisibility(View.GONE));
        // The adapter passes null as the item for a click on a chat row. Only that case opens the
        // follow dialog for the message's sender.
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object o, int position) {
                if (o == null) {
                    // lookinfo comes from the room details response. While it is "0", tapping a
                    // sender does nothing. Before that response arrives, the initial "1" allows
                    // the dialog.
                    if (TextUtils.equals("0", lookinfo)) {
                        return;
                    }
                    // Tapping your own message, or a local notice row whose sender differs from
                    // the stored userId, is handled below. Only rows sent by the current user
                    // return here.
                    if (TextUtils.equals(SharePrefUtil.getString("userId", ""), adapter.getData().get(position).getSender())) {
                        return;
                    }
                    // The follow dialog's callback opens the report dialog for this room. Its
                    // image callback follows the same path as the report entry in the more menu.
                    new LiveFollowDialog(mContext, roomId, "", adapter.getData().get(position).getSender(), new ComentLister() {
                        @Override
                        public void channgeStr(String str) {
                            new LiveMoreReportDialog(mContext, roomId, new LiveMoreReportDialog.Imglistener() {
                                @Override
                                public void adapterChanger(GridImgAdapter adapter) {
                                    gridImgAdapter = adapter;
                                    // Stores the report dialog's image adapter so onActivityResult
                                    // can append uploaded URLs. It opens the picker for the
                                    // remaining room out of three images, with request code 2.
                                    // Example: with one image already added, the picker allows two
                                    // more.
                                    GlideUtil.PictureSelector(mContext, 3 - gridImgAdapter.getData().size(), 2);
                                }
                            }).show();
                        }
                    }).show();
                }
            }
        });
        // Opens the streamer's home page using the memberId from the intent.
        binding.cl.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, TeacherHomeActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("id", memberId);
            ActivityUtil.startActivity(mContext, intent);
        });
        // Toggles follow on the server. The local state and button style are flipped only after a
        // response arrives. The toast shows the server's result note.
        binding.follow.setOnClickListener(view -> {
            Map<String, Object> map = new HashMap<>();
            map.put("memberId", memberId);
            ObservableUtil.addObservable(RetrofitClient.getApiService().guanzhuMember(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                @Override
                public void onResponse(ResultBean<String> response) {
                    super.onResponse(response);
                    ToastUtil.toastForShort(response.resultNote);
                    // The flip is based on the state held before the call, so a second tap sends
                    // the same request and flips back. Example: "0" becomes "1" and the button
                    // shows followed.
                    if (!TextUtils.equals("0", ifGuanzhu)) {
                        ifGuanzhu = "0";
                        binding.follow.setTextColor(Color.parseColor("#333333"));
                        binding.follow.setBackgroundResource(R.drawable.rect_maincolor_50);
                        binding.follow.setText("+关注");
                    } else {
                        ifGuanzhu = "1";
                        binding.follow.setTextColor(Color.parseColor("#ffffff"));
                        binding.follow.setBackgroundResource(R.drawable.rect_917a60_50);
                        binding.follow.setText("已关注");
                    }
                    // Type 12 is also handled by onMessageEvent, which reloads the real follow
                    // state for memberId from the server.
                    EventBus.getDefault().post(new RefreshEvent(12));
                }
            });

        });
        // Shows a "thanks for watching" notice and closes the screen only when its confirm button
        // is pressed.
        binding.rightIcon.setOnClickListener(view -> {
            new ComentDialog(mContext, "提示", "谢谢观看", null, "确定", new ComentLister() {
                @Override
                public void channgeStr(String str) {
                    finish();
                }
            }).show();
        });
        // Sends a like for the room. The floating heart animation runs only after the server
        // responds.
        binding.image2.setOnClickListener(view -> {
            Map<String, Object> map = new HashMap<>();
            map.put("id", roomId);
            ObservableUtil.addObservable(RetrofitClient.getApiService().addDianzan(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                @Override
                public void onResponse(ResultBean<String> response) {
                    super.onResponse(response);
                    // Adds one heart to the heart view each time a like succeeds.
                    binding.heartLayout.addFavor();

                }
            });
        });
        // Opens the goods dialog for this room and streamer.
        binding.image1.setOnClickListener(view -> {
            new YellowCarDialog(mContext, roomId, memberId).show();
        });

        // The more menu reports its choice as a string code, and the switch below handles each
        // one. Codes not listed here are ignored.
        binding.image3.setOnClickListener(view -> {
            new LiveMoreDialog(mContext, new ComentLister() {
                @Override
                public void channgeStr(String drawable) {
                    switch (drawable) {
                        case "3":
                            clearUI(true);
                            break;
                        case "4":
                            new LiveMoreHdDialog(mContext).show();
                            break;
                        // Marks the room with roomNolike, then shows a toast and closes the screen
                        // once the server responds. On failure the screen stays open.
                        case "5":
                            Map<String, Object> map = new HashMap<>();
                            map.put("id", roomId);
                            ObservableUtil.addObservable(RetrofitClient.getApiService().roomNolike(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                                @Override
                                public void onResponse(ResultBean<String> response) {
                                    super.onResponse(response);
                                    ToastUtil.toastForShort("标记成功");
                                    finish();
                                }
                            });
                            break;
                        case "6":
                            // Same report flow as from a chat row. The image picker result returns
                            // through onActivityResult with request code 2.
                            new LiveMoreReportDialog(mContext, roomId, new LiveMoreReportDialog.Imglistener() {
                                @Override
                                public void adapterChanger(GridImgAdapter adapter) {
                                    gridImgAdapter = adapter;
                                    GlideUtil.PictureSelector(mContext, 3 - gridImgAdapter.getData().size(), 2);
                                }
                            }).show();
                            break;
                        // The settings dialog's callback does nothing, so choices made there have
                        // no effect on this screen.
                        case "7":
                            new LiveMoreSetDialog(mContext, new ComentLister() {
                                @Override
                                public void channgeStr(String str) {

                                }
                            }).show();
                            break;
                        // The share dialog returns a target code. Code "10" opens the report page
                        // for this room. Every other code builds a share link that carries roomId
                        // and sends it to the matching share helper. Codes with no branch do
                        // nothing.
                        case "1":
                            new ShareDialog(mContext, false, false, false, new ComentLister() {
                                @Override
                                public void channgeStr(String str) {
                                    if (TextUtils.equals(str, "10")) {
                                        Intent intent = new Intent(mContext, ReportActivity.class);
                                        intent.putExtra("type", 4);
                                        intent.putExtra("id", roomId);
                                        ActivityUtil.startActivity(mContext, intent);
                                    } else {
                                        String url = "https://share.example/h5/#/pages/download/web?id=" + roomId;
                                        if (TextUtils.equals(str, "1"))//微信
                                        {
                                            ActivityUtil.shareWxLink(mContext, title, miaoshu, url, 1);
                                        } else if (TextUtils.equals(str, "3"))//朋友圈
                                        {
                                            ActivityUtil.shareWxLink(mContext, title, miaoshu, url, 2);
                                        } else if (TextUtils.equals(str, "4"))//qq好友
                                        {
                                            ActivityUtil.shareQQLink(mContext, title, miaoshu, url, 1);
                                        } else if (TextUtils.equals(str, "5"))//qq空间
                                        {
                                            ActivityUtil.shareQQLink(mContext, title, miaoshu, url, 2);
                                        } else if (TextUtils.equals(str, "7"))//微博
                                        {
                                            ActivityUtil.shareWbLink(mContext, title, miaoshu, url);
                                        } else if (TextUtils.equals(str, "8"))//复制链接
                                        {
                                            ActivityUtil.copy(mContext, url);
                                        }
                                    }
                                }
                            }).show();
                            break;
                    }
                }
            }).show();
        });
        // Opens the item advertised in the latest pushed goods data. Types other than "1" and "2"
        // do nothing.
        binding.goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listBean is only set by onReceiveRESTCustomData, so the card does nothing until
                // a server push has arrived.
                if (listBean == null) {
                    return;
                }
                if (TextUtils.equals("1", listBean.type))//1课程，2作品
                {
                    Intent intent1 = new Intent(mContext, DetailCourseActivity.class);
                    intent1.putExtra("id", listBean.typeId);
                    intent1.putExtra("img", listBean.img);
                    ActivityUtil.startActivity(mContext, intent1);
                } else if (TextUtils.equals("2", listBean.type)) {
                    Intent intent1 = new Intent(mContext, DetailZuoPinActivity.class);
                    intent1.putExtra("id", listBean.typeId);
                    ActivityUtil.startActivity(mContext, intent1);
                }
            }
        });
        binding.sendMsg.setOnClickListener(view -> {
            showCommentDialog();
        });
    }

    /**
     * Set each time a report dialog asks for images. It must be non-null before a request-code-2
     * result arrives, because onActivityResult appends to it without a check.
     */
    private GridImgAdapter gridImgAdapter;

    /**
     * Builds a bottom-anchored input dialog for a group text message. On success the dialog
     * closes, the sent message is appended to the chat list, and the backend is told a comment was
     * made.
     */
    private void showCommentDialog() {
        final Dialog commentDialog = new Dialog(mContext, R.style.Theme_dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.comment_dialog, null);
        final TextView tvPush = view.findViewById(R.id.tvPush);

        final EditText etContent = view.findViewById(R.id.etContent);
        commentDialog.setCanceledOnTouchOutside(true);
        etContent.setHint("请输入内容");
        // Focus and the keyboard are requested after half a second, which gives the dialog time to
        // show before the keyboard is opened.
        etContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                etContent.requestFocus();
                KeyboardUtil.showKeyboard(etContent);
            }
        }, 500);

        tvPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is empty or only whitespace is rejected with a toast and nothing is
                // sent. The same trimmed text is what gets sent.
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    ToastUtil.toastForShort("内容不能为空");
                    return;
                }
                // The dialog only closes on success. On failure it stays open with the text kept,
                // so the user can retry.
                V2TIMManager.getInstance().sendGroupTextMessage(etContent.getText().toString().trim(), roomId, 2, new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        commentDialog.dismiss();
                        Log.e("TAD", "发送群聊文本消息成功:" + v2TIMMessage.getNickName());

                        // The sent message is added and scrolled to here, in the success callback
                        // on the returned message object.
                        adapter.getData().add(v2TIMMessage);
                        adapter.notifyDataSetChanged();
                        binding.recycler.scrollToPosition(adapter.getData().size() - 1);
                        Map<String, Object> map = new HashMap<>();
                        map.put("id", roomId);
                        // Tells the backend a comment was posted in this room. The null callback
                        // means the result is ignored.
                        ObservableUtil.addObservable(RetrofitClient.getApiService().addPinglun(ObservableUtil.getRequestBody(map)), null);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // Code 10017 is the one case shown to the user, as a "you have been muted"
                        // toast. Every other failure is only logged.
                        if (code == 10017) {
                            ToastUtil.toastForShort("您已被禁言！");
                        }
                        Log.e("TAD", "发送群聊文本消息失败:" + code + desc);
                    }
                });
            }
        });

        // setContentView must run first, because the view only gets layout params once it is
        // attached to the dialog window. The width is then forced to the full screen width.
        commentDialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        commentDialog.getWindow().setGravity(Gravity.BOTTOM);
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.show();
    }

    /**
     * Cleanup of the player, the group and the two global listeners is guarded by playerView, so
     * it only runs when init completed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            playerView.stopPlay();
            V2TIMManager.getInstance().quitGroup(roomId, null);
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(simpleMsgListener);
            V2TIMManager.getInstance().removeGroupListener(groupListener);
        }
        // Type 100 is broadcast on every exit from this screen. Which subscribers handle it is not
        // decided here.
        EventBus.getDefault().post(new RefreshEvent(100));
        // Cancels the two-minute follow prompt posted by liveRoomDetails, so it cannot fire after
        // the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Overwritten in init by the "groupId" extra. Every group filter, backend call and share link
     * in this class uses this field.
     */
    private String roomId = "aURTNE7MD";
    /**
     * "0" blocks the follow dialog on chat row taps. Set from the room details response.
     */
    private String lookinfo = "1";
    /**
     * Created while the activity is constructed, so it posts to the main thread. Only used for the
     * delayed follow prompt.
     */
    private Handler mHandler = new Handler();
    /**
     * Latest goods or control data pushed by the server for this room. Read by the goods card
     * click handler.
     */
    private ListBean listBean;
    /**
     * Receives events for every group the user is in. Each handler that changes state first checks
     * that the group ID equals roomId.
     */
    V2TIMGroupListener groupListener = new V2TIMGroupListener() {
        @Override
        public void onMemberEnter(String s, List<V2TIMGroupMemberInfo> list) {
            // Logged before the room check; only the first entry is named in the log.
            Log.e("TAD", "有新成员加入群:" + memberId + list.get(0).getUserID());
            if (!TextUtils.equals(roomId, s)) {
                return;
            }
            // Adds the whole batch at once. Example: 998 plus a batch of 3 gives 1001, shown as
            // "1.0K".
            personCount += list.size();
            if (personCount / 1000 < 1) {
                binding.lookCount.setText(personCount + "");
            } else {
                binding.lookCount.setText(new BigDecimal(personCount).divide(new BigDecimal(1000)).setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "K");
            }
            // Avatars are only filled while the room has ten or fewer viewers. Each new member
            // goes into the first hidden slot, unless that user's ID is already tagged in an
            // earlier slot.
            if (personCount <= 10) for (V2TIMGroupMemberInfo member : list) {
                if (binding.headImg1.getVisibility() != View.VISIBLE) {
                    binding.headImg1.setVisibility(View.VISIBLE);
                    binding.headImg1.setTag(member.getUserID());
                    GlideUtil.loadImg(mContext, member.getFaceUrl(), binding.headImg1);
                } else {
                    if (binding.headImg2.getVisibility() != View.VISIBLE) {
                        Log.e("TAD1", member.getUserID() + !TextUtils.equals(member.getUserID(), (String) binding.headImg1.getTag()));
                        // A member already shown in slot one is skipped, and slot two stays free
                        // for the next entry.
                        if (!TextUtils.equals(member.getUserID(), (String) binding.headImg1.getTag())) {
                            binding.headImg2.setVisibility(View.VISIBLE);
                            binding.headImg2.setTag(member.getUserID());
                            GlideUtil.loadImg(mContext, member.getFaceUrl(), binding.headImg2);

                        }
                    } else {
                        if (binding.headImg3.getVisibility() != View.VISIBLE) {
                            // Slot three takes a member only if the ID matches neither of the two
                            // tags already shown.
                            if (!TextUtils.equals(member.getUserID(), (String) binding.headImg1.getTag())) {
                                if (!TextUtils.equals(member.getUserID(), (String) binding.headImg2.getTag())) {
                                    binding.headImg3.setVisibility(View.VISIBLE);
                                    binding.headImg3.setTag(member.getUserID());
                                    GlideUtil.loadImg(mContext, member.getFaceUrl(), binding.headImg3);
                                }

                            }
                        }
                    }
                }
            }
            // Reports the entry to the backend with type "1". Leaves use type "2". The result is
            // ignored.
            Map<String, Object> map = new HashMap<>();
            map.put("id", s);
            map.put("type", "1");
            ObservableUtil.addObservable(RetrofitClient.getApiService().updatePeople(ObservableUtil.getRequestBody(map)), null);
        }

        // Decrements the count by one and hides avatar slots so the number shown is never more
        // than the count. Slot contents are not changed, so the hidden slots may not match the
        // member who left.
        @Override
        public void onMemberLeave(String s, V2TIMGroupMemberInfo v2TIMGroupMemberInfo) {
            Log.e("TAD", "有成员离开群:" + s);
            if (!TextUtils.equals(roomId, s)) {
                return;
            }
            // Leave events can arrive for members already counted before the local count was
            // seeded. The clamp keeps the count at zero or above.
            personCount -= 1;
            if (personCount < 0) {
                personCount = 0;
            }
            if (personCount / 1000 < 1) {
                binding.lookCount.setText(personCount + "");
            } else {
                binding.lookCount.setText(new BigDecimal(personCount).divide(new BigDecimal(1000)).setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "K");
            }
            // Hides slots from the right. Example: at 2 viewers only slot three is hidden; at 0
            // all three are hidden. At 3 or more the slots stay as they are.
            if (personCount == 0) {
                binding.headImg1.setVisibility(View.GONE);
                binding.headImg2.setVisibility(View.GONE);
                binding.headImg3.setVisibility(View.GONE);
            } else if (personCount == 1) {
                binding.headImg2.setVisibility(View.GONE);
                binding.headImg3.setVisibility(View.GONE);
            } else if (personCount == 2) {
                binding.headImg3.setVisibility(View.GONE);
            }
            Map<String, Object> map = new HashMap<>();
            map.put("id", s);
            map.put("type", "2");
            ObservableUtil.addObservable(RetrofitClient.getApiService().updatePeople(ObservableUtil.getRequestBody(map)), null);
        }

        @Override
        public void onMemberInfoChanged(String s, List<V2TIMGroupMemberChangeInfo> list) {

        }

        // Custom notices pushed from the server arrive as raw bytes. They are decoded with the
        // platform charset and parsed as JSON into a ListBean. The leixing field decides the
        // action.
        @Override
        public void onReceiveRESTCustomData(String s, byte[] bytes) {
            Log.e("TAD", "服务器发送的自定义系统通知:" + s + new String(bytes));
            if (!TextUtils.equals(roomId, s)) {
                return;
            }
            // The parsed object replaces listBean even when it is not a goods push, so the card
            // click then uses the newest data.
            listBean = new Gson().fromJson(new String(bytes), ListBean.class);
            if (listBean != null) {
                // "1" fills and shows the goods card with the item's price, name and image.
                if (TextUtils.equals("1", listBean.leixing)) {
                    binding.priceTv.setText("￥" + listBean.price);
                    binding.goodsTitle.setText(listBean.name);
                    GlideUtil.loadImg(mContext, listBean.img, binding.image);
                    binding.goodsLayout.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals("22", listBean.leixing) || TextUtils.equals("23", listBean.leixing)) {
                    binding.goodsLayout.setVisibility(View.GONE);
                } else if (TextUtils.equals("2", listBean.leixing)) {
                    if (TextUtils.equals(s, listBean.groupId)) {
                        // The "ss" default makes a missing stored userId compare against "ss",
                        // which is different from the "" default used elsewhere.
                        if (TextUtils.equals(SharePrefUtil.getString("userId", "ss"), listBean.memberId)) {
                            ToastUtil.toastForShort("你已被踢出群");
                            // Leaves the group first. The room is then marked with roomNolike, and
                            // the screen closes only when that call responds.
                            V2TIMManager.getInstance().quitGroup(s, null);
                            Map<String, Object> map = new HashMap<>();
                            map.put("id", roomId);
                            ObservableUtil.addObservable(RetrofitClient.getApiService().roomNolike(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                                @Override
                                public void onResponse(ResultBean<String> response) {
                                    super.onResponse(response);
                                    finish();
                                }
                            });

                        }
                    }
                }
            }
        }

        // When this room's group is dismissed, follow state listeners are told to refresh, and the
        // end dialog is shown only while isShow is true. The screen then closes only when that
        // dialog is confirmed.
        @Override
        public void onGroupDismissed(String groupId, V2TIMGroupMemberInfo opUser) {
            Log.e("TAD", "群被解散回调:" + groupId);
            if (!TextUtils.equals(roomId, groupId)) {
                return;
            }
            // Posting type 12 makes onMessageEvent reload the follow state, just as after a follow
            // toggle.
            EventBus.getDefault().post(new RefreshEvent(12));
            if (isShow) {
                new ComentDialog(mContext, "提示", "直播结束", null, "确定", new ComentLister() {
                    @Override
                    public void channgeStr(String str) {
                        finish();
                    }
                }).show();
            }
        }

        // Only logged. A recycled group is not treated as the end of the stream here.
        @Override
        public void onGroupRecycled(String groupId, V2TIMGroupMemberInfo opUser) {
            Log.e("TAD", "群被回收回调:" + groupId);
        }

        // Only logged. Removal of the current user is handled through the type "2" custom push in
        // onReceiveRESTCustomData.
        @Override
        public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
            super.onMemberKicked(groupID, opUser, memberList);
            Log.e("TAD", "群成员被踢通知:" + groupID);
        }
    };

    /**
     * Sends the entry report for this room with the given join type. Called once from init.
     */
    private void joinRoom(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", roomId);
        map.put("type", type);
        ObservableUtil.addObservable(RetrofitClient.getApiService().joinRoom(ObservableUtil.getRequestBody(map)), null);
    }

    /**
     * Delivered on the main thread, so the button can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent message) {
        // Types 12 and 15 reload the follow state from the streamer's profile. They do nothing if
        // memberId is empty or null. Type -111 closes the screen. Other types are ignored.
        if (message.type == 12 || message.type == 15) {
            if (TextUtils.isEmpty(memberId)) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("memberId", memberId);
            ObservableUtil.addObservable(RetrofitClient.getApiService().memberGerenzhuye(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                @Override
                public void onResponse(ResultBean<String> response) {
                    super.onResponse(response);
                    // The server's value replaces the local one outright, which corrects any
                    // optimistic flip made by the follow button.
                    ifGuanzhu = response.ifGuanzhu;
                    if (TextUtils.equals("0", ifGuanzhu)) {
                        binding.follow.setTextColor(Color.parseColor("#333333"));
                        binding.follow.setBackgroundResource(R.drawable.rect_maincolor_50);
                        binding.follow.setText("+关注");
                    } else {
                        binding.follow.setTextColor(Color.parseColor("#ffffff"));
                        binding.follow.setBackgroundResource(R.drawable.rect_917a60_50);
                        binding.follow.setText("已关注");
                    }
                }
            });
        } else if (message.type == -111) {
            finish();
        }
    }

    /**
     * Loads room details once from init. It stores teacherId and lookinfo, appends the room
     * description as a local chat row, resets the follow state, and schedules the follow prompt.
     */
    private void liveRoomDetails() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", roomId);
        ObservableUtil.addObservable(RetrofitClient.getApiService().liveRoomDetails(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
            @Override
            public void onResponse(ResultBean<String> response) {
                super.onResponse(response);
                // These two fields are only valid after this callback. Code that reads them
                // earlier sees null and "1".
                teacherId = response.teacherId;
                lookinfo = response.lookinfo;
                // The description becomes a second local row after the welcome notice, or after
                // any room messages that arrived before this response.
                V2TIMMessage v2TIMMessage1 = new V2TIMMessage();
                v2TIMMessage1.setLocalCustomData(response.miaoshu);
                adapter.getData().add(v2TIMMessage1);
                adapter.notifyDataSetChanged();
                // The server's head image is only used when the intent had none, so an intent
                // value wins.
                if (TextUtils.isEmpty(headimg)) {
                    GlideUtil.loadImg(mContext, response.headimg, binding.headImg);
                }
                ifGuanzhu = response.ifGuanzhu;
                if (TextUtils.equals("0", ifGuanzhu)) {
                    binding.follow.setTextColor(Color.parseColor("#333333"));
                    binding.follow.setBackgroundResource(R.drawable.rect_maincolor_50);
                    binding.follow.setText("+关注");
                } else {
                    binding.follow.setTextColor(Color.parseColor("#ffffff"));
                    binding.follow.setBackgroundResource(R.drawable.rect_917a60_50);
                    binding.follow.setText("已关注");
                }
                // 120000 ms is two minutes after the details load. The prompt is checked against
                // ifGuanzhu at that moment, so following within the two minutes stops it.
                // onDestroy cancels it if the screen closes first.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Shown only while the user still does not follow and isShow is true.
                        // Otherwise the posted task does nothing.
                        if (TextUtils.equals("0", ifGuanzhu)) {
                            if (isShow) {
                                new LiveFollow2Dialog(mContext, teacherId).show();
                            }
                        }
                    }
                }, 120000);
            }
        });
    }

    /**
     * Receives the image picker result started from a report dialog. Each chosen image is uploaded
     * and its URL added to that dialog's grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2 is the request code passed to GlideUtil.PictureSelector in both report flows. Other
        // codes only reach the superclass.
        if (requestCode == 2) {
            List<LocalMedia> images;
            images = PictureSelector.obtainSelectorList(data);
            if (images.size() > 0) {
                for (LocalMedia media : images) {
                    // Uploads run one per image, and their URLs are appended in callback order,
                    // which may differ from the order of selection.
                    ActivityUtil.upOss(media.getCompressPath(), new SpotsCallBack<String>(mContext) {
                        @Override
                        public void onResponse(String url) {
                            super.onResponse(url);
                            // Writes into the adapter stored by the last report dialog that asked
                            // for images.
                            gridImgAdapter.getData().add(url);
                            gridImgAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    /**
     * Hides or restores the overlay. Posting through runOnUiThread makes it safe to call from
     * non-UI callbacks. Hiding also removes the goods card, but restoring does not bring it back;
     * a later goods push shows it again.
     */
    private void clearUI(boolean clear) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (clear) {
                    binding.contentLayout.setVisibility(View.GONE);
                    binding.ll.setVisibility(View.GONE);
                    binding.recycler.setVisibility(View.GONE);
                    binding.goodsLayout.setVisibility(View.GONE);
                    binding.heartLayout.setVisibility(View.GONE);
                } else {
                    // If the overlay is already shown, nothing is done. Every short tap calls
                    // this, so the check keeps repeated taps from changing anything.
                    if (binding.ll.getVisibility() == View.VISIBLE) {
                        return;
                    }

                    binding.contentLayout.setVisibility(View.VISIBLE);
                    binding.ll.setVisibility(View.VISIBLE);
                    binding.recycler.setVisibility(View.VISIBLE);
                    binding.heartLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Stops the stream whenever the screen leaves the foreground. onResume starts it again from
     * the same URL.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.stopPlay();
        }
    }

    /**
     * Restarts playback from liveUrl each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (playerView != null) {
            playerView.startPlay(liveUrl);
        }
    }
}
