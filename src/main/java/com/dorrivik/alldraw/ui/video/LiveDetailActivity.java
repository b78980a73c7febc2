/*
 * Runs one live-stream room screen in one of two roles, chosen by the "id" extra. With no id it
 * plays the stream at the "url" extra as a viewer. With an id it asks the server to start a
 * broadcast and publishes to the push address the server returns. Both roles join the IM group
 * held in roomId and register listeners that feed the chat list and keep the viewer count, three
 * avatar slots and product card current, while liveRoomDetails fills host data. pusherView doubles
 * as the role flag, so on the host side every handler acts as a viewer until the startLive
 * response arrives.
 */
package com.dorrivik.alldraw.ui.video;

import android.annotation.SuppressLint;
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
import android.view.Window;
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
import com.dorrivik.alldraw.dialog.GlGoodsDialog;
import com.dorrivik.alldraw.dialog.GlYhDialog;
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
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuiplayer.view.TUIPlayerView;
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
 * The generic argument ties the base class to the ItemLiveDetailBinding that getBinding inflates;
 * binding and baseBinding used below are inherited from BaseActivity.
 */
public class LiveDetailActivity extends BaseActivity<ItemLiveDetailBinding> {

    /**
     * Created only in the viewer branch of init, so a non-null playerView marks a viewer; onPause,
     * onResume and onDestroy check it before use.
     */
    private TUIPlayerView playerView;
    /**
     * Stays null on the viewer side, and on the host side until the startLive response arrives.
     * Most click handlers and the join counter branch on it to tell host from viewer, and
     * onSwitchCamera assumes it is set.
     */
    private TUIPusherView pusherView;

    /**
     * Holds the chat rows as V2TIMMessage items: first the local welcome text, then the room's
     * miaoshu from liveRoomDetails, then received and sent group messages, each appended in
     * arrival order.
     */
    DetailPinglunAdapter adapter;
    /**
     * Messages for other groups are dropped by comparing with roomId at receive time. A later
     * change of roomId on the host side, after startLive, therefore takes effect at once. The
     * listener appends to adapter, so it must not be registered before init creates the adapter.
     */
    private V2TIMAdvancedMsgListener simpleMsgListener = new V2TIMAdvancedMsgListener() {

        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            super.onRecvNewMessage(msg);
            if (TextUtils.equals(roomId, msg.getGroupID())) {
                adapter.getData().add(msg);
                adapter.notifyDataSetChanged();
                // Scrolls to the last index after each append so the newest line stays in view;
                // the list is never trimmed, so it grows for the life of the screen.
                binding.recycler.scrollToPosition(adapter.getData().size() - 1);
            }
        }
    };

    private String pushUrl;
    private String id;
    /**
     * The initial roomId is replaced in init by the "groupId" extra, which gives null when that
     * extra is absent; on the host side startLive later sets it from the server's answer.
     */
    private String title,miaoshu,nickname,roomId="aURTNE7MD",headimg,ifGuanzhu,teacherId;
    private String liveUrl;
    private ListBean listBean;
    /**
     * Viewer count shared by three paths: getGroupOnlineMemberCount sets it from the server, each
     * counted join adds one, and each leave removes one, with a floor of 0.
     */
    private int personCount;
    /**
     * memberId is the host id passed in the intent and is used for follow and profile calls;
     * teacherMemberId comes from liveRoomDetails and gates join counting on the host side.
     */
    private String memberId,teacherMemberId;
    /**
     * Defaults to "1" until liveRoomDetails overwrites it; a value of "0" makes taps on chat rows
     * do nothing.
     */
    private String lookinfo="1";
    /**
     * Main-thread handler used only for the delayed follow prompt; onDestroy clears it so the
     * prompt cannot run after the screen is gone.
     */
    private Handler mHandler = new Handler();
    @Override
    protected ItemLiveDetailBinding getBinding() {
        return ItemLiveDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // Keeps the display on for the life of the window, whether the user is watching or
        // broadcasting.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        baseBinding.titleLayout.setVisibility(View.GONE);
        baseBinding.statusBar.setVisibility(View.GONE);
        title=getIntent().getStringExtra("title");
        id=getIntent().getStringExtra("id");
        pushUrl=getIntent().getStringExtra("pushUrl");
        nickname=getIntent().getStringExtra("nickname");
        miaoshu=getIntent().getStringExtra("miaoshu");
        headimg=getIntent().getStringExtra("headimg");
        // Read before the role branch because the viewer's group join, joinRoom and
        // liveRoomDetails all use it; the host branch replaces it once startLive answers.
        roomId=getIntent().getStringExtra("groupId");
        liveUrl=getIntent().getStringExtra("url");
        memberId=getIntent().getStringExtra("memberId");
        ifGuanzhu=getIntent().getStringExtra("ifGuanzhu");
        // The adapter must exist before the message listener is added further down, since
        // onRecvNewMessage appends to it directly.
        adapter = new DetailPinglunAdapter(1);
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));


        // Built locally and never sent: only its local custom data carries the fixed notice text,
        // so it becomes row 0 of the chat list ahead of every real message.
        V2TIMMessage v2TIMMessage = new V2TIMMessage();
        v2TIMMessage.setLocalCustomData("欢迎来到直播间！\n" +
                "综绘严禁未成年人直播或打赏。直播间内严禁出现违\n" +
                "法违规、低俗色情、吸烟酗酒、人身伤害等内容。如\n" +
                "主播在直播过程中以不当方式诱导打赏、私下交易，\n" +
                "请谨慎判断，以防人身财产损失。\n" +
                "请大家注意财产安全，理性消费，谨防网络诈骗。");

        adapter.getData().add(v2TIMMessage);
        adapter.notifyDataSetChanged();


        // Both listeners are global to the IM SDK instance, so onDestroy removes them. Group
        // callbacks arrive for every group and are filtered by roomId inside each handler.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(simpleMsgListener);
        V2TIMManager.getInstance().addGroupListener(groupListener);

        // An empty id selects viewer mode; a non-empty id selects host mode, where the stream
        // exists only after startLive answers.
        if(TextUtils.isEmpty(id)){
            binding.cl.setVisibility(View.VISIBLE);
            Log.e("TAD",liveUrl);
            // The player is inserted at child index 0 so it is drawn beneath every overlay view
            // already in the root layout.
            playerView = new TUIPlayerView(mContext);
            playerView.startPlay(liveUrl);
            binding.getRoot().addView(playerView, 0);
            binding.title.setText(nickname);
            GlideUtil.loadImg(mContext,headimg,binding.headImg);
            // The viewer joins the IM group at once because roomId is already known from the
            // intent.
            joinGroup();
            // Only the exact string "0" gives the "+关注" style; any other value, null included,
            // gives the "已关注" style. The same pair of styles is applied again wherever ifGuanzhu
            // changes.
            if(TextUtils.equals("0",ifGuanzhu)){
                binding.follow.setTextColor(Color.parseColor("#333333"));
                binding.follow.setBackgroundResource(R.drawable.rect_maincolor_50);
                binding.follow.setText("+关注");
            }else{
                binding.follow.setTextColor(Color.parseColor("#ffffff"));
                binding.follow.setBackgroundResource(R.drawable.rect_917a60_50);
                binding.follow.setText("已关注");
            }
            binding.image1.setImageResource(R.mipmap.live3);
            binding.image2.setImageResource(R.mipmap.live2);
            binding.image3.setImageResource(R.mipmap.live8);
            // Reports the join to the server with the "joinType" extra; the response is not used.
            joinRoom(getIntent().getStringExtra("joinType"));
        }else{
            // Host mode keeps the host info block in the layout but invisible, removes the ll2
            // entry and shows close. The three action icons get the host set that the click
            // handlers below branch on.
            binding.cl.setVisibility(View.INVISIBLE);
            binding.ll2.setVisibility(View.GONE);
            binding.rightIcon.setImageResource(R.mipmap.live13);
            binding.close.setVisibility(View.VISIBLE);
            binding.image1.setImageResource(R.mipmap.live11);
            binding.image2.setImageResource(R.mipmap.live3);
            binding.image3.setImageResource(R.mipmap.live12);

            // pusherView and the group join both come later, from the startLive response.
            startLive();
        }

        // Called in both modes; in host mode roomId may still be empty here, in which case the
        // request falls back to id.
        liveRoomDetails();

    }

    /**
     * Joins roomId with the stored user id as the join message. On success it loads the online
     * count and the first avatars. A failure is only logged and leaves the count at its current
     * value.
     */
    private void joinGroup() {
        V2TIMManager.getInstance().joinGroup(roomId, SharePrefUtil.getString("userId",""), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.e("TAD","加入群组成功:");
                getGroupOnlineMemberCount() ;
            }

            @Override
            public void onError(int code, String desc) {
                Log.e("TAD","加入群组失败:"+code+desc);
            }
        });


    }

    /**
     * Each callback first compares groupID with roomId before touching any view, because this
     * listener receives events for all groups.
     */
    private V2TIMGroupListener groupListener=new V2TIMGroupListener() {
        @Override
        public void onMemberInfoChanged(String groupID, List<V2TIMGroupMemberChangeInfo> v2TIMGroupMemberChangeInfoList) {
        }

        @Override
        public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
            Log.e("TAD","有新成员加入群:"+memberId+memberList.get(0).getUserID());
            if(!TextUtils.equals(roomId,groupID)){
                return;
            }
            // A join is counted when the host's member id is known and the joiner is someone else,
            // and always on the viewer side. teacherMemberId stays empty until liveRoomDetails
            // responds, so on the host side joins are not counted before then. Each entry of
            // memberList is read, and the count rises by one per counted member.
            for (V2TIMGroupMemberInfo member : memberList) {
                if((!TextUtils.isEmpty(teacherMemberId) && !TextUtils.equals(teacherMemberId,member.getUserID())) || pusherView==null){

                    // Example: one counted join at a personCount of 999 gives 1000, and the label
                    // switches from "999" to "1.0K".
                    personCount=personCount+1;
                    // Integer division sends 0 to 999 to the plain branch. Dividing by 1000 always
                    // yields an exact decimal, so divide needs no rounding mode, and setScale(1,4)
                    // rounds to one place half up: 1250 gives 1.25 and then "1.3K".
                    if(personCount/1000<1){
                        binding.lookCount.setText(""+personCount);
                    }else{
                        binding.lookCount.setText(new BigDecimal(personCount).divide(new BigDecimal(1000)).setScale(1,4).toString()+"K");
                    }

                    // Avatars change only while the count is at most 10; after that, joins change
                    // the number alone. The three slots fill in order, and a slot is filled only
                    // if the joiner's id differs from the tags of the slots before it.
                    if(personCount<=10){
                        if(binding.headImg1.getVisibility()!=View.VISIBLE){
                            binding.headImg1.setVisibility(View.VISIBLE);
                            binding.headImg1.setTag(member.getUserID());
                            GlideUtil.loadImg(mContext,member.getFaceUrl(),binding.headImg1);
                        }else if(binding.headImg2.getVisibility()!=View.VISIBLE){
                            Log.e("TAD1",member.getUserID()+!TextUtils.equals(member.getUserID(),(String) binding.headImg1.getTag()));
                            if(!TextUtils.equals(member.getUserID(),(String) binding.headImg1.getTag())){
                                binding.headImg2.setVisibility(View.VISIBLE);
                                binding.headImg2.setTag(member.getUserID());
                                GlideUtil.loadImg(mContext,member.getFaceUrl(),binding.headImg2);
                            }
                        }else if(binding.headImg3.getVisibility()!=View.VISIBLE){
                            if(!TextUtils.equals(member.getUserID(),(String) binding.headImg1.getTag()))
                            if(!TextUtils.equals(member.getUserID(),(String) binding.headImg2.getTag()))
                            {
                                binding.headImg3.setVisibility(View.VISIBLE);
                                binding.headImg3.setTag(member.getUserID());
                                GlideUtil.loadImg(mContext,member.getFaceUrl(),binding.headImg3);
                            }
                        }
                    }

                    // Each counted join is reported to the server as type "1"; onMemberLeave sends
                    // type "2" for the same group id. Both responses are ignored.
                    Map<String, Object> map = new HashMap<>();
                    map.put("id",groupID);
                    map.put("type","1");
                    ObservableUtil.addObservable(RetrofitClient.getApiService().updatePeople(ObservableUtil.getRequestBody(map)), null);
                }
            }
        }

        // Every leave is counted, whoever leaves. Slots are hidden only by the new count: 0 hides
        // all three, 1 hides the second and third, and 2 hides the third. From 3 upward no slot
        // changes, and the slot that showed the leaver is not looked up.
        @Override
        public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
            Log.e("TAD","有成员离开群:"+groupID);
            if(!TextUtils.equals(roomId,groupID)){
                return;
            }
            personCount--;
            if(personCount<0){
                personCount=0;
            }
            if(personCount/1000<1){
                binding.lookCount.setText(""+personCount);
            }else{
                binding.lookCount.setText(new BigDecimal(personCount).divide(new BigDecimal(1000)).setScale(1,4).toString()+"K");
            }

            if(personCount==0){
                binding.headImg1.setVisibility(View.GONE);
                binding.headImg2.setVisibility(View.GONE);
                binding.headImg3.setVisibility(View.GONE);
            }else if(personCount==1){
                binding.headImg2.setVisibility(View.GONE);
                binding.headImg3.setVisibility(View.GONE);
            }else if(personCount==2){
                binding.headImg3.setVisibility(View.GONE);
            }

            Map<String, Object> map = new HashMap<>();
            map.put("id",groupID);
            map.put("type","2");
            ObservableUtil.addObservable(RetrofitClient.getApiService().updatePeople(ObservableUtil.getRequestBody(map)), null);
        }

        // Kicks are only logged here; the screen reacts to removal only through the type "2"
        // custom notice handled below.
        @Override
        public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
            super.onMemberKicked(groupID, opUser, memberList);
            Log.e("TAD","群成员被踢通知:"+groupID);
        }


        /**
         * 服务器推送的自定义通知：1 展示商品，22/23 隐藏商品，2 踢出成员
         */
        @Override
        public void onReceiveRESTCustomData(String groupID, byte[] customData) {
            Log.e("TAD","服务器发送的自定义系统通知:"+groupID+new String(customData));
            if(!TextUtils.equals(roomId,groupID)){
                return;
            }
            // listBean keeps the most recent notice of any type, and the product card's click
            // reads it, so the card acts on whichever notice arrived last.
            listBean=new Gson().fromJson(new String(customData),ListBean.class);
            if(listBean!=null){
                if(TextUtils.equals("1",listBean.leixing)){
                    binding.priceTv.setText("￥"+listBean.price);
                    binding.goodsTitle.setText(listBean.name);
                    GlideUtil.loadImg(mContext,listBean.img,binding.image);
                    binding.goodsLayout.setVisibility(View.VISIBLE);
                }else if(TextUtils.equals("22",listBean.leixing) || TextUtils.equals("23",listBean.leixing)){
                    binding.goodsLayout.setVisibility(View.GONE);
                }else if(TextUtils.equals("2",listBean.leixing)){
                    // The kick path acts only when the payload's groupId matches this group and
                    // its memberId equals the stored user id. It then quits the group, sends
                    // roomNolike for roomId and finishes once that call answers.
                    if(!TextUtils.equals(groupID,listBean.groupId)){
                        return;
                    }
                    if(!TextUtils.equals(SharePrefUtil.getString("userId","ss"),listBean.memberId)){
                        return;
                    }
                    ToastUtil.toastForShort("你已被踢出群");
                    V2TIMManager.getInstance().quitGroup(groupID, null);
                    Map<String, Object> map = new HashMap<>();
                    map.put("id",roomId);
                    ObservableUtil.addObservable(RetrofitClient.getApiService().roomNolike(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(){
                        @Override
                        public void onResponse(ResultBean<String> bean) {
                            super.onResponse(bean);
                            finish();
                        }
                    });
                }
            }
        }

        /**
         * 群被解散
         */
        @Override
        public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
            Log.e("TAD","群被解散回调:"+groupID);
            if(!TextUtils.equals(roomId,groupID)){
                return;
            }
            // Subscribers get type 12 before any dialog shows; when isShow is false no dialog
            // appears and the screen stays open.
            EventBus.getDefault().post(new RefreshEvent(12));
            if(isShow){
                new ComentDialog(mContext,"提示", "直播结束", null,
                        "确定", new ComentLister() {
                    @Override
                    public void channgeStr(String str) {
                        finish();
                    }
                }).show();
            }


        }

        // Recycling is only logged; no view or state changes.
        @Override
        public void onGroupRecycled(String localCustomData, V2TIMGroupMemberInfo localCustomInt) {
            Log.e("TAD","群被回收回调:"+localCustomData);
        }


    };

    /**
     * Overwrites personCount with the server's online count, so joins counted before this answer
     * are replaced rather than added to.
     */
    private void getGroupOnlineMemberCount() {
        V2TIMManager.getGroupManager().getGroupOnlineMemberCount(roomId, new V2TIMValueCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                personCount=result;
                if(personCount/1000<1){
                    binding.lookCount.setText(""+personCount);
                }else{
                    binding.lookCount.setText(new BigDecimal(personCount).divide(new BigDecimal(1000)).setScale(1,4).toString()+"K");
                }

                Log.e("TAD","获取直播群在线人数成功:"+result);

                if(personCount>0){
                // Asks for the first page, next sequence 0, with filter 4, and only when at least
                // one member is online; the size of the returned list decides how many avatar
                // slots are filled.
                V2TIMManager.getGroupManager().getGroupMemberList(roomId, 4, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                        // With one member only slot 1 is set. With two, slot 2 is set only if its
                        // id differs from slot 1's tag. With more, slot 3 also needs an id
                        // different from both earlier tags. Example: A, A, B with slot 2 still
                        // untagged leaves slot 2 hidden and shows B in slot 3.
                        if(v2TIMGroupMemberInfoResult.getMemberInfoList().size()==1){
                            binding.headImg1.setVisibility(View.VISIBLE);
                            binding.headImg1.setTag(v2TIMGroupMemberInfoResult.getMemberInfoList().get(0).getUserID());
                            GlideUtil.loadImg(mContext,v2TIMGroupMemberInfoResult.getMemberInfoList().get(0).getFaceUrl(),binding.headImg1);
                        }else if(v2TIMGroupMemberInfoResult.getMemberInfoList().size()==2){
                            binding.headImg1.setVisibility(View.VISIBLE);
                            binding.headImg1.setTag(v2TIMGroupMemberInfoResult.getMemberInfoList().get(0).getUserID());
                            GlideUtil.loadImg(mContext,v2TIMGroupMemberInfoResult.getMemberInfoList().get(0).getFaceUrl(),binding.headImg1);
                            Log.e("TAD2",v2TIMGroupMemberInfoResult.getMemberInfoList().get(1).getUserID()+!TextUtils.equals(v2TIMGroupMemberInfoResult.getMemberInfoList().get(1).getUserID(),(String) binding.headImg1.getTag()));
                            if(!TextUtils.equals(v2TIMGroupMemberInfoResult.getMemberInfoList().get(1).getUserID(),(String) binding.headImg1.getTag())){
                                binding.headImg2.setVisibility(View.VISIBLE);
                                binding.headImg2.setTag(v2TIMGroupMemberInfoResult.getMemberInfoList().get(1).getUserID());
                                GlideUtil.loadImg(mContext,v2TIMGroupMemberInfoResult.getMemberInfoList().get(1).getFaceUrl(),binding.headImg2);
                            }
                        }else if(v2TIMGroupMemberInfoResult.getMemberInfoList().size()>2){
                            binding.headImg1.setVisibility(View.VISIBLE);
                            binding.headImg1.setTag(v2TIMGroupMemberInfoResult.getMemberInfoList().get(0).getUserID());
                            GlideUtil.loadImg(mContext,v2TIMGroupMemberInfoResult.getMemberInfoList().get(0).getFaceUrl(),binding.headImg1);
                            Log.e("TAD3",v2TIMGroupMemberInfoResult.getMemberInfoList().get(1).getUserID()+!TextUtils.equals(v2TIMGroupMemberInfoResult.getMemberInfoList().get(1).getUserID(),(String) binding.headImg1.getTag()));

                            if(!TextUtils.equals(v2TIMGroupMemberInfoResult.getMemberInfoList().get(1).getUserID(),(String) binding.headImg1.getTag())){
                                binding.headImg2.setVisibility(View.VISIBLE);
                                binding.headImg2.setTag(v2TIMGroupMemberInfoResult.getMemberInfoList().get(1).getUserID());
                                GlideUtil.loadImg(mContext,v2TIMGroupMemberInfoResult.getMemberInfoList().get(1).getFaceUrl(),binding.headImg2);
                            }
                            if(!TextUtils.equals(v2TIMGroupMemberInfoResult.getMemberInfoList().get(2).getUserID(),(String) binding.headImg1.getTag()))
                                if(!TextUtils.equals(v2TIMGroupMemberInfoResult.getMemberInfoList().get(2).getUserID(),(String) binding.headImg2.getTag()))
                                {
                                    binding.headImg3.setVisibility(View.VISIBLE);
                                    binding.headImg3.setTag(v2TIMGroupMemberInfoResult.getMemberInfoList().get(2).getUserID());
                                    GlideUtil.loadImg(mContext,v2TIMGroupMemberInfoResult.getMemberInfoList().get(2).getFaceUrl(),binding.headImg3);
                                }

                        }

                    }

                    // A failed member list is ignored; the count stays shown without avatars.
                    @Override
                    public void onError(int code, String desc) {

                    }
                });
                }

            }

            @Override
            public void onError(int code, String desc) {
                Log.e("TAD","获取直播群在线人数失败:"+code+desc);
            }
        });
    }


    /**
     * X positions, in pixels, of the last down and up events, compared to detect a left swipe.
     */
    private int downX;
    private int upX;
    /**
     * Sees every touch before child views do and always passes it on through super, so buttons
     * still get their clicks. A left swipe of more than 40 pixels hides the overlay, and any other
     * release, a tap included, restores it. Example: down at 300 and up at 250 gives 50, which
     * hides; down at 100 and up at 120 gives -20, which restores.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            Log.e("TAD","ACTION_DOWN:"+event.getX());
            downX= (int) event.getX();
        }else if(event.getAction() == MotionEvent.ACTION_UP){
            Log.e("TAD","ACTION_CANCEL:"+event.getX());
            upX= (int) event.getX();
            if(downX-upX>40){
                clearUI(true);
            }else{
                clearUI(false);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Binds every control. Several buttons decide by role at click time from pusherView, so the
     * host gets host actions only after startLive has created the pusher.
     */
    @Override
    public void initListener() {
        binding.close.setOnClickListener(view->{
            onBackPressed();
        });
        binding.ll2.setOnClickListener(view->{
            Intent intent=new Intent(mContext,LiveMoreActivity.class);
            intent.putExtra("type",1);
            ActivityUtil.startActivity(mContext,intent);
        });

        binding.ivClose.setOnClickListener(view->{
            binding.goodsLayout.setVisibility(View.GONE);
        });

        // A click on a chat row opens the follow dialog for that row's sender, subject to the
        // checks below.
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object info, int position) {
                // Only clicks reported with a null info object go on; any non-null info ends here.
                if(info!=null){
                    return;
                }
                if(TextUtils.equals("0",lookinfo)){
                    return;
                }
                // Rows sent by the current user are skipped by comparing the sender with the
                // stored user id.
                if(TextUtils.equals(SharePrefUtil.getString("userId",""), adapter.getData().get(position).getSender())){
                    return;
                }

                // The third argument carries the current user id only on the host side and an
                // empty string for viewers. The dialog's callback opens the report dialog, which
                // hands back its image grid adapter.
                LiveFollowDialog dialog=new LiveFollowDialog(mContext,roomId, pusherView!=null? SharePrefUtil.getString("userId",""):"", adapter.getData().get(position).getSender(), new ComentLister() {

                    @Override
                    public void channgeStr(String str) {
                        new LiveMoreReportDialog(mContext,roomId, new LiveMoreReportDialog.Imglistener() {
                            @Override
                            public void adapterChanger(GridImgAdapter gridImgAdapter) {
                                LiveDetailActivity.this.gridImgAdapter = gridImgAdapter;
                                // Opens the picker for 3 minus the images already in the grid,
                                // with request code 2, which onActivityResult answers. Example:
                                // one image in the grid allows two more.
                                GlideUtil.PictureSelector(mContext, 3-LiveDetailActivity.this.gridImgAdapter.getData().size(),2);

                            }
                        }).show();
                    }
                });
                dialog.show();
            }
        });

        binding.cl.setOnClickListener(view->{
            Intent intent=new Intent(mContext,TeacherHomeActivity.class);
            intent.putExtra("type",1);
            intent.putExtra("id",memberId);
            ActivityUtil.startActivity(mContext,intent);
        });

        // After the server answers, the button flips from the state held before the call, without
        // reading the answer. Then a type 12 event is posted, a type that onMessageEvent reacts to
        // by refetching ifGuanzhu.
        binding.follow.setOnClickListener(view->{
            Map<String, Object> map = new HashMap<>();
            map.put("memberId",memberId);
            ObservableUtil.addObservable(RetrofitClient.getApiService().guanzhuMember(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(){
                @Override
                public void onResponse(ResultBean<String> bean) {
                    super.onResponse(bean);
                    ToastUtil.toastForShort(bean.resultNote);
                    if(!TextUtils.equals("0",ifGuanzhu)){
                        ifGuanzhu="0";
                        binding.follow.setTextColor(Color.parseColor("#333333"));
                        binding.follow.setBackgroundResource(R.drawable.rect_maincolor_50);
                        binding.follow.setText("+关注");
                    }else{
                        ifGuanzhu="1";
                        binding.follow.setTextColor(Color.parseColor("#ffffff"));
                        binding.follow.setBackgroundResource(R.drawable.rect_917a60_50);
                        binding.follow.setText("已关注");
                    }

                    EventBus.getDefault().post(new RefreshEvent(12));

                }
            });
        });

        // Viewers get a thank-you dialog that finishes the screen on confirm; the host gets the
        // share sheet.
        binding.rightIcon.setOnClickListener(view->{
            if(pusherView==null){
                new ComentDialog(mContext,"提示", "谢谢观看", null,
                        "确定", new ComentLister() {
                    @Override
                    public void channgeStr(String str) {
                        finish();
                    }
                }).show();
            }else{
                //分享
                new ShareDialog(mContext, false, false, false, new ComentLister() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void channgeStr(String type) {
                        // Type "10" opens the report screen for roomId. The other types share a
                        // link built from roomId, or from id while roomId is empty. "1" and "3"
                        // call shareWxLink with mode 1 and 2, "4" and "5" call shareQQLink the
                        // same way, "7" calls shareWbLink and "8" copies the link; other types do
                        // nothing.
                        if (TextUtils.equals(type, "10")) {
                            Intent intent = new Intent(mContext, ReportActivity.class);
                            intent.putExtra("type", 4);
                            intent.putExtra("id", roomId);
                            ActivityUtil.startActivity(mContext, intent);
                        } else {
                            String url = "https://share.example/h5/#/pages/download/web?id=" + (TextUtils.isEmpty(roomId)?id:roomId);
                            if (TextUtils.equals(type, "1")) {
                                ActivityUtil.shareWxLink(mContext, title,miaoshu,url,1);
                            } else if (TextUtils.equals(type, "3")) {
                                ActivityUtil.shareWxLink(mContext, title,miaoshu,url,2);
                            } else if (TextUtils.equals(type, "4")) {
                                ActivityUtil.shareQQLink(mContext, title,miaoshu,url,1);
                            } else if (TextUtils.equals(type, "5")) {
                                ActivityUtil.shareQQLink(mContext, title,miaoshu,url,2);
                            } else if (TextUtils.equals(type, "7")) {
                                ActivityUtil.shareWbLink(mContext, title,miaoshu,url);
                            } else if (TextUtils.equals(type, "8")) {
                                ActivityUtil.copy(mContext, url);
                            }
                        }
                    }
                }).show();
            }
        });

        // A viewer's like is sent for roomId, and the heart animation plays only after the server
        // answers; the host instead opens the product shelf dialog for roomId.
        binding.image2.setOnClickListener(view->{
            if(pusherView==null){
                Map<String, Object> map = new HashMap<>();
                map.put("id",roomId);

                ObservableUtil.addObservable(RetrofitClient.getApiService().addDianzan(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(){
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        binding.heartLayout.addFavor();
                    }
                });

            }else{
                //商品货架
                new GlGoodsDialog(mContext,roomId).show();
            }
        });

        // The host check comes first because onSwitchCamera dereferences pusherView; viewers open
        // YellowCarDialog with the room and host ids.
        binding.image1.setOnClickListener(view->{
            if(pusherView!=null){
                //切换摄像头
                onSwitchCamera();
            }else{
                new YellowCarDialog(mContext,roomId,memberId).show();
            }
        });
        // Viewers get the more menu, whose callback string picks an action; the host gets
        // GlYhDialog for roomId.
        binding.image3.setOnClickListener(view->{
            if(pusherView==null){
                //更多
                new LiveMoreDialog(mContext ,new ComentLister() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void channgeStr(String str) {
                        // Strings not listed here, "2" included, are ignored.
                        switch (str){
                            case "1":
                                //分享
                                new ShareDialog(mContext, false, false, false, new ComentLister() {
                                    @SuppressLint("CheckResult")
                                    @Override
                                    public void channgeStr(String type) {
                                        // Same type codes and link rule as the host's share sheet
                                        // above.
                                        if (TextUtils.equals(type, "10")) {
                                            Intent intent = new Intent(mContext, ReportActivity.class);
                                            intent.putExtra("type", 4);
                                            intent.putExtra("id", roomId);
                                            ActivityUtil.startActivity(mContext, intent);
                                        } else {
                                            String url = "https://share.example/h5/#/pages/download/web?id=" + (TextUtils.isEmpty(roomId)?id:roomId);
                                            if (TextUtils.equals(type, "1")) {
                                                ActivityUtil.shareWxLink(mContext, title,miaoshu,url,1);
                                            } else if (TextUtils.equals(type, "3")) {
                                                ActivityUtil.shareWxLink(mContext, title,miaoshu,url,2);
                                            } else if (TextUtils.equals(type, "4")) {
                                                ActivityUtil.shareQQLink(mContext, title,miaoshu,url,1);
                                            } else if (TextUtils.equals(type, "5")) {
                                                ActivityUtil.shareQQLink(mContext, title,miaoshu,url,2);
                                            } else if (TextUtils.equals(type, "7")) {
                                                ActivityUtil.shareWbLink(mContext, title,miaoshu,url);
                                            } else if (TextUtils.equals(type, "8")) {
                                                ActivityUtil.copy(mContext, url);
                                            }
                                        }
                                    }
                                }).show();
                                break;
                            case "3":
                                // Hides the overlay the same way a left swipe does; a later tap
                                // brings it back through dispatchTouchEvent.
                                clearUI(true);
                                break;
                            case "4":
                                new LiveMoreHdDialog(mContext).show();
                                break;
                            case "5":
                                // Sends roomNolike for roomId, and only after the server answers
                                // shows "标记成功" and finishes.
                                Map<String, Object> map = new HashMap<>();
                                map.put("id",roomId);
                                ObservableUtil.addObservable(RetrofitClient.getApiService().roomNolike(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(){
                                    @Override
                                    public void onResponse(ResultBean<String> bean) {
                                        super.onResponse(bean);
                                        ToastUtil.toastForShort("标记成功");
                                        finish();
                                    }
                                });
                                break;
                            case "6":
                                // Same report flow as the chat-row path: the dialog returns its
                                // grid adapter, which onActivityResult later fills.
                                new LiveMoreReportDialog(mContext,roomId, new LiveMoreReportDialog.Imglistener() {
                                    @Override
                                    public void adapterChanger(GridImgAdapter gridImgAdapter) {
                                        LiveDetailActivity.this.gridImgAdapter = gridImgAdapter;
                                        GlideUtil.PictureSelector(mContext, 3-LiveDetailActivity.this.gridImgAdapter.getData().size(),2);

                                    }
                                }).show();
                                break;
                            case "7":
                                // The set dialog's callback is empty, so its choices are not acted
                                // on by this screen.
                                new LiveMoreSetDialog(mContext, new ComentLister() {
                                    @Override
                                    public void channgeStr(String str) {

                                    }
                                }).show();
                                break;
                        }
                    }
                }).show();
            }else{
                //优惠券
                new GlYhDialog(mContext,roomId).show();
            }

        });
        // Opens a detail screen chosen by the last notice's type. "1" opens DetailCourseActivity
        // with typeId and img, and "2" opens DetailZuoPinActivity with typeId; other types and a
        // null listBean do nothing.
        binding.goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listBean==null) return;
                if(TextUtils.equals("1",listBean.type)){
                    Intent intent=new Intent(mContext,DetailCourseActivity.class);
                    intent.putExtra("id",listBean.typeId);
                    intent.putExtra("img",listBean.img);
                    ActivityUtil.startActivity(mContext,intent);
                }else if(TextUtils.equals("2",listBean.type)){
                    Intent intent=new Intent(mContext,DetailZuoPinActivity.class);
                    intent.putExtra("id",listBean.typeId);
                    ActivityUtil.startActivity(mContext,intent);
                }
            }
        });

        binding.sendMsg.setOnClickListener(view->{

            showCommentDialog();
        });

    }

    /**
     * Builds a bottom-anchored input dialog from comment_dialog. It sends the trimmed text to the
     * group and, on success, appends the sent message to the chat list.
     */
    private void showCommentDialog() {
        final Dialog commentDialog = new Dialog(mContext, R.style.Theme_dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.comment_dialog, null);
        TextView tvPush = view.findViewById(R.id.tvPush);
        EditText etContent=view.findViewById(R.id.etContent);
        commentDialog.setCanceledOnTouchOutside(true);
        etContent.setHint("请输入内容");
        // The delay lets show() at the end of this method attach the window before focus is
        // requested and the keyboard is raised.
        etContent. postDelayed(new Runnable() {
            public void run() {
                etContent.requestFocus();
                KeyboardUtil.showKeyboard(etContent);
            }

        }, 500);
        tvPush.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is refused with a toast, and nothing is sent.
                if (TextUtils.isEmpty(etContent.getText().toString().trim())){
                    ToastUtil.toastForShort("内容不能为空");
                    return;
                }
                V2TIMManager.getInstance().sendGroupTextMessage(etContent.getText().toString().trim(), roomId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        // The dialog closes only on success, so after a failure the typed text
                        // stays for another try.
                        commentDialog.dismiss();
                        Log.e("TAD","发送群聊文本消息成功:"+v2TIMMessage.getNickName());
                        adapter.getData().add(v2TIMMessage);
                        adapter.notifyDataSetChanged();
                        binding.recycler.scrollToPosition(adapter.getData().size() - 1);
                        Map<String, Object> map = new HashMap<>();
                        map.put("id",roomId);
                        // Reports the comment to the server for roomId; the result is ignored.
                        ObservableUtil.addObservable(RetrofitClient.getApiService().addPinglun(ObservableUtil.getRequestBody(map)), null);
                    }

                    @Override
                    public void onError(int code, String desc) {

                        // Only code 10017 gets a toast; every other error is just logged.
                        if(code==10017){
                            ToastUtil.toastForShort("您已被禁言！");
                        }

                        Log.e("TAD","发送群聊文本消息失败:"+code+desc);
                    }
                });


            }
        });
        commentDialog.setContentView(view);
        // Read after setContentView, because inflating with a null parent leaves the view without
        // layout params; the width is then set to the full screen width.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        Window window = commentDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.show();
    }

    /**
     * Tears down what init set up. It stops whichever media view exists, quits roomId, removes
     * both SDK listeners so they no longer point at this screen, posts a type 100 refresh, and
     * drops the pending follow prompt.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pusherView != null) {
            pusherView.stop();
        }
        if (playerView != null) {
            playerView.stopPlay();
        }
        // Both sides joined the group and registered the listeners.
        V2TIMManager.getInstance().quitGroup(roomId, null);
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(simpleMsgListener);
        V2TIMManager.getInstance().removeGroupListener(groupListener);
        EventBus.getDefault().post(new RefreshEvent(100));

        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Asks the server to start the broadcast for id; the answer supplies the group id and push
     * address. Only then is the pusher created, placed under the overlay at index 0, and the group
     * joined, so until that answer pusherView is null and the screen behaves as a viewer.
     */
    private void startLive() {
        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().startLive(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(){
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                Log.e("TAD",bean.pushUrl);

                roomId=bean.id;
                pusherView = new TUIPusherView(mContext);
                pusherView.start(bean.pushUrl); // pushUrl 为从业务服务器后台获取到的推流地址
                binding.getRoot().addView(pusherView,0);
                joinGroup();
            }
        });
    }

    /**
     * Reports the join for roomId with the given type and does not wait for or read the answer.
     */
    private void joinRoom(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("id",roomId);
        map.put("type",type);
        ObservableUtil.addObservable(RetrofitClient.getApiService().joinRoom(ObservableUtil.getRequestBody(map)), null);
    }

    /**
     * Asks the server to end the broadcast for id. Only after it answers does the screen open
     * LiveDataActivity for roomId and finish.
     */
    private void endLive() {
        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().endLive(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(){
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                Intent intent=new Intent(mContext,LiveDataActivity.class);
                intent.putExtra("id",roomId);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * The host must confirm in a dialog, whose confirm runs endLive instead of closing directly;
     * viewers go back at once. The close button goes through this same path.
     */
    @Override
    public void onBackPressed() {
        if(pusherView!=null){
        new ComentDialog(mContext, "提示", "确认结束本次直播吗？",
                "返回", "确认",  new ComentLister() {
            @Override
            public void channgeStr(String str) {
                endLive();
            }
        }).show();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Starts true, the camera assumed when the pusher starts; each switch flips it and writes it
     * to the shared pusher config before switching the view.
     */
    private boolean mIsFrontCamera = true;

    /**
     * Usable only once pusherView exists; image1's handler checks that before calling.
     */
    public void onSwitchCamera() {
        mIsFrontCamera = !mIsFrontCamera;
        TUIPusherConfig.getInstance().setFrontCamera(mIsFrontCamera);
        pusherView.switchCamera(mIsFrontCamera);
    }



    /**
     * Runs on the main thread. Types 15 and 12 refetch the host profile to update ifGuanzhu and
     * the follow button, skipped when memberId is empty; type -111 finishes the screen; other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        if(event.type==15||event.type==12){
            if(TextUtils.isEmpty(memberId)){
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("memberId",memberId);
            ObservableUtil.addObservable(RetrofitClient.getApiService().memberGerenzhuye(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(){
                @Override
                public void onResponse(ResultBean<String> bean) {
                   super.onResponse(bean);

                    ifGuanzhu=bean.ifGuanzhu;
                    if(TextUtils.equals("0",ifGuanzhu)){
                        binding.follow.setTextColor(Color.parseColor("#333333"));
                        binding.follow.setBackgroundResource(R.drawable.rect_maincolor_50);
                        binding.follow.setText("+关注");
                    }else{
                        binding.follow.setTextColor(Color.parseColor("#ffffff"));
                        binding.follow.setBackgroundResource(R.drawable.rect_917a60_50);
                        binding.follow.setText("已关注");
                    }

                }
            });

        }else if(event.type==-111){
            finish();
        }
    }
    /**
     * Set by the report dialog's callback before the picker opens; onActivityResult appends
     * uploaded results to it.
     */
    private GridImgAdapter gridImgAdapter;
    /**
     * Loads room details by roomId, or by id while roomId is empty. The answer sets teacherId,
     * teacherMemberId and lookinfo and appends the room's miaoshu as a second local chat row. It
     * fills the header image only when the intent gave none, then sets the follow button.
     */
    private void liveRoomDetails(){
        Map<String, Object> map = new HashMap<>();
        map.put("id",TextUtils.isEmpty(roomId)?id:roomId);


        ObservableUtil.addObservable(RetrofitClient.getApiService().liveRoomDetails(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(){
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                teacherId=bean.teacherId;
                // Once this is set, joins by anyone other than this member are also counted on the
                // host side.
                teacherMemberId=bean.memberId;
                lookinfo=bean.lookinfo;
                V2TIMMessage v2TIMMessage = new V2TIMMessage();
                v2TIMMessage.setLocalCustomData(bean.miaoshu);

                adapter.getData().add(v2TIMMessage);
                adapter.notifyDataSetChanged();

                if(TextUtils.isEmpty(headimg)){
                    GlideUtil.loadImg(mContext,bean.headimg,binding.headImg);
                }

                ifGuanzhu=bean.ifGuanzhu;
                if(TextUtils.equals("0",ifGuanzhu)){
                    binding.follow.setTextColor(Color.parseColor("#333333"));
                    binding.follow.setBackgroundResource(R.drawable.rect_maincolor_50);
                    binding.follow.setText("+关注");
                }else{
                    binding.follow.setTextColor(Color.parseColor("#ffffff"));
                    binding.follow.setBackgroundResource(R.drawable.rect_917a60_50);
                    binding.follow.setText("已关注");
                }

                // Viewer only: after 120000 ms, two minutes, a follow prompt shows if ifGuanzhu is
                // still "0" and isShow holds. ifGuanzhu is read when the timer fires, so following
                // in the meantime suppresses the prompt.
                if(TextUtils.isEmpty(id)){
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(TextUtils.equals("0",ifGuanzhu)){
                                if(isShow){
                                    new LiveFollow2Dialog(mContext, teacherId).show();
                                }
                            }
                        }
                    },120000);
                }

            }
        });
    }

    /**
     * Handles request code 2 from the image picker. Each picked file is uploaded by its compressed
     * path, and each returned string is appended to the report grid when its upload answers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            // 图片选择
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            // An empty selection does nothing.
            if (selectList.size() > 0) {
                for (LocalMedia media : selectList) {
                    ActivityUtil.upOss(media.getCompressPath(),new SpotsCallBack<String>(mContext){
                        @Override
                        public void onResponse(String bean) {

                            super.onResponse(bean);
                            gridImgAdapter.getData().add(bean);
                            gridImgAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }

    }


    /**
     * true hides the overlay views, product card included. false restores them only when ll is
     * hidden, and it leaves the product card hidden until the next type "1" notice. runOnUiThread
     * runs the change at once when already on the main thread.
     */
    private void clearUI(boolean clear){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(clear){
                    binding.contentLayout.setVisibility(View.GONE);
                    binding.ll.setVisibility(View.GONE);
                    binding.recycler.setVisibility(View.GONE);
                    binding.goodsLayout.setVisibility(View.GONE);
                    binding.heartLayout.setVisibility(View.GONE);
                }else if(binding.ll.getVisibility()!=View.VISIBLE){
                    binding.contentLayout.setVisibility(View.VISIBLE);
                    binding.ll.setVisibility(View.VISIBLE);
                    binding.recycler.setVisibility(View.VISIBLE);
                    binding.heartLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Stops playback in the background for viewers; the host's pusher is left running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(playerView!=null)
        playerView.stopPlay();
    }

    /**
     * Restarts the viewer stream from liveUrl; it also runs on first show, after init has already
     * started the same stream.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(playerView!=null){
            playerView.startPlay(liveUrl);
        }
    }


}
