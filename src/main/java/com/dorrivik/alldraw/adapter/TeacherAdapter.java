/*
 * Binds person rows: avatar, name and a subtitle. The subtitle field and the screen a tap opens
 * are both chosen by the type given at construction. Type 1 uses zhicheng and opens
 * TeacherHomeActivity. Type 2 uses touxian and opens ArtistDetailActivity. Any other value uses
 * title and opens DetailJgActivity.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemTeacherBinding;
import com.dorrivik.alldraw.ui.home.ArtistDetailActivity;
import com.dorrivik.alldraw.ui.home.DetailJgActivity;
import com.dorrivik.alldraw.ui.study.TeacherHomeActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class TeacherAdapter extends BaseAdapter<ListBean, ItemTeacherBinding> {
    private int type;//1老师，2画家

    /**
     * type is fixed for the adapter's life, so one instance cannot mix the three kinds of row.
     */
    public TeacherAdapter(int type) {
        this.type = type;
    }

    @Override
    public BaseAdapter<ListBean, ItemTeacherBinding>.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemTeacherBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemTeacherBinding binding, ListBean bean) {
        GlideUtil.loadImg(context, bean.headimg, binding.headImg);
        binding.nickName.setText(bean.name);
        if (type == 1) {
            binding.info.setText(bean.zhicheng);
        } else if (type == 2) {
            binding.info.setText(bean.touxian);
        } else {
            // Every value other than 1 or 2 falls through here, including 0.
            binding.info.setText(bean.title);
        }
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    Intent intent = new Intent(context, TeacherHomeActivity.class);
                    // The extra "type" passed to the teacher home screen is always 2 here,
                    // separate from this adapter's own type.
                    intent.putExtra("type", 2);
                    intent.putExtra("id", bean.id);
                    ActivityUtil.startActivity(context, intent);
                } else if (type == 2) {
                    Intent intent = new Intent(context, ArtistDetailActivity.class);
                    intent.putExtra("id", bean.id);
                    ActivityUtil.startActivity(context, intent);
                } else {
                    Intent intent = new Intent(context, DetailJgActivity.class);
                    intent.putExtra("id", bean.id);
                    ActivityUtil.startActivity(context, intent);
                }
            }
        });
    }
}
