/*
 * Posts a comment for the item in id, either as typed text or as a recorded voice clip. In text
 * mode the send button calls dianpingDianping directly. In voice mode, holding the talk button
 * runs the start gesture handler: a press starts the volume overlay and a MediaRecorder writing an
 * .m4a file, and sliding far enough up switches the overlay to a cancel prompt. On release the
 * recorder is stopped, and only a normal release of at least one second uploads the file through
 * ActivityUtil.upOss and then posts using the returned URL. mp3Url, mp3Time and mAudioType are
 * shared between the gesture, the recorder methods and the post, so their order matters.
 */
package com.dorrivik.alldraw.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.databinding.DialogDianpingBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.util.ScreenUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DianPingDialog extends Dialog {
    private DialogDianpingBinding binding;
    private Context context;
    private String id;

    /**
     * True while voice input mode is shown; the switch button flips it, and dianpingDianping uses
     * it to pick the text or the voice checks and the request's type value.
     */
    private boolean isVioce = false;
    /**
     * Y of the ACTION_DOWN that began the current hold; each move and the release measure their
     * vertical offset from it.
     */
    private float mStartRecordY;
    /**
     * Set true on press and whenever the finger goes more than 100 pixels above the start. A move
     * back below that threshold while it is true calls startRecording again, and on release it is
     * recomputed from the final position.
     */
    private boolean mAudioCancel = true;
    private AnimationDrawable mVolumeAnim;
    /**
     * Outcome of the current hold, read by stopRcecord: 1 pressed or recording, 2 slid up to
     * cancel, 3 released normally; only 3 leads to an upload and a post.
     */
    private int mAudioType;


    /**
     * Passed to requestPermissions when the microphone permission is missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.RECORD_AUDIO};


    //    录音
    private MediaRecorder mMediaRecorder;
    /**
     * Holds the local .m4a path after startRecord, is replaced by the uploaded URL once upOss
     * answers, and is set to null when a clip is too short or cannot be stopped; it is sent as the
     * mp3 field.
     */
    private String mp3Url;
    /**
     * Wall-clock time in milliseconds taken after the recorder starts; stopRcecord subtracts it to
     * get mp3Time.
     */
    private long lastTime;
    /**
     * Recording length in whole seconds, truncated, so 1999 ms gives 1 and 999 ms gives 0.
     */
    private int mp3Time;
    /**
     * Called with a null argument after a successful post.
     */
    private ComentLister comentLister;

    public DianPingDialog(Context context, String id, ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        this.id = id;
        this.comentLister = comentLister;
        final Window window = getWindow();

        window.setGravity(Gravity.BOTTOM);

        binding = DialogDianpingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();
        // Width from the display and height from ScreenUtil make the window span the screen, so
        // taps above the panel land inside the dialog and can reach onTouchEvent.
        lp.height = ScreenUtil.getScreenHeight(context);
        lp.dimAmount = 0.5f;

        getWindow().setAttributes(lp);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setCanceledOnTouchOutside(true);


        // In text mode this button posts; in voice mode it is hidden, and posting starts from the
        // upload callback instead.
        binding.sendMsg.setOnClickListener(view -> {
            dianpingDianping();
        });

        binding.voiceSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Text mode shows the send button; voice mode shows the hold-to-talk button and
                // hides send with INVISIBLE, so it keeps its space. The message field stays
                // visible in both modes.
                if (isVioce) {
                    isVioce = false;
                    binding.voiceSwitch.setImageResource(R.mipmap.ic_keyboard);
                    binding.btnVoice.setVisibility(View.GONE);
                    binding.sendMsg.setVisibility(View.VISIBLE);
                    binding.btnMessage.setVisibility(View.VISIBLE);
                } else {
                    isVioce = true;
                    binding.voiceSwitch.setImageResource(R.mipmap.ic_audio);
                    binding.btnVoice.setVisibility(View.VISIBLE);
                    binding.sendMsg.setVisibility(View.INVISIBLE);
                    binding.btnMessage.setVisibility(View.VISIBLE);
                }
            }


        });

        // 长按说话
        binding.btnVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Without the microphone permission, every touch event asks for it again with
                // request code 2, whose result goes to the Activity, and nothing is recorded for
                // that gesture.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context,
                            PERMISSIONS_STORAGE,
                            2);
                } else {
                    start(event);
                }
                // Returning false leaves the button's own touch handling in place.
                return false;
            }
        });


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed arrive here. Such a touch closes the dialog when its
        // Y is greater than cl's top, but not while the recording overlay is visible, so a hold in
        // progress is not cut off.
        if (event.getY() > binding.cl.getTop() && binding.voiceRecordingView.getVisibility() == View.GONE) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Worked case: pressed at Y 400, a move to Y 280 gives -120, which is under -100, so the
     * cancel prompt shows and the type becomes 2. Moving back to Y 350 gives -50, calls
     * startRecording again and sets the type to 1. Releasing there gives type 3 and an upload.
     */
    private void start(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mAudioType = 1;

                mStartRecordY = event.getY();
                binding.btnVoice.setText("松开结束");
                mAudioCancel = true;
                Log.e("TAD", "startRecording1");
                // startRecording only changes the overlay, while startRecord starts the
                // MediaRecorder. Only the press starts a recorder, so sliding back after a cancel
                // prompt keeps the same recording running.
                startRecording();
                startRecord();
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getY() - mStartRecordY < -100) {
                    mAudioCancel = true;
                    mAudioType = 2;
                    cancelRecording();
                } else {
                    if (mAudioCancel) {
                        mAudioType = 1;

                        Log.e("TAD", "startRecording2");
                        startRecording();
                    }
                    mAudioCancel = false;
                }
                binding.btnVoice.setText("松开结束");

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release position decides the outcome. More than 100 pixels above the start
                // cancels, leaving the type as the last move set it. Anything else marks type 3.
                mAudioCancel = event.getY() - mStartRecordY < -100;
                if (!mAudioCancel)
                    mAudioType = 3;
                Log.e("TAD", "mAudioCancel:" + mAudioCancel);
                // The recorder is stopped in every case; only the type decides whether the clip is
                // used.
                stopRecording();

                binding.btnVoice.setText("按住说话");

                break;

            default:
                break;
        }
    }


    /**
     * 开始录音
     */
    private void startRecording() {
        // A running volume animation means the overlay is already up, so repeated calls from move
        // events do nothing.
        if (mVolumeAnim != null && mVolumeAnim.isRunning()) {
            return;
        }

        binding.voiceRecordingView.setVisibility(View.VISIBLE);


        binding.recordingIcon.setImageResource(R.drawable.recording_volume);
        mVolumeAnim = (AnimationDrawable) binding.recordingIcon.getDrawable();
        mVolumeAnim.start();

        binding.recordingTips.setTextColor(Color.WHITE);
        binding.recordingTips.setText("手指上滑，取消发送");
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        if (mVolumeAnim != null) {
            mVolumeAnim.stop();
        }

        binding.voiceRecordingView.setVisibility(View.GONE);
        stopRcecord();
    }

    /**
     * 取消录音
     */
    private void cancelRecording() {
        // Swaps the overlay to the cancel icon and prompt; the recorder keeps running until
        // release.
        binding.recordingIcon.setImageResource(R.drawable.ic_volume_dialog_cancel);
        binding.recordingTips.setText("松开手指，取消发送");
    }


    /**
     * Builds a recorder only when none exists. stopRcecord always releases and nulls it, so each
     * press gets a newly configured microphone recorder with AAC audio.
     */
    public void startRecord() {

        try {
            //第一步：获得MediaRecorder的引用
            if (mMediaRecorder == null) {
                mMediaRecorder = new MediaRecorder();
                //第二步：设置音频文件的来源
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                //第三步：设置音频文件的输出格式
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                //第四步：设置音频文件的编码格式
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            }
            // The yyyyMMdd_HHmmss pattern gives one name per second in the app's private files
            // directory, so a second press within the same second reuses the path.
            String date = (String) DateFormat.format("yyyyMMdd_HHmmss",
                    Calendar.getInstance(Locale.CHINA));// 获取当前时间，进一步转化为字符串

            String fileName = date + ".m4a";

            String path = context.getFilesDir() + "/" + fileName;
            Log.e("TAD", path);
            mp3Url = path;
            mMediaRecorder.setOutputFile(path);
            mMediaRecorder.prepare();
            mMediaRecorder.start();


            lastTime = System.currentTimeMillis();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRcecord() {
        if (mMediaRecorder != null) {
            // The length is computed before stop; integer division turns 2500 ms into 2.
            mp3Time = (int) ((System.currentTimeMillis() - lastTime) / 1000);
            //停止录音
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // stop fails when nothing valid was recorded; the file is unusable.
                e.printStackTrace();
                // The failure path also releases and drops the recorder, so the next press builds
                // a new one. The too-short toast appears only for a normal release.
                mMediaRecorder.release();
                mMediaRecorder = null;
                mp3Url = null;
                if (mAudioType == 3) {
                    ToastUtil.toastForShort("说话时间太短");
                }
                return;
            }
            //释放资源
            mMediaRecorder.release();
            mMediaRecorder = null;
            // Types 1 and 2 just keep the local path. Type 3 needs at least one whole second, then
            // uploads the file and posts from the callback.
            switch (mAudioType) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    if (mp3Time < 1) {
                        mp3Url = null;
                        ToastUtil.toastForShort("说话时间太短");
                        return;
                    } else {
                        ActivityUtil.upOss(mp3Url, new SpotsCallBack<String>(context) {
                            @Override
                            public void onResponse(String url) {
                                super.onResponse(url);
                                // The local path is replaced by the remote URL before posting, and
                                // mp3Time still holds this clip's length.
                                mp3Url = url;
                                dianpingDianping();
                            }
                        });

                    }
                    break;
            }

        }
    }

    /**
     * Validates by mode: text needs a non-empty message, and voice needs a URL and at least one
     * second. The body always carries content, mp3 and mp3Time, whatever the mode; type is 2 for
     * voice and 1 for text.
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
            if (mp3Time < 1) {
                ToastUtil.toastForShort("说话时间太短");
                return;
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("type", isVioce ? "2" : "1");
        map.put("content", binding.btnMessage.getText().toString());
        map.put("mp3", mp3Url);
        map.put("mp3Time", mp3Time);

        ObservableUtil.addObservable(RetrofitClient.getApiService().dianpingDianping(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(context) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                // On success the server's note is shown, the dialog closes and the listener is
                // called.
                ToastUtil.toastForShort(bean.resultNote);
                dismiss();
                if (comentLister != null)
                    comentLister.channgeStr(null);
            }
        });
    }
}
