/*
 * Collects an application to join the platform as one of three kinds, taken from a bottom picker,
 * plus exactly one qualification image. The picker index is stored in type and also switches which
 * input fields are visible. Picked images are uploaded one at a time in onActivityResult, and the
 * URL string returned by each upload is added to the grid adapter's data. On submit, the agreement
 * checkbox and image count are checked first. Then type selects one of two request methods, each
 * of which checks its own text fields, sends the first image as the qualification, and closes the
 * screen on success.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.adapter.GridImgAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.databinding.ActivityJoinUsBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.WebActivity;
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
 * 认证
 */
public class JoinUsActivity extends BaseActivity<ActivityJoinUsBinding> {

    /**
     * Grid of uploaded qualification images; its data list holds the upload result strings and is
     * read directly at submit time.
     */
    GridImgAdapter adapter;

    /**
     * Starting data for the adapter, empty so the grid opens with no images.
     */
    ArrayList<String> str=new ArrayList<>();

    @Override
    protected ActivityJoinUsBinding getBinding() {
        return ActivityJoinUsBinding.inflate(getLayoutInflater());
    }

    OptionsPickerView pvOptions;
    /**
     * Index chosen in the picker: 0, 1 or 2, matching the order of pvOptionsList. It stays 0 if
     * the user never opens the picker, so submit then takes the first branch.
     */
    private int type;
    private ArrayList<String> pvOptionsList=new ArrayList<>();

    @Override
    protected void init() {
        baseBinding.title.setText("加入我们");

        adapter=new GridImgAdapter();
        // Capped at one image, which matches the single zizhi value sent on submit.
        adapter.setMaxSize(1);
        binding.recycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        binding.recycler.setAdapter(adapter);

        // Guard so spacing is not added twice if init runs again on the same RecyclerView, which
        // would double the gaps.
        if (binding.recycler.getItemDecorationCount() == 0) {
            binding.recycler.addItemDecoration(new GridSpacingItemDecoration(3, ActivityUtil.dpToPx(6), false));
        }
        adapter.loadData(str);

        pvOptionsList.add("机构");
        pvOptionsList.add("画廊");
        pvOptionsList.add("老师");
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (pvOptionsList.size() <= 0) {
                    return;
                }
                // Position in pvOptionsList; for example, choosing the third entry sets type to 2,
                // which shows the three teacher fields and hides the single name field.
                type=options1;
                binding.text.setText(pvOptionsList.get(options1));

                if (options1==2){
                    binding.name.setVisibility(View.GONE);
                    binding.teacherNameLl.setVisibility(View.VISIBLE);
                    binding.teacherZcLl.setVisibility(View.VISIBLE);
                    binding.teacherIntroLl.setVisibility(View.VISIBLE);
                }
                else {
                    binding.name.setVisibility(View.VISIBLE);
                    binding.teacherNameLl.setVisibility(View.GONE);
                    binding.teacherZcLl.setVisibility(View.GONE);
                    binding.teacherIntroLl.setVisibility(View.GONE);
                }
            }
        }).setBgColor(Color.parseColor("#3b3736"))
                .setTitleBgColor(Color.parseColor("#3b3736"))
                .setTextColorCenter(Color.parseColor("#ffffff"))
                .setTitleColor(Color.parseColor("#ffffff"))
                .build();
    }

    @Override
    public void initListener() {
        binding.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(mContext);
                // The list is set on each open, right before show, rather than once at build time.
                pvOptions.setPicker(pvOptionsList);
                pvOptions.show(v);
            }
        });
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object t, int position) {
                //添加图片
                if (position == adapter.getData().size()) {
                    // Asks the picker for however many slots are still free under the cap of one
                    // (1 minus current count), using request code 2, which onActivityResult checks
                    // for.
                    GlideUtil.PictureSelector(mContext, 1-adapter.getData().size(), 2);
                }
            }
        });
        binding.yhxj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "用户隐私协议");
                intent.putExtra("id", "5");
                ActivityUtil.startActivity(mContext, intent);
            }
        });
        binding.kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, KeFuActivity.class);
                ActivityUtil.startActivity(mContext, intent);
            }
        });
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!binding.isAgress.isChecked()) {
                    ToastUtil.toastForShort("请同意我们的协议");
                    return;
                }
                // the grid also shows an "add" cell, so count uploaded images only
                if (adapter.getData().size()<1){
                    ToastUtil.toastForShort("请上传资质证明");
                    return;
                }
                // type is mapped to the server's category code: index 0 sends "1", index 1 sends
                // "2", and index 2 uses the separate teacher request.
                if (type==0){
                    renzhengHualangJigou("1");
                }else if (type==1){
                    renzhengHualangJigou("2");
                }else if (type==2){
                    renzhengTeacher();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            // Only request code 2 is handled; each picked item is uploaded from its compressed
            // path.
            List<LocalMedia> list = PictureSelector.obtainSelectorList(data);
            if (list.size() > 0) {
                for (LocalMedia localMedia : list) {
                    ActivityUtil.upOss(localMedia.getCompressPath(), new SpotsCallBack<String>(mContext) {
                        @Override
                        public void onResponse(String bean) {
                            super.onResponse(bean);
                            // The returned string is appended and the grid redrawn, so several
                            // picked images lead to several separate uploads and appends.
                            adapter.getData().add(bean);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    /**
     * The type parameter hides the field of the same name, so the server code passed in ("1" or
     * "2") is what gets sent, not the picker index.
     */
    private void renzhengHualangJigou(String type){
        if (TextUtils.isEmpty(binding.name.getText())){
            ToastUtil.toastForShort("请输入认证名称");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("name", binding.name.getText().toString());
        // get(0) is reached only after the submit handler has confirmed at least one image, so the
        // list is not empty here.
        map.put("zizhi", adapter.getData().get(0));//资质
        ObservableUtil.addObservable(RetrofitClient.getApiService()
                .renzhengHualangJigou(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                ToastUtil.toastForShort("认证成功");
                finish();
            }
        });
    }

    private void renzhengTeacher(){
        if (TextUtils.isEmpty(binding.teacherName.getText())){
            ToastUtil.toastForShort("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(binding.teacherZc.getText())){
            ToastUtil.toastForShort("请输入职称");
            return;
        }
        if (TextUtils.isEmpty(binding.teacherIntro.getText())){
            ToastUtil.toastForShort("请输入个人简介");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Sends the int field type, which is 2 whenever this branch is taken.
        map.put("type", type);
        map.put("name", binding.teacherName.getText().toString());
        map.put("zhicheng", binding.teacherZc.getText().toString());
        map.put("jianjie", binding.teacherIntro.getText().toString());
        map.put("zizhi", adapter.getData().get(0));//资质
        ObservableUtil.addObservable(RetrofitClient.getApiService()
                .renzhengTeacher(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                // Unlike the other branch, the toast text comes from the server's resultNote.
                ToastUtil.toastForShort(bean.resultNote);
                finish();
            }
        });
    }
}
