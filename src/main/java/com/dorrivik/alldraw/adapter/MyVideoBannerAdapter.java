/*
 * Base class for a banner of LocalMedia pages. It inflates the BannerVideoBinding layout for each
 * page and hands it out through its own holder. The class stays abstract, so a subclass binds each
 * media item to that layout.
 */
package com.dorrivik.alldraw.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.databinding.BannerVideoBinding;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public abstract class MyVideoBannerAdapter extends BannerAdapter<LocalMedia, MyVideoBannerAdapter.BaseViewHolder> {

    public MyVideoBannerAdapter(List<LocalMedia> list) {
        super(list);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(BannerVideoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Public so that a subclass binding a page can reach the inflated views directly.
         */
        public BannerVideoBinding binding;

        public BaseViewHolder(BannerVideoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
