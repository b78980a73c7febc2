/*
 * Binds saved delivery addresses to ItemAdressBinding rows and wires edit, set-default and delete
 * actions on them. Edit opens UpdateAdressActivity with type 2 and the bean. Set-default and a
 * confirmed delete both send the address id as addressId. Both rely on RefreshEvent(8) to have the
 * list reloaded elsewhere rather than changing this adapter's data.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ItemAdressBinding;
import com.dorrivik.alldraw.dialog.ComentDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.mine.UpdateAdressActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyAdressAdapter extends BaseAdapter<ListBean, ItemAdressBinding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new BaseViewHolder(ItemAdressBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemAdressBinding binding, ListBean bean) {

        binding.nickName.setText(bean.name);
        binding.phone.setText(bean.phone);
        // area and address are joined with no separator, and a null part shows as the text "null".
        binding.info.setText(bean.area + bean.address);

        binding.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UpdateAdressActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("ListBean", bean);
                ActivityUtil.startActivity(context, intent);
            }
        });

        // ifDefault "1" marks the default; the selected state and the label are both derived from
        // it on every bind, so recycled rows match their bean.
        binding.isDefault.setSelected(TextUtils.equals("1", bean.ifDefault));
        binding.isDefault.setText(TextUtils.equals("1", bean.ifDefault) ? "默认地址" : "设为默认");
        binding.isDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // There is no check for an address that is already the default, so tapping it
                // sends the request again.
                Map<String, Object> map = new HashMap<>();
                map.put("addressId", bean.id);
                ObservableUtil.addObservable(RetrofitClient.getApiService().updateDefault(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(context) {
                    @Override
                    public void onResponse(ResultBean<String> resultBean) {
                        super.onResponse(resultBean);
                        ToastUtil.toastForShort("设置成功");
                        EventBus.getDefault().post(new RefreshEvent(8));
                    }

                    // Failure posts the same refresh as success, so the list is reloaded either
                    // way.
                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        EventBus.getDefault().post(new RefreshEvent(8));
                    }
                });
            }
        });


        binding.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ComentDialog(context, "提示", "确定删除此地址吗？", "取消", "确定", new ComentLister() {
                    @Override
                    public void channgeStr(String s) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("addressId", bean.id);
                        ObservableUtil.addObservable(RetrofitClient.getApiService().deleteAddress(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(context) {
                            @Override
                            public void onResponse(ResultBean<String> resultBean) {
                                super.onResponse(resultBean);
                                ToastUtil.toastForShort("删除成功");
                                EventBus.getDefault().post(new RefreshEvent(8));
                            }
                        });

                    }
                }).show();
            }
        });
    }
}
