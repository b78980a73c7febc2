/*
 * Shows a list of image paths as thumbnails. A tap opens a preview of the whole list, starting at
 * the tapped image.
 */
package com.dorrivik.alldraw.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.databinding.ItemImgBinding;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter<String, ItemImgBinding> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemImgBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemImgBinding binding, String item) {
        GlideUtil.loadImg(context, item, binding.getRoot());
        // The preview list is rebuilt from getData() on each tap, and position is the index from
        // the last bind, so the two match only while the data is unchanged since then. The context
        // must be a FragmentActivity, or the cast throws.
        binding.getRoot().setOnClickListener(v -> {
            ArrayList<LocalMedia> localMedias = new ArrayList<>();
            for (String str : getData()) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(str);
                localMedias.add(localMedia);
            }
            GlideUtil.PicturePreview((FragmentActivity) context, position, localMedias);
        });
    }
}
