/*
 * Add-or-edit address form. Type 1 starts empty; type 2 pre-fills from the "ListBean" extra and
 * keeps that bean so submit sends its id. After the four text fields pass validation, it calls
 * addEditAddress, posts a RefreshEvent on the default EventBus so other screens can reload, and
 * closes.
 */
package com.dorrivik.alldraw.ui.mine;

import android.text.TextUtils;
import android.view.View;

import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityUpdateAdressBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

//设置地址
public class UpdateAdressActivity extends BaseActivity<ActivityUpdateAdressBinding> {

    @Override
    protected ActivityUpdateAdressBinding getBinding() {
        return ActivityUpdateAdressBinding.inflate(getLayoutInflater());
    }

    private int type;

    @Override
    protected void init() {

        // With the default -1 the title shows the edit text, but nothing is pre-filled and bean
        // stays null, so submit sends an empty addressId.
        type = getIntent().getIntExtra("type", -1);

        baseBinding.title.setText(type == 1 ? "添加地址" : "修改地址");

        if (type == 2) {
            bean = (ListBean) getIntent().getSerializableExtra("ListBean");

            binding.name.setText(bean.name);
            binding.phone.setText(bean.phone);
            binding.area.setText(bean.area);
            binding.address.setText(bean.address);
            // Only "1" counts as default, matching the "1"/"0" sent on submit.
            binding.isDefault.setChecked(TextUtils.equals("1", bean.ifDefault));
        }
    }

    @Override
    public void initListener() {
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are checked in order and only the first empty one shows its message.
                if (TextUtils.isEmpty(binding.name.getText())) {
                    ToastUtil.toastForShort("请输入您的姓名");
                    return;
                } else if (TextUtils.isEmpty(binding.phone.getText())) {
                    ToastUtil.toastForShort("请输入您的联系电话");
                    return;
                } else if (TextUtils.isEmpty(binding.area.getText())) {
                    ToastUtil.toastForShort("请输入您的收货地址");
                    return;
                } else if (TextUtils.isEmpty(binding.address.getText())) {
                    ToastUtil.toastForShort("请输入您的详细收货地址");
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("ifDefault", binding.isDefault.isChecked() ? "1" : "0");
                map.put("name", binding.name.getText().toString());
                map.put("phone", binding.phone.getText().toString());
                map.put("area", binding.area.getText().toString());
                map.put("address", binding.address.getText().toString());

                // An empty addressId is sent for a new address and the existing id for an edit.
                if (bean != null) {
                    map.put("addressId", bean.id);
                } else {
                    map.put("addressId", "");
                }

                ObservableUtil.addObservable(RetrofitClient.getApiService().addEditAddress(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        ToastUtil.toastForShort("设置成功");
                        // Posted before finish so subscribers holding code 8 can refresh the
                        // address list.
                        EventBus.getDefault().post(new RefreshEvent(8));
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Set only when type is 2; otherwise null.
     */
    private ListBean bean;

}
