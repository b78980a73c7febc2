/*
 * Feedback form: the user picks a reason from a fixed list in a wheel picker, types content and
 * attaches up to three images. Each chosen image is uploaded separately through
 * ActivityUtil.upOss, and each returned URL is appended to the grid adapter's data. Submitting
 * requires non-empty content. It then joins the URLs with "|", sends reason, content and imgs, and
 * closes on success.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.adapter.GridImgAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.databinding.ActivityFacebackBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈
 */
public class FaceBackActivity extends BaseActivity<ActivityFacebackBinding> {

    /**
     * Grid of uploaded image URLs with a cap of three; a tap at the position equal to the data
     * size is treated as the add cell.
     */
    GridImgAdapter adapter;
    ArrayList<String> str = new ArrayList<>();
    /**
     * Picker options; the first wheel index selects directly from this list.
     */
    private ArrayList<String> pvOptionsList = new ArrayList<>();
    //弹窗
    OptionsPickerView pvOptions;

    @Override
    protected ActivityFacebackBinding getBinding() {
        return ActivityFacebackBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("意见反馈");

        adapter = new GridImgAdapter();
        adapter.setMaxSize(3);
        binding.recycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        binding.recycler.setAdapter(adapter);
        // The count check keeps the spacing decoration from stacking if init runs again.
        if (binding.recycler.getItemDecorationCount() == 0)
            binding.recycler.addItemDecoration(new GridSpacingItemDecoration(3,
                    ActivityUtil.dpToPx(6), false));
        adapter.loadData(str);


        //反馈内容选择
        pvOptionsList.add("虚假宣传");
        pvOptionsList.add("画廊");
        pvOptionsList.add("老师");
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (pvOptionsList.size() <= 0) {
                    return;
                }
                // Shows the picked option in the reason field, which is later sent as "reason".
                binding.text.setText(pvOptionsList.get(options1));
            }
        }).setBgColor(Color.parseColor("#3b3736"))
                .setTitleBgColor(Color.parseColor("#3b3736"))//title背景颜色
                .setTextColorCenter(Color.parseColor("#ffffff"))//中部字体颜色
                .setTitleColor(Color.parseColor("#ffffff"))//字体颜色
                .build();
    }

    @Override
    public void initListener() {
        binding.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //反馈类别
                KeyboardUtil.hideKeyboard(mContext);
                // The list is set again before every show.
                pvOptions.setPicker(pvOptionsList);
                pvOptions.show(v);
            }
        });

        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object o, int position) {
                if (position == adapter.getData().size()) {
                    // Asks for at most three minus the current count, e.g. one uploaded image
                    // allows two more; 2 is the request code handled in onActivityResult.
                    GlideUtil.PictureSelector(mContext, 3 - adapter.getData().size(), 2);
                }
            }
        });

        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only content is required; the reason is sent as whatever the field currently
                // shows.
                if (TextUtils.isEmpty(binding.desc.getText())) {
                    ToastUtil.toastForShort("请输入内容");
                    return;
                }
                freeback();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the selector opened from the add cell. URLs are appended in
        // upload completion order, not selection order.
        if (requestCode == 2) {
            List<LocalMedia> list = PictureSelector.obtainSelectorList(data);
            if (list.size() > 0) {
                for (LocalMedia localMedia : list) {
                    ActivityUtil.upOss(localMedia.getCompressPath(), new SpotsCallBack<String>(mContext) {
                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            adapter.getData().add(response);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    /**
     * 意见反馈
     */
    private void freeback() {
        // Joins URLs with "|", e.g. ["a","b"] gives "a|b", and no images gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (String url : adapter.getData()) {
            if (sb.length() > 0) {
                sb.append("|");
            }
            sb.append(url);

        }

        Map<String, Object> map = new HashMap<>();
        map.put("reason", binding.text.getText().toString());
        map.put("content", binding.desc.getText().toString());
        map.put("imgs", sb.toString());
        ObservableUtil.addObservable(RetrofitClient.getApiService().freeback(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> response) {
                        super.onResponse(response);
                        ToastUtil.toastForShort("反馈成功");
                        finish();
                    }
                });
    }

}
