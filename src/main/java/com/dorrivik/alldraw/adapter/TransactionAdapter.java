/*
 * Binds transaction rows with a title, date, an amount line whose label depends on type and
 * payType, and a review-state label. The top margin and the state text are reset on every bind
 * before being set, so recycled views do not keep values from an earlier row.
 */
package com.dorrivik.alldraw.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemTransactionBinding;
import com.dorrivik.alldraw.util.ActivityUtil;

public class TransactionAdapter extends BaseAdapter<ListBean, ItemTransactionBinding> {
    @Override
    public BaseAdapter<ListBean, ItemTransactionBinding>.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemTransactionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemTransactionBinding binding, ListBean bean) {
        binding.brandName.setText(bean.title);
        // type "1" is labelled as income. Every other type is a payment, labelled WeChat for
        // payType "1", Alipay for "2", and as a plain expense otherwise.
        if (TextUtils.equals("1", bean.type)) {
            binding.time.setText("时间：" + bean.createDate);
            binding.text.setText("收益 ￥" + bean.money);
        } else {
            binding.time.setText("时间：" + bean.createDate);
            if (TextUtils.equals("1",bean.payType)) {
                binding.text.setText("微信支付 ￥" + bean.money);
            } else if (TextUtils.equals("2", bean.payType)) {
                binding.text.setText("支付宝支付 ￥" + bean.money);
            } else {
                binding.text.setText("支出 ￥" + bean.money);
            }
        }
        ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = 0;
        // Cleared first because the branches below set text only for states 0, 1 and 2. For
        // example, state "3" leaves the label blank.
        binding.stateTv.setText("");
        if (!TextUtils.isEmpty(bean.state)) {
            // The first-row 15 dp margin applies only when that row has a non-empty state;
            // otherwise the reset above leaves it at 0.
            if (position == 0) {
                ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = ActivityUtil.dpToPx(15);
            }
            if (TextUtils.equals("0",bean.state)) {
                binding.stateTv.setText("待审核");
            } else if (TextUtils.equals("1", bean.state)) {
                binding.stateTv.setText("审核通过");
            } else if (TextUtils.equals("2", bean.state)) {
                binding.stateTv.setText("审核拒绝");
            }
        }
    }
}
