/*
 * Collects one artwork entry and submits it through canzhanUploadZuoping, which posts
 * RefreshEvent(16) and finishes. The entry covers name, material, size, creation date,
 * description, cover, up to nine extra images and an optional video. When a "ResultBean" extra is
 * given, init prefills the form from it, and caizhiList later resolves its caizhiName to caizhiId.
 * The cover tap, the video tap and the grid's add slot each set the shared type field before
 * opening a picker. onActivityResult then uploads every pick through ActivityUtil.upOss and routes
 * each returned URL by that type.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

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
import com.dorrivik.alldraw.databinding.ActivityEventBaomingBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.MyItemTouchHelper;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EventBaomingActivity extends BaseActivity<ActivityEventBaomingBinding> {
    /**
     * Optional prefill source taken from the intent; when it is null, nothing is prefilled and
     * caizhiId stays empty until the user picks a material.
     */
    private ResultBean resultBean;

    private GridImgAdapter adapter;
    /**
     * 1 is the cover, 2 is a grid image and 3 is the video; it is set on tap and read again when
     * each upload returns.
     */
    private int type;
    /**
     * caizhiId is required on submit; it is set either by matching the prefilled material name in
     * caizhiList or by the options picker.
     */
    private String id, caizhiId;
    /**
     * backImg is the required cover URL. videoUrl and videoImg stay null unless a video is
     * uploaded or prefilled, and they are sent as they are.
     */
    private String backImg, videoUrl, videoImg;
    /**
     * Holds the material names in the same order as caizhiList, so a picker index maps straight to
     * an id.
     */
    private ArrayList<String> pvOptionsList = new ArrayList<>();
    private ArrayList<ListBean> caizhiList;

    @Override
    protected ActivityEventBaomingBinding getBinding() {
        return ActivityEventBaomingBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("活动报名");
        id = getIntent().getStringExtra("id");
        resultBean = (ResultBean) getIntent().getSerializableExtra("ResultBean");

        adapter = new GridImgAdapter();
        // The limit of 9 matches the "9 - size" count passed to the picker when the add slot is
        // tapped.
        adapter.setMaxSize(9);
        binding.recycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        binding.recycler.setAdapter(adapter);
        // The guard keeps a second spacing decoration from being stacked on the grid; it uses 3
        // columns, matching the layout manager's span.
        if (binding.recycler.getItemDecorationCount() == 0) {
            binding.recycler.addItemDecoration(new GridSpacingItemDecoration(3 ,
                    ActivityUtil.dpToPx(6), false));
        }
        // Attaches MyItemTouchHelper, built around the adapter, to the grid; submit joins the
        // images in whatever order the adapter's data holds.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new MyItemTouchHelper(adapter));
        itemTouchHelper.attachToRecyclerView(binding.recycler);
        if (resultBean != null) {
            binding.name.setText(resultBean.name);
            binding.option1.setText(resultBean.caizhiName);
            binding.chang.setText(resultBean.chang);
            binding.kuan.setText(resultBean.kuan);
            binding.time.setText(resultBean.chuangzuoDate);
            binding.desc.setText(resultBean.jianjie);
            // Prefills the grid with the saved image URLs, so submit resends them together with
            // any new uploads.
            adapter.loadData(resultBean.imgs);
            videoImg = resultBean.videoImg;
            videoUrl = resultBean.video;
            backImg = resultBean.img;
            if (!TextUtils.isEmpty(backImg)) {
                GlideUtil.loadImg(mContext, backImg, binding.backImg);
            }
            if (!TextUtils.isEmpty(videoImg)) {
                GlideUtil.loadImg(mContext, videoImg, binding.videoImg);

            }

            binding.option1.setText(resultBean.caizhiName);
        }

        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Guards against an empty list; otherwise options1 indexes both lists, which
                // relies on their equal order.
                if (pvOptionsList.size() <= 0) return;
                binding.option1.setText(pvOptionsList.get(options1));
                caizhiId = caizhiList.get(options1).id;
            }
        }).setBgColor(Color.parseColor("#3b3736")).setTitleBgColor(Color.parseColor("#3b3736")).setTextColorCenter(Color.parseColor("#ffffff")).setTitleColor(Color.parseColor("#ffffff")).build();

        timePickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only the year, month and day wheels are enabled. The date is written as a
                // four-digit year, two-digit month and two-digit day joined by hyphens, into the
                // view passed to show.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                ((TextView) v).setText(simpleDateFormat.format(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setLabel("", "", "", "", "", "").isCenterLabel(false).

                setBgColor(Color.parseColor("#3b3736")).setTitleBgColor(Color.parseColor("#3b3736")).setTextColorCenter(Color.parseColor("#ffffff")).setTitleColor(Color.parseColor("#ffffff")).build();
        // Fetched at startup so the picker has entries and a prefilled material can be resolved to
        // its id.
        caizhiList();
    }

    @Override
    public void initListener() {
        binding.option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(mContext);
                // If the list is still empty (the fetch has not returned or gave nothing), this
                // fetches again instead of showing the picker, so the user must tap once more.
                if (pvOptionsList.size() <= 0) {
                    caizhiList();
                } else {
                    pvOptions.setPicker(pvOptionsList);
                    pvOptions.show(v);
                }
            }
        });

        binding.time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(mContext);
                timePickerView.setTitleText("创作时间");
                timePickerView.show(v);
            }
        });

        binding.backImg.setOnClickListener(v -> {
            type = 1;
            GlideUtil.PictureSelector(mContext, 2, false);
        });
        binding.videoImg.setOnClickListener(v -> {
            // Type 3 opens the video picker; its upload uses the real path rather than a
            // compressed one.
            type = 3;
            GlideUtil.PictureSelectorVideo(mContext, 2);
        });
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object view, int pos) {
                // A position equal to the data size is the trailing add slot. For example, with 4
                // images the slot is at position 4, and the picker allows 9 - 4 = 5 more.
                if (pos == adapter.getData().size()) {
                    type = 2;
                    GlideUtil.PictureSelector(mContext, 9 - adapter.getData().size(), 2);
                }
            }
        });
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only name, material, time and cover are required; size, description, extra
                // images and video may be empty.
                if (TextUtils.isEmpty(binding.name.getText())) {
                    ToastUtil.toastForShort("请输入作品名称");
                    return;
                }

                if (TextUtils.isEmpty(caizhiId)) {
                    ToastUtil.toastForShort("请选择材质");
                    return;
                }
                if (TextUtils.isEmpty(binding.time.getText())) {
                    ToastUtil.toastForShort("请选择时间");
                    return;
                }
                if (TextUtils.isEmpty(backImg)) {
                    ToastUtil.toastForShort("请选择封面");
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder();

                // Joins the URLs with "|": ["a","b","c"] becomes "a|b|c", and an empty grid gives
                // "".
                for (String path : adapter.getData()) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("|");
                    }
                    stringBuilder.append(path);
                }
                Map<String, Object> map = new HashMap<>();
                map.put("name", binding.name.getText().toString());
                map.put("chuangzuoDate", binding.time.getText().toString());
                map.put("jianjie", binding.desc.getText().toString());
                map.put("id", id);
                map.put("img", backImg);
                map.put("caizhiId", caizhiId);
                map.put("videoImg", videoImg);
                map.put("video", videoUrl);
                map.put("kuan", binding.kuan.getText().toString());
                map.put("chang", binding.chang.getText().toString());
                // With chang "50" and kuan "40" this gives "50X40cm"; empty fields still give
                // "Xcm".
                map.put("guige", binding.chang.getText().toString() + "X" + binding.kuan.getText().toString() + "cm");
                map.put("imgs", stringBuilder.toString());
                canzhanUploadZuoping(map);
            }
        });

    }

    private void caizhiList() {
        HashMap<String, Object> map = new HashMap();
        // Sends an empty body; the response's dataList fills both the names and the full beans.
        ObservableUtil.addObservable(RetrofitClient.getApiService().caizhiList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> result) {
                super.onResponse(result);
                // Cleared first so a repeat fetch from the option1 tap does not duplicate names;
                // caizhiList is replaced rather than appended.
                pvOptionsList.clear();
                caizhiList = result.dataList;
                for (ListBean listBean : result.dataList) {
                    pvOptionsList.add(listBean.name);
                    if (resultBean != null) {
                        if (TextUtils.equals(listBean.name, resultBean.caizhiName)) {
                            caizhiId = listBean.id;
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the server's resultNote instead of fixed text, then posts the same refresh code 16 as
     * the upload path.
     */
    private void wangluozhanBaoming(Map<String, Object> map) {
        ObservableUtil.addObservable(RetrofitClient.getApiService().wangluozhanBaoming(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {

            @Override
            public void onResponse(ResultBean<String> result) {
                super.onResponse(result);
                ToastUtil.toastForShort(result.resultNote);
                EventBus.getDefault().post(new RefreshEvent(16));
                finish();
            }
        });
    }

    /**
     * Sends the form built in the submit listener; on success it posts RefreshEvent(16) before
     * finishing.
     */
    private void canzhanUploadZuoping(Map<String, Object> map) {
        ObservableUtil.addObservable(RetrofitClient.getApiService().canzhanUploadZuoping(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {

            @Override
            public void onResponse(ResultBean<String> result) {
                super.onResponse(result);
                ToastUtil.toastForShort("提交成功");
                EventBus.getDefault().post(new RefreshEvent(16));

                finish();
            }
        });
    }

    private OptionsPickerView pvOptions;
    private TimePickerView timePickerView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            // 图片选择
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            if (selectList.size() > 0) {
                for (LocalMedia localMedia : selectList) {
                    // Videos are uploaded from their real path and images from their compressed
                    // path; type is read here when the upload answers, not when the pick was made.
                    ActivityUtil.upOss(type == 3 ? localMedia.getRealPath() : localMedia.getCompressPath(), new SpotsCallBack<String>(mContext) {
                        @Override
                        public void onResponse(String result) {
                            super.onResponse(result);
                            if (type == 1) {
                                backImg = result;
                                GlideUtil.loadImg(mContext, backImg, binding.backImg);
                            } else if (type == 2) {
                                // Appends to the adapter's own list in place, then redraws the
                                // whole grid.
                                adapter.getData().add(result);
                                adapter.notifyDataSetChanged();
                            } else if (type == 3) {
                                // The preview URL is the uploaded video URL with a
                                // snapshot-processing query appended, while videoUrl keeps the
                                // plain URL.
                                videoImg = result + "?x-oss-process=video/snapshot,t_0,f_jpg,w_0,h_0,m_fast,ar_auto";
                                videoUrl = result;
                                GlideUtil.loadImg(mContext, videoImg, binding.videoImg);
                            }
                        }
                    });
                }
            }
        }
    }
}
