/*
 * Lists goods with a title, price and image, plus a check box whose state lives in each ListBean's
 * isCheck. Ticking a box writes the new state into the bean first and then calls the optional
 * listener. The listener is told only the new value, so finding which items are checked means
 * scanning the beans.
 */
package com.dorrivik.alldraw.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemSelectGoodsBinding;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class SelectGoodsAdapter extends BaseAdapter<ListBean, ItemSelectGoodsBinding> {

    private onCheckedChangedListener listener;

    @Override
    public BaseAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemSelectGoodsBinding binding = ItemSelectGoodsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(int position, ItemSelectGoodsBinding binding, ListBean bean) {
        // name is used when present; an empty or null name falls back to title.
        binding.title.setText(TextUtils.isEmpty(bean.name)?bean.title:bean.name);
        binding.priceTv.setText("￥"+bean.price);
        // detach the recycled holder's listener so it doesn't update the previous item
        binding.btnCheck.setOnCheckedChangeListener(null);
        // No listener is attached at this point, so restoring the saved state does not fire
        // onCheckedChanged or reach the shared listener during binding.
        binding.btnCheck.setChecked(bean.isCheck);

        GlideUtil.loadImg(context, bean.img, binding.image);

        binding.btnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                bean.isCheck=b;
                if (listener!=null){
                    listener.onCheckedChanged(b);
                }
            }
        });

    }

    public void setCheckedChangedListener(onCheckedChangedListener listener) {
        this.listener = listener;
    }

    public interface onCheckedChangedListener {
        void onCheckedChanged(boolean isCheck);
    }

}
