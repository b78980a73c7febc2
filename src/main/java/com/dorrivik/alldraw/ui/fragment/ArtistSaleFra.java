/*
 * Shows, in a two-column staggered grid, the works of the artist whose id the hosting
 * ArtistDetailActivity holds. init sets up the grid and fetches the first page. getList requests
 * the page given by pageNo with type 1, replaces the list on page 1 and appends after that.
 * Tapping a work opens DetailZuoPinActivity with that work's id.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorrivik.alldraw.adapter.ArtistSaleAdapter;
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

public class ArtistSaleFra extends BaseFragment<LayoutRefreshBinding> {
    private ArtistSaleAdapter adapter;
    private int type;

    public ArtistSaleFra(int type) {
        this.type = type;
    }

    @Override
    protected LayoutRefreshBinding getBinding() {
        return LayoutRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        adapter = new ArtistSaleAdapter();
        binding.recycler.setAdapter(adapter);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout from moving items between columns to close gaps, and
        // a zero change duration makes item updates redraw without a fade.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        binding.recycler.setLayoutManager(layoutManager);
        binding.recycler.getItemAnimator().setChangeDuration(0);
        // Adds the spacing decoration only once, so running init again on the same RecyclerView
        // does not stack the spacing.
        if (binding.recycler.getItemDecorationCount() == 0) {
            binding.recycler.addItemDecoration(new MyItemDecoration());
        }
        refresh(binding.refreshLayout);
        // The empty view is shown when a whole-set change leaves zero items.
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
    public void initListener() {
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object data, int position) {
                Intent intent = new Intent(getContext(), DetailZuoPinActivity.class);
                // Reads the id from the adapter by position rather than from the data argument.
                intent.putExtra("id", adapter.getData().get(position).id);
                ActivityUtil.startActivity(getContext(), intent);
            }
        });
    }

    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        // The host must be an ArtistDetailActivity, otherwise the cast throws ClassCastException;
        // its id selects whose works are fetched.
        map.put("id", ((ArtistDetailActivity) getActivity()).id);
        map.put("type", "1");
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().yishujiaZuopingPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(getContext()) {
            @Override
            public void onResponse(ResultBean<ListBean> result) {
                super.onResponse(result);
                // Example: with pageNo 1 the response replaces whatever the grid shows, and with
                // pageNo 2 its results are appended below the first page.
                if (pageNo == 1) {
                    adapter.loadData(result.dataList);
                } else {
                    adapter.addData(result.dataList);
                }
            }
        });
    }
}
