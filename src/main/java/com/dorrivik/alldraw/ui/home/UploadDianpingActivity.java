/*
 * Collects a work submission for a teacher's critique: intro text, an uploaded image URL, a
 * teacher, a critique mode and a visibility flag, optionally prefilled from a "Listbean" extra.
 * One OptionsPickerView serves both the visibility field and the mode field. Each click calls
 * setPicker with the right list before show(view), and the select callback branches on the id of
 * that view. Choosing a teacher goes through TeacherSelectActivity. Its result clears the chosen
 * mode and the cached modes, so the next tap on the mode field fetches modes for the new teacher.
 * Submit checks the fields and posts them. If the reply's havePay is "1" it opens PayTypeActivity,
 * and it finishes in either case.
 */
package com.dorrivik.alldraw.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityUploadDianpingBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.shop.PayTypeActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 上传作品
 */
public class UploadDianpingActivity extends BaseActivity<ActivityUploadDianpingBinding> {
    /**
     * The single picker shared by option2 and option3; whichever list was last passed to setPicker
     * is what it shows.
     */
    private OptionsPickerView pvOptions;
    /**
     * Visibility labels: index 0 maps to ifOpen "1" and index 1 to "0".
     */
    private ArrayList<String> pvOptionsList = new ArrayList<>();
    /**
     * Mode labels, kept index-parallel to moshiList.
     */
    private ArrayList<String> pvOptionsList2 = new ArrayList<>();
    /**
     * Modes for the current teacher; empty means not fetched yet or cleared after a teacher
     * change.
     */
    private ArrayList<ListBean> moshiList = new ArrayList<>();
    /**
     * ifOpen defaults to "1", the public option. imgUrl is set by a finished upload or by the
     * prefill.
     */
    private String imgUrl, teacherId, dianpingMoshiId, ifOpen = "1";
    private ListBean bean;

    @Override
    protected ActivityUploadDianpingBinding getBinding() {
        return ActivityUploadDianpingBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("上传作品");
        // May be null, in which case initView returns early and the defaults stay.
        bean = (ListBean) getIntent().getSerializableExtra("Listbean");

        pvOptionsList.add("公开全部可见");
        pvOptionsList.add("仅自己和点评老师可见");
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // v is the view passed to show(view), so its id tells which field opened the
                // picker.
                switch (v.getId()) {
                    case R.id.option3:
                        if (pvOptionsList.size() <= 0) {
                            return;
                        }
                        binding.option3.setText(pvOptionsList.get(options1));
                        if (options1 == 0) {
                            ifOpen = "1";
                        } else {
                            ifOpen = "0";
                        }
                        break;
                    case R.id.option2:
                        if (pvOptionsList2.size() <= 0) {
                            return;
                        }
                        // The same options1 indexes moshiList and pvOptionsList2, which are
                        // rebuilt together; options1 = 1 takes the second mode's id, price and
                        // name.
                        dianpingMoshiId = moshiList.get(options1).id;
                        binding.priceTv.setText(moshiList.get(options1).price);
                        binding.option2.setText(pvOptionsList2.get(options1));
                        break;

                }

            }
        })
                .setBgColor(Color.parseColor("#3b3736"))
                .setTitleBgColor(Color.parseColor("#3b3736"))
                .setTextColorCenter(Color.parseColor("#ffffff"))
                .setTitleColor(Color.parseColor("#ffffff"))
                .build();

        initView();
    }

    private void initView() {
        if (bean == null) return;
        binding.jinjie.setText(bean.jianjie);
        imgUrl = bean.img;
        GlideUtil.loadImg(mContext, imgUrl, binding.image, R.mipmap.ic_up);

        teacherId = bean.teacherId;
        dianpingMoshiId = bean.moshiId;
        // Replaces the default ifOpen. Any value other than "1" shows the private label below.
        ifOpen = bean.ifOpen;
        binding.option1.setText(bean.teacherName);
        binding.option2.setText(bean.moshi);
        binding.priceTv.setText(bean.price);
        if (TextUtils.equals("1", bean.ifOpen)) {
            binding.option3.setText("公开全部可见");
        } else {
            binding.option3.setText("仅自己和点评老师可见");
        }
    }

    @Override
    public void initListener() {
        binding.option3.setOnClickListener(view -> {
            KeyboardUtil.hideKeyboard(mContext);
            // setPicker must come before show because the picker is shared and may still hold the
            // mode list.
            pvOptions.setPicker(pvOptionsList);
            pvOptions.show(view);
        });


        binding.option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TeacherSelectActivity.class);
                // The reply arrives in onActivityResult, which matches on result code 112 rather
                // than on this request code.
                startActivityForResult(intent, 112);

            }
        });

        binding.image.setOnClickListener(view -> {
            // onActivityResult handles the picked images under request code 2.
            GlideUtil.PictureSelector(mContext, 2, false);
        });
        binding.option2.setOnClickListener(view -> {
            // Cached modes are shown at once. Otherwise they are fetched first, and the picker
            // opens in the fetch callback.
            if (moshiList.size() > 0) {
                KeyboardUtil.hideKeyboard(mContext);
                pvOptions.setPicker(pvOptionsList2);
                pvOptions.show(view);
            } else {
                teacherDianpingmoshiList(view);
            }

        });

        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and the first empty field shows its toast and stops the
                // submit.
                if (TextUtils.isEmpty(binding.jinjie.getText())) {
                    ToastUtil.toastForShort("请输入作品简介");
                    return;
                }
                if (TextUtils.isEmpty(imgUrl)) {
                    ToastUtil.toastForShort("请上传图片");
                    return;
                }
                if (TextUtils.isEmpty(teacherId)) {
                    ToastUtil.toastForShort("请选择老师");
                    return;
                }
                if (TextUtils.isEmpty(dianpingMoshiId)) {
                    ToastUtil.toastForShort("请选择点评模式");
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("imgs", imgUrl);
                map.put("jianjie", binding.jinjie.getText().toString());
                map.put("teacherId", teacherId);
                map.put("dianpingMoshiId", dianpingMoshiId);
                map.put("ifOpen", ifOpen);

                // On a successful reply the screen always finishes, whether or not payment is
                // needed.
                ObservableUtil.addObservable(RetrofitClient.getApiService().applyDianping(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        ToastUtil.toastForShort(bean.resultNote);
                        // havePay "1" means the submission needs payment, so the order id and
                        // price are passed on with type 5.
                        if (TextUtils.equals("1", bean.havePay)) {
                            Intent intent = new Intent(mContext, PayTypeActivity.class);
                            intent.putExtra("orderId", bean.orderId);
                            intent.putExtra("price", bean.price);
                            intent.putExtra("type", 5);
                            ActivityUtil.startActivity(mContext, intent);
                        }
                        finish();
                    }
                });
            }
        });
    }

    private void teacherDianpingmoshiList(View v) {
        // Modes are requested by teacher id, so nothing can be fetched before a teacher is chosen.
        if (TextUtils.isEmpty(teacherId)) {
            ToastUtil.toastForShort("请选择老师");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", teacherId);

        ObservableUtil.addObservable(RetrofitClient.getApiService().teacherDianpingmoshiList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // Both lists are rebuilt from the same dataList so their indexes stay aligned for
                // the select callback.
                moshiList.clear();
                moshiList.addAll(bean.dataList);
                pvOptionsList2.clear();
                for (ListBean b : bean.dataList) {
                    pvOptionsList2.add(b.name);
                }
                KeyboardUtil.hideKeyboard(mContext);
                pvOptions.setPicker(pvOptionsList2);
                // v is kept as the anchor so the callback's switch sees the option2 id.
                pvOptions.show(v);
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, and data is then read without a null check, expecting the
        // "ListBean" extra.
        if (resultCode == 112) {
            ListBean bean = (ListBean) data.getSerializableExtra("ListBean");
            teacherId = bean.id;
            binding.option1.setText(bean.name);
            // The price resets to "0.00", the mode id is cleared and cached modes are emptied, so
            // submit demands a new mode and the next mode tap refetches.
            binding.priceTv.setText("0.00");
            dianpingMoshiId=null;
            moshiList.clear();
        } else {
            // Image picker results: each selected file is uploaded from its compressed path.
            if (requestCode == 2) {
                List<LocalMedia> list = PictureSelector.obtainSelectorList(data);
                if (list.size() > 0) {
                    for (LocalMedia l : list) {
                        ActivityUtil.upOss(l.getCompressPath(), new SpotsCallBack<String>(mContext) {
                            @Override
                            public void onResponse(String bean) {
                                super.onResponse(bean);
                                // Each finished upload overwrites imgUrl, so with several images
                                // the last upload to complete is the one submitted.
                                imgUrl = bean;
                                GlideUtil.loadImg(mContext, imgUrl, binding.image);
                            }
                        });
                    }

                }
            }
        }
    }

}
