/*
 * Loads the teacher's profile for the memberTeacherId carried in the intent's ResultBean. It fills
 * the name, title, image, intro and two yes/no radio pairs, and builds one editable fee row per
 * review-mode entry, or one blank row when none come back. A second request fills the mode choices
 * behind a single shared options picker. Each row keeps its bean as the mode view's tag, so
 * picking a mode or editing a price writes straight into dianpingMoshiList, and the add/remove
 * button grows or shrinks the list and the rows together. Submit sends the intro, both flags and
 * the whole list, then closes on success.
 */
package com.dorrivik.alldraw.ui.mine;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.DianpingMoshiBean;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityTeacherRenzhengBinding;
import com.dorrivik.alldraw.databinding.ItemDianpingFareBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TeacherRenzhengActivity extends BaseActivity<ActivityTeacherRenzhengBinding> {

    /**
     * Read in init from the "ResultBean" extra, which must be present; its memberTeacherId keys
     * the detail load, the mode-list load and the save.
     */
    private ResultBean userBean;

    /**
     * Display names for the picker, appended in the same order as moshiInfos so that one picker
     * index selects the matching entry in both.
     */
    private ArrayList<String> pvOptionsList = new ArrayList<>();//点评模式选取集合
    /**
     * Replaced wholesale by the server list when the mode-list response arrives.
     */
    private ArrayList<ListBean> moshiInfos = new ArrayList<>();//点评模式集合

    @Override
    protected ActivityTeacherRenzhengBinding getBinding() {
        return ActivityTeacherRenzhengBinding.inflate(getLayoutInflater());
    }

    /**
     * One bean per fee row in fareLayout, in row order; index 0 is the row with the add button.
     * The list is submitted as moshiInfos.
     */
    private ArrayList<DianpingMoshiBean> dianpingMoshiList = new ArrayList<>();//点评模式集合

    @Override
    protected void init() {
        baseBinding.title.setText("我的身份");
        userBean = (ResultBean) getIntent().getSerializableExtra("ResultBean");

        // The same map is sent again for the mode-list request below.
        Map<String, Object> map = new HashMap<>();
        map.put("memberTeacherId", userBean.memberTeacherId);
        ObservableUtil.addObservable(RetrofitClient.getApiService().memberTeacherDetails(ObservableUtil.getRequestBody(map)), new SpotsCallBack<DianpingMoshiBean>(mContext) {
            @Override
            public void onResponse(ResultBean<DianpingMoshiBean> bean) {
                super.onResponse(bean);
                binding.name.setText(bean.name);
                binding.brandName.setText(bean.zhicheng);
                GlideUtil.loadImg(mContext, bean.zihzi, binding.image);
                binding.jianjie.setText(bean.jianjie);

                // Only "1" means enabled; any other value, null included, checks the "no" button.
                if (TextUtils.equals("1", bean.ifDianping)) {
                    binding.radioBtn1.setChecked(true);
                } else {
                    binding.radioBtn2.setChecked(true);
                }
                if (TextUtils.equals("1", bean.ifZhibo)) {
                    binding.radioBtn3.setChecked(true);
                } else {
                    binding.radioBtn4.setChecked(true);
                }

                // A null or empty list still gets one blank row, so the first row with its add
                // button always exists after this response.
                if (bean.dataList != null && bean.dataList.size() > 0) {
                    for (DianpingMoshiBean b : bean.dataList) {
                        dianpingMoshiList.add(b);

                        addMoshi(b);
                    }
                } else {
                    DianpingMoshiBean b = new DianpingMoshiBean();
                    dianpingMoshiList.add(b);

                    addMoshi(b);
                }
            }
        });

        // One picker serves every row; show(v) passes the clicked mode TextView, which comes back
        // here as v and whose tag is that row's bean.
        pvOptions = new OptionsPickerBuilder(TeacherRenzhengActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (pvOptionsList.size() <= 0) {
                    return;
                }

                // The row is found by its tagged bean; both moshiId and id then take the chosen
                // ListBean's id.
                int index = dianpingMoshiList.indexOf((DianpingMoshiBean) v.getTag());
                dianpingMoshiList.get(index).moshiId = moshiInfos.get(options1).id;
                dianpingMoshiList.get(index).id = moshiInfos.get(options1).id;
                dianpingMoshiList.get(index).name = moshiInfos.get(options1).name;

                ((TextView) v).setText(pvOptionsList.get(options1));
            }
        })
                .setBgColor(Color.parseColor("#3b3736"))
                .setTitleBgColor(Color.parseColor("#3b3736"))
                .setTextColorCenter(Color.parseColor("#ffffff"))
                .setTitleColor(Color.parseColor("#ffffff"))
                .build();

        // May answer before or after the detail request; the picker only reads pvOptionsList when
        // a row is tapped.
        ObservableUtil.addObservable(RetrofitClient.getApiService().dianpingMoshiList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // pvOptionsList is appended in the same loop order, so index i in both lists names
                // the same mode.
                moshiInfos = bean.dataList;
                for (ListBean b : moshiInfos) {
                    pvOptionsList.add(b.name);
                }
            }
        });
    }

    OptionsPickerView pvOptions;

    @Override
    public void initListener() {

        // Checking radioBtn1 shows the fee section and radioBtn2 hides it; any other checked id
        // leaves it as it is.
        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.radioBtn1:
                        binding.ll.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radioBtn2:
                        binding.ll.setVisibility(View.GONE);
                        break;
                }
            }
        });

        //提交
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAD", dianpingMoshiList.toString());
                // A fee list is required only when reviews are enabled; it is empty only before
                // the detail response, because the first row cannot be removed.
                if (binding.radioBtn1.isChecked()) {
                    if (dianpingMoshiList.size() <= 0) {
                        ToastUtil.toastForShort("请添加点评费用");
                        return;
                    }
                }

                Map<String, Object> map = new HashMap<>();
                map.put("memberTeacherId", userBean.memberTeacherId);
                map.put("jianjie", binding.jianjie.getText().toString());
                // Flags go out as "1"/"0", the same encoding read back in init.
                map.put("ifDianping", binding.radioBtn1.isChecked() ? "1" : "0");
                map.put("ifZhibo", binding.radioBtn3.isChecked() ? "1" : "0");
                // The whole bean list is sent even when reviews are turned off.
                map.put("moshiInfos", dianpingMoshiList);
                ObservableUtil.addObservable(RetrofitClient.getApiService().saveMemberTeacher(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        ToastUtil.toastForShort(bean.resultNote);
                        finish();
                    }
                });

            }
        });
    }

    //添加点评模式
    private void addMoshi(DianpingMoshiBean b) {
        // This local binding is the row's; this.binding is the activity's layout.
        ItemDianpingFareBinding binding = ItemDianpingFareBinding.inflate(getLayoutInflater());
        this.binding.fareLayout.addView(binding.getRoot());
        binding.moshi.setText(b.name);
        binding.price.setText(b.price);

        binding.moshi.setTag(b);

        // The icon is chosen by position when the row is created: the first row gets the add icon,
        // every later one the minus icon.
        if (dianpingMoshiList.indexOf(b) == 0) {
            binding.add.setImageResource(R.mipmap.ic_add);
        } else {
            binding.add.setImageResource(R.mipmap.ic_jian2);
        }
        binding.add.setOnClickListener(v -> {
            // The position is checked again on click: the first row appends a blank bean and row,
            // any other row removes its bean and its view together. With rows [A, B], clicking B
            // leaves [A]; clicking A then gives [A, C].
            if (dianpingMoshiList.indexOf(b) == 0) {
                DianpingMoshiBean bean = new DianpingMoshiBean();
                dianpingMoshiList.add(bean);

                addMoshi(bean);
            } else {
                dianpingMoshiList.remove(b);
                this.binding.fareLayout.removeView(binding.getRoot());
            }
        });

        binding.moshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(mContext);
                // The list is set on every open because it may have been filled after the picker
                // was built.
                pvOptions.setPicker(pvOptionsList);
                pvOptions.show(v);
            }
        });

        binding.price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A cleared field stores "0"; rows never edited keep whatever price their bean
                // already had.
                if (TextUtils.isEmpty(binding.price.getText())) {
                    b.price = "0";
                } else {
                    b.price = binding.price.getText().toString();
                }
            }
        });

    }
}
