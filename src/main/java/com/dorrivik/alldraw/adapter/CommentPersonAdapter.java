/*
 * Shows reviewer cards with an avatar, name and jianjie text. Tapping a card opens
 * CommentZuopinActivity with that person's id. Only the item at position getItemCount() - 1 gets a
 * 15dp right margin; every other item gets 0.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemCommentPersonBinding;
import com.dorrivik.alldraw.ui.mine.CommentZuopinActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class CommentPersonAdapter extends BaseAdapter<ListBean, ItemCommentPersonBinding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemCommentPersonBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemCommentPersonBinding binding, ListBean listBean) {

        // getItemCount() is read at bind time to find the last item. The else branch sets 0 so
        // that a view recycled from the last position drops its 15dp margin.
        if (position == getItemCount() - 1) {
            // The cast relies on the parent being a RecyclerView, whose children carry
            // RecyclerView.LayoutParams.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
            params.rightMargin = ActivityUtil.dpToPx(15);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
            params.rightMargin = 0;
        }

        // The avatar comes from headimg, while the name and intro text come from name and jianjie.
        GlideUtil.loadImg(context, listBean.headimg, binding.headImg);

        binding.nickName.setText(listBean.name);
        binding.info.setText(listBean.jianjie);

        // The listener is set again on every bind, so the id passed always matches the bean now
        // shown.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, CommentZuopinActivity.class);
                intent.putExtra("id", listBean.id);
                ActivityUtil.startActivity(context, intent);
            }
        });
    }
}
