/*
 * Shows each ListBean's name as a tag in a flexbox item and, on tap, sends that tag's id to the
 * addKeywordUse endpoint.
 */
package com.dorrivik.alldraw.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemFlexboxBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

public class Search2Adapter extends BaseAdapter<ListBean, ItemFlexboxBinding> {
    @Override
    public BaseAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemFlexboxBinding binding = ItemFlexboxBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(int position, ItemFlexboxBinding binding, ListBean bean) {
        binding.text.setText(bean.name);
        // The request gets a null callback, so nothing in this adapter handles its result, and the
        // tap does nothing else.
        binding.getRoot().setOnClickListener(view -> {
            Map<String, Object> map=new HashMap<>();
            map.put("id",bean.id);
            ObservableUtil.addObservable(RetrofitClient.getApiService().addKeywordUse(ObservableUtil.getRequestBody(map)), null);
        });
    }
}
