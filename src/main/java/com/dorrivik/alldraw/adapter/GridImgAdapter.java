/*
 * Grid for picking images: each item is an image location loaded with GlideUtil, with a delete
 * button. A null item shows the add icon and hides the delete button.
 */
package com.dorrivik.alldraw.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.databinding.ItemGridImgBinding;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class GridImgAdapter extends BaseAdapter<String, ItemGridImgBinding> {
    private int maxSize = 0;

    @Override
    protected void onBindViewHolder(int position, ItemGridImgBinding binding, String item) {
        if (item == null) {
            binding.imgAdd.setImageResource(R.mipmap.ic_up);
            binding.imgDelete.setVisibility(View.GONE);
        } else {
            GlideUtil.loadImg(context, item, binding.imgAdd);
            binding.imgDelete.setVisibility(View.VISIBLE);
        }

        binding.imgDelete.setOnClickListener(view -> {
            // After the removal, notifyDataSetChanged rebinds every row so each delete listener
            // picks up its new position.
            getData().remove(position);
            GridImgAdapter.this.notifyDataSetChanged();
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemGridImgBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public int getItemCount() {
        // One extra cell is counted while fewer than maxSize images exist. With maxSize 9, three
        // images give 4 cells and nine give 9. With the default 0, no extra cell is counted.
        if (getData().size() >= maxSize) return getData().size();
        return getData().size() + 1;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
