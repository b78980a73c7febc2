/*
 * Shows a paged list of entries from the baomingzuopingPage endpoint for the id given to the
 * constructor, with type sent as the "state" filter. init wires the adapter and the empty-state
 * label, then requests the first page. getList replaces the list on page one, appends later pages
 * and stores totalPage in the inherited field. Tapping a row opens EventZuopinActivity with that
 * row's id, but only when type is 1.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.adapter.ZtZpAdapter;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.LayoutRefreshBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.mine.EventZuopinActivity;
import com.dorrivik.alldraw.util.ActivityUtil;

import java.util.HashMap;
import java.util.Map;

public class ZtzpFra extends BaseFragment<LayoutRefreshBinding> {
    private int type;
    private ZtZpAdapter adapter;
    private String id;

    public ZtzpFra(int type,String id) {
        this.type = type;
        this.id=id;
    }

    @Override
    protected LayoutRefreshBinding getBinding() {
        return LayoutRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        adapter = new ZtZpAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        refresh(binding.refreshLayout);
        // The no-data label shows only while the adapter is empty after a whole-data change.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                super.onChanged();
                binding.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        getList();
    }

    @Override
    public void initListener() {
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object item, int position) {
                // For any other type the tap is ignored, so those lists cannot be opened.
                if (type == 1){
                    Intent intent=new Intent(getContext(), EventZuopinActivity.class);
                    intent.putExtra("id",adapter.getData().get(position).id);
                    ActivityUtil.startActivity(getContext(), intent);
                }

            }
        });
    }

    @Override
    protected void getList() {
        // Unlike YsjgFra, super.getList() is not called before the request is built.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("state", type);
        // pageNo is the inherited page counter: the request sends its value at call time, and
        // onResponse checks it again to choose between replacing and appending.
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().baomingzuopingPage(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(binding.refreshLayout) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        totalPage = bean.totalPage;
                        if (pageNo == 1) {
                            adapter.loadData(bean.dataList);
                        } else adapter.addData(bean.dataList);
                    }
                });
    }
}
