package com.dorrivik.alldraw.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemZuopinSaleBinding;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

/**
 * An artist's works on sale as cards (image, title, mounting/size, price, sold mark). A tap on the
 * card goes to the item listener.
 */
public class ArtistSaleAdapter extends BaseAdapter<ListBean, ItemZuopinSaleBinding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemZuopinSaleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemZuopinSaleBinding binding, ListBean bean) {
        GlideUtil.loadImg(context, bean.img, binding.image);
        binding.title.setText(bean.title);

        // "120.00" shows as "120"; an empty price shows "0".
        binding.price.setText(TextUtils.isEmpty(bean.price) ? "0" : bean.price.replace(".00", ""));
        // ifShouchu "1" marks a sold work.
        binding.stateTv.setVisibility(TextUtils.equals("1", bean.ifShouchu) ? View.VISIBLE : View.GONE);

        // Example: zhuangbiao "A", chang "60", kuan "45" gives "A/60X45cm"; the line is hidden
        // when neither is set.
        binding.text.setText("");
        if (!TextUtils.isEmpty(bean.zhuangbiao)) {
            binding.text.append(bean.zhuangbiao);
            binding.text.append("/");
        }
        if (!TextUtils.isEmpty(bean.chang)) {
            binding.text.append(bean.chang);
            binding.text.append("X");
            binding.text.append(bean.kuan);
            if (!binding.text.getText().toString().toLowerCase().contains("cm")) {
                binding.text.append("cm");
            }
        }
        binding.text.setVisibility(TextUtils.isEmpty(binding.text.getText()) ? View.GONE : View.VISIBLE);
    }
}
