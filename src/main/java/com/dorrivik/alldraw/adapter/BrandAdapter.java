/*
 * Binds brand items, each an image loaded through GlideUtil and a name. Tapping an item opens
 * AllGoodsActivity with the item's id under the pinpaiId extra. Only the item at position 0 gets a
 * 15dp left margin.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemBrandBinding;
import com.dorrivik.alldraw.ui.shop.AllGoodsActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class BrandAdapter extends BaseAdapter<ListBean, ItemBrandBinding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemBrandBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemBrandBinding binding, ListBean listBean) {
        // The cast relies on the parent being a RecyclerView, whose children carry
        // RecyclerView.LayoutParams. The margin is set on every bind, 0 for other positions, so a
        // view recycled from position 0 loses its margin.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
        params.leftMargin = position == 0 ? ActivityUtil.dpToPx(15) : 0;

        binding.name.setText(listBean.name);
        GlideUtil.loadImg(context, listBean.img, binding.image);

        // A new listener is set on each bind, so the extra always carries the id of the bean
        // currently shown.
        binding.getRoot().setOnClickListener(v -> {

            Intent intent = new Intent(context, AllGoodsActivity.class);
            intent.putExtra("pinpaiId", listBean.id);
            ActivityUtil.startActivity(context, intent);
        });
    }
}
