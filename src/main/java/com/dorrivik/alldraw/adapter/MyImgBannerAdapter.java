/*
 * Makes an image banner loop endlessly by reporting a huge page count and folding each page back
 * onto the real list.
 */
package com.dorrivik.alldraw.adapter;

import com.dorrivik.alldraw.bean.ListBean;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

public abstract class MyImgBannerAdapter extends BannerAdapter<ListBean, BannerImageHolder> {
    public MyImgBannerAdapter(List<ListBean> list) {
        super(list);
    }

    @Override
    public int getItemCount() {
        // 无限轮播
        return getRealCount() > 1 ? Integer.MAX_VALUE : getRealCount();
    }

    @Override
    public int getRealPosition(int position) {
        // Maps a virtual page to a list index; for example, page 7 over 3 images is index 1.
        return position % getRealCount();
    }

}
