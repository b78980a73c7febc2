/*
 * Shows a two-column staggered grid in a pull-to-refresh layout, filled at start with two empty
 * ListBean entries rather than with data from a request. init configures the grid, adds one item
 * decoration, attaches the empty-state observer and loads the two entries. getList does nothing
 * beyond the BaseFragment behaviour.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorrivik.alldraw.adapter.HzhOnLineAdapter;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.LayoutRefreshBinding;
import com.dorrivik.alldraw.view.MyItemDecoration;

import java.util.ArrayList;

public class YshjFra extends BaseFragment<LayoutRefreshBinding> {
    private HzhOnLineAdapter adapter;
    private int type;

    public YshjFra(int type) {
        this.type = type;
    }

    @Override
    protected LayoutRefreshBinding getBinding() {
        return LayoutRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // 两条占位数据
        ArrayList<ListBean> list = new ArrayList<>();
        // Two default-constructed beans give the adapter two cells, so the no-data label stays
        // hidden after loadData.
        list.add(new ListBean());
        list.add(new ListBean());
        adapter = new HzhOnLineAdapter();
        binding.recycler.setAdapter(adapter);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns to close
        // gaps after scrolling.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        binding.recycler.setLayoutManager(staggeredGridLayoutManager);
        // A zero change duration removes the cross-fade shown when an item is rebound through a
        // change notification.
        binding.recycler.getItemAnimator().setChangeDuration(0);
        // The count check keeps a second MyItemDecoration, which would double the spacing, from
        // being added if init runs again on the same RecyclerView.
        if (binding.recycler.getItemDecorationCount() == 0)
            binding.recycler.addItemDecoration(new MyItemDecoration());
        refresh(binding.refreshLayout);
        // Registered before loadData, so a whole-data change notification from that call already
        // updates the no-data label.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.tvNoData.setVisibility(adapter.getItemCount()>0? View.GONE : View.VISIBLE);
            }
        });
        adapter.loadData(list);
    }

    @Override
    public void initListener() {
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object data, int position) {
            }
        });
    }

    @Override
    protected void getList() {
        super.getList();
    }
}
