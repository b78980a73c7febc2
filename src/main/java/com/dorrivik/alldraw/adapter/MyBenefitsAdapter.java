/*
 * Shows distribution earnings records with the source user, the distribution level, the settlement
 * state, the order code, time and amount, and a button that copies the order code.
 */
package com.dorrivik.alldraw.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemBenefitsBinding;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class MyBenefitsAdapter extends BaseAdapter<ListBean, ItemBenefitsBinding> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new BaseViewHolder(ItemBenefitsBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemBenefitsBinding binding, ListBean bean) {

        ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = position == 0 ? ActivityUtil.dpToPx(15) : 0;
        binding.nickName.setText(bean.nickname);
        GlideUtil.loadImg(context, bean.headimg, binding.headImg);
        // Reads the text at click time, which by then is the bean.leixingId set further down in
        // this bind.
        binding.copy.setOnClickListener(view -> ActivityUtil.copy(context, binding.orderCode.getText().toString()));

        // Types 1, 2 and 3 map to the three level labels; any other value sets nothing and leaves
        // the recycled row's text.
        if (TextUtils.equals("1", bean.type)) {
            binding.text.setText("一级分销");
        } else if (TextUtils.equals("2", bean.type)) {
            binding.text.setText("二级分销");
        } else if (TextUtils.equals("3", bean.type)) {
            binding.text.setText("团队分销");
        }
        // State 1 is pending and shows an expected amount, and state 2 is settled; any other state
        // leaves both labels unchanged.
        if (TextUtils.equals("1", bean.state)) {
            binding.stateTv.setText("待结算");
            binding.text4.setText("预期收益 ");
        } else if (TextUtils.equals("2", bean.state)) {
            binding.stateTv.setText("已结算");
            binding.text4.setText("收益 ");
        }
        binding.orderCode.setText(bean.leixingId);
        binding.orderTime.setText(bean.leixingDate );
        binding.priceTv.setText(bean.shouyimoney);
        // Cleared on every bind; no field of the bean is shown in this view.
        binding.idTv.setText(null);

    }
}
