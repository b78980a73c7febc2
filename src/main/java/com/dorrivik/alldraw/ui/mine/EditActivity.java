/*
 * Loads an existing profile by the "id" extra, lets the user change it, and submits the changes.
 * The "type" extra picks the flow: type 1 uses yishujiaDetails and editYishujia, and any other
 * value uses yishujigouDetails and renzhengHualangJigou, which also needs a region and an address.
 * Both detail callbacks store the response in resultBean and call initView, which fills the form
 * and the two image URLs. Image taps upload through onActivityResult, and the area tap fills the
 * coordinates from SelectAdressActivity. A successful submit posts a RefreshEvent (7 or 9) and
 * finishes.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.bean.event.SelectAddressBean;
import com.dorrivik.alldraw.databinding.ActivityEditBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.SelectAdressActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EditActivity extends BaseActivity<ActivityEditBinding> {
    /**
     * Only 1 selects the artist flow; every other value, including the -1 default when the extra
     * is missing, takes the other flow.
     */
    private int type;
    /**
     * hlLon and hlLat come from the loaded details or from the address picker; submit in the non-1
     * flow checks only hlLon.
     */
    private String id, hlLon, hlLat;
    private ResultBean resultBean;
    /**
     * Remembers which image the latest picker was opened for: 1 means background, 2 means head
     * image; the upload callback reads it to choose the slot.
     */
    private int imgType;
    /**
     * imgUrl1 is sent as "beijing" and imgUrl2 as "headimg"; initView seeds both, and new uploads
     * overwrite them.
     */
    private String imgUrl1, imgUrl2;

    @Override
    protected ActivityEditBinding getBinding() {
        return ActivityEditBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("编辑");
        type = getIntent().getIntExtra("type", -1);
        id = getIntent().getStringExtra("id");

        //画家
        if (type == 1) {
            // Type 1 hides these four views, which stay visible in the other flow.
            binding.ll.setVisibility(View.GONE);
            binding.ll1.setVisibility(View.GONE);
            binding.line.setVisibility(View.GONE);
            binding.line1.setVisibility(View.GONE);
            yishujiaDetails();
        } else {
            yishujigouDetails();
        }
    }

    @Override
    public void initListener() {
        binding.image.setOnClickListener(v -> {
            // Set before the picker opens because the upload callback reads imgType only when it
            // returns, not at pick time.
            imgType = 1;
            GlideUtil.PictureSelector(mContext, 2, false);
        });
        binding.hlImage.setOnClickListener(v -> {
            imgType = 2;
            GlideUtil.PictureSelector(mContext, 2, false);
        });
        binding.hlAreaTv.setOnClickListener(v -> {
            // 112 is matched in onActivityResult, and that branch also requires resultCode 1.
            startActivityForResult(new Intent(mContext, SelectAdressActivity.class), 112);
        });

        binding.btnSubmit.setOnClickListener(v -> {
            // Checks run in order: head image, background, name, intro; the first empty one shows
            // a toast and returns, so no request is sent.
            if (TextUtils.isEmpty(imgUrl2)) {
                ToastUtil.toastForShort("请上传头像");
                return;
            }
            if (TextUtils.isEmpty(imgUrl1)) {
                ToastUtil.toastForShort("请上传背景");
                return;
            }
            if (TextUtils.isEmpty(binding.hlNameTv.getText())) {
                // The same field is labelled as a personal name for type 1 and as an organisation
                // name otherwise.
                ToastUtil.toastForShort(type == 1 ? "请输入姓名" : "请输入名称");
                return;

            }
            if (TextUtils.isEmpty(binding.content.getText())) {
                ToastUtil.toastForShort("请输入简介");
                return;
            }
            Map<String, Object> map = new HashMap();
            map.put("id", id);
            map.put("name", binding.hlNameTv.getText().toString());
            map.put("content", binding.content.getText().toString());
            map.put("headimg", imgUrl2);
            map.put("beijing", imgUrl1);
            if (type == 1) {

                editYishujia(map);
            } else {
                // Only hlLon is checked, so coordinates loaded by initView satisfy this without
                // opening the area picker again.
                if (TextUtils.isEmpty(hlLon)) {
                    ToastUtil.toastForShort("请选择区域");
                    return;
                }
                if (TextUtils.isEmpty(binding.hlAddressTv.getText())) {
                    ToastUtil.toastForShort("请输入详细地址");
                    return;
                }
                map.put("longitude", hlLon);
                map.put("latitude", hlLat);
                map.put("province_city", binding.hlAreaTv.getText().toString());
                map.put("address", binding.hlAddressTv.getText().toString());
                renzhengHualangJigou(map);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picked item is uploaded separately from its compressed path, and each callback
        // writes to the slot chosen by imgType.
        if (requestCode == 2) {
            // 图片选择
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            if (selectList.size() > 0) {
                for (LocalMedia localMedia : selectList) {
                    ActivityUtil.upOss(localMedia.getCompressPath(), new SpotsCallBack<String>(mContext) {
                        @Override
                        public void onResponse(String result) {
                            super.onResponse(result);
                            if (imgType == 1) {
                                imgUrl1 = result;
                                GlideUtil.loadImg(mContext, imgUrl1, binding.image);
                            } else if (imgType == 2) {
                                imgUrl2 = result;
                                GlideUtil.loadImg(mContext, imgUrl2, binding.hlImage);

                            }
                        }
                    });
                }
            }
        } else if (requestCode == 112 && resultCode == 1) {
            // The area text joins province, city and area with no separator, so "A", "B" and "C"
            // show as "ABC".
            SelectAddressBean selectAddressBean = (SelectAddressBean) data.getSerializableExtra("address");
            hlLon = selectAddressBean.lng;
            hlLat = selectAddressBean.lat;
            binding.hlAreaTv.setText(selectAddressBean.province + selectAddressBean.city + selectAddressBean.area);
            binding.hlAddressTv.setText(selectAddressBean.address);
        }
    }

    //编辑机构画廊
    private void renzhengHualangJigou(Map<String, Object> map) {
        ObservableUtil.addObservable(RetrofitClient.getApiService().editJigouhualang(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> result) {
                super.onResponse(result);
                ToastUtil.toastForShort("提交成功");
                // Posted before finish so that any subscriber to code 9 can refresh.
                EventBus.getDefault().post(new RefreshEvent(9));
                finish();

            }
        });
    }

    private void editYishujia(Map<String, Object> map) {
        ObservableUtil.addObservable(RetrofitClient.getApiService().editYishujia(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> result) {
                super.onResponse(result);
                ToastUtil.toastForShort("提交成功");
                // Same pattern as the organisation submit, but with refresh code 7.
                EventBus.getDefault().post(new RefreshEvent(7));

                finish();

            }
        });
    }

    /**
     * Sends only the id; the response lands in resultBean, which initView reads.
     */
    private void yishujigouDetails() {
        Map<String, Object> map = new HashMap();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().yishujigouDetails(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {

            @Override
            public void onResponse(ResultBean<String> result) {
                super.onResponse(result);
                resultBean = result;
                initView();
            }
        });
    }

    /**
     * Mirror of yishujigouDetails for type 1; it calls a different endpoint but follows the same
     * initView path.
     */
    private void yishujiaDetails() {
        Map<String, Object> map = new HashMap();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().yishujiaDetails(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {

            @Override
            public void onResponse(ResultBean<String> result) {
                super.onResponse(result);
                resultBean = result;
                initView();
            }
        });
    }

    /**
     * Needs resultBean to be set first. Seeding imgUrl1 and imgUrl2 here lets submit pass the
     * image checks without a new upload.
     */
    private void initView() {
        imgUrl1 = resultBean.beijing;
        imgUrl2 = resultBean.headimg;
        GlideUtil.loadImg(mContext, imgUrl1, binding.image);
        GlideUtil.loadImg(mContext, imgUrl2, binding.hlImage);
        binding.content.setText(resultBean.content);
        if (type == 1) {
            // Type 1 responses carry the name in nickname; other types use name.
            binding.hlNameTv.setText(resultBean.nickname);
        } else {
            binding.hlNameTv.setText(resultBean.name);
            // Loading the coordinates here pre-satisfies the region check for the organisation
            // flow.
            hlLat = resultBean.latitude;
            hlLon = resultBean.longitude;
            binding.hlAreaTv.setText(resultBean.provinceCity);
            binding.hlAddressTv.setText(resultBean.address);
        }


    }
}
