/*
 * Runs the broadcaster's side of a live room: it asks the server to start the stream, pushes video
 * to the returned URL, and joins the room's chat group. init calls startLive, whose response sets
 * roomId and the pusher view and then calls joinGroup, which in turn loads the online count and
 * first avatars. Two IM listeners keep the chat list, viewer count, avatar slots and product card
 * current, and ignore every group except roomId. Back and close ask for confirmation before
 * endLive ends the stream and opens the data screen. A left swipe hides the overlay and any other
 * release shows it again.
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

import androidx.annotation.Nullable;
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
import com.dorrivik.alldraw.dialog.GlGoodsDialog;
import com.dorrivik.alldraw.dialog.GlYhDialog;
import com.dorrivik.alldraw.dialog.LiveFollowDialog;
import com.dorrivik.alldraw.dialog.LiveMoreReportDialog;
import com.dorrivik.alldraw.dialog.ShareDialog;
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
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuipusher.model.TUIPusherConfig;
import com.tencent.qcloud.tuikit.tuipusher.view.TUIPusherView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the broadcaster screen over an ItemLiveDetailBinding layout. The fields below are shared
 * by the IM callbacks, the network callbacks and the click handlers.
 */
public class LivePushActivity extends BaseActivity<ItemLiveDetailBinding> {
    /**
     * Chat list adapter. Its data is a list of V2TIMMessage that grows from init, liveRoomDetails,
     * the receive listener and successful sends.
     */
    DetailPinglunAdapter adapter;
    private String id;//直播id
    private String title;//直播标题
    /**
     * Starts as the intent extra and is replaced by liveRoomDetails. onMemberEnter skips this user
     * when counting, and the follow button and teacher page use it as their target.
     */
    private String memberId;//直播人员id
    private String miaoshu;//直播描述
    /**
     * Replaced by liveRoomDetails. While it equals "0", tapping a chat sender opens no follow
     * dialog.
     */
    private String lookinfo = "1";//1-显示信息

    /**
     * Null until startLive's response creates it. The share button, camera switch and follow
     * dialog all test for null to tell whether streaming has begun.
     */
    private TUIPusherView pusherView;//推流主播视图
    /**
     * Stays empty until startLive's response sets it. Until then every group callback returns
     * early, because no real group id equals the empty string.
     */
    private String roomId = "";//群组id

    /**
     * Finger x positions at ACTION_DOWN and ACTION_UP, used by dispatchTouchEvent to detect a left
     * swipe.
     */
    private int downX, upX;
    /**
     * Appends each incoming message whose group id matches roomId to the chat list and scrolls to
     * it. Messages from other groups are dropped.
     */
    private V2TIMAdvancedMsgListener simpleMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            super.onRecvNewMessage(msg);
            if (TextUtils.equals(roomId, msg.getGroupID())) {
                adapter.getData().add(msg);
                adapter.notifyDataSetChanged();
                // The last index is size minus 1, so the newest message is scrolled into view.
                binding.recycler.scrollToPosition(adapter.getData().size() - 1);
            }
        }
    };
    /**
     * Holds no posted work in the shown code; onDestroy still clears it of all callbacks and
     * messages.
     */
    private Handler mHandler = new Handler();

    /**
     * Tracks room membership and server pushes for roomId. It is registered in init and removed in
     * onDestroy, so its callbacks only run while this screen is alive.
     */
    V2TIMGroupListener groupListener = new V2TIMGroupListener() {
        @Override
        public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {//有新成员加入群
            // The log reads the first list entry before the roomId check.
            Log.e("TAD", "有新成员加入群:" + memberId + memberList.get(0).getUserID());
            if (!TextUtils.equals(roomId, groupID)) {
                return;
            }
            // Each entry of memberList is looked at. The user whose id equals memberId
            // is not counted, and when memberId is empty nobody is counted and the server is not
            // notified.
            for (V2TIMGroupMemberInfo member : memberList) {
                if (!TextUtils.isEmpty(memberId) && !TextUtils.equals(memberId, member.getUserID())) {
                    personCount = personCount + 1;
                    // Integer division decides the format. For example, 999 / 1000 is 0, so "999"
                    // is shown; 1250 / 1000 is 1, so 1250 becomes 1.25, is rounded half up to one
                    // place as 1.3, and shows as "1.3K".
                    if (personCount / 1000 < 1) {
                        binding.lookCount.setText("" + personCount);
                    } else {
                        BigDecimal decimal = new BigDecimal(personCount);
                        BigDecimal decimal1 = new BigDecimal(1000);
                        // Dividing by 1000 always gives a terminating decimal, so divide without a
                        // rounding mode cannot throw here.
                        BigDecimal decimal2 = decimal.divide(decimal1);
                        binding.lookCount.setText(decimal2.setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "K");
                    }
                    // Avatars are filled only while the count is 10 or less, and each member goes
                    // into the first hidden slot. A member whose id already sits in an earlier
                    // slot's tag is not placed, and the tags exist only to make this check.
                    if (personCount <= 10) {
                        if (binding.headImg1.getVisibility() != View.VISIBLE) {
                            binding.headImg1.setVisibility(View.VISIBLE);
                            binding.headImg1.setTag(member.getUserID());
                            GlideUtil.loadImg(mContext, member.getFaceUrl(), binding.headImg1);
                        } else if (binding.headImg2.getVisibility() != View.VISIBLE) {
                            Log.e("TAD1", member.getUserID() + !TextUtils.equals(member.getUserID(), (String) binding.headImg1.getTag()));
                            if (!TextUtils.equals(member.getUserID(), (String) binding.headImg1.getTag())) {//小于10人进入显示头像
                                binding.headImg2.setVisibility(View.VISIBLE);
                                binding.headImg2.setTag(member.getUserID());
                                GlideUtil.loadImg(mContext, member.getFaceUrl(), binding.headImg2);
                            }
                        } else if (binding.headImg3.getVisibility() != View.VISIBLE) {
                            if (!TextUtils.equals(member.getUserID(), (String) binding.headImg1.getTag()) &&
                                    !TextUtils.equals(member.getUserID(), (String) binding.headImg2.getTag())) {
                                binding.headImg3.setVisibility(View.VISIBLE);
                                binding.headImg3.setTag(member.getUserID());
                                GlideUtil.loadImg(mContext, member.getFaceUrl(), binding.headImg3);
                            }
                        }
                    }
                    //当有新成员加入群，服务器发生通知,修改添加次数
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("id", groupID);
                    map1.put("type", "1");
                    // Sent once for each counted member with type "1", the value onMemberLeave
                    // replaces with "2". A null callback means the response is ignored.
                    ObservableUtil.addObservable(RetrofitClient.getApiService().updatePeople(ObservableUtil.getRequestBody(map1)), null);
                }
            }
        }

        @Override
        public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {//有成员离开群
            Log.e("TAD", "有成员离开群:" + groupID);
            if (!TextUtils.equals(roomId, groupID)) {
                return;
            }
            // The count is floored at zero, so extra leave events cannot push it negative.
            personCount = personCount - 1;
            if (personCount < 0) {
                personCount = 0;
            }
            if (personCount / 1000 < 1) {
                binding.lookCount.setText("" + personCount);
            } else {
                BigDecimal decimal = new BigDecimal(personCount);
                BigDecimal decimal1 = new BigDecimal(1000);
                BigDecimal decimal2 = decimal.divide(decimal1);
                binding.lookCount.setText(decimal2.setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "K");
            }
            // Slots are hidden from the end by the remaining count. For example, at count 1 only
            // headImg1 stays and at count 3 or more all three stay, while the tags of hidden slots
            // keep their old ids.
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
            //当有新成员离开群，服务器发生通知,修改添加次数
            Map<String, Object> map1 = new HashMap<>();
            map1.put("id", groupID);
            map1.put("type", "2");
            ObservableUtil.addObservable(RetrofitClient.getApiService().updatePeople(ObservableUtil.getRequestBody(map1)), null);
        }

        @Override
        public void onMemberInfoChanged(String groupID, List<V2TIMGroupMemberChangeInfo> v2TIMGroupMemberChangeInfoList) {
        }

        @Override
        public void onReceiveRESTCustomData(String groupID, byte[] customData) {
            Log.e("TAD", "服务器发送的自定义系统通知:" + groupID + new String(customData));
            if (!TextUtils.equals(roomId, groupID)) {
                return;
            }
            listBean = new Gson().fromJson(new String(customData), ListBean.class);
            // leixing picks the action: "1" fills and shows the product card, "22" or "23" hides
            // it, and "2" is a kick notice. Any other value leaves the screen unchanged.
            if (listBean != null && TextUtils.equals("1", listBean.leixing)) {//推荐商品
                binding.priceTv.setText("￥" + listBean.price);
                binding.goodsTitle.setText(listBean.name);
                GlideUtil.loadImg(mContext, listBean.img, binding.image);
                binding.goodsLayout.setVisibility(View.VISIBLE);
            } else if (listBean != null && (TextUtils.equals("22", listBean.leixing) || TextUtils.equals("23", listBean.leixing))) {//隐藏商品
                binding.goodsLayout.setVisibility(View.GONE);
            } else if (listBean != null && TextUtils.equals("2", listBean.leixing)) {  //被踢出群
                // The kick only applies when the push names this group and the stored userId,
                // which defaults to "ss" when none is saved. The screen quits the group, tells the
                // server through roomNolike, and finishes only after that response arrives.
                if (TextUtils.equals(groupID, listBean.groupId) && TextUtils.equals(SharePrefUtil.getString("userId", "ss"), listBean.memberId)) {
                    ToastUtil.toastForShort("你已被踢出群");
                    V2TIMManager.getInstance().quitGroup(groupID, null);
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", roomId);
                    ObservableUtil.addObservable(RetrofitClient.getApiService().roomNolike(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                        @Override
                        public void onResponse(ResultBean<String> result) {
                            super.onResponse(result);
                            finish();
                        }
                    });
                }
            }
        }

        @Override
        public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
            Log.e("TAD", "群被解散回调:" + groupID);
            if (!TextUtils.equals(roomId, groupID)) {
                return;
            }
            //eventbus通知我的列表刷新数据
            EventBus.getDefault().post(new RefreshEvent(12));
            if (isShow) {
                new ComentDialog(mContext, "提示", "直播结束", null, "确定", new ComentLister() {
                    @Override
                    public void channgeStr(String text) {
                        finish();
                    }
                }).show();
            }
        }

        @Override
        public void onGroupRecycled(String groupID, V2TIMGroupMemberInfo opUser) {
            Log.e("TAD", "群被回收回调:" + groupID);
        }

        @Override
        public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
            super.onMemberKicked(groupID, opUser, memberList);
            Log.e("TAD", "群成员被踢通知:" + groupID);
        }
    };

    private String ifGuanzhu;
    /**
     * Online viewer count. getGroupOnlineMemberCount sets it outright, and the enter and leave
     * callbacks move it by one.
     */
    private int personCount;//在线人数
    /**
     * Adapter of the report dialog's picked images. It is set by the report dialog callback and
     * filled by onActivityResult, so it is null until that dialog has been opened.
     */
    private GridImgAdapter gridImgAdapter;//举报图片集合
    /**
     * Last parsed server push, read by the product card click handler.
     */
    private ListBean listBean;

    @Override
    protected ItemLiveDetailBinding getBinding() {
        return ItemLiveDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕长亮
        // Hides the base activity's title bar and status bar space so the video fills the screen.
        baseBinding.titleLayout.setVisibility(View.GONE);
        baseBinding.statusBar.setVisibility(View.GONE);
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        memberId = getIntent().getStringExtra("memberId");
        miaoshu = getIntent().getStringExtra("miaoshu");

        //初始化聊天系统
        adapter = new DetailPinglunAdapter(1);
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        //添加一条系统消息,欢迎来到直播间
        V2TIMMessage systemMessage = new V2TIMMessage();
        // Local-only first chat entry. It is set through setLocalCustomData and never sent to the
        // group.
        systemMessage.setLocalCustomData("欢迎来到直播间！\n" +
                "星图严禁未成年人直播或打赏。直播间内严禁出现违\n" +
                "法违规、低俗色情、吸烟酗酒、人身伤害等内容。如\n" +
                "主播在直播过程中以不当方式诱导打赏、私下交易，\n" +
                "请谨慎判断，以防人身财产损失。\n" +
                "请大家注意财产安全，理性消费，谨防网络诈骗。");
        adapter.getData().add(systemMessage);
        adapter.notifyDataSetChanged();
        V2TIMManager.getMessageManager().addAdvancedMsgListener(simpleMsgListener);
        V2TIMManager.getInstance().addGroupListener(groupListener);

        // The anchor-info card and ll2 are hidden on the broadcaster side, and the three tool
        // icons are set to the broadcaster's camera, goods and image3 actions.
        binding.cl.setVisibility(View.INVISIBLE);
        binding.ll2.setVisibility(View.GONE);
        binding.rightIcon.setImageResource(R.mipmap.live13);
        binding.close.setVisibility(View.VISIBLE);
        binding.image1.setImageResource(R.mipmap.live11);
        binding.image2.setImageResource(R.mipmap.live3);
        binding.image3.setImageResource(R.mipmap.live12);
        // Both requests start here. liveRoomDetails reads roomId, which is still empty unless
        // startLive's response has already set it, and in that case it sends the intent id
        // instead.
        startLive();
        liveRoomDetails();
    }

    /**
     * Joins roomId as the stored userId. Only on success does it load the online count, so a
     * failed join leaves the count and avatars empty.
     */
    private void joinGroup() {
        V2TIMManager.getInstance().joinGroup(roomId, SharePrefUtil.getString("userId", ""), new V2TIMCallback() {
            @Override
            public void onSuccess() {//加入群组成功
                Log.e("TAD", "加入群组成功:");
                getGroupOnlineMemberCount();
            }

            @Override
            public void onError(int i, String s) {
                Log.e("TAD", "加入群组失败:" + i + s);
            }
        });
    }

    private void getGroupOnlineMemberCount() {
        /**
         * 获取直播群在线人数,并显示前三个普通成员的头像
         */
        V2TIMManager.getGroupManager().getGroupOnlineMemberCount(roomId, new V2TIMValueCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                personCount = integer;
                if (personCount / 1000 < 1) {
                    binding.lookCount.setText("" + personCount);
                } else {
                    BigDecimal decimal = new BigDecimal(personCount);
                    BigDecimal decimal1 = new BigDecimal(1000);
                    BigDecimal decimal2 = decimal.divide(decimal1);
                    binding.lookCount.setText(decimal2.setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "K");
                }
                Log.e("TAD", "获取直播群在线人数成功:" + integer);
                if (personCount > 0) {
                    V2TIMManager.getGroupManager().getGroupMemberList(roomId, 4, 0L, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                        @Override
                        public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                            // List size picks the number of slots. Each later entry is placed only
                            // if its id differs from the tags already set, and fewer entries leave
                            // the remaining slots as they were. This list is not filtered by
                            // memberId, unlike onMemberEnter.
                            if (v2TIMGroupMemberInfoResult.getMemberInfoList().size() == 1) {
                                binding.headImg1.setVisibility(View.VISIBLE);
                                binding.headImg1.setTag(v2TIMGroupMemberInfoResult.getMemberInfoList().get(0).getUserID());
                                GlideUtil.loadImg(mContext, v2TIMGroupMemberInfoResult.getMemberInfoList().get(0).getFaceUrl(), binding.headImg1);
                            } else if (v2TIMGroupMemberInfoResult.getMemberInfoList().size() == 2) {
                                binding.headImg1.setVisibility(View.VISIBLE);
                                binding.headImg1.setTag(v2TIMGroupMemberInfoResult.getMemberInfoList().get(0).getUserID());
                                GlideUtil.loadImg(mContext, v2TIMGroupMemberInfoResult.getMemberInfoList().get(0).getFaceUrl(), binding.headImg1);
                                Log.e("TAD2", v2TIMGroupMemberInfoResult.getMemberInfoList().get(1).getUserID() + !TextUtils.equals(v2TIMGroupMemberInfoResult.getMemberInfoList().get(1).getUserID(), (String) binding.headImg1.getTag()));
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
                                if (!TextUtils.equals(v2TIMGroupMemberInfoResult.getMemberInfoList().get(2).getUserID(), (String) binding.headImg1.getTag()) &&
                                        !TextUtils.equals(v2TIMGroupMemberInfoResult.getMemberInfoList().get(2).getUserID(), (String) binding.headImg2.getTag())) {
                                    binding.headImg3.setVisibility(View.VISIBLE);
                                    binding.headImg3.setTag(v2TIMGroupMemberInfoResult.getMemberInfoList().get(2).getUserID());
                                    GlideUtil.loadImg(mContext, v2TIMGroupMemberInfoResult.getMemberInfoList().get(2).getFaceUrl(), binding.headImg3);
                                }
                            }
                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });
                }
            }

            @Override
            public void onError(int i, String s) {
                Log.e("TAD", "获取直播群在线人数失败:" + i + s);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.e("TAD", "ACTION_DOWN:" + event.getX());
            downX = (int) event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.e("TAD", "ACTION_CANCEL:" + event.getX());
            upX = (int) event.getX();
            // Only a leftward move of more than 40 px hides the overlay. For example, down at 300
            // and up at 200 gives 100, which hides it; any other release, taps included, asks
            // clearUI to show it again.
            if (downX - upX > 40) {
                clearUI(true);
            } else {
                clearUI(false);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void initListener() {
        binding.close.setOnClickListener(v -> {
            // The close button goes through onBackPressed, so it shows the same end-of-stream
            // confirmation.
            onBackPressed();
        });
        binding.ll2.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, LiveMoreActivity.class);
            intent.putExtra("type", 1);
            ActivityUtil.startActivity(mContext, intent);
        });
        binding.ivClose.setOnClickListener(v -> {
            binding.goodsLayout.setVisibility(View.GONE);
        });
        // Only items the adapter reports as null open the follow dialog. Nothing happens when
        // lookinfo is "0" or when the tapped message was sent by the current user.
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object item, int position) {
                if (item == null) {
                    if (TextUtils.equals("0", lookinfo)) {
                        return;
                    }
                    if (TextUtils.equals(SharePrefUtil.getString("userId", ""), adapter.getData().get(position).getSender())) {
                        return;
                    }
                    // The current userId is passed only once pusherView exists, otherwise "". The
                    // dialog's callback opens the report dialog for roomId.
                    LiveFollowDialog dialog = new LiveFollowDialog(mContext, roomId, pusherView != null ? SharePrefUtil.getString("userId", "") : "", adapter.getData().get(position).getSender(), new ComentLister() {
                        @Override
                        public void channgeStr(String text) {
                            new LiveMoreReportDialog(mContext, roomId, new LiveMoreReportDialog.Imglistener() {
                                @Override
                                public void adapterChanger(GridImgAdapter gridImgAdapters) {
                                    gridImgAdapter = gridImgAdapters;
                                    // The picker is capped at 3 images in total. For example, with
                                    // 1 image already picked it allows 2 more, and results return
                                    // under request code 2 to onActivityResult.
                                    GlideUtil.PictureSelector(mContext, 3 - gridImgAdapter.getData().size(), 2);
                                }
                            }).show();
                        }
                    });
                    dialog.show();
                }
            }
        });
        binding.cl.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, TeacherHomeActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("id", memberId);
            ActivityUtil.startActivity(mContext, intent);
        });
        // Toggles follow on the server for memberId. The button flips locally on every response,
        // based on the current ifGuanzhu.
        binding.follow.setOnClickListener(v -> {
            Map<String, Object> map = new HashMap<>();
            map.put("memberId", memberId);
            ObservableUtil.addObservable(RetrofitClient.getApiService().guanzhuMember(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                @Override
                public void onResponse(ResultBean<String> result) {
                    super.onResponse(result);
                    ToastUtil.toastForShort(result.resultNote);
                    // ifGuanzhu is null until onMessageEvent loads it, and null is not "0", so a
                    // first response before that takes the followed branch and switches to "+关注".
                    if (!TextUtils.equals("0", ifGuanzhu)) {//已关注
                        ifGuanzhu = "0";
                        binding.follow.setTextColor(Color.parseColor("#333333"));
                        binding.follow.setBackgroundResource(R.drawable.rect_maincolor_50);
                        binding.follow.setText("+关注");
                    } else {//+关注
                        ifGuanzhu = "1";
                        binding.follow.setTextColor(Color.parseColor("#ffffff"));
                        binding.follow.setBackgroundResource(R.drawable.rect_917a60_50);
                        binding.follow.setText("已关注");
                    }
                    //eventbus通知我的列表刷新数据
                    EventBus.getDefault().post(new RefreshEvent(12));
                }
            });
        });
        // Before streaming has begun, the right icon only offers a thank-you dialog that finishes
        // the activity. Once pusherView exists, it opens the share sheet.
        binding.rightIcon.setOnClickListener(v -> {
            if (pusherView == null) {
                new ComentDialog(mContext, "提示", "谢谢观看", null, "确定", new ComentLister() {
                    @Override
                    public void channgeStr(String text) {
                        finish();
                    }
                }).show();
            } else {
                new ShareDialog(mContext, false, false, false, new ComentLister() {
                    @Override
                    public void channgeStr(String text) {
                        // ShareDialog returns a code: "10" opens the report page for roomId, and
                        // the other codes share or copy a link built from roomId, or from id when
                        // roomId is empty. "1" and "3" call shareWxLink with mode 1 and 2, "4" and
                        // "5" call shareQQLink with mode 1 and 2, "7" calls shareWbLink, and "8"
                        // copies. Any other code does nothing.
                        if (TextUtils.equals(text, "10")) {//举报
                            Intent intent = new Intent(mContext, ReportActivity.class);
                            intent.putExtra("type", 4);
                            intent.putExtra("id", roomId);
                            ActivityUtil.startActivity(mContext, intent);
                        } else {
                            String url = "https://app.example/h5/#/pages/download/web?id=" + (TextUtils.isEmpty(roomId) ? id : roomId);
                            if (TextUtils.equals(text, "1")) {
                                ActivityUtil.shareWxLink(mContext, title, miaoshu, url, 1);
                            } else if (TextUtils.equals(text, "3")) {
                                ActivityUtil.shareWxLink(mContext, title, miaoshu, url, 2);
                            } else if (TextUtils.equals(text, "4")) {
                                ActivityUtil.shareQQLink(mContext, title, miaoshu, url, 1);
                            } else if (TextUtils.equals(text, "5")) {
                                ActivityUtil.shareQQLink(mContext, title, miaoshu, url, 2);
                            } else if (TextUtils.equals(text, "7")) {
                                ActivityUtil.shareWbLink(mContext, title, miaoshu, url);
                            } else if (TextUtils.equals(text, "8")) {
                                ActivityUtil.copy(mContext, url);
                            }
                        }
                    }
                }).show();
            }
        });
        binding.image2.setOnClickListener(v -> {
            new GlGoodsDialog(mContext, roomId).show();
        });
        binding.image1.setOnClickListener(v -> {
            // The camera switch ignores taps until startLive's response has created pusherView.
            onSwitchCamera();
        });
        binding.image3.setOnClickListener(v -> {
            new GlYhDialog(mContext, roomId).show();
        });
        // Opens the pushed item by listBean.type: "1" opens the course page with its image and "2"
        // opens the work page. Both use typeId, and any other type or a null bean does nothing.
        binding.goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listBean == null) {
                    return;
                }
                if (TextUtils.equals("1", listBean.type)) {
                    Intent intent = new Intent(mContext, DetailCourseActivity.class);
                    intent.putExtra("id", listBean.typeId);
                    intent.putExtra("img", listBean.img);
                    ActivityUtil.startActivity(mContext, intent);
                } else if (TextUtils.equals("2", listBean.type)) {
                    Intent intent = new Intent(mContext, DetailZuoPinActivity.class);
                    intent.putExtra("id", listBean.typeId);
                    ActivityUtil.startActivity(mContext, intent);
                }
            }
        });
        binding.sendMsg.setOnClickListener(v -> {
            //点击输入框弹出输入消息
            showCommentDialog();
        });
    }

    /**
     * 输入消息dialog
     */
    private void showCommentDialog() {
        Dialog dialog = new Dialog(mContext, R.style.Theme_dialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.comment_dialog, null);
        TextView tvPush = contentView.findViewById(R.id.tvPush);
        EditText etContent = contentView.findViewById(R.id.etContent);
        dialog.setCanceledOnTouchOutside(true);
        etContent.setHint("请输入内容");
        // Focus and the keyboard are requested 500 ms later, after show() has run, rather than
        // while the dialog is still being built.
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
                // Whitespace-only input is rejected with a toast and the dialog stays open. The
                // same trimmed text is what gets sent.
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    ToastUtil.toastForShort("内容不能为空");
                    return;
                }
                // Sends to roomId. If startLive has not yet set it, the target group is the empty
                // string.
                V2TIMManager.getInstance().sendGroupTextMessage(etContent.getText().toString().trim(), roomId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {//消息发送成功
                        // On success the dialog closes, the sent message is added to the local
                        // list and scrolled to, and addPinglun tells the server about one more
                        // comment. The server's reply is ignored.
                        dialog.dismiss();
                        Log.e("TAD", "发送群聊文本消息成功:" + v2TIMMessage.getNickName());
                        adapter.getData().add(v2TIMMessage);
                        adapter.notifyDataSetChanged();
                        binding.recycler.scrollToPosition(adapter.getData().size() - 1);
                        //当发一条聊天消息,服务器发生通知,修改评论次数
                        Map<String, Object> map1 = new HashMap<>();
                        map1.put("id", roomId);
                        ObservableUtil.addObservable(RetrofitClient.getApiService().addPinglun(ObservableUtil.getRequestBody(map1)), null);
                    }

                    @Override
                    public void onError(int i, String s) {
                        // Error code 10017 is the only one that gets a toast, the muted notice.
                        // Every other failure is only logged, and the dialog stays open.
                        if (i == 10017) {
                            ToastUtil.toastForShort("您已被禁言！");
                        }
                        Log.e("TAD", "发送群聊文本消息失败:" + i + s);
                    }
                });
            }
        });
        // setContentView must run first, because the view only has layout params once the dialog
        // has attached it. The width is then set to the full screen width.
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pusherView != null) {
            pusherView.stop();
        }
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(simpleMsgListener);
        V2TIMManager.getInstance().removeGroupListener(groupListener);
        EventBus.getDefault().post(new RefreshEvent(100));
        mHandler.removeCallbacksAndMessages(null);//取消所有的回调和消息
    }

    /**
     * Asks the server to start live id. The response supplies both the group id, stored as roomId,
     * and the push URL, and everything that needs roomId follows from here.
     */
    private void startLive() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().startLive(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
            @Override
            public void onResponse(ResultBean<String> result) {
                super.onResponse(result);
                Log.e("TAD", result.pushUrl);
                roomId = result.id;
                pusherView = new TUIPusherView(mContext);
                pusherView.start(result.pushUrl);
                // Index 0 puts the video beneath the root's other children, so the overlay
                // controls stay drawn on top of it.
                binding.getRoot().addView(pusherView, 0);
                //加入接受消息群组
                joinGroup();
            }
        });
    }

    /**
     * Sends roomId with type "1" to join or "2" to leave, and ignores the response. It needs
     * startLive to have set roomId first.
     */
    private void joinRoom(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", roomId);
        //1-加入房间 2-退出房间
        map.put("type", type);
        ObservableUtil.addObservable(RetrofitClient.getApiService().joinRoom(ObservableUtil.getRequestBody(map)), null);
    }

    /**
     * Ends the stream on the server using the intent id. Only after the response does it open
     * LiveDataActivity for roomId and finish, so a failed call leaves the broadcaster on this
     * screen.
     */
    private void endLive() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().endLive(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
            @Override
            public void onResponse(ResultBean<String> result) {
                super.onResponse(result);
                Intent intent = new Intent(mContext, LiveDataActivity.class);
                intent.putExtra("id", roomId);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        new ComentDialog(mContext, "提示", "确认结束本次直播吗？", "返回", "确认", new ComentLister() {
            @Override
            public void channgeStr(String text) {
                endLive();
            }
        }).show();
    }

    /**
     * Starts true, which assumes streaming begins on the front camera.
     */
    private boolean mIsFrontCamera = true;

    /**
     * Flips the facing flag, then writes it to the shared TUIPusherConfig instance and applies it
     * to the running view, keeping the two in step.
     */
    public void onSwitchCamera() {
        // 推流尚未开始时无法切换摄像头
        if (pusherView == null) {
            return;
        }
        mIsFrontCamera = !mIsFrontCamera;
        TUIPusherConfig.getInstance().setFrontCamera(mIsFrontCamera);
        pusherView.switchCamera(mIsFrontCamera);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent refreshEvent) {
        if (refreshEvent.type == 15 || refreshEvent.type == 12) {//关注了主播
            if (TextUtils.isEmpty(memberId)) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("memberId", memberId);
            ObservableUtil.addObservable(RetrofitClient.getApiService().memberGerenzhuye(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                @Override
                public void onResponse(ResultBean<String> result) {
                    super.onResponse(result);
                    ifGuanzhu = result.ifGuanzhu;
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
        } else if (refreshEvent.type == -111) {
            finish();
        }
    }


    /**
     * Loads room details by roomId, falling back to id, and overwrites memberId, miaoshu, lookinfo
     * and title. This changes later viewer counting, share text and follow targets. The
     * description is also added as a second local-only chat entry.
     */
    private void liveRoomDetails() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", TextUtils.isEmpty(roomId) ? id : roomId);
        ObservableUtil.addObservable(RetrofitClient.getApiService().liveRoomDetails(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
            @Override
            public void onResponse(ResultBean<String> result) {
                super.onResponse(result);
                memberId = result.memberId;
                miaoshu = result.miaoshu;
                lookinfo = result.lookinfo;
                title = result.name;

                V2TIMMessage systemMessage = new V2TIMMessage();
                systemMessage.setLocalCustomData(result.miaoshu);
                adapter.getData().add(systemMessage);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            if (selectList.size() > 0) {
                for (LocalMedia localMedia : selectList) {
                    ActivityUtil.upOss(localMedia.getCompressPath(), new SpotsCallBack<String>(mContext) {
                        @Override
                        public void onResponse(String result) {
                            super.onResponse(result);
                            gridImgAdapter.getData().add(result);
                            gridImgAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    /**
     * A true value hides the overlay groups, including the product card. A false value restores
     * them, except the product card, which stays hidden until a new push shows it.
     */
    private void clearUI(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    binding.contentLayout.setVisibility(View.GONE);
                    binding.ll.setVisibility(View.GONE);
                    binding.recycler.setVisibility(View.GONE);
                    binding.goodsLayout.setVisibility(View.GONE);
                    binding.heartLayout.setVisibility(View.GONE);
                } else {
                    // If ll is already visible, the overlay counts as shown and nothing is redone.
                    // This matters because every non-swipe release calls this method.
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
}
