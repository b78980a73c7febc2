/*
 * Runs a form for starting a live broadcast. An options picker sets the broadcast type and
 * switches which layouts are shown. A shared date picker fills the start and end fields, and a
 * chosen cover picture is uploaded with its URL kept for submission. Two page requests each append
 * their results to one shared list that feeds the selectable-item adapter, and a keyword filter
 * can swap that list for a subset. On submit the required fields are checked and the ticked items
 * collected into a request; for type 0 a successful save asks for microphone and camera permission
 * and then opens LivePushActivity with the returned id.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.SelectGoodsAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.GoodsLiveBean;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityStartLiveBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.video.LivePushActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开启直播
 */

public class StartLiveActivity extends BaseActivity<ActivityStartLiveBinding> {
    /**
     * Shows either the full list or the search subset, and its current data is what submit scans
     * for ticked items.
     */
    SelectGoodsAdapter adapter;
    /**
     * Both page requests append here, so once both have answered it holds both result sets, in
     * whichever order they arrived.
     */
    ArrayList<ListBean> list = new ArrayList<>();
    /**
     * Rebuilt by each non-empty keyword search; it holds the same objects as list, not copies.
     */
    ArrayList<ListBean> searchList = new ArrayList<>();
    /**
     * Cleared and refilled on each submit, then sent as gouwuInfos.
     */
    ArrayList<GoodsLiveBean> goodsLiveBeans = new ArrayList<>();

    private String keyword;
    /**
     * Stays null until an upload finishes, and is put into the request as it is.
     */
    private String imgUrl;
    private TimePickerView timePickerView;
    private String startTime, endTime;

    private OptionsPickerView pvOptions;
    /**
     * Its index order is the type code, so picker row 0 gives type 0 and row 1 gives type 1.
     */
    private ArrayList<String> pvOptionsList = new ArrayList<>();
    private int type = 0;//直播类型 0推广直播 1课程直播

    @Override
    protected ActivityStartLiveBinding getBinding() {
        return ActivityStartLiveBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("开启直播");

        // The order of these two adds fixes which label maps to which type value.
        pvOptionsList.add("推广直播");
        pvOptionsList.add("课程直播");

        //单项选择器
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the row index in pvOptionsList, so type can only become 0 or 1 here.
                type = options1;
                binding.type.setText(pvOptionsList.get(options1));
                // The two types show opposite sets of layouts: layout1 for type 1, and layout2
                // plus layout3 for type 0.
                if (type == 0) {
                    binding.layout1.setVisibility(View.GONE);
                    binding.layout2.setVisibility(View.VISIBLE);
                    binding.layout3.setVisibility(View.VISIBLE);
                } else {
                    binding.layout1.setVisibility(View.VISIBLE);
                    binding.layout2.setVisibility(View.GONE);
                    binding.layout3.setVisibility(View.GONE);
                }
            }
        }).setBgColor(Color.parseColor("#3b3736"))
                .setTitleBgColor(Color.parseColor("#3b3736"))
                .setTextColorCenter(Color.parseColor("#ffffff"))
                .setTitleColor(Color.parseColor("#ffffff"))
                .build();


        // One picker serves both fields; the view passed to show(v) comes back as v, and that
        // decides which field is written.
        timePickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Any view other than startTime is treated as the end field.
                if (v.getId() == R.id.startTime) {
                    // Only the year, month and day columns are enabled, so the time part comes
                    // from the picker's date as built. "HH" is the 24-hour field, so 14:05 formats
                    // as 14:05.
                    startTime = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(date);
                    ((TextView) v).setText(startTime);
                } else {
                    endTime = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(date);
                    ((TextView) v).setText(endTime);
                }
            }
        }).setDecorView(binding.getRoot())
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setBgColor(Color.parseColor("#3b3736"))
                .setTitleBgColor(Color.parseColor("#3b3736"))
                .setTextColorCenter(Color.parseColor("#ffffff"))
                .setTitleColor(Color.parseColor("#ffffff"))
                .build();


        // The adapter is attached before the page requests start, because their callbacks call
        // adapter.loadData.
        adapter = new SelectGoodsAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));

        // Clearing first makes the two responses build the list from empty.
        list.clear();
        // The two requests run independently, and each callback reloads the adapter, so the view
        // updates once per response.
        jishouDaishouPage();
        teacherTechengPage();
    }

    @Override
    public void initListener() {
        // The counter lives only in the selectNum text: substring(4) drops the four-character
        // prefix, so "选择商品2" parses to 2, and a tick rewrites it as "选择商品3".
        adapter.setCheckedChangedListener(isCheck -> {

            if (isCheck) {
                binding.selectNum.setText("选择商品" + (Integer.parseInt(binding.selectNum.getText().toString().substring(4)) + 1));
            } else {
                binding.selectNum.setText("选择商品" + (Integer.parseInt(binding.selectNum.getText().toString().substring(4)) - 1));

            }
        });
        // Because the picker is shared, its title is reset before each show so it names the field
        // being edited.
        binding.startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerView.setTitleText("开始时间");
                timePickerView.show(v);
            }
        });

        binding.endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerView.setTitleText("结束时间");
                timePickerView.show(v);
            }
        });

        // Returning false leaves the touch to the text field's own handling, so focus and cursor
        // still work.
        binding.search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 0 of the compound drawables is the left one; with 12 px left padding
                    // and a 24 px wide icon, a release at x below 36 counts as a tap on the icon.
                    Drawable drawable = binding.search.getCompoundDrawables()[0];
                    //点击左侧的搜索图标时执行搜索
                    if (drawable != null && event.getX() < (binding.search.getPaddingLeft() + drawable.getIntrinsicWidth())) {
                        KeyboardUtil.hideKeyboard(mContext);

                        keyword = binding.search.getText().toString();

                        refresh();
                    }
                }
                return false;
            }
        });

        // Only the keyboard's search action triggers a search, and returning false keeps the
        // default editor-action handling.
        binding.search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideKeyboard(mContext);
                    keyword = binding.search.getText().toString();

                    refresh();
                }

                return false;
            }
        });

        // The 2 passed here matches case 2 in onActivityResult, where the picked picture is read
        // back.
        binding.image.setOnClickListener(v -> GlideUtil.PictureSelector(mContext, 2, false));

        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title and description are required; the toast shows the missing field's label,
                // and nothing is sent.
                if (TextUtils.isEmpty(binding.title.getText())) {
                    ToastUtil.toastForShort("直播标题");
                    return;
                }
                if (TextUtils.isEmpty(binding.desc.getText())) {
                    ToastUtil.toastForShort("直播简介");
                    return;
                }
                // Clearing first keeps a repeated tap from sending earlier entries twice.
                goodsLiveBeans.clear();
                ListBean listBean;
                GoodsLiveBean goodsLiveBean;
                // Every ticked item held by the adapter becomes an entry. An item with a
                // kaikeTime is sent as type "1", and one without is sent as type "2".
                for (int i = 0; i < adapter.getData().size(); i++) {
                    listBean = adapter.getData().get(i);
                    if (!listBean.isCheck) continue;
                    goodsLiveBean = new GoodsLiveBean();
                    goodsLiveBean.typeId = listBean.id;
                    if (TextUtils.isEmpty(listBean.kaikeTime)) {
                        goodsLiveBean.type = "2";
                    } else {
                        goodsLiveBean.type = "1";
                    }
                    goodsLiveBeans.add(goodsLiveBean);
                }

                // The keys are the server's field names; the two switches are sent as the strings
                // "1" or "0".
                Map<String, Object> map = new HashMap<>();
                map.put("title", binding.title.getText().toString());
                map.put("miaoshu", binding.desc.getText().toString());
                map.put("img", imgUrl);
                map.put("ifhuifang", binding.isRecord.isChecked() ? "1" : "0");
                map.put("lookinfo", binding.isShow.isChecked() ? "1" : "0");
                map.put("gouwuInfos", goodsLiveBeans);

                // Only type 0 sends a request from this button.
                if (type == 0) {
                    ObservableUtil.addObservable(RetrofitClient.getApiService().saveGouwuzhibo(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                        @Override
                        public void onResponse(ResultBean<String> bean) {
                            super.onResponse(bean);

                            // Permissions are requested only after the save succeeds, and
                            // onGranted is the only handler set here.
                            AndPermission.with(mContext)
                                    .runtime()
                                    .permission("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
                                    .onGranted(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> permissions) {
                                            // The new screen gets the title and the id from the
                                            // save response, and finish() removes this form from
                                            // the back stack.
                                            Intent intent = new Intent(mContext, LivePushActivity.class);
                                            intent.putExtra("title", binding.title.getText().toString());
                                            intent.putExtra("id", bean.id);
                                            startActivity(intent);
                                            finish();
                                        }
                                    })
                                    .start();

                        }
                    });
                }
            }
        });
    }

    /**
     * 获取代售分页
     */
    private void jishouDaishouPage() {
        Map<String, Object> map = new HashMap<>();
        // Page 1 with a page size of Integer.MAX_VALUE asks for every record in one page.
        map.put("pageNo", "1");
        map.put("pageSize", Integer.MAX_VALUE);

        ObservableUtil.addObservable(RetrofitClient.getApiService().jishouDaishouPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // The whole shared list is reloaded, so the second response to arrive shows both
                // sets together.
                list.addAll(bean.dataList);
                adapter.loadData(list);
            }
        });
    }


    /**
     * 获取课程列表
     */
    private void teacherTechengPage() {
        Map<String, Object> map = new HashMap<>();
        // teacherId and type are sent as empty strings rather than left out.
        map.put("teacherId", "");
        map.put("type", "");
        map.put("pageNo", "1");
        map.put("pageSize", Integer.MAX_VALUE);

        ObservableUtil.addObservable(RetrofitClient.getApiService().teacherTechengPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                list.addAll(bean.dataList);
                adapter.loadData(list);
            }
        });
    }

    /**
     * Clears the pending entries, then filters; an empty keyword restores the full list and leaves
     * ticks and the counter as they were.
     */
    private void refresh() {
        searchList.clear();
        goodsLiveBeans.clear();
        if (TextUtils.isEmpty(keyword)) {
            adapter.loadData(list);
            return;
        }

        // Every item in the full list is unticked, matches or not, so the counter can restart at
        // 0.
        for (ListBean bean : list) {
            bean.isCheck = false;
            // contains is case-sensitive, and an item matches if either its title or its name
            // holds the keyword; "abc" matches a title "xabcx".
            if (bean.title.contains(keyword) || bean.name.contains(keyword)) {
                searchList.add(bean);
            }
        }

        binding.selectNum.setText("选择商品0");
        adapter.loadData(searchList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2, the cover picture, is handled.
        switch (requestCode) {
            case 2:
                // This local list hides the field of the same name within this case.
                List<LocalMedia> list = PictureSelector.obtainSelectorList(data);
                if (list.size() > 0) {
                    for (LocalMedia media : list) {
                        // Each picked item is uploaded by its compressed path, and each success
                        // overwrites imgUrl, so with several picks the last upload to finish wins.
                        ActivityUtil.upOss(media.getCompressPath(), new SpotsCallBack<String>(mContext) {
                            @Override
                            public void onResponse(String bean) {
                                super.onResponse(bean);
                                // The URL stored here is the img value that submit sends, and the
                                // preview is loaded from that same URL.
                                imgUrl = bean;
                                GlideUtil.loadImg(mContext, imgUrl, binding.image);
                            }
                        });
                    }
                }
                break;

        }
    }
}
