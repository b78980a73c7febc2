/*
 * Shows a two-column staggered grid of items for the id given to the constructor, loaded page by
 * page from yishujigouZuopingPage. init sets up the grid and the refresh layout, adds an observer
 * that shows the no-data text when the adapter is empty, and requests the first page straight
 * away. Each response stores totalPage and replaces the data on page 1 or appends it on later
 * pages.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorrivik.alldraw.adapter.ZuopinAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.LayoutRefreshBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.view.MyItemDecoration;

import java.util.HashMap;
import java.util.Map;

public class MarketItemFra extends BaseFragment<LayoutRefreshBinding> {
    private ZuopinAdapter adapter;
    private int type;
    private String id;

    public MarketItemFra(int type, String id) {
        this.type = type;
        this.id = id;
    }

    @Override
    protected LayoutRefreshBinding getBinding() {
        return LayoutRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        adapter = new ZuopinAdapter();
        binding.recycler.setAdapter(adapter);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps items in their columns instead of reshuffling them to fill gaps.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        binding.recycler.setLayoutManager(manager);
        binding.recycler.getItemAnimator().setChangeDuration(0);
        // Adds the decoration only when the RecyclerView has none yet.
        if (binding.recycler.getItemDecorationCount() == 0) {
            binding.recycler.addItemDecoration(new MyItemDecoration());
        }
        refresh(binding.refreshLayout);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        // Loads the first page directly rather than through the refresh layout's auto-refresh.
        getList();
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void getList() {
        super.getList();
        // Only type 5 sends a request; for any other type getList ends after the base call and
        // nothing is loaded.
        if (type == 5) {
            yishujigouZuopingPage();
        }
    }

    private void yishujigouZuopingPage() {
        Map<String, Object> map = new HashMap<>();
        // The constructor's id goes out with the current pageNo on every page.
        map.put("id", id);
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().yishujigouZuopingPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                totalPage = bean.totalPage;
                if (pageNo == 1) {
                    adapter.loadData(bean.dataList);
                } else {
                    adapter.addData(bean.dataList);
                }
            }
        });
    }
}
