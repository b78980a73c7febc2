/*
 * Shows one review post, identified by the "id" intent extra, with its header data, a paged list
 * of comments, and controls for liking, sharing and posting text or voice comments. Voice comments
 * in the list play through one shared MediaPlayer. lastPos and lastBinding track which row owns
 * that player, and the handler runnable copies the playback position into that row's seek bar once
 * a second. Recording follows touch events on btnVoice: pressing starts a MediaRecorder, sliding
 * up cancels, and releasing hands the file to ActivityUtil.upOss and then posts the comment
 * through dianpingDianping.
 */
package com.dorrivik.alldraw.ui.home;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.PlaybackParams;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.DianPingAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityDetailDianpingBinding;
import com.dorrivik.alldraw.databinding.ItemDianpingBinding;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.dialog.DianPingDialog;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.StringUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DetailDianpingActivity extends BaseActivity<ActivityDetailDianpingBinding> {
    /**
     * Null until the dianpingDetails call responds, so initView and the share click both return
     * early while it is missing.
     */
    private ResultBean resultBean;


    private String id;

    private DianPingAdapter adapter;

    private MediaPlayer mediaPlayer;

    /**
     * Set to true just before the code itself moves a seek bar, so the onProgressChanged call that
     * follows skips seekTo. That call resets it to false, which means only the one programmatic
     * change is skipped.
     */
    private boolean isAutoSeek = false;


    /**
     * Ticks while a row is bound. It writes the playback position in whole seconds plus one into
     * that row's seek bar, so 4500 ms shows as 5. It then clears pending messages and posts itself
     * again one second later, which keeps at most one tick queued.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (lastBinding!=null){
                isAutoSeek = true;
                lastBinding.musicSeekBar.setProgress(mediaPlayer.getCurrentPosition()/1000+1);
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(runnable,1000);
            }

        }
    };

    private Handler mHandler = new Handler();
    /**
     * Adapter position whose audio is prepared. It is -1 while nothing is prepared and while a
     * newly tapped row is still preparing, so a second tap on the same row becomes a pause/resume
     * toggle only after onPrepared has set it.
     */
    private int lastPos=-1;

    /**
     * Row binding of the most recently tapped item. The tick runnable updates its seek bar, and a
     * tap on another row resets its play icon.
     */
    private ItemDianpingBinding lastBinding = null;

    @Override
    protected ActivityDetailDianpingBinding getBinding() {
        return ActivityDetailDianpingBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // The layout provides its own back (leftText) and share (rightIcon) controls.
        baseBinding.titleLayout.setVisibility(View.GONE);
        baseBinding.statusBar.setVisibility(View.GONE);

        id = getIntent().getStringExtra("id");
        adapter = new DianPingAdapter();
        binding.layout.recycler.setAdapter(adapter);
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        refresh(binding.layout.refreshLayout);
        // Only onChanged is overridden, so the empty-state text is updated on whole-data change
        // notifications and not on range inserts.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        // The comment list and the detail request run independently, and either may respond first.
        getList();

        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().dianpingDetails(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                resultBean = bean;
                initView();
            }
        });

        // The player is created up front. A tap also recreates it if a failed setDataSource has
        // released it and set it to null.
        initMedia();
    }

    /**
     * Creates the shared player on the music stream with both channels at full volume. If an
     * exception is thrown, it is printed and mediaPlayer may stay null.
     */
    public void initMedia(){
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);  // 设置音量类型为：音乐
            mediaPlayer.setVolume(1.0f, 1.0f);  // 设置音量，左右声道均为最大
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        if (resultBean == null) return;
        GlideUtil.loadImg(mContext, resultBean.memberHeadimg, binding.headImg);
        binding.zanCount.setText(StringUtil.formatNumberWithUnit(resultBean.zan));
        // "0" means not liked. Any other value, including null, shows the selected state, and the
        // zan click later reads that state to decide whether to add or subtract one.
        if (TextUtils.equals("0", resultBean.ifzan)) {
            binding.zanCount.setSelected(false);
        } else {
            binding.zanCount.setSelected(true);
        }
        binding.nickName.setText(resultBean.memberNickname);
        binding.intro.setText(resultBean.jianjie);
        // memberSex "2" picks ic_nv, and any other value picks ic_nan.
        binding.sexImg.setImageResource(TextUtils.equals("2", resultBean.memberSex) ? R.mipmap.ic_nv : R.mipmap.ic_nan);
        // Banner pages change only by swiping because looping is off. The lifecycle observer ties
        // the banner to this activity.
        binding.banner.setIndicator(new CircleIndicator(mContext)).isAutoLoop(false).setAdapter(new BannerImageAdapter<String>(resultBean.imgs) {
            @Override
            public void onBindView(BannerImageHolder holder, String s, int i, int i1) {
                GlideUtil.loadImg(mContext, s, holder.imageView);
            }
        }).addBannerLifecycleObserver(this).start();
    }

    @Override
    public void initListener() {
        binding.rightIcon.setOnClickListener(view -> {
            if (resultBean == null) return;
            // The first image becomes the share thumbnail when the list is non-empty; otherwise
            // null is passed.
            if (resultBean.imgs != null && resultBean.imgs.size() > 0) {
                ActivityUtil.share(mContext, "作品点评", resultBean.jianjie, resultBean.contentUrl, (String) resultBean.imgs.get(0));
            } else {
                ActivityUtil.share(mContext, "作品点评", resultBean.jianjie, resultBean.contentUrl, null);
            }
        });
        // Whatever string the dialog reports, the list reloads from page 1 so a new comment shows.
        binding.msgCount.setOnClickListener(view -> new DianPingDialog(mContext, id, new ComentLister() {
            @Override
            public void channgeStr(String s) {
                pageNo = 1;
                getList();
            }
        }).show());
        adapter.setOnItemClickListener(new DianPingAdapter.OnItemClickListener() {
            @Override
            public void onPlayItemClick(ItemDianpingBinding binding,int pos) {
                if (mediaPlayer==null){
                    initMedia();
                }
                // The same row is tapped after its audio was prepared, so the tap only pauses or
                // resumes and restarts or stops the ticks.
                if (lastPos==pos){
                    if (mediaPlayer.isPlaying()){
                        mediaPlayer.pause();
                        binding.btnPlay.setImageResource(R.mipmap.video_play);
                        mHandler.removeCallbacksAndMessages(null);
                    }else {
                        mediaPlayer.start();
                        binding.btnPlay.setImageResource(R.mipmap.video_pause);
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(runnable,1000);
                    }
                }else {
                    // A different row was tapped. The old row's icon is reset and ticks stop.
                    // lastPos stays -1 until this row's audio is prepared, so taps during
                    // preparation take this branch again.
                    if (lastBinding!=null){
                        lastBinding.btnPlay.setImageResource(R.mipmap.video_play);
                    }
                    mHandler.removeCallbacksAndMessages(null);
                    lastPos = -1;
                    lastBinding = binding;
                    try {
                        // reset returns the player to the idle state, which setDataSource requires
                        // whatever the player was doing before.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(adapter.getData().get(pos).mp3);
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                lastPos = pos;
                                if (!isShow) {
                                    // Left while preparing; a tap on this item starts it.
                                    return;
                                }
                                mp.start();
                                binding.btnPlay.setImageResource(R.mipmap.video_pause);
                                isAutoSeek = true;
                                binding.musicSeekBar.setProgress(0);
                                mHandler.removeCallbacksAndMessages(null);
                                mHandler.postDelayed(runnable,1000);
                            }
                        });
                        // prepareAsync returns at once and onPrepared runs later. The completion
                        // listener is set before playback can start there.
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // After completion lastPos is kept, so the next tap on this row
                                // calls start(), which plays from the beginning.
                                binding.btnPlay.setImageResource(R.mipmap.video_play);
                                binding.musicSeekBar.setProgress(0);
                                mHandler.removeCallbacksAndMessages(null);
                            }
                        });
                    } catch (IOException e) {
                        // The player is released and set to null. lastBinding already points at
                        // the new row and lastPos is -1, so the next tap rebuilds the player
                        // through initMedia.
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            }

            @Override
            public void onItemLongClick(int speedPos, float speed) {
                // A speed change applies only to the row whose audio is prepared. The icon shows
                // pause and the ticks restart, so the row is treated as playing afterwards.
                if (lastPos!=speedPos)return;
                if (mediaPlayer==null){
                    initMedia();
                }
                PlaybackParams answer = mediaPlayer.getPlaybackParams().setSpeed(speed);
                mediaPlayer.setPlaybackParams(answer);
                lastBinding.btnPlay.setImageResource(R.mipmap.video_pause);
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(runnable,1000);
            }

            @Override
            public void onProgressChanged(int i,int pos) {
                if (!isAutoSeek){
                    if (pos==lastPos){
                        if (mediaPlayer!=null){
                            mediaPlayer.seekTo(i*1000);
                        }
                    }
                }
                isAutoSeek = false;
            }
        });
        binding.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.zanCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("id", id);
                // The server call toggles the like. The response handler adjusts the local count
                // from the button's selected state, so zan "12" while selected becomes "11" and
                // the button becomes unselected.
                ObservableUtil.addObservable(RetrofitClient.getApiService().dianpingDianzan(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(){
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        if (binding.zanCount.isSelected()) {
                            resultBean.ifzan = "0";
                            resultBean.zan = (Integer.parseInt(resultBean.zan) - 1) + "";
                            binding.zanCount.setSelected(false);
                            binding.zanCount.setText(StringUtil.formatNumberWithUnit(resultBean.zan));
                        } else {
                            resultBean.ifzan = "1";
                            resultBean.zan = (Integer.parseInt(resultBean.zan) + 1) + "";
                            binding.zanCount.setSelected(true);
                            binding.zanCount.setText(StringUtil.formatNumberWithUnit(resultBean.zan));
                        }
                        // Posts a RefreshEvent on the default EventBus so that subscribers can
                        // refresh after the like changes.
                        EventBus.getDefault().post(new RefreshEvent(18));
                    }
                });
            }
        });
        binding.sendMsg.setOnClickListener(view -> dianpingDianping());
        // Switches between typed input (btnMessage) and hold-to-talk (btnVoice). isVioce also
        // decides whether dianpingDianping sends type "2" for voice or "1" for text.
        binding.voiceSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVioce){
                    isVioce = false;
                    binding.voiceSwitch.setImageResource(R.mipmap.ic_keyboard);
                    binding.btnVoice.setVisibility(View.GONE);
                    binding.btnMessage.setVisibility(View.VISIBLE);
                }else {
                    isVioce = true;
                    binding.voiceSwitch.setImageResource(R.mipmap.ic_audio);
                    binding.btnVoice.setVisibility(View.VISIBLE);
                    binding.btnMessage.setVisibility(View.GONE);
                }
            }
        });
        binding.btnVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The permission is checked on every touch event. Without it, RECORD_AUDIO is
                // requested with request code 2 and the event is not passed to start. Returning
                // false leaves the event to the view's own handling.
                int permission = ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.RECORD_AUDIO);

                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // We don't have permission so prompt the user
                    ActivityCompat.requestPermissions(
                            mContext,
                            PERMISSIONS_STORAGE,
                            2
                    );
                } else {
                    start(event);
                }
                return false;
            }
        });
    }

    private boolean isVioce = false;

    //定义一个标记来记录触摸事件,判断上滑时cancel当前录音
    private float mStartRecordY;
    private boolean mAudioCancel = true;//true:cancel,false:send

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * 1 means recording, 2 means cancelled by a slide up, and 3 means released to send.
     * stopRcecord uploads only for 3.
     */
    private int mAudioType;
    /**
     * Example: down at y=500, then a move to 380 gives -120, below -100, so the state becomes type
     * 2 and the cancel tips show. A move back to 450 gives -50 while mAudioCancel is true, so the
     * state becomes type 1 and startRecording is called again. Release at 450 sets type 3 and the
     * recording is sent. Releasing at 380 leaves mAudioCancel true and type 2, so nothing is sent.
     */
    private void start(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                //按下录音
                mAudioType = 1;
                mStartRecordY = event.getY();
                binding.btnVoice.setText("松开结束");
                mAudioCancel=true;
                startRecording();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //松开结束录音
                mAudioCancel = event.getY() - mStartRecordY < -100;
                if (!mAudioCancel){
                    mAudioType =3;
                }
                Log.e("TAD","mAudioCancel:"+mAudioCancel);
                stopRecording();
                binding.btnVoice.setText("按住说话");
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() - mStartRecordY < -100) {
                    //上滑取消录音
                    mAudioCancel = true;
                    mAudioType = 2;
                    cancelRecording();
                } else {
                    // The first move after ACTION_DOWN also reaches this point because ACTION_DOWN
                    // set mAudioCancel to true. startRecording returns early while the volume
                    // animation is running.
                    if (mAudioCancel){
                        mAudioType = 1;
                        startRecording();
                    }
                    mAudioCancel = false;
                }
                binding.btnVoice.setText("松开结束");
                break;
        }
    }
    /**
     * Called from the touch handler on the UI thread, so runOnUiThread runs the block at once. If
     * startRecord fails and sets the recorder to null, the overlay stays hidden.
     */
    private void startRecording() {
        if(mVolumeAnim != null && mVolumeAnim.isRunning()){
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startRecord();
                if (mMediaRecorder == null) return;
                //开始显示录音动画
                binding.voiceRecordingView.setVisibility(View.VISIBLE);
                //切换音量动画
                binding.recordingIcon.setImageResource(R.drawable.recording_volume);
                mVolumeAnim = (AnimationDrawable)binding.recordingIcon.getDrawable();
                mVolumeAnim.start();
                //切换tips
                binding.recordingTips.setTextColor(0xFFFFFFFF);
                binding.recordingTips.setText("手指上滑，取消发送");
            }
        });
    }
    private AnimationDrawable mVolumeAnim;

    /**
     * Hides the overlay, then calls stopRcecord, which decides from mAudioType whether the file is
     * sent.
     */
    private void stopRecording() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //停止播放动画
                if(mVolumeAnim != null){
                    mVolumeAnim.stop();
                }
                //隐藏动画提示框
                binding.voiceRecordingView.setVisibility(View.GONE);

                stopRcecord();
            }
        });
    }
    /**
     * Only the icon and tip change here. The recorder keeps running until release, when
     * stopRcecord discards the recording because mAudioType is not 3.
     */
    private void cancelRecording() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //切换为停止图标
                binding.recordingIcon.setImageResource(R.drawable.ic_volume_dialog_cancel);
                //切换tips
                binding.recordingTips.setText("松开手指，取消发送");
            }
        });
    }


    private MediaRecorder mMediaRecorder;


    public void startRecord() {
        // The recorder is created when missing. A recorder that already exists is stopped,
        // reset and configured again before a new output file is set.
        if (null == mMediaRecorder) {
            mMediaRecorder = new MediaRecorder();
            // 设置录音的来源,这个来源为麦克风
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置输出声音的格式
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } else {
            // 停止录音
            mMediaRecorder.reset();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }

        try {
            // The file name is the local time to the second with a .m4a suffix, stored in the
            // app's files directory. Two recordings started within the same second get the same
            // name.
            String timeStamp = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)).toString();
            String localUrl = timeStamp + ".m4a";
            String nativePath = getFilesDir() + "/" + localUrl;
            Log.e("TAD",nativePath);
            // mp3Url holds the local path until the upload response replaces it with the returned
            // string.
            mp3Url = nativePath;
            //配置输出文件路径
            mMediaRecorder.setOutputFile(mp3Url);
            //准备开始录音
            mMediaRecorder.prepare();
            //开始录音
            mMediaRecorder.start();
            // Start time used by stopRcecord to compute the duration.
            lastTime = System.currentTimeMillis();

        } catch (Exception e) {
            e.printStackTrace();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private long lastTime;
    private String mp3Url;//录音文件路径，上传成功后为远程地址

    private int mp3Time;
    /**
     * The duration is truncated to whole seconds, so 1900 ms gives 1 and anything under 1000 ms
     * gives 0. If stop throws a RuntimeException, the duration is forced to 0. The recorder is
     * always released and set to null, so the next startRecord builds a new one.
     */
    private void stopRcecord() {
        if(null != mMediaRecorder){
            mp3Time = (int) ((System.currentTimeMillis()-lastTime)/1000);
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                mp3Time = 0;
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
            switch (mAudioType) {
                case 3:
                    //录音完毕 上传后发送
                    if (mp3Time<1){
                        mp3Url = null;
                        ToastUtil.toastForShort("说话时间太短");
                        return;
                    }
                    // On response, the returned string replaces the local path and the comment is
                    // posted. dianpingDianping still reads isVioce at that point.
                    ActivityUtil.upOss(mp3Url, new SpotsCallBack<String>(mContext) {
                        @Override
                        public void onResponse(String s) {
                            super.onResponse(s);
                            mp3Url = s;
                            dianpingDianping();
                        }
                    });


                    break;
            }
        }
    }

    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().dianpingRecordPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                totalPage = bean.totalPage;
                if (pageNo == 1) {
                    binding.msgCount.setText(bean.totalCount);
                    adapter.loadData(bean.dataList);
                } else {
                    adapter.addData(bean.dataList);
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer!=null){
            if (mediaPlayer.isPlaying()){
                mediaPlayer.pause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer!=null){
            mediaPlayer.release();
        }
        mHandler.removeCallbacks(runnable);
        mHandler.removeCallbacksAndMessages(null);

    }

    /**
     * Validation depends on the mode. Text mode needs a non-empty btnMessage. Voice mode needs
     * mp3Url and mp3Time of at least 1.
     */
    private void dianpingDianping() {
        if (!isVioce) {
            if (TextUtils.isEmpty(binding.btnMessage.getText())) {
                ToastUtil.toastForShort("请输入内容");
                return;
            }
        } else {
            if (TextUtils.isEmpty(mp3Url)) {
                ToastUtil.toastForShort("请输入语音");
                return;
            }
            if (mp3Time<1){
                ToastUtil.toastForShort("说话时间太短");
                return;
            }
        }
        // content, mp3 and mp3Time are all sent whatever the type, so text comments carry any
        // leftover mp3Url and mp3Time.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("type", isVioce ? "2" : "1");
        map.put("content", binding.btnMessage.getText().toString());
        map.put("mp3", mp3Url);
        map.put("mp3Time", mp3Time);
        ObservableUtil.addObservable(RetrofitClient.getApiService().dianpingDianping(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                ToastUtil.toastForShort(bean.resultNote);
                // After a successful post, the server note is shown as a toast and the list
                // reloads from page 1.
                pageNo = 1;
                getList();
            }
        });
    }
}
