/*
 * Sets up a two-column staggered grid of ZuopinAdapter items inside a refresh layout, with an
 * empty-state label. It requests no data itself, since init never calls getList and getList only
 * defers to the base class.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorrivik.alldraw.adapter.ZuopinAdapter;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.databinding.LayoutRefreshBinding;
import com.dorrivik.alldraw.view.MyItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ZuopinFra extends BaseFragment<LayoutRefreshBinding> {

    private int type;
    private ZuopinAdapter adapter;

    public ZuopinFra(int type) {
        this.type = type;
    }

    @Override
    protected LayoutRefreshBinding getBinding() {
        return LayoutRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        List<String> list = new ArrayList<>();
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        adapter = new ZuopinAdapter();
        binding.recycler.setAdapter(adapter);
        StaggeredGridLayoutManager staggeredGrid = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns to close
        // gaps, so cells of different heights don't jump while scrolling.
        staggeredGrid.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        binding.recycler.setLayoutManager(staggeredGrid);
        // A zero change duration removes the cross-fade RecyclerView plays when an item changes,
        // which would otherwise make the item flicker.
        binding.recycler.getItemAnimator().setChangeDuration(0);
        // The decoration is added only once, so running init again on the same RecyclerView does
        // not stack extra spacing.
        if (binding.recycler.getItemDecorationCount() == 0) {
            binding.recycler.addItemDecoration(new MyItemDecoration());
        }
        refresh(binding.refreshLayout);
        // The no-data label is toggled from the item count on each whole-data change.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                super.onChanged();
                binding.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void initListener() {
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object item, int position) {

            }
        });
    }

    @Override
    protected void getList() {
        super.getList();
    }

}
