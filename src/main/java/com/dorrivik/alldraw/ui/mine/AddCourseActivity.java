/*
 * Creates or edits a course record: it fills a form, turns picker choices into string codes,
 * uploads the chosen media and posts everything as one map to saveKecheng. init builds the two
 * image grids, the shared options picker and the shared time picker. When the intent carries a
 * "ListBean", init pre-fills the form and switches to edit mode. initListener makes each row set
 * optionType, timeType or imageType before it opens a shared picker or selector, so the single
 * callback knows which field a result belongs to. Delete and save both post RefreshEvent(14) and
 * then finish.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.adapter.GridImgAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityAddCourseBinding;
import com.dorrivik.alldraw.dialog.BiaoQianDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddCourseActivity extends BaseActivity<ActivityAddCourseBinding> {

    /**
     * Grid of course image URLs (imageType 2); createData joins its data into the "imgs" field.
     */
    GridImgAdapter adapter;

    /**
     * Grid of detail image URLs (imageType 3); createData joins its data into the "conimgs" field.
     */
    GridImgAdapter adapter2;

    /**
     * Starting lists handed to loadData; later uploads are appended through adapter.getData(), and
     * createData reads the adapters rather than these fields.
     */
    ArrayList<String> imgList = new ArrayList<>();
    ArrayList<String> conImgList = new ArrayList<>();

    /**
     * Tag list that each biaoqianList() response replaces whole; the isCheck flags set through
     * BiaoQianDialog feed both the "#"-joined label text and the ","-joined bqids.
     */
    ArrayList<ListBean> biaoqianList = new ArrayList<>();

    /**
     * Non-null only in edit mode; its id is sent with both save and delete.
     */
    private ListBean bean;
    /**
     * All three hold "yyyy-MM-dd HH:mm" strings; createData requires kaikeTime and endTime to be
     * set, while shixiaoTime may stay null.
     */
    private String kaikeTime, endTime, shixiaoTime;

    /**
     * One picker serves four rows; setPicker swaps in the matching list before each show.
     */
    OptionsPickerView pvOptions;
    private TimePickerView timePickerView;
    private ArrayList<String> pvOptionsList = new ArrayList<>();
    private ArrayList<String> pvOptionsList2 = new ArrayList<>();
    private ArrayList<String> pvOptionsList3 = new ArrayList<>();
    private ArrayList<String> pvOptionsList4 = new ArrayList<>();

    /**
     * These mode fields are set by click handlers just before a picker or selector opens, and the
     * shared callbacks branch on whatever value was set last.
     */
    private int optionType;//1：课程类型 2：培训类型 3：直播录播   4 是否免费
    private int timeType;//1：开课时间 2：结束时间 3：失效时间
    private int imageType;//1:封面图 2：课程图片 3：详情图片 4:录播视频

    /**
     * The defaults match index 0 of each picker list: course type "2", training "2", free "1" and
     * live "1". img and lvbourl stay null until an upload or edit data sets them.
     */
    private String kechengType = "2", trainingType = "2", ifFree = "1",
            zhibo_lvbo = "1", img, lvbourl;

    @Override
    protected ActivityAddCourseBinding getBinding() {
        return ActivityAddCourseBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("新增课程");
        bean = (ListBean) getIntent().getSerializableExtra("ListBean");

        // These rows start hidden to match the defaults: the default course type "2" hides rll2,
        // rll3, layout2 and layout3, free "1" hides the price row rl4, and live "1" hides the
        // video row rl10.
        binding.rll2.setVisibility(View.GONE);
        binding.rll3.setVisibility(View.GONE);
        binding.layout2.setVisibility(View.GONE);
        binding.layout3.setVisibility(View.GONE);

        binding.rl4.setVisibility(View.GONE);
        binding.rl10.setVisibility(View.GONE);

        adapter = new GridImgAdapter();
        // With no size cap, the grid keeps an add cell at position == data size, which the item
        // listeners below treat as the pick trigger.
        adapter.setMaxSize(Integer.MAX_VALUE);
        binding.recycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        binding.recycler.setAdapter(adapter);
        // The guard stops a second spacing decoration from stacking if the same RecyclerView is
        // set up again.
        if (binding.recycler.getItemDecorationCount() == 0) {
            binding.recycler.addItemDecoration(new GridSpacingItemDecoration(3,
                    ActivityUtil.dpToPx(6.0F), false));
        }
        adapter.loadData(imgList);

        adapter2 = new GridImgAdapter();
        adapter2.setMaxSize(Integer.MAX_VALUE);
        binding.recycler2.setLayoutManager(new GridLayoutManager(mContext, 3));
        binding.recycler2.setAdapter(adapter2);
        if (binding.recycler2.getItemDecorationCount() == 0) {
            binding.recycler2.addItemDecoration(new GridSpacingItemDecoration(3,
                    ActivityUtil.dpToPx(6.0F), false));
        }
        adapter2.loadData(conImgList);

        pvOptionsList.add("套餐课程");
        pvOptionsList.add("单课");

        pvOptionsList2.add("教师培训");
        pvOptionsList2.add("画展培训");
        pvOptionsList2.add("特色课程");
        pvOptionsList2.add("中招美誉");

        pvOptionsList3.add("直播");
        pvOptionsList3.add("录播");

        pvOptionsList4.add("是");
        pvOptionsList4.add("否");

        // options1 is an index into whichever list was last passed to setPicker, so each branch
        // reads the list that matches its optionType.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (optionType == 1) {
                    binding.option1.setText(pvOptionsList.get(options1));
                    // Index 0 gives course type "2" and hides the four dependent rows; any other
                    // index gives "1" and shows them.
                    if (options1 == 0) {//套餐
                        kechengType = "2";

                        binding.rll2.setVisibility(View.GONE);
                        binding.rll3.setVisibility(View.GONE);
                        binding.layout2.setVisibility(View.GONE);
                        binding.layout3.setVisibility(View.GONE);
                    } else {
                        kechengType = "1";

                        binding.rll2.setVisibility(View.VISIBLE);
                        binding.rll3.setVisibility(View.VISIBLE);
                        binding.layout2.setVisibility(View.VISIBLE);
                        binding.layout3.setVisibility(View.VISIBLE);
                    }
                } else if (optionType == 2) {
                    ((TextView) v).setText(pvOptionsList2.get(options1));
                    // The index-to-code mapping is not sequential: for example index 2 sends "4"
                    // and index 3 sends "7".
                    if (options1 == 0) {
                        trainingType = "2";
                    } else if (options1 == 1) {
                        trainingType = "3";
                    } else if (options1 == 2) {
                        trainingType = "4";
                    } else if (options1 == 3) {
                        trainingType = "7";
                    }
                } else if (optionType == 3) {
                    // Every dependent row is hidden first and then partly re-shown. This overrides
                    // what earlier course-type picks revealed, while the price row rl4 follows the
                    // free pick.
                    binding.rll2.setVisibility(View.GONE);
                    binding.rll3.setVisibility(View.GONE);
                    binding.layout2.setVisibility(View.GONE);
                    binding.layout3.setVisibility(View.GONE);

                    binding.rl4.setVisibility(TextUtils.equals("0", ifFree) ? View.VISIBLE : View.GONE);
                    binding.rl10.setVisibility(View.GONE);

                    ((TextView) v).setText(pvOptionsList3.get(options1));

                    // Live ("1") shows layout2, layout3 and rll3; recorded ("3") shows only the
                    // video row rl10, and createData then requires lvbourl.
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
                } else if (optionType == 4) {
                    ((TextView) v).setText(pvOptionsList4.get(options1));
                    // Index 0 makes the course free ("1") and hides the price; index 1 makes it
                    // paid ("0"), shows the price row, and createData then requires a positive
                    // price.
                    if (options1 == 0) {
                        ifFree = "1";
                        binding.rl4.setVisibility(View.GONE);
                    } else {
                        ifFree = "0";
                        binding.rl4.setVisibility(View.VISIBLE);
                    }
                }
            }
        }).setBgColor(Color.parseColor("#3b3736"))
                .setTitleBgColor(Color.parseColor("#3b3736"))
                .setTextColorCenter(Color.parseColor("#ffffff"))
                .setTitleColor(Color.parseColor("#ffffff")).build();

        // One time picker serves the start, end and expiry fields; timeType picks the branch.
        timePickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (timeType == 1) {
                    // The pattern leaves out seconds, matching setType below, which hides the
                    // seconds wheel.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    kaikeTime = format.format(date);
                    ((TextView) v).setText(kaikeTime);

                    // After the start time is picked, the same picker reopens 300 ms later as the
                    // end picker, set to the start date and anchored to the same view, so the end
                    // time is appended to the same text.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            timeType = 2;

                            Calendar instance = Calendar.getInstance();
                            instance.setTime(date);
                            timePickerView.setTitleText("结束时间");
                            timePickerView.setDate(instance);

                            timePickerView.show(v);
                        }
                    }, 300);
                } else if (timeType == 2) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    endTime = format.format(date);

                    // The first 10 characters are the date part. When they match, only
                    // substring(10), which is a leading space plus "HH:mm", is appended: a start
                    // of "D 09:00" with an end on the same day at 11:30 shows "D 09:00 - 11:30".
                    // Otherwise the full end string is appended.
                    if (TextUtils.equals(endTime.substring(0, 10),
                            kaikeTime.substring(0, 10))) {
                        ((TextView) v).append(" -" + endTime.substring(10));
                    } else {
                        ((TextView) v).append(" -" + endTime);
                    }
                } else if (timeType == 3) {
                    // The expiry pick only sets shixiaoTime and replaces the text of the view it
                    // was opened from.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    shixiaoTime = format.format(date);

                    ((TextView) v).setText(shixiaoTime);
                }
            }
        }).setType(new boolean[]{true, true, true, true, true, false})//分别对应年月日时分秒，默认全部显示
                .setLabel("", "", "", "", "", "")//默认设置为年月日时分秒
                .isCenterLabel(false)
                .setBgColor(Color.parseColor("#3b3736"))
                .setTitleBgColor(Color.parseColor("#3b3736"))
                .setTextColorCenter(Color.parseColor("#ffffff"))
                .setTitleColor(Color.parseColor("#ffffff")).build();

        // Edit mode hides rl1 and fills the form from bean, rebuilding the combined time text in
        // the same way the picker does.
        if (bean != null) {
            baseBinding.title.setText("编辑课程");

            binding.rl1.setVisibility(View.GONE);

            binding.name.setText(bean.name);
            binding.jianjie.setText(bean.title);
            binding.price.setText(bean.price);

            binding.time.setText(bean.kaikeTime);

            binding.endTime.setText(bean.shixiaoTime);

            kaikeTime = bean.kaikeTime;
            endTime = bean.endTime;
            shixiaoTime = bean.shixiaoTime;

            // substring needs both bean.kaikeTime and bean.endTime to be non-null and at least 10
            // characters long.
            if (TextUtils.equals(endTime.substring(0, 10),
                    kaikeTime.substring(0, 10))) {
                binding.time.append(" -" + endTime.substring(10));
            } else {
                binding.time.append(" -" + endTime);
            }

            img = bean.img;

            // Only kechengType and ifFree are copied from bean; trainingType, zhibo_lvbo and
            // lvbourl keep their current values unless picked or uploaded again.
            kechengType = bean.kechengType;

            // A paid course keeps its price row and stays paid unless 是否免费 is picked again.
            ifFree = bean.ifFree;
            binding.rl4.setVisibility(TextUtils.equals("0", ifFree) ? View.VISIBLE : View.GONE);

            GlideUtil.loadImg(mContext, bean.img, binding.btnUpload);

            // addData appends the saved URLs after the starting lists, so createData sends them
            // back together with any new uploads.
            adapter.addData(bean.imgs);
            adapter2.addData(bean.conimgs);
        } else {
            baseBinding.title.setText("新增课程");

            // A new course shows only the submit button; delete (btn1) and save (btn2) stay hidden
            // because there is no id yet.
            binding.btn1.setVisibility(View.GONE);
            binding.btn2.setVisibility(View.GONE);
            binding.btnSubmit.setVisibility(View.VISIBLE);
        }

        // The tag request is asynchronous, so until it returns biaoqianList is the empty list from
        // the field initializer.
        biaoqianList();
    }

    @Override
    public void initListener() {
        // On close, the dialog callback ignores its str argument and rebuilds the label from the
        // isCheck flags: with tags A and C checked, the text becomes "A#C".
        binding.bianqian.setOnClickListener((view) -> {
            if (biaoqianList == null) {
                biaoqianList();
            } else {
                new BiaoQianDialog(mContext, biaoqianList, new ComentLister() {
                    @Override
                    public void channgeStr(String str) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (ListBean bean : biaoqianList) {
                            if (bean.isCheck) {
                                if (stringBuilder.length() > 0)
                                    stringBuilder.append("#");

                                stringBuilder.append(bean.name);
                            }
                        }

                        binding.bianqian.setText(stringBuilder.toString());
                    }
                }).show();
            }

        });

        // optionType is set before setPicker/show, so the shared onOptionsSelect applies the
        // picked index to course type.
        binding.option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionType = 1;

                // Hiding the keyboard first keeps the bottom picker from opening under it.
                KeyboardUtil.hideKeyboard(mContext);

                pvOptions.setPicker(pvOptionsList);
                pvOptions.show(view);
            }
        });

        binding.optionl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionType = 2;

                KeyboardUtil.hideKeyboard(mContext);

                pvOptions.setPicker(pvOptionsList2);
                pvOptions.show(view);
            }
        });

        binding.optionl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionType = 3;

                KeyboardUtil.hideKeyboard(mContext);

                pvOptions.setPicker(pvOptionsList3);
                pvOptions.show(view);
            }
        });

        binding.optionl6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionType = 4;

                KeyboardUtil.hideKeyboard(mContext);

                pvOptions.setPicker(pvOptionsList4);
                pvOptions.show(view);
            }
        });

        // Tapping the time row starts the start-then-end chain in onTimeSelect.
        binding.time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeType = 1;

                KeyboardUtil.hideKeyboard(mContext);

                timePickerView.setTitleText("开始时间");

                timePickerView.show(view);
            }
        });

        binding.endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The expiry row uses timeType 3, so picking here sets only shixiaoTime.
                timeType = 3;

                KeyboardUtil.hideKeyboard(mContext);

                timePickerView.setTitleText("失效时间");
                timePickerView.show(view);
            }
        });

        // Only the add cell at index == data size opens the selector, with request code 2 and a
        // maximum count of Integer.MAX_VALUE minus the current count; taps on existing images only
        // set imageType.
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object o, int position) {
                imageType = 2;

                if (position == adapter.getData().size()) {
                    GlideUtil.PictureSelector(mContext, Integer.MAX_VALUE - adapter.getData().size()
                            , 2);
                }
            }
        });

        adapter2.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object o, int position) {
                // imageType 3 routes these uploads into adapter2 in onActivityResult.
                imageType = 3;

                if (position == adapter2.getData().size()) {
                    GlideUtil.PictureSelector(mContext, Integer.MAX_VALUE - adapter2.getData().size()
                            , 2);
                }
            }
        });

        binding.btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imageType 1 makes the upload result replace img and the cover preview.
                imageType = 1;

                GlideUtil.PictureSelector(mContext, 2, false);
            }
        });

        binding.btnUploadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imageType 4 sends the result down the video branch, which stores lvbourl.
                imageType = 4;

                GlideUtil.PictureSelectorVideo(mContext, 2);
            }
        });

        binding.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> map = new HashMap<>();
                // bean.id is only available in edit mode, the only mode in which btn1 is shown.
                map.put("id", bean.id);

                ObservableUtil.addObservable(RetrofitClient.getApiService().deleteKecheng(
                        ObservableUtil.getRequestBody(map)
                ), new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);

                        ToastUtil.toastForShort(bean.resultNote);

                        // RefreshEvent(14) lets subscribers reload before this screen closes;
                        // saving posts the same code.
                        EventBus.getDefault().post(new RefreshEvent(14));
                        finish();
                    }
                });
            }
        });

        // Submit (new course) and btn2 (edit) share createData; edit mode differs only by the
        // added id.
        binding.btnSubmit.setOnClickListener((view) -> createData());

        binding.btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createData();
            }
        });
    }

    /**
     * Checks run in order: name, course type, price when paid, start and end times, and the video
     * URL when recorded. The first failing check shows a toast and returns before any request is
     * sent.
     */
    private void createData() {
        if (TextUtils.isEmpty(binding.name.getText())) {
            ToastUtil.toastForShort("请输入课程名称");
            return;
        }

        if (TextUtils.isEmpty(kechengType)) {
            ToastUtil.toastForShort("请选择课程类型");
            return;
        }

        // Joins the grid URLs with "|": for example ["a","b"] gives "a|b", and an empty grid gives
        // "".
        StringBuilder builer = new StringBuilder();
        for (String custId : adapter.getData()) {
            if (builer.length() > 0)
                builer.append("|");

            builer.append(custId);
        }

        StringBuilder builer2 = new StringBuilder();
        for (String custId : adapter2.getData()) {
            if (builer2.length() > 0)
                builer2.append("|");

            builer2.append(custId);
        }

        Map<String, Object> map = new HashMap<>();
        // The training type is sent under the key "tt".
        map.put("tt", trainingType);
        map.put("kechengType", kechengType);
        map.put("name", binding.name.getText().toString());
        map.put("title", binding.jianjie.getText().toString());

        map.put("ifFree", ifFree);
        if (TextUtils.equals("0", ifFree)) {
            float price;
            try {
                // Empty or unparseable text counts as 0. The !(price > 0) test also rejects
                // negative values and NaN: "abc" becomes 0 and is rejected, while "0.5" passes.
                // The raw text, not the parsed float, is sent.
                price = TextUtils.isEmpty(binding.price.getText()) ? 0
                        : Float.parseFloat(binding.price.getText().toString());
            } catch (NumberFormatException e) {
                price = 0;
            }
            if (!(price > 0)) {
                ToastUtil.toastForShort("请输入价格");
                return;
            }

            map.put("price", binding.price.getText().toString());
        }

        // Only start and end are required; shixiaoTime is sent even when null.
        if ((kaikeTime == null)
                || (endTime == null)) {

            ToastUtil.toastForShort("请选择时间");
            return;
        }

        map.put("kaikeTime", kaikeTime);
        map.put("endTime", endTime);
        map.put("shixiaoTime", shixiaoTime);

        map.put("zhibo_lvbo", zhibo_lvbo);

        // A recorded course ("3") must have an uploaded video URL; live courses never send
        // lvbourl.
        if (TextUtils.equals("3", zhibo_lvbo)) {
            if (TextUtils.isEmpty(lvbourl)) {
                ToastUtil.toastForShort("请上传录播视频地址");
                return;
            }

            map.put("lvbourl", lvbourl);
        }

        // Each checkbox becomes "1" when checked and "0" otherwise.
        map.put("ifhuifang", binding.isRecord.isChecked() ? "1" : "0");
        map.put("lookinfo", binding.isShow.isChecked() ? "1" : "0");

        map.put("conimgs", builer2.toString());
        map.put("imgs", builer.toString());
        map.put("img", img);

        // With an id present, saveKecheng receives an existing record; without one, it receives a
        // new course.
        if (bean != null)
            map.put("id", this.bean.id);

        // Tag ids are joined with ",", unlike the "#" used for the label text.
        StringBuilder stringBuilder = new StringBuilder();
        for (ListBean bean : biaoqianList) {
            if (bean.isCheck) {
                if (stringBuilder.length() > 0)
                    stringBuilder.append(",");

                stringBuilder.append(bean.id);
            }
        }

        map.put("bqids", stringBuilder.toString());

        ObservableUtil.addObservable(RetrofitClient.getApiService().saveKecheng(
                ObservableUtil.getRequestBody(map)
        ), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);

                ToastUtil.toastForShort(bean.resultNote);

                EventBus.getDefault().post(new RefreshEvent(14));
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every selector here uses request code 2, so imageType alone decides which field gets the
        // result.
        if (requestCode == 2) {
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            if (selectList.size() > 0) {
                // For video, only the first selection is uploaded, and it uses getRealPath rather
                // than the compressed path.
                if (imageType == 4) {//上传视频
                    ActivityUtil.upOss(selectList.get(0).getRealPath(), new SpotsCallBack<String>(mContext) {
                        @Override
                        public void onResponse(String url) {
                            super.onResponse(url);

                            lvbourl = url;
                            GlideUtil.loadImg(mContext, lvbourl
                                    , binding.btnUploadVideo);
                        }
                    });
                } else {
                    // Each image is uploaded separately, and each callback reads imageType when
                    // its response arrives, not when its upload started.
                    for (LocalMedia media : selectList) {
                        ActivityUtil.upOss(media.getCompressPath(), new SpotsCallBack<String>(mContext) {
                            @Override
                            public void onResponse(String url) {
                                super.onResponse(url);
                                // For the cover, every response overwrites img, so the last one to
                                // arrive wins.
                                if (imageType == 1) {
                                    img = url;
                                    GlideUtil.loadImg(mContext, img
                                            , binding.btnUpload);
                                } else if (imageType == 2) {
                                    // Appending to getData() and then calling notifyDataSetChanged
                                    // redraws the grid, and the add cell moves to the new end.
                                    adapter.getData().add(url);
                                    adapter.notifyDataSetChanged();
                                } else if (imageType == 3) {
                                    adapter2.getData().add(url);
                                    adapter2.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Requests the type "1" tags and replaces biaoqianList with the response's dataList, which
     * drops any isCheck flags set earlier.
     */
    private void biaoqianList() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "1");

        ObservableUtil.addObservable(RetrofitClient.getApiService().biaoqianList(
                ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);

                biaoqianList = bean.dataList;
            }
        });
    }

}
