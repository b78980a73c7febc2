/*
 * Shows a single-column list from the teacherTechengPage endpoint, filtered by the type given to
 * the constructor and paged through the inherited pageNo and totalPage. init wires the adapter,
 * the no-data label and the refresh layout, then loads page 1. A RefreshEvent with type 14
 * restarts loading by triggering the refresh layout.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.adapter.CourseManngerAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.LayoutRefreshBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;

import java.util.HashMap;
import java.util.Map;

public class CourseManngerFra extends BaseFragment<LayoutRefreshBinding> {
    private CourseManngerAdapter adapter;
    private int type;

    /**
     * type is sent as the "type" field of every page request.
     */
    public CourseManngerFra(int type) {
        this.type = type;
    }

    @Override
    protected LayoutRefreshBinding getBinding() {
        return LayoutRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {

        adapter = new CourseManngerAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        refresh(binding.refreshLayout);
        // Registered before the first getList, so the first load already toggles the no-data
        // label. Only whole data-set change notifications reach onChanged.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        getList();
    }

    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("pageNo", (Object) pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().teacherTechengPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> list) {
                super.onResponse(list);
                totalPage = list.totalPage;
                // Page 1 replaces the items so a reload does not duplicate them. Higher pages are
                // appended.
                if (pageNo == 1) {
                    adapter.loadData(list.dataList);
                } else {
                    adapter.addData(list.dataList);
                }
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onMessageEvent(RefreshEvent event) {
        super.onMessageEvent(event);
        // Type 14 starts the refresh layout's refresh as if the user pulled it. Any other type
        // gets only the base handling.
        if (event.type == 14) {
            binding.refreshLayout.autoRefresh();
        }
    }
}
