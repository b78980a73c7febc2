/*
 * Form for adding one session to a course package. The title and package id come from the
 * launching intent. A type picker chooses live or recorded, toggles sections of the layout, and
 * sets zhibo_lvbo to "1" or "3". The time picker opens twice in a row, first for the start and
 * then for the end, and both are written into the same TextView. A recorded video is picked with
 * request code 2, uploaded through ActivityUtil.upOss, and the returned URL is kept in lvbourl.
 * Submit formats both times as yyyy-MM-dd HH:mm, posts the request, broadcasts RefreshEvent(14) on
 * EventBus and finishes.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityAddCourseTaocanBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddCourseTaoCanActivity extends BaseActivity<ActivityAddCourseTaocanBinding> {

    @Override
    protected ActivityAddCourseTaocanBinding getBinding() {
        return ActivityAddCourseTaocanBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {

        // Both extras are read as strings; id is null if the caller did not supply it, and it is
        // sent as is.
        baseBinding.title.setText(getIntent().getStringExtra("title"));

        id = getIntent().getStringExtra("id");

        // The order matters: index 0 is live and index 1 is recorded, which is how onOptionsSelect
        // decides the branch.
        pvOptionsList3.add("直播");
        pvOptionsList3.add("录播");

        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {


                ((TextView) v).setText(pvOptionsList3.get(options1));

                // Live shows layout2, layout3 and rll3 and hides rl10; recorded reverses all four,
                // so only one set is visible at a time.
                if (options1 == 0) {
                    zhibo_lvbo = "1";
                    binding.layout2.setVisibility(View.VISIBLE);
                    binding.layout3.setVisibility(View.VISIBLE);
                    binding.rll3.setVisibility(View.VISIBLE);
                    binding.rl10.setVisibility(View.GONE);
                } else {
                    zhibo_lvbo = "3";
                    binding.layout2.setVisibility(View.GONE);
                    binding.layout3.setVisibility(View.GONE);
                    binding.rll3.setVisibility(View.GONE);
                    binding.rl10.setVisibility(View.VISIBLE);
                }
            }
        }).setBgColor(Color.parseColor("#3b3736")).setTitleBgColor(Color.parseColor("#3b3736")).setTextColorCenter(Color.parseColor("#ffffff")).setTitleColor(Color.parseColor("#ffffff")).build();

        timePickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // timeType drives a two-step flow. The time view's click sets it to 1, and picking
                // a start time switches it to 2 before the picker reopens for the end.
                if (timeType == 1) {
                    kaikeTime = date;
                    SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    ((TextView) v).setText(simpledateformat.format(date));

                    // After a 500 ms delay the picker reopens on the same view, titled for the end
                    // time and preset to the chosen start date.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            timeType = 2;

                            Calendar cal = Calendar.getInstance();
                            cal.setTime(kaikeTime);

                            timePickerView.setTitleText("结束时间");
                            timePickerView.setDate(cal);
                            timePickerView.show(v);
                        }
                    }, 500);
                } else if (timeType == 2) {

                    // The end time is appended to the start text already in the view. The first 10
                    // characters hold the yyyy-MM-dd date part. On the same day only
                    // substring(10), " HH:mm", is added, giving "start - HH:mm"; otherwise the
                    // full end timestamp is added.
                    endTime = date;
                    String time2 = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
                    String time1 = ((TextView) v).getText().toString();

                    if (TextUtils.equals(time1.substring(0, 10), time2.substring(0, 10))) {
                        ((TextView) v).append(" -" + time2.substring(10));
                    } else {
                        ((TextView) v).append(" -" + time2);
                    }
                }
            }
        }).setType(new boolean[]{true, true, true, true, true, false}).setLabel("", "", "", "", "", "").isCenterLabel(false)//是否显示标签
                .setBgColor(Color.parseColor("#3b3736")).setTitleBgColor(Color.parseColor("#3b3736")).setTextColorCenter(Color.parseColor("#ffffff")).setTitleColor(Color.parseColor("#ffffff")).build();
    }

    @Override
    public void initListener() {
        binding.btnUploadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 must match the check in onActivityResult for the picked video to
                // be handled.
                GlideUtil.PictureSelectorVideo(mContext, 2);
            }
        });

        binding.optionl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionType = 3;
                KeyboardUtil.hideKeyboard(mContext);
                pvOptions.setPicker(pvOptionsList3);
                pvOptions.show(v);
            }
        });

        binding.time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting to 1 restarts the pair, so a new start replaces the whole text through
                // setText.
                timeType = 1;
                KeyboardUtil.hideKeyboard(mContext);

                timePickerView.setTitleText("开始时间");
                timePickerView.show(v);
            }
        });

        // Checks name, then the time, then, for recorded sessions only, the uploaded video URL.
        // The first failure shows a toast and sends nothing.
        binding.btnSubmit.setOnClickListener(view -> {
            if (TextUtils.isEmpty(binding.name.getText())) {
                ToastUtil.toastForShort("请输入课次名称");
                return;
            }

            // endTime is set only in the timeType 2 branch, which is reached only after kaikeTime
            // is set, so a non-null endTime means both times exist.
            if (endTime == null) {
                ToastUtil.toastForShort("请选择时间");
                return;
            }

            if (endTime == null) {
                ToastUtil.toastForShort("请选择时间");
                return;
            }

            Map<String, Object> map = new HashMap<>();
            map.put("id", id);
            map.put("name", binding.name.getText().toString());
            map.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(kaikeTime));
            map.put("endTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(endTime));
            map.put("zhibo_lvbo", zhibo_lvbo);

            // Recorded sessions ("3") must carry lvbourl; live sessions send no video field.
            if (TextUtils.equals("3", zhibo_lvbo)) {
                if (TextUtils.isEmpty(lvbourl)) {
                    ToastUtil.toastForShort("请上传录播视频地址");
                    return;
                }
                map.put("lvbourl", lvbourl);
            }

            // Checkbox states are sent as the strings "1" or "0".
            map.put("ifhuifang", binding.isRecord.isChecked() ? "1" : "0");
            map.put("lookinfo", binding.isShow.isChecked() ? "1" : "0");

            ObservableUtil.addObservable(RetrofitClient.getApiService().kechengTaocanAddMulv(ObservableUtil.getRequestBody(map)),
                    new SpotsCallBack<String>(mContext) {
                        @Override
                        public void onResponse(ResultBean<String> resultBean) {
                            super.onResponse(resultBean);

                            ToastUtil.toastForShort(resultBean.resultNote);
                            // Subscribers to RefreshEvent receive code 14 before this screen
                            // closes.
                            EventBus.getDefault().post(new RefreshEvent(14));
                            finish();
                        }
                    });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2 is handled, and resultCode is not examined. An empty selection list
        // does nothing.
        if (requestCode == 2) {
            //视频
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            if (selectList.size() > 0) {
                // The first selected item's real path is uploaded, and the string passed to
                // onResponse is stored as the video URL.
                ActivityUtil.upOss(selectList.get(0).getRealPath(), new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(String msg) {
                        super.onResponse(msg);

                        lvbourl = msg;
                        // The uploaded URL is loaded into the upload button, replacing its look
                        // with the video preview.
                        GlideUtil.loadImg(mContext, lvbourl, binding.btnUploadVideo);
                    }
                });
            }
        }
    }

    TimePickerView timePickerView;
    OptionsPickerView pvOptions;
    private Date kaikeTime, endTime;
    /**
     * 1 while picking the start time and 2 while picking the end time; 0 before the time view is
     * first clicked.
     */
    private int timeType;
    private int optionType;
    private ArrayList<String> pvOptionsList3 = new ArrayList<>();
    private String lvbourl;
    /**
     * Defaults to "1", so a submit without a type choice is sent with the live value.
     */
    private String zhibo_lvbo = "1";
    private String id;
}
