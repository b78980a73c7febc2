/*
 * Binds each contact in a list of DianpingMoshiBean rows to an ItemLxrBinding card and wires four
 * actions on it. Tapping the default badge and confirming a long-press delete both call the API
 * through ObservableUtil with the bean's id. Setting a default posts RefreshEvent(20) so that a
 * subscriber reloads the list, while a delete edits this adapter's own list directly. The edit
 * button opens LxrCreateActivity with type 2 and the bean, and the checkbox flips only its own
 * view and then forwards to the listener registered with setCheckListener.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.DianpingMoshiBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ItemLxrBinding;
import com.dorrivik.alldraw.dialog.ComentDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.other.LxrCreateActivity;
import com.dorrivik.alldraw.util.ActivityUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LxrListAdapter extends BaseAdapter<DianpingMoshiBean, ItemLxrBinding> {


    private void shopcarUpdateNum(String trolleyId, int num, final SpotsCallBack<String> spotsCallBack) {
    }

    @Override
    protected void onBindViewHolder(final int position, final ItemLxrBinding binding, DianpingMoshiBean bean) {
        binding.ckb.setSelected(bean.isCheck);
        binding.nameTv.setText("姓名：" + bean.name);
        binding.text.setText(String.format("电话：%s\n性别：%s\n年龄：%s\n联系地址：%s", bean.phone, bean.sex, bean.age, bean.address));
        // ifDefault equal to "1" marks the current default; any other value, null included, shows
        // the set-as-default label and background.
        if (TextUtils.equals("1", bean.ifDefault)) {
            binding.isDefault.setText("默认");
            binding.isDefault.setBackgroundResource(R.drawable.border_maincolor_2);
        } else {
            binding.isDefault.setText("设为默认");
            binding.isDefault.setBackgroundResource(R.drawable.rect_1affd5a1_4);
        }

        binding.isDefault.setOnClickListener(view -> {
            // An existing default sends no request. Otherwise the local list is left as it is, and
            // the badge changes only after a subscriber to RefreshEvent code 20 reloads the data.
            if (TextUtils.equals("1", bean.ifDefault)) return;
            Map<String, Object> map = new HashMap<>();
            map.put("id", bean.id);
            ObservableUtil.addObservable(RetrofitClient.getApiService().updateDefaultChangyonglianxiren(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                @Override
                public void onResponse(ResultBean<String> resultBean) {
                    super.onResponse(resultBean);
                    EventBus.getDefault().post(new RefreshEvent(20));
                }
            });
        });

        binding.ckb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the opposite of bean.isCheck without writing it back to the bean; the
                // listener receives the position and binding and may read or change them.
                binding.ckb.setSelected(!bean.isCheck);
                if (checkListener != null) {
                    checkListener.onItem(position, binding);
                }
            }
        });

        binding.edit.setOnClickListener(view -> {
            Intent intent = new Intent(context, LxrCreateActivity.class);
            intent.putExtra("type", 2);
            // The cast selects the Serializable overload of putExtra, so the whole bean travels to
            // LxrCreateActivity under the key ListBean.
            intent.putExtra("ListBean", (Serializable) bean);
            ActivityUtil.startActivity(context, intent);

        });

        binding.getRoot().setOnLongClickListener(view -> {
            // The string passed to channgeStr is not read, so any call starts the delete. The
            // request and the removal below use the position captured when this row was bound.
            new ComentDialog(context, "确定删除该联系人？", "", "取消", "确定", new ComentLister() {
                @Override
                public void channgeStr(String s) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", bean.id);
                    ObservableUtil.addObservable(RetrofitClient.getApiService().deleteChangyonglianxiren(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                        @Override
                        public void onResponse(ResultBean<String> resultBean) {
                            super.onResponse(resultBean);
                            // The row leaves the backing list only after the server reports
                            // success. The item is removed before notifying so the adapter count
                            // matches the animation; the rows below are rebound with their new positions.
                            getData().remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, getData().size() - position);
                        }
                    });


                }
            }).show();
            // Returning false leaves the long press unconsumed, so the framework may still treat
            // the release as a click on the root.
            return false;
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new BaseViewHolder(ItemLxrBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    /**
     * Null until setCheckListener is called; the checkbox click checks for null, so a tap still
     * toggles the view when no listener is set.
     */
    private onCheckListener checkListener;

    public void setCheckListener(onCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface onCheckListener {
        void onItem(int position, ItemLxrBinding binding);
    }


}
