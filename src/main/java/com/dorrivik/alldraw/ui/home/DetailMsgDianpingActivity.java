/*
 * Drives a review ("点评") screen where the user either types a text comment or holds a button to
 * record a short voice note, then sends it. Touch events on the voice button go through start(),
 * which starts, cancels or resumes recording based on the gesture. Recording writes an AMR-NB file
 * into the app's private files directory and keeps its path in mp3Url. The request is not sent
 * from the send button's click handler. It is built in the OrderEvent subscriber, which checks the
 * text or the recording, depending on the current mode, before posting it.
 */
package com.dorrivik.alldraw.ui.home;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.event.OrderEvent;
import com.dorrivik.alldraw.databinding.ActivityDetailDianpingMsgBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ToastUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailMsgDianpingActivity extends BaseActivity<ActivityDetailDianpingMsgBinding> {


    /**
     * True means voice mode, with btnVoice shown and btnMessage hidden. It also picks the request
     * type ("2" voice, "1" text) and which check onMessageEvent applies.
     */
    private boolean isVioce=false;
    /**
     * Only the grant callback sets this, and nothing resets it, so once permission is granted
     * every later touch on btnVoice goes straight to start().
     */
    private boolean isPermission = false;//是否有录音权限
    /**
     * Y of the ACTION_DOWN in the button's own pixel coordinates, compared against each
     * ACTION_MOVE to detect an upward swipe.
     */
    private float mStartRecordY;

    /**
     * Also acts as the "recording in progress" guard: startRecording returns early while this
     * animation is running.
     */
    private AnimationDrawable mVolumeAnim;//按住录音时候的动画
    /**
     * Created lazily in startRecord and released and nulled on every stop or failure, so each
     * recording uses a fresh instance.
     */
    private MediaRecorder mMediaRecorder;

    private String mp3Time;
    /**
     * Absolute local path of the latest recording, assigned before prepare(). It is cleared to
     * null when starting fails or stop() throws, which makes the voice check in onMessageEvent
     * fail.
     */
    private String mp3Url;

    @Override
    protected ActivityDetailDianpingMsgBinding getBinding() {
        return ActivityDetailDianpingMsgBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("点评");
        baseBinding.getRoot().setBackgroundResource(R.color.color_3b3736);
    }

    @Override
    public void initListener() {
        // Flips between text and voice input by swapping the switch icon and which of the two
        // input views is visible.
        binding.voiceSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVioce){
                    isVioce=false;
                    binding.voiceSwitch.setImageResource(R.mipmap.ic_keyboard);
                    binding.btnVoice.setVisibility(View.GONE);
                    binding.btnMessage.setVisibility(View.VISIBLE);
                }else{
                    isVioce=true;
                    binding.voiceSwitch.setImageResource(R.mipmap.ic_audio);
                    binding.btnVoice.setVisibility(View.VISIBLE);
                    binding.btnMessage.setVisibility(View.GONE);
                }
            }
        });

        // Every touch event is passed to start(). Before permission is granted, a press only
        // requests it, and the next press records.
        binding.btnVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (isPermission) {
                    start(motionEvent);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    AndPermission.with(mContext).runtime().permission("android.permission.RECORD_AUDIO")
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    isPermission = true;
                                }
                            })
                            .start();
                }


                // Returning false does not consume the event, so the view's own touch handling
                // also sees it.
                return false;
            }
        });
        binding.sendMsg.setOnClickListener(v -> {



        });
    }

    /**
     * Press starts recording. Release or cancel stops it through cancelRecording. Moving either
     * cancels or keeps recording, depending on how far the finger has gone up.
     */
    private void start(MotionEvent event){
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartRecordY = event.getY();
                startRecording();
                binding.btnVoice.setText("松开结束");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelRecording();
                binding.btnVoice.setText("按住说话");
                break;
            case MotionEvent.ACTION_MOVE:
                // Upward distances beyond 100 pixels cancel. For example, a press at y=400
                // followed by a move to y=290 gives -110, which cancels, while a move to y=320
                // gives -80 and keeps recording.
                if (event.getY() - mStartRecordY < -100) {
                    //上滑
                    cancelRecording();

                } else {

                    // While recording this returns at once because the animation is running. After
                    // an upward cancel has stopped it, sliding back down starts a new recording
                    // file.
                    startRecording();
                }
                binding.btnVoice.setText("松开结束");
                break;
        }
    }

    /**
     * 开始录音 使用amr格式
     * 录音文件保存在应用私有文件目录下
     */
    private void startRecording() {
        // Prevents a second recorder start on every ACTION_MOVE while a recording is already
        // active.
        if (mVolumeAnim != null && mVolumeAnim.isRunning()) return;
        runOnUiThread(new Runnable() {
            public void run() {
                startRecord();
                binding.voiceRecordingView.setVisibility(View.VISIBLE);
                binding.recordingIcon.setImageResource(R.drawable.recording_volume);
                // The cast only works if recording_volume is an animation-list drawable.
                mVolumeAnim = (AnimationDrawable) binding.recordingIcon.getDrawable();
                mVolumeAnim.start();
                binding.recordingTips.setTextColor(Color.WHITE);
                binding.recordingTips.setText("手指上滑，取消发送");
            }
        });
    }

    /**
     * 结束录音
     */
    private void stopRecording() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (mVolumeAnim != null)
                    mVolumeAnim.stop();
                binding.voiceRecordingView.setVisibility(View.GONE);
                // The animation is stopped and the overlay hidden before the recorder is released,
                // so the next press is not blocked by the running-animation guard.
                stopRcecord();
            }
        });
    }

    /**
     * 异常结束录音
     */
    private void stopAbnormally(final int type) {
        runOnUiThread(new Runnable() {
            public void run() {
                // mVolumeAnim must already be set, which means startRecording must have run at
                // least once.
                mVolumeAnim.stop();
                binding.recordingIcon.setImageResource(R.drawable.ic_volume_dialog_length_short);
                binding.recordingTips.setTextColor(Color.WHITE);
                // A type of 4 shows the "too short" message, and any other value shows a generic
                // failure message.
                if (type == 4) {
                    binding.recordingTips.setText("说话时间太短");
                } else {
                    binding.recordingTips.setText("录音失败");
                }
            }
        });

        // Called from the UI thread, runOnUiThread runs both blocks immediately in order, so the
        // overlay hides right after the message is set.
        runOnUiThread(new Runnable() {
            public void run() {
                binding.voiceRecordingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 取消录音
     */
    private void cancelRecording() {
        runOnUiThread(new Runnable() {
            public void run() {
                // Sets the cancel icon and tip, then stopRecording hides the overlay and releases
                // the recorder. On the UI thread this all happens within the same event.
                binding.recordingIcon.setImageResource(R.drawable.ic_volume_dialog_cancel);
                binding.recordingTips.setText("松开手指，取消发送");
                stopRecording();
            }
        });
    }

    /**
     * 录音
     */
    public void startRecord() {
        // Reused when present. Because every stop path nulls it, a new recorder is usually made
        // here.
        if (mMediaRecorder == null)
            mMediaRecorder = new MediaRecorder();
        // MediaRecorder requires this order: source, output format, encoder, output file, prepare,
        // start. A call out of order throws, and the catch below handles it.
        try {
            //设置音频来源(一般都是麦克风)
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //设置录入音频格式
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            //设置音频编码
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            //设置录制音频的保存路径

            CharSequence charSequence = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA));
            // Names files by timestamp, such as yyyyMMdd_HHmmss.amr, so two recordings started in
            // the same second get the same path.
            String s = charSequence + ".amr";

            // getFilesDir() is app-private storage, so no external-storage permission is involved.
            String sdCard = getFilesDir() + "/" + s;
            Log.e("TAD", sdCard);
            mp3Url = sdCard;
            mMediaRecorder.setOutputFile(sdCard);
            //准备录制
            mMediaRecorder.prepare();
            //开始录制
            mMediaRecorder.start();
        } catch (Exception e) {
            // On failure the recorder is released and no recording path is kept.
            e.printStackTrace();
            mp3Url = null;
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    //停止录制
    private void stopRcecord() {
        // With no recorder, for example after a failed start, this does nothing.
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // No valid audio was captured.
                mp3Url = null;
            }
            // Runs whether or not stop() threw, so the native recorder is always freed here.
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }


    /**
     * Runs on the main thread when an OrderEvent is posted, and it is where the review is actually
     * submitted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderEvent event) {
        // Text mode needs non-empty text in btnMessage. Voice mode needs a recorded file path.
        // When a check fails, a toast is shown and nothing is sent.
        if (!isVioce){
            if (TextUtils.isEmpty(binding.btnMessage.getText())){
                ToastUtil.toastForShort("请输入内容");
                return;
            }
        }else{
            if (TextUtils.isEmpty(mp3Url)){
                ToastUtil.toastForShort("请输入语音");
                return;
            }

        }
        // The id comes from the launching Intent. If the extra is absent, null is sent.
        Map<String, Object> returnHashMap = new HashMap<>();
        returnHashMap.put("id", getIntent().getStringExtra("id"));
        returnHashMap.put("type", isVioce?"2":"1");
        // Both content and mp3 are sent in either mode. The server tells them apart by "type".
        returnHashMap.put("content", binding.btnMessage.getText().toString());
        // This is the local file path string, not the audio data.
        returnHashMap.put("mp3",mp3Url);
        returnHashMap.put("mp3Time",mp3Time);

        ObservableUtil.addObservable(
                RetrofitClient.getApiService().dianpingDianping(
                        ObservableUtil.getRequestBody(
                                returnHashMap
                        )
                ),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> resultBean) {
                        // Only the base callback's handling runs. The screen stays open and its
                        // inputs are not cleared.
                        super.onResponse(resultBean);


                    }
                });

    }
}
