/*
 * Shows two lists at once. The first is a fixed two-column grid of up to ten goods from
 * huixueSousuoPage, loaded once in init. The second is a paged vertical list of order events from
 * orderHuodongPage. Pull-to-refresh sets pageNo to 1 and a load-more button advances it up to
 * totalPage, and each then calls getList. getList replaces the list on page 1, appends on later
 * pages, and keeps the load-more button visible only while pages remain.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorrivik.alldraw.adapter.GoodsAdapter;
import com.dorrivik.alldraw.adapter.OrderEventAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.FraOrderListBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.view.MyItemDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

public class OrderEventFra extends BaseFragment<FraOrderListBinding> {
    private int type;
    private OrderEventAdapter adapter;
    private GoodsAdapter goodsAdapter;

    public OrderEventFra(int type) {
        this.type = type;
    }

    @Override
    protected FraOrderListBinding getBinding() {
        return FraOrderListBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // The tab bar from the shared layout is hidden in this screen.
        binding.tab.setVisibility(View.GONE);
        goodsAdapter = new GoodsAdapter();
        binding.recycler.setAdapter(goodsAdapter);
        // The goods grid uses the same two-column setup as the exhibition grid, with no gap
        // reshuffling and no change fade.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        binding.recycler.setLayoutManager(layoutManager);
        binding.recycler.getItemAnimator().setChangeDuration(0);
        if (binding.recycler.getItemDecorationCount() == 0) {
            binding.recycler.addItemDecoration(new MyItemDecoration());
        }
        adapter = new OrderEventAdapter();
        binding.recycler2.setAdapter(adapter);
        binding.recycler2.setLayoutManager(new LinearLayoutManager(getContext()));
        // The no-data label follows only the order-event adapter; an empty goods grid does not
        // show it.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        getList();
        huixueSousuoPage();
    }

    @Override
    public void initListener() {
        binding.loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page the button just hides instead of sending a request. With
                // totalPage 3 and pageNo 3 it hides; with pageNo 2 it moves to page 3.
                if (pageNo >= totalPage) {
                    binding.loadMore.setVisibility(View.GONE);
                } else {
                    pageNo++;
                    getList();
                }
            }
        });
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                getList();
            }
        });
    }

    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        // The event list is never filtered by keyword; an empty string is always sent.
        map.put("keyword", "");
        ObservableUtil.addObservable(RetrofitClient.getApiService().orderHuodongPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(getContext()) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // Both indicators are finished on every response, so whichever one started the
                // request stops.
                binding.refreshLayout.finishRefresh();
                binding.refreshLayout.finishLoadMore();
                totalPage = bean.totalPage;
                if (pageNo == 1) {
                    // On page 1 the button shows only if more pages exist, so totalPage 1 hides
                    // it. When pageNo 2 of 2 is appended it also hides.
                    binding.loadMore.setVisibility(totalPage > 1 ? View.VISIBLE : View.GONE);
                    adapter.loadData(bean.dataList);
                } else {
                    adapter.addData(bean.dataList);
                    if (pageNo >= totalPage) binding.loadMore.setVisibility(View.GONE);
                }
            }
        });
    }

    private void huixueSousuoPage() {
        Map<String, Object> map = new HashMap<>();
        // Always asks for page 1, ten items, type "1". Pull-to-refresh calls only getList, so the
        // goods grid keeps what init loaded.
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        map.put("type", "1");
        ObservableUtil.addObservable(RetrofitClient.getApiService().huixueSousuoPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                goodsAdapter.loadData(bean.dataList);
            }
        });
    }
}
