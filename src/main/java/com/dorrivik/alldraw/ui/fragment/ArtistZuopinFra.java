/*
 * Shows one artist's works in a two-column staggered grid that loads page by page from the server
 * and opens a work's detail screen on tap. init builds the list and asks for the first page.
 * getList sends the artist id, read from the hosting activity, along with the current pageNo. Its
 * callback replaces the rows on page 1 and appends them on later pages, while an adapter observer
 * keeps the no-data label in step with the item count.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorrivik.alldraw.adapter.ArtistZuopinAdapter;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.LayoutRefreshBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.ArtistDetailActivity;
import com.dorrivik.alldraw.ui.home.DetailZuoPinActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.view.MyItemDecoration;

import java.util.HashMap;
import java.util.Map;

public class ArtistZuopinFra extends BaseFragment<LayoutRefreshBinding> {
    private ArtistZuopinAdapter adapter;
    private int type;

    public ArtistZuopinFra(int type) {
        this.type = type;
    }

    @Override
    protected LayoutRefreshBinding getBinding() {
        return LayoutRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        adapter = new ArtistZuopinAdapter();
        binding.recycler.setAdapter(adapter);
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With no gap handling, the grid does not move items between columns to close gaps while
        // scrolling, so cells stay where they were first placed.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        binding.recycler.setLayoutManager(staggeredGridLayoutManager);
        // A zero change duration stops the cross-fade when an item is updated in place.
        binding.recycler.getItemAnimator().setChangeDuration(0);
        // The guard stops a second spacing decoration from stacking up if init runs again on the
        // same RecyclerView.
        if (binding.recycler.getItemDecorationCount() == 0) {
            binding.recycler.addItemDecoration(new MyItemDecoration());
        }
        refresh(binding.refreshLayout);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Runs on whole-data changes: a count of 0 shows the no-data label, and any other
                // count hides it.
                binding.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        getList();
    }

    @Override
    public void initListener() {
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object o, int position) {
                Intent intent = new Intent(getContext(), DetailZuoPinActivity.class);
                intent.putExtra("id", adapter.getData().get(position).id);
                ActivityUtil.startActivity(getContext(), intent);
            }
        });
    }

    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        // The cast requires the fragment to be hosted by ArtistDetailActivity; any other host
        // throws ClassCastException here.
        map.put("id", ((ArtistDetailActivity) getActivity()).id);
        map.put("type", "0");
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().yishujiaZuopingPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // Page 1 replaces the list, for example after a pull-to-refresh, while page 2 and
                // later append to the rows already shown.
                if (pageNo == 1)
                    adapter.loadData(bean.dataList);
                else adapter.addData(bean.dataList);
            }
        });
    }
}
