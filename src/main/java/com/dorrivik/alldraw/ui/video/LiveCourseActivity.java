/*
 * Runs a course video screen that plays the stream or recording described by the passed ListBean.
 * When that bean has a room id, it also joins the IM group of that id to show live chat and a
 * viewer count. init reads the bean, registers the message and group listeners, joins the group
 * and starts the player, and onDestroy removes the listeners and quits the group. Received group
 * messages and the user's own sent messages go into one chat adapter list, while member enter and
 * leave events move personCount and report to the server. Leaving by back press, the server notice
 * or the dismissed-group dialog first posts the study time counted from lastTime.
 */
package com.dorrivik.alldraw.ui.video;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.DetailPinglunAdapter;
import com.dorrivik.alldraw.adapter.GridImgAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityLiveCourseBinding;
import com.dorrivik.alldraw.dialog.ComentDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.dialog.GlYhDialog;
import com.dorrivik.alldraw.dialog.LiveFollowDialog;
import com.dorrivik.alldraw.dialog.LiveMoreReportDialog;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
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
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LiveCourseActivity extends BaseActivity<ActivityLiveCourseBinding> {

    /**
     * Chat list adapter whose data list holds V2TIMMessage objects, from incoming group messages
     * and from successful sends, so a tapped row's position gives the message whose sender is
     * read.
     */
    DetailPinglunAdapter adapter;
    private ListBean listBean;
    /**
     * IM group id copied from listBean.roomId in init; when it is empty no group is joined and the
     * chat send bar stays hidden.
     */
    private String roomId;
    /**
     * Local viewer count, first set from the online-count query after joining and then raised by
     * onMemberEnter by the list size and lowered by one in onMemberLeave.
     */
    private int personCount;
    /**
     * Image grid of the report dialog, kept so onActivityResult can append uploaded image results
     * to it; it stays null until adapterChanger runs.
     */
    private GridImgAdapter gridImgAdapter;
    /**
     * Start time in milliseconds, set in init; studyKecheng sends the whole seconds elapsed since
     * then.
     */
    private long lastTime;

    @Override
    protected ActivityLiveCourseBinding getBinding() {
        return ActivityLiveCourseBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // Keeps the display awake for as long as this window shows the video.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        baseBinding.titleLayout.setVisibility(View.GONE);
        baseBinding.statusBar.setVisibility(View.GONE);
        // The "ListBean" extra is required: this line's result is dereferenced right below and by
        // most later methods.
        listBean = (ListBean) getIntent().getSerializableExtra("ListBean");
        lastTime = System.currentTimeMillis();
        // Type "1" stretches the player over the whole layout, shows title with time and forces
        // landscape; any other type only sets the title.
        if (TextUtils.equals("1", listBean.type)) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            binding.liveCloudView.setLayoutParams(layoutParams);
            binding.liveCloudView.updateDesc(listBean.title, listBean.time);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            binding.liveCloudView.updateTitle(listBean.title);
        }
        adapter = new DetailPinglunAdapter(0);
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        // Both listener fields are already built by their initializers when init runs, and they
        // are registered before the group is joined; onDestroy removes them again.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(simpleMsgListener);
        V2TIMManager.getInstance().addGroupListener(groupListener);
        // roomId is assigned inside the condition, so later code sees the same id whichever branch
        // runs.
        if (TextUtils.isEmpty(roomId = listBean.roomId)) {
            binding.bottomLayout2.setVisibility(View.GONE);
        } else {
            joinGroup();
        }
        SuperPlayerModel model = new SuperPlayerModel();
        model.url = listBean.url;
        binding.liveCloudView.playWithModel(model);
        binding.liveCloudView.setPlayerViewCallback(new SuperPlayerView.OnSuperPlayerViewCallback() {
            @Override
            public void onStartFullScreenPlay() {

            }

            @Override
            public void onStopFullScreenPlay() {

            }

            @Override
            public void onClickFloatCloseBtn() {

            }

            @Override
            public void onClickSmallReturnBtn() {
                finish();
            }

            @Override
            public void onStartFloatWindowPlay() {

            }
        });
        // Matches the course's teacher id with the stored member teacher id, whose fallback is
        // "ss"; the teacher gets bottomLayout2 only when a room exists, and everyone else gets
        // bottomLayout instead.
        if (TextUtils.equals(listBean.teacherId, SharePrefUtil.getString("memberTeacherId", "ss"))) {
            binding.bottomLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(roomId)) {
                binding.bottomLayout2.setVisibility(View.GONE);
            } else {
                binding.bottomLayout2.setVisibility(View.VISIBLE);
            }
        } else {
            binding.bottomLayout2.setVisibility(View.GONE);
            binding.bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        // Opens GlYhDialog for the current room id, which may be empty when the bean had none.
        binding.btn1.setOnClickListener((v) -> new GlYhDialog(mContext, roomId).show());
        // Closes the screen, and for type "1" also sends endLive, whose response callback calls
        // finish once more.
        binding.btn2.setOnClickListener((v) -> {
            finish();
            if (TextUtils.equals("1", listBean.type)) {
                endLive();
            }
        });
        binding.sendMsg.setOnClickListener((v) -> {
            showCommentDialog();
        });
        binding.share.setOnClickListener((v) -> {
            if (listBean == null) return;
            ActivityUtil.share(mContext, listBean.title, null, listBean.url, listBean.jiangshiIcon);
        });
        // The tap goes on only when the passed model is null; the row's sender is then compared
        // with the stored userId, and the user's own message just shows a toast.
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object model, int position) {
                if (model != null) {
                    return;
                }
                if (TextUtils.equals(SharePrefUtil.getString("userId", ""), adapter.getData().get(position).getSender())) {
                    ToastUtil.toastForShort("自己的");
                    return;
                }
                // The follow dialog's callback opens the report dialog, whose adapterChanger keeps
                // the grid adapter and opens the picker with request code 2 and room for 3 minus
                // the images already in it, so with 1 image present up to 2 more can be picked.
                new LiveFollowDialog(mContext, roomId, "", adapter.getData().get(position).getSender(), new ComentLister() {
                    @Override
                    public void channgeStr(String Str) {
                        new LiveMoreReportDialog(mContext, roomId, new LiveMoreReportDialog.Imglistener() {
                            @Override
                            public void adapterChanger(GridImgAdapter gridImgAdapter) {
                                LiveCourseActivity.this.gridImgAdapter = gridImgAdapter;
                                GlideUtil.PictureSelector(mContext, 3 - LiveCourseActivity.this.gridImgAdapter.getData().size(), 2);
                            }
                        }).show();
                    }
                }).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity's resume and pause to the player so playback follows the screen's
        // lifecycle.
        binding.liveCloudView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.liveCloudView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the player, unregisters both IM listeners added in init and quits the room group
        // with no callback.
        binding.liveCloudView.resetPlayer();
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(simpleMsgListener);
        V2TIMManager.getInstance().removeGroupListener(groupListener);
        V2TIMManager.getInstance().quitGroup(roomId, null);
    }

    @Override
    public void onBackPressed() {
        // Posts study time with state 1 and closes; the request's response callback calls finish
        // again.
        studyKecheng(1);
        finish();
    }

    /**
     * Sends the course id to the end-live endpoint and finishes this activity again when the
     * response arrives.
     */
    private void endLive() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", listBean.id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().endLive(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
            @Override
            public void onResponse(ResultBean<String> resultBean) {
                super.onResponse(resultBean);
                LiveCourseActivity.this.finish();
            }
        });
    }

    /**
     * Reports watched time and a state code for the course; for example 95,800 ms since lastTime
     * gives time 95, since the long division drops the remainder. Callers pass 1 on back press and
     * on the server notice, and 2 after the group is dismissed.
     */
    private void studyKecheng(int state) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", listBean.id);
        map.put("time", (System.currentTimeMillis() - lastTime) / 1000);
        map.put("state", state);
        ObservableUtil.addObservable(RetrofitClient.getApiService().studyKecheng(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
            @Override
            public void onResponse(ResultBean<String> resultBean) {
                super.onResponse(resultBean);
                LiveCourseActivity.this.finish();
            }
        });
    }

    /**
     * Joins the room group with the stored userId as the join message; the online count is fetched
     * only after a successful join, and a failure is only logged.
     */
    private void joinGroup() {
        V2TIMManager.getInstance().joinGroup(roomId, SharePrefUtil.getString("userId", ""), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.e("TAD", "加入群组成功:");
                getGroupOnlineMemberCount();
            }

            @Override
            public void onError(int i, String s) {
                Log.e("TAD", "加入群组失败:" + i + s);
            }
        });
    }

    /**
     * Formats the count as plain number when it is below 10000, otherwise as tens of thousands
     * with two decimals rounded half up, so 8500 shows 8500 and 12345 becomes 1.2345 then 1.23.
     * Dividing by 10000 always ends in a finite decimal, so the divide without a rounding mode
     * cannot throw.
     */
    private void getGroupOnlineMemberCount() {
        V2TIMManager.getGroupManager().getGroupOnlineMemberCount(roomId, new V2TIMValueCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                personCount = Integer.valueOf(integer);
                if (personCount / 10000 == 0) {
                    binding.lookNum.setText(String.format("%d人正在观看", personCount));
                } else {
                    binding.lookNum.setText(new BigDecimal(personCount).divide(new BigDecimal(10000)).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "万人正在观看");
                }
                Log.e("TAD", "获取直播群在线人数成功:" + integer);
            }

            @Override
            public void onError(int i, String s) {
                Log.e("TAD", "获取直播群在线人数失败:" + i + s);
            }
        });
    }

    /**
     * Built as a field initializer so it exists when init registers it; only messages whose group
     * id equals roomId are appended, then the list scrolls to the newest one.
     */
    private V2TIMAdvancedMsgListener simpleMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            super.onRecvNewMessage(msg);
            if (TextUtils.equals(roomId, msg.getGroupID())) {
                adapter.getData().add(msg);
                adapter.notifyDataSetChanged();
                binding.recycler.scrollToPosition(adapter.getData().size() - 1);
            }
        }
    };

    /**
     * Each callback that changes the screen first ignores events for any group other than roomId.
     */
    V2TIMGroupListener groupListener = new V2TIMGroupListener() {
        @Override
        public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
            Log.e("TAD", "有新成员加入群:" + groupID + memberList.get(0).getNickName());
            if (!TextUtils.equals(roomId, groupID)) return;
            // Adds the number of members in this event to personCount, then reuses the same under
            // and over 10000 formatting as the online-count query.
            personCount += memberList.size();
            if (personCount / 10000 == 0) {
                binding.lookNum.setText(String.format("%d人正在观看", personCount));
            } else {
                binding.lookNum.setText(new BigDecimal(personCount).divide(new BigDecimal(10000)).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "万人正在观看");
            }
            // Tells the server about the change with the group id, where type "1" is sent on enter
            // and "2" on leave, without a response callback.
            Map<String, Object> map = new HashMap<>();
            map.put("id", groupID);
            map.put("type", "1");
            ObservableUtil.addObservable(RetrofitClient.getApiService().updatePeople(ObservableUtil.getRequestBody(map)), null);
        }

        @Override
        public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
            Log.e("TAD", "有成员离开群:" + groupID);
            if (!TextUtils.equals(roomId, groupID)) return;
            personCount--;
            if (personCount / 10000 == 0) {
                binding.lookNum.setText(String.format("%d人正在观看", personCount));
            } else {
                binding.lookNum.setText(new BigDecimal(personCount).divide(new BigDecimal(10000)).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "万人正在观看");
            }
            Map<String, Object> map = new HashMap<>();
            map.put("id", groupID);
            map.put("type", "2");
            ObservableUtil.addObservable(RetrofitClient.getApiService().updatePeople(ObservableUtil.getRequestBody(map)), null);
        }

        @Override
        public void onReceiveRESTCustomData(String groupID, byte[] customData) {
            Log.e("TAD", "服务器发送的自定义系统通知:" + groupID + new String(customData));
            if (!TextUtils.equals(roomId, groupID)) return;
            // Leaves the group only when the bean is of leixing "2", its groupId matches this
            // group and its memberId equals the stored userId; then it quits, posts study time
            // with state 1 and closes.
            if (listBean != null && TextUtils.equals("2", listBean.leixing) && TextUtils.equals(groupID, listBean.groupId) && TextUtils.equals(SharePrefUtil.getString("userId", "ss"), listBean.memberId)) {
                ToastUtil.toastForShort("你已被踢出群");
                V2TIMManager.getInstance().quitGroup(groupID, null);
                studyKecheng(1);
                finish();
            }
        }

        @Override
        public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
            Log.e("TAD", "群被解散回调:" + groupID);
            if (!TextUtils.equals(roomId, groupID)) return;
            // Posts RefreshEvent 12 for other subscribers, then shows an end-of-live dialog whose
            // confirm button posts study time with state 2 and closes.
            EventBus.getDefault().post(new RefreshEvent(12));
            new ComentDialog(mContext, "提示", "直播结束", null, "确定", new ComentLister() {
                @Override
                public void channgeStr(String Str) {
                    studyKecheng(2);
                    finish();
                }
            }).show();
        }

        @Override
        public void onGroupRecycled(String groupID, V2TIMGroupMemberInfo opUser) {
            Log.e("TAD", "群被回收回调:" + groupID);
        }

        @Override
        public void onMemberInfoChanged(String groupID,
                                        List<V2TIMGroupMemberChangeInfo> v2TIMGroupMemberChangeInfoList) {
            // Only logs each changed member's mute time and user id; nothing on screen changes.
            for (V2TIMGroupMemberChangeInfo info : v2TIMGroupMemberChangeInfoList) {
                String muteModel = info.getUserID();
                Log.e("TAD", info.getMuteTime() + "onMemberInfoChanged:" + muteModel);
            }
        }

        @Override
        public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
            super.onMemberKicked(groupID, opUser, memberList);
            Log.e("TAD", "群成员被踢通知:" + groupID);
            if (!TextUtils.equals(roomId, groupID)) return;
            // Each kicked member is compared with the stored user id.
            for (V2TIMGroupMemberInfo member : memberList) {
                if (TextUtils.equals(member.getUserID(), SharePrefUtil.getString("userId", ""))) {
                    ToastUtil.toastForShort("你已被踢出群");
                    finish();
                    return;
                }
            }
        }
    };

    /**
     * Builds a bottom dialog with a text field and a send button; the trimmed text is sent to the
     * room group, and an empty trimmed text is refused with a toast.
     */
    private void showCommentDialog() {
        Dialog commentDialog = new Dialog(mContext, R.style.Theme_dialog);
        View commentView = LayoutInflater.from(mContext).inflate(R.layout.comment_dialog, null);
        TextView pushView = commentView.findViewById(R.id.tvPush);
        EditText etContent = commentView.findViewById(R.id.etContent);
        commentDialog.setCanceledOnTouchOutside(true);
        etContent.setHint("请输入内容");
        // Focus and keyboard wait 500 ms so the dialog window is shown before the keyboard is
        // asked for.
        etContent.postDelayed(new Runnable() {
            public void run() {
                //获得焦点
                etContent.requestFocus();
                KeyboardUtil.showKeyboard(etContent);
            }
        }, 500);
        pushView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    ToastUtil.toastForShort("内容不能为空");
                    return;
                }
                V2TIMManager.getInstance().sendGroupTextMessage(etContent.getText().toString().trim(), roomId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        commentDialog.dismiss();
                        Log.e("TAD", "发送群聊文本消息成功:" + v2TIMMessage.getNickName());
                        // The sent message is appended to the same adapter list as received ones
                        // and scrolled into view, then addPinglun is called with the room id and
                        // no response callback.
                        adapter.getData().add(v2TIMMessage);
                        adapter.notifyDataSetChanged();
                        binding.recycler.scrollToPosition(adapter.getData().size() - 1);
                        Map<String, Object> map = new HashMap<>();
                        map.put("id", roomId);
                        ObservableUtil.addObservable(RetrofitClient.getApiService().addPinglun(ObservableUtil.getRequestBody(map)), null);
                    }

                    @Override
                    public void onError(int i, String s) {
                        // The code pairs error 10017 with the muted notice; any other error is
                        // only logged.
                        if (i == 10017) {
                            ToastUtil.toastForShort("您已被禁言！");
                        }
                        Log.e("TAD", "发送群聊文本消息失败:" + i + s);
                    }
                });
            }
        });
        commentDialog.setContentView(commentView);
        // Layout params are read only after setContentView, since the view was inflated with a
        // null parent; the width is then set to the full screen width.
        ViewGroup.LayoutParams params = commentView.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        commentView.setLayoutParams(params);
        commentDialog.getWindow().setGravity(Gravity.BOTTOM);
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the picker opened from adapterChanger, and each picked image's
        // compressed path is uploaded on its own.
        if (requestCode == 2) {
            List<LocalMedia> localMediaList = PictureSelector.obtainSelectorList(data);
            if (localMediaList.size() > 0) {
                for (LocalMedia localMedia : localMediaList) {
                    String imgUri = localMedia.getCompressPath();
                    ActivityUtil.upOss(imgUri, new SpotsCallBack<String>(mContext) {
                        @Override
                        public void onResponse(String str) {
                            super.onResponse(str);
                            // Each upload result string is appended to the report grid as it
                            // arrives, so the order follows upload completion.
                            gridImgAdapter.getData().add(str);
                            gridImgAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }
}
