/*
 * Shows artwork items from ListBean as cards with a cover image, title, author name and avatar,
 * and an optional size line, and opens DetailZuoPinActivity with the item id on tap. The type
 * passed to the constructor selects a compact layout: type 5 hides the author parts and pads the
 * title.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemHzhOnlineBinding;
import com.dorrivik.alldraw.ui.home.DetailZuoPinActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class MarketAdapter extends BaseAdapter<ListBean, ItemHzhOnlineBinding> {

    /**
     * Fixed for the adapter's lifetime, so the type 5 changes in onBindViewHolder apply to every
     * row alike and never have to be undone on recycled views.
     */
    private int type;

    public MarketAdapter(int type) {
        this.type = type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new BaseViewHolder(ItemHzhOnlineBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemHzhOnlineBinding binding, ListBean bean) {
        // The like count is hidden on every row.
        binding.zanCount.setVisibility(View.GONE);

        if (type == 5) {
            binding.image2.setVisibility(View.GONE);
            binding.name.setVisibility(View.GONE);
            binding.title.setPadding(0, 0, 0, ActivityUtil.dpToPx(20));
        }


        binding.title.setText(bean.title);
        binding.name.setText(bean.nickname);
        GlideUtil.loadImg(context, bean.img, binding.image);
        GlideUtil.loadImg(context, bean.headimg, binding.image2);
        // Cleared and hidden first because recycled rows keep the previous item's text; the line
        // is shown again only if something is appended below.
        binding.text.setVisibility(View.GONE);
        binding.text.setText("");
        if (!TextUtils.isEmpty(bean.zhuangbiao)) {
            binding.text.append(bean.zhuangbiao);
            binding.text.append("/");
        }
        // Width and height are joined only when chang is non-empty, and kuan is appended even when
        // it is empty. Example: zhuangbiao "A", chang "60", kuan "40" gives "A/60X40cm"; with kuan
        // "40cm" the check below finds "cm" and adds nothing.
        if (!TextUtils.isEmpty(bean.chang)) {
            binding.text.append(bean.chang);
            binding.text.append("X");
            binding.text.append(bean.kuan);
            // The check ignores case and covers the whole text, the zhuangbiao prefix included, so
            // "CM" anywhere in it suppresses the suffix.
            if (!binding.text.getText().toString().toLowerCase().contains("cm")) {
                binding.text.append("cm");
            }
        }
        // Stays hidden when both zhuangbiao and chang are empty.
        if (!TextUtils.isEmpty(binding.text.getText()))
            binding.text.setVisibility(View.VISIBLE);

        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailZuoPinActivity.class);
                intent.putExtra("id", bean.id);
                ActivityUtil.startActivity(context, intent);
            }
        });
    }
}
