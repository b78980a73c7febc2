/*
 * Binds entries into rows with a cover, a title, a time line, a price or earnings line and a
 * status tag. Only the first row gets a 15dp top margin; the others are reset to zero because row
 * views are reused. Which text lines are filled depends on whether the item has no buyName but
 * does have a createDate. The status tag reads ifShoumai first and uses state only when ifShoumai
 * is neither "1" nor "0".
 */
package com.dorrivik.alldraw.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemJishouBinding;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class JishouAdapter extends BaseAdapter<ListBean, ItemJishouBinding> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemJishouBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemJishouBinding binding, ListBean item) {
        if (position == 0) {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = ActivityUtil.dpToPx(15);
        } else {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = 0;
        }
        GlideUtil.loadImg(context, item.img, binding.image);
        binding.title.setText(item.title);
        // The first branch shows the create date and shows the price as earnings. The second
        // branch shows the subtitle, shows the price only when ifShoumai is "1", and clears the
        // earnings text.
        if (TextUtils.isEmpty(item.buyName) && !TextUtils.isEmpty(item.createDate)) {
            binding.time.setText("下单时间：" + item.createDate);
            binding.saleCount.setText("收益 ￥" + item.price);
            binding.name.setText(item.buyName);
        } else {
            binding.time.setText(item.subtitle);
            binding.name.setText(TextUtils.equals("1", item.ifShoumai) ? "￥" + item.price : null);
            binding.saleCount.setText(null);
        }

        // When ifShoumai is "1", the tag splits on ifShouchu: "1" gets the grey end-rect
        // background and anything else gets the tag_bm image. States "1" and "2" use tag_bm, and
        // states "3" and "4" use the grey background. Any other state sets nothing, so the tag
        // keeps its last text and background.
        if (TextUtils.equals("1", item.ifShoumai)) {
            if (TextUtils.equals("1", item.ifShouchu)) {
                binding.tabTv.setText("已售出");
                binding.tabTv.setBackgroundResource(R.drawable.rect_888_8_end);
            } else {
                binding.tabTv.setText("未售出");
                binding.tabTv.setBackgroundResource(R.mipmap.tag_bm);
            }
        } else if (TextUtils.equals("0", item.ifShoumai)) {
            binding.tabTv.setText("不出售");
            binding.tabTv.setBackgroundResource(R.drawable.rect_888_8_end);
        } else {
            if (TextUtils.equals("1", item.state)) {
                binding.tabTv.setText("待发货");
                binding.tabTv.setBackgroundResource(R.mipmap.tag_bm);
            } else if (TextUtils.equals("2", item.state)) {
                binding.tabTv.setText("待收货");
                binding.tabTv.setBackgroundResource(R.mipmap.tag_bm);
            } else if (TextUtils.equals("3", item.state)) {
                binding.tabTv.setText("已完成");
                binding.tabTv.setBackgroundResource(R.drawable.rect_888_8_end);
            } else if (TextUtils.equals("4", item.state)) {
                binding.tabTv.setText("已取消");
                binding.tabTv.setBackgroundResource(R.drawable.rect_888_8_end);
            }
        }
    }
}
