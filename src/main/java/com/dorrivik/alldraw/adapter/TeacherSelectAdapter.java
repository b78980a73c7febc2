/*
 * Binds selectable teacher rows with avatar, name, zhicheng and jianjie text. No click listener is
 * set here, so any selection handling must come from outside this bind.
 */
package com.dorrivik.alldraw.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemTeacherSelectBinding;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

/**
 * Shows the same zhicheng field that TeacherAdapter shows for its type 1, with the jianjie intro
 * added.
 */
public class TeacherSelectAdapter extends BaseAdapter<ListBean, ItemTeacherSelectBinding> {
    @Override
    public BaseAdapter<ListBean, ItemTeacherSelectBinding>.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemTeacherSelectBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemTeacherSelectBinding binding, ListBean bean) {
        GlideUtil.loadImg(context, bean.headimg, binding.headImg);
        binding.nickName.setText(bean.name);
        binding.info.setText(bean.zhicheng);
        binding.intro.setText(bean.jianjie);
    }
}
