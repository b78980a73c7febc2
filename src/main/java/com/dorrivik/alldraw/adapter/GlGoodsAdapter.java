/*
 * Binds goods for management: name, an editable price, image, and a set of buttons that depends on
 * whether state is "1". The pin and listing buttons only forward a code and the bean to the
 * listener given to setItemListener. The price button runs an edit-then-save cycle in place,
 * posting id and price to gouwuzhiboUpdatePrice and storing the new price when the response
 * arrives.
 */
package com.dorrivik.alldraw.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemGlGoodsBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.HashMap;
import java.util.Map;

public class GlGoodsAdapter extends BaseAdapter<ListBean, ItemGlGoodsBinding> {

    /**
     * Receives pin taps (from = 1) and listing taps (from = 2); while it is null those buttons do
     * nothing.
     */
    protected onItemClickListener itemClickListener;

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemGlGoodsBinding binding = ItemGlGoodsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(int position, ItemGlGoodsBinding binding, ListBean bean) {
        binding.title.setText(bean.name);
        binding.priceTv.setText(bean.price);
        // The price field starts read-only on every bind and becomes editable only after the
        // toSave button switches to edit mode.
        binding.priceTv.setEnabled(false);
        GlideUtil.loadImg(context, bean.img, binding.image);
        // state "1" shows the pin and 下架 buttons and image1, with image2 and the 取消置顶 label only
        // when isTop is "1"; any other state hides the pin button and both images and offers 上架
        // plus the price button.
        if (TextUtils.equals("1", bean.state)) {
            binding.toTop.setVisibility(View.VISIBLE);
            binding.toUp.setVisibility(View.VISIBLE);
            binding.toSave.setVisibility(View.GONE);
            if (TextUtils.equals("1", bean.isTop)) {
                binding.toTop.setText("取消置顶");
                binding.image2.setVisibility(View.VISIBLE);
            } else {
                binding.toTop.setText("置顶");
                binding.image2.setVisibility(View.GONE);
            }
            binding.toUp.setText("下架");
            binding.image1.setVisibility(View.VISIBLE);
        } else {
            binding.toUp.setText("上架");
            binding.image1.setVisibility(View.GONE);
            binding.image2.setVisibility(View.GONE);
            binding.toTop.setVisibility(View.GONE);
            binding.toUp.setVisibility(View.VISIBLE);
            binding.toSave.setVisibility(View.VISIBLE);
        }
        binding.toTop.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItem(1, bean);
            }
        });
        binding.toUp.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItem(2, bean);
            }
        });
        // The button's own label is the mode: 调价 switches to editing and relabels to 保存, while 保存
        // locks the field, relabels back and sends the edited price. A label matching neither
        // string makes the tap do nothing, and bind never sets this label, so the layout's initial
        // text sets the first mode.
        binding.toSave.setOnClickListener(v -> {
            if (TextUtils.equals("保存", binding.toSave.getText().toString())) {
                binding.toSave.setText("调价");
                binding.priceTv.setEnabled(false);
                // The label and field are reset before the request is sent, so the row leaves edit
                // mode whatever the call's outcome.
                Map<String, Object> map = new HashMap<>();
                map.put("id", bean.id);
                map.put("price", binding.priceTv.getText().toString());
                ObservableUtil.addObservable(RetrofitClient.getApiService().gouwuzhiboUpdatePrice(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(context) {
                    @Override
                    public void onResponse(ResultBean<String> result) {
                        super.onResponse(result);
                        // The bean at the captured position gets the field's text as it reads when
                        // the response arrives, then notifyDataSetChanged rebinds all rows, which
                        // also resets each price field to read-only.
                        getData().get(position).price = binding.priceTv.getText().toString();
                        ToastUtil.toastForShort(result.resultNote);
                        notifyDataSetChanged();
                    }
                });
            } else if (TextUtils.equals("调价", binding.toSave.getText().toString())) {
                binding.toSave.setText("保存");
                binding.priceTv.setEnabled(true);
            }
        });
    }

    public void setItemListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface onItemClickListener {
        void onItem(int from, ListBean bean);
    }

}
