/*
 * Shows artists in a vertical refreshable list that init fills with four default-constructed
 * ListBean items. getList only calls the base implementation, so no server data is loaded here.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.adapter.ArtistAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.LayoutRefreshBinding;

import java.util.ArrayList;

public class ArtistItemFra extends BaseFragment<LayoutRefreshBinding> {
    private int type;
    private ArtistAdapter adapter;

    public ArtistItemFra(int type) {
        this.type = type;
    }

    @Override
    protected LayoutRefreshBinding getBinding() {
        return LayoutRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {

        ArrayList<ListBean> list = new ArrayList<>();
        list.add(new ListBean());
        list.add(new ListBean());
        list.add(new ListBean());
        list.add(new ListBean());

        adapter = new ArtistAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        refresh(binding.refreshLayout);
        // The empty view follows whole-set changes only; with the four items loaded, it stays
        // hidden.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        // Loaded after the observer is registered, so a whole-set change notification from
        // loadData updates the empty view.
        adapter.loadData(list);
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void getList() {
        super.getList();
    }
}
