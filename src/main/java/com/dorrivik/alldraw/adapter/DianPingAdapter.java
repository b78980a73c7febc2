/*
 * Binds review items to rows, showing a relative post time, a like counter that toggles through a
 * network call, a colored author line, an avatar that opens TeacherHomeActivity, and either text
 * content or an audio row. The audio controls do no playback here: play taps, seek-bar progress
 * and a chosen playback speed are all forwarded, with the row position, to the OnItemClickListener
 * given to setOnItemClickListener. Each bean is also stored as the like counter's tag, so the
 * async like result can check that the row still shows that bean before changing its views.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemDianpingBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.study.TeacherHomeActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.StringUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DianPingAdapter extends BaseAdapter<ListBean, ItemDianpingBinding> {

    /**
     * Optional receiver for audio events; every call site checks it for null, so with no listener
     * set the play button, speed popup and seek bar report nothing.
     */
    private OnItemClickListener onItemClickListener;

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDianpingBinding binding = ItemDianpingBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(int position, ItemDianpingBinding binding, ListBean bean) {
        // createDate must match yyyy-MM-dd HH:mm:ss; a null or differently shaped value throws,
        // the exception is swallowed, and the time view is not set during this bind.
        try {
            String time = bean.createDate;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = formatter.parse(time);
            long timeStamp = date.getTime();
            // Differences under 2000 ms show 刚刚; a timestamp in the future gives a negative
            // difference and also lands here. Otherwise, for example for a post 90 s old,
            // DateUtils builds a localized relative phrase with seconds as the finest unit.
            if ((System.currentTimeMillis() - timeStamp) < (2 * 1000)) {
                binding.time.setText("刚刚");
            } else {
                CharSequence relativeTimeSpanString = DateUtils.getRelativeTimeSpanString(timeStamp, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
                binding.time.setText(relativeTimeSpanString.toString());
            }
        } catch (Exception ignored) {
        }
        binding.zanCount.setText(StringUtil.formatNumberWithUnit(bean.zan));
        // The tag records which bean this recycled view currently shows; the like callback
        // compares against it by identity before touching the view.
        binding.zanCount.setTag(bean);
        // Only the exact string "0" counts as not liked; null or any other value renders the
        // counter selected.
        if (TextUtils.equals("0", bean.ifDianzan)) {
            binding.zanCount.setSelected(false);
        } else {
            binding.zanCount.setSelected(true);
        }
        binding.zanCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("id", bean.id);
                // The same endpoint serves both like and unlike. The response only confirms the
                // call; the direction applied locally comes from the bean's like state at that
                // moment.
                ObservableUtil.addObservable(RetrofitClient.getApiService().dianpingRecordDianzan(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                    @Override
                    public void onResponse(ResultBean<String> result) {
                        super.onResponse(result);
                        // Worked example: zan "12" with ifDianzan "1" becomes "0" and "11", and a
                        // second tap returns it to "1" and "12". The bean is updated even when the
                        // view has been rebound to another bean; only the view update is skipped
                        // by the tag check. Integer.parseInt requires zan to be a plain integer
                        // string.
                        if (!TextUtils.equals("0", bean.ifDianzan)) {
                            bean.ifDianzan = "0";
                            bean.zan = (Integer.parseInt(bean.zan) - 1) + "";
                            if (binding.zanCount.getTag() == bean) {
                                binding.zanCount.setSelected(false);
                                binding.zanCount.setText(StringUtil.formatNumberWithUnit(bean.zan));
                            }
                        } else {
                            bean.ifDianzan = "1";
                            bean.zan = (Integer.parseInt(bean.zan) + 1) + "";
                            if (binding.zanCount.getTag() == bean) {
                                binding.zanCount.setSelected(true);
                                binding.zanCount.setText(StringUtil.formatNumberWithUnit(bean.zan));
                            }
                        }
                    }
                });
            }
        });
        // Both prefixes, 特邀点评 and 普通点评, are four characters followed by two spaces, so the span
        // over 0..4 colors exactly the prefix: #ffd5a1 when ifTeyao is "1", white otherwise, and
        // the name keeps the view's default color.
        String str = TextUtils.equals("1", bean.ifTeyao) ? "特邀点评  " : "普通点评  ";
        str += bean.name;
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        String color = TextUtils.equals("1", bean.ifTeyao) ? "#ffd5a1" : "#FFFFFF";
        int colorInt = Color.parseColor(color);
        ForegroundColorSpan foreSpan = new ForegroundColorSpan(colorInt);
        ssb.setSpan(foreSpan, 0, 4, 0);
        binding.text.setText(ssb);
        binding.info.setText(bean.zhicheng);
        GlideUtil.loadImg(context, bean.headimg, binding.headImg);
        // ifTeacher "1" opens TeacherHomeActivity with type 2 and anything else with type 1; both
        // pass memberId as id.
        binding.headImg.setOnClickListener(v -> {
            if (TextUtils.equals("1", bean.ifTeacher)) {
                Intent intent = new Intent(context, TeacherHomeActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("id", bean.memberId);
                ActivityUtil.startActivity(context, intent);
            } else {
                Intent intent = new Intent(context, TeacherHomeActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("id", bean.memberId);
                ActivityUtil.startActivity(context, intent);
            }
        });
        // type "1" shows the text and hides the audio row, and type "2" does the reverse. For any
        // other type neither branch runs, so both views keep the visibility from their previous
        // bind.
        if (TextUtils.equals("1", bean.type)) {
            binding.desc.setVisibility(View.VISIBLE);
            binding.llAudio.setVisibility(View.GONE);
            binding.desc.setText(bean.content);
        } else if (TextUtils.equals("2", bean.type)) {
            // INVISIBLE rather than GONE keeps the text view's space in the layout while the audio
            // row shows.
            binding.desc.setVisibility(View.INVISIBLE);
            binding.llAudio.setVisibility(View.VISIBLE);
            binding.tvDuration.setText(bean.mp3Time + "\"");
            // The seek bar range is mp3Time itself, so progress values forwarded to
            // onProgressChanged share mp3Time's unit; mp3Time must parse as an int or the bind
            // throws.
            binding.musicSeekBar.setMax(Integer.parseInt(bean.mp3Time));

            binding.btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 播放音频
                    if (onItemClickListener != null) {
                        // The host receives this row's binding itself, giving it direct access to
                        // the row's seek bar and duration views.
                        onItemClickListener.onPlayItemClick(binding, position);
                    }
                }
            });
            // Measures how long the seek bar is held: a press lasting over 1000 ms from
            // ACTION_DOWN to ACTION_UP opens the speed popup below the bar. time belongs to this
            // listener instance, which each bind creates anew.
            binding.musicSeekBar.setOnTouchListener(new View.OnTouchListener() {
                long time;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            time = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_UP:
                            if ((System.currentTimeMillis() - time) > 1000) {
                                // The popup maps text1, text2 and text3 to speeds 0.5, 1.5 and 2;
                                // each choice dismisses the popup before calling onItemLongClick
                                // with this row's position.
                                View contentView = LayoutInflater.from(context).inflate(R.layout.pop_speed, binding.getRoot(), false);

                                PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                //设置点击外部取消
                                popupWindow.setOutsideTouchable(true);
                                //设置获得焦点
                                popupWindow.setFocusable(true);
                                //显示popup、
                                popupWindow.showAsDropDown(v);
                                View text1 = contentView.findViewById(R.id.text1);
                                text1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                        if (onItemClickListener != null) {
                                            onItemClickListener.onItemLongClick(position, 0.5f);
                                        }
                                    }
                                });
                                View text2 = contentView.findViewById(R.id.text2);
                                text2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                        if (onItemClickListener != null) {
                                            onItemClickListener.onItemLongClick(position, 1.5f);
                                        }
                                    }
                                });
                                View text3 = contentView.findViewById(R.id.text3);
                                text3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                        if (onItemClickListener != null) {
                                            onItemClickListener.onItemLongClick(position, 2f);
                                        }
                                    }
                                });
                            }
                            break;
                    }
                    // Returning false leaves the touch unconsumed, so the seek bar still handles
                    // the drag and reports progress as usual.
                    return false;
                }
            });
            // A long press on the audio row opens the same speed popup, with the same three
            // speeds, as a long hold on the seek bar.
            binding.llAudio.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    View contentView = LayoutInflater.from(context).inflate(R.layout.pop_speed, binding.getRoot(), false);

                    PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    //设置点击外部取消
                    popupWindow.setOutsideTouchable(true);
                    //设置获得焦点
                    popupWindow.setFocusable(true);
                    //显示popup、
                    popupWindow.showAsDropDown(v);
                    View text1 = contentView.findViewById(R.id.text1);
                    text1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemLongClick(position, 0.5f);
                            }
                        }
                    });
                    View text2 = contentView.findViewById(R.id.text2);
                    text2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemLongClick(position, 1.5f);
                            }
                        }
                    });
                    View text3 = contentView.findViewById(R.id.text3);
                    text3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemLongClick(position, 2f);
                            }
                        }
                    });
                    // false reports the long click as not consumed.
                    return false;
                }
            });
            // Every progress change is forwarded, including ones set from code, because fromUser
            // is not checked; a host that calls setProgress during playback receives those values
            // back here.
            binding.musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onProgressChanged(progress, position);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks for audio rows; position is the value captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onPlayItemClick(ItemDianpingBinding binding, int position);

        void onProgressChanged(int progress, int position);

        void onItemLongClick(int position, float speed);
    }
}
