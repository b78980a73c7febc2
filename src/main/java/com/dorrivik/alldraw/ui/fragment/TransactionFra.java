/*
 * Shows a paged list of money records, filtered by the constructor's type, in a pull-to-refresh
 * RecyclerView. init builds the adapter, the empty-state observer and the refresh layout, then
 * loads the first page. getList posts pageNo and type to one endpoint, stores totalPage, and
 * replaces or appends the results depending on whether pageNo is 1.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.adapter.TransactionAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.LayoutRefreshBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：交易记录
 */
public class TransactionFra extends BaseFragment<LayoutRefreshBinding> {
    private TransactionAdapter adapter;
    private int type;

    public TransactionFra(int type) {
        this.type = type;
    }

    @Override
    protected LayoutRefreshBinding getBinding() {
        return LayoutRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        adapter = new TransactionAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        refresh(binding.refreshLayout);
        // Only whole-data change notifications reach this onChanged, so only they toggle the
        // no-data label.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.tvNoData.setVisibility(adapter.getItemCount()>0? View.GONE : View.VISIBLE);
            }
        });
        getList();
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void getList() {
        super.getList();

        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        // Unlike pageNo, type is fixed at construction, so every page this fragment requests uses
        // the same filter.
        map.put("type", type);
        ObservableUtil.addObservable(RetrofitClient.getApiService().moneyRecordPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                totalPage = bean.totalPage;
                // pageNo 1 replaces the adapter's data; a higher page, such as 2, is appended
                // below what is already shown.
                if (pageNo == 1) {
                    adapter.loadData(bean.dataList);
                } else {
                    adapter.addData(bean.dataList);
                }

            }
        });
    }
}
