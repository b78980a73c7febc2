/*
 * Sets up a refreshable list of YsjgAdapter rows with an empty-state label, but loads no data of
 * its own: init never calls getList, and getList only defers to the base class. A tapped row opens
 * DetailJgActivity with no extras.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.adapter.YsjgAdapter;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.databinding.LayoutRefreshBinding;
import com.dorrivik.alldraw.ui.home.DetailJgActivity;
import com.dorrivik.alldraw.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class YsjgItemFra extends BaseFragment<LayoutRefreshBinding> {
    private int type;
    private YsjgAdapter adapter;

    public YsjgItemFra(int type) {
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
        adapter = new YsjgAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        refresh(binding.refreshLayout);
        // The no-data label follows the adapter's item count whenever a whole-data change is
        // reported.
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
                // Neither the tapped position nor the item is passed on, so every row opens the
                // same screen.
                Intent intent = new Intent(getContext(), DetailJgActivity.class);
                ActivityUtil.startActivity(getContext(), intent);
            }
        });
    }

    @Override
    protected void getList() {
        super.getList();
    }

}
