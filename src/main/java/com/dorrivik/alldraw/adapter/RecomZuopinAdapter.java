/*
 * Binds ListBean items to recommendation cards that show a title, a nickname, a cover image, an
 * avatar and an optional size line built from zhuangbiao, chang and kuan. A tap on the card opens
 * DetailZuoPinActivity for the item's id. A tap on the ll area opens a page chosen by ttype. The
 * type set through setType restyles every card and is read at bind time, so it has to be set
 * before rows are bound.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemRecomZuopinBinding;
import com.dorrivik.alldraw.ui.home.ArtistDetailActivity;
import com.dorrivik.alldraw.ui.home.DetailJgActivity;
import com.dorrivik.alldraw.ui.home.DetailZuoPinActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class RecomZuopinAdapter extends BaseAdapter<ListBean, ItemRecomZuopinBinding> {

    /**
     * Layout mode read in onBindViewHolder. Only the value 2 changes the look, adding a background
     * and 15dp top and bottom margins.
     */
    private int type;

    @Override
    public BaseAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemRecomZuopinBinding binding = ItemRecomZuopinBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onBindViewHolder(int position, ItemRecomZuopinBinding binding, ListBean bean) {

        if (type==2){
            binding.getRoot().setBackgroundResource(R.drawable.rect_3b3736_8);
            ((RecyclerView.LayoutParams)binding.getRoot().getLayoutParams()).topMargin= ActivityUtil.dpToPx(15);
            ((RecyclerView.LayoutParams)binding.getRoot().getLayoutParams()).bottomMargin=ActivityUtil.dpToPx(15);
        }
        // Only the first card gets a 15dp left margin. The else branch resets it to 0 because a
        // recycled view may have come from position 0.
        if(position==0){
            ((RecyclerView.LayoutParams)binding.getRoot().getLayoutParams()).leftMargin=ActivityUtil.dpToPx(15);
        } else {
            ((RecyclerView.LayoutParams)binding.getRoot().getLayoutParams()).leftMargin=0;
        }

        binding.title.setText(bean.title);
        binding.nickName.setText(bean.nickname);
        GlideUtil.loadImg(context, bean.img, binding.image);
        GlideUtil.loadImg(context, bean.headimg, binding.headImg);

        // The line is hidden and emptied first, because the holder may still carry text from an
        // earlier item. With zhuangbiao "A", chang "60" and kuan "40", it reads A/60X40cm. The cm
        // check scans the whole text, so a kuan of "40cm" adds no second unit.
        binding.text.setVisibility(View.GONE);
        binding.text.setText("");
        if (!TextUtils.isEmpty(bean.zhuangbiao)) {
            binding.text.append(bean.zhuangbiao);
            binding.text.append("/");
        }
        if (!TextUtils.isEmpty(bean.chang)) {
            binding.text.append(bean.chang);
            binding.text.append("X");
            binding.text.append(bean.kuan);
            if (!binding.text.getText().toString().toLowerCase().contains("cm")) {
                binding.text.append("cm");
            }
        }
        if (!TextUtils.isEmpty(binding.text.getText())) {
            binding.text.setVisibility(View.VISIBLE);
        }


        binding.getRoot().setOnClickListener(view -> {
            Intent intent = new Intent(context, DetailZuoPinActivity.class);
            intent.putExtra("id", bean.id);
            ActivityUtil.startActivity(context, intent);

        });

        // An empty type_id opens nothing. A ttype of "3" goes to ArtistDetailActivity, "4" or "5"
        // goes to DetailJgActivity, and any other value is ignored.
        binding.ll.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(bean.type_id)) {
                if (TextUtils.equals("3", bean.ttype)) {
                    Intent intent = new Intent(context, ArtistDetailActivity.class);
                    intent.putExtra("id", bean.type_id);
                    ActivityUtil.startActivity(context, intent);
                } else if (TextUtils.equals("4", bean.ttype) || TextUtils.equals("5", bean.ttype)) {
                    Intent intent = new Intent(context, DetailJgActivity.class);
                    intent.putExtra("id", bean.type_id);
                    ActivityUtil.startActivity(context, intent);
                }
            }
        });
    }
}
