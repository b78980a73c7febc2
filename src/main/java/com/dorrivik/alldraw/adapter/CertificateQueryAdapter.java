/*
 * Lists certificates with an icon, award, title and a date prefixed 获奖日期：. On tap it opens
 * CertificateDetailActivity with the whole bean under the "ListBean" extra. Putting the bean into
 * an Intent compiles only because ListBean is Serializable or Parcelable.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemCertificateBinding;
import com.dorrivik.alldraw.ui.mine.CertificateDetailActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class CertificateQueryAdapter extends BaseAdapter<ListBean, ItemCertificateBinding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemCertificateBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemCertificateBinding binding, ListBean listBean) {

        GlideUtil.loadImg(context, listBean.zhengshuIcon, binding.headImg);
        binding.zhengshuJiangxiang.setText(listBean.zhengshuJiangxiang);
        // huojiangDate is appended as received, so a null date shows as the text null after the
        // label.
        binding.time.setText("获奖日期：" + listBean.huojiangDate);
        binding.title.setText(listBean.zhengshuTitle);

        // The listener is replaced on every bind, so the extra always carries the bean the row
        // currently shows.
        binding.getRoot().setOnClickListener(v -> {

            Intent intent = new Intent(context, CertificateDetailActivity.class);
            intent.putExtra("ListBean", listBean);
            ActivityUtil.startActivity(context, intent);
        });
    }
}
