package com.dorrivik.alldraw.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.BannerCpinBinding;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Abstract: subclasses bind each collection item to the BannerCpinBinding views.
 */
public abstract class BannerCpinAdapter extends BannerAdapter<ListBean, BannerCpinAdapter.BaseViewHolder> {

    public BannerCpinAdapter(List<ListBean> list) {
        super(list);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(BannerCpinBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    /**
     * binding is public so that subclass bind code can reach the image and title directly.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BannerCpinBinding binding;

        public BaseViewHolder(BannerCpinBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
