/*
 * Lists consignment items in one of two modes set by the constructor's type: type 1 loads the
 * unsold list with no filter, and type 2 shows four status tabs and loads the sold list filtered
 * by the selected tab. Both modes page with the inherited pageNo and totalPage, replacing rows on
 * page 1 and appending after it. A row tap opens a detail screen chosen by type.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.adapter.JishouAdapter;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.FraSaleBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.DetailZuoPinActivity;
import com.dorrivik.alldraw.ui.mine.SaleOutDetailActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.Map;

public class SaleFra extends BaseFragment<FraSaleBinding> {

    private JishouAdapter adapter;

    /**
     * Selected tab position, used directly as the filter; 0 means all.
     */
    private int state;

    /**
     * 1 selects the unsold list and 2 the sold list; any other value makes getList send nothing.
     */
    private int type;

    public SaleFra(int type) {
        this.type = type;
    }

    @Override
    protected FraSaleBinding getBinding() {
        return FraSaleBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // Only the sold list has status tabs; for type 1 no tabs are added.
        if(type==2){
            binding.tab.setVisibility(View.VISIBLE);
            binding.tab.addTab(binding.tab.newTab().setText("全部"));
            binding.tab.addTab(binding.tab.newTab().setText("待发货"));
            binding.tab.addTab(binding.tab.newTab().setText("待收货"));
            binding.tab.addTab(binding.tab.newTab().setText("已完成"));
            hideToolTipText(binding.tab);
        }

        adapter = new JishouAdapter();
        binding.layout.recycler.setAdapter(adapter);
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(getContext()));

        refresh(binding.layout.refreshLayout);

        // tvNoData appears whenever a full data change leaves the adapter empty.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        getList();
    }

    @Override
    public void initListener() {
        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position becomes the state: position 2 gives state 2, and position 0
                // means all.
                state=tab.getPosition();
                refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object data, int position) {
                // Both branches pass the tapped row's id; type 2 opens SaleOutDetailActivity and
                // any other type opens DetailZuoPinActivity.
                if(type==2) {
                    Intent intent = new Intent(getContext(), SaleOutDetailActivity.class);
                    intent.putExtra("id", adapter.getData().get(position).id);
                    ActivityUtil.startActivity(getContext(), intent);
                }else{
                    Intent intent = new Intent(getContext(), DetailZuoPinActivity.class);
                    intent.putExtra("id", adapter.getData().get(position).id);
                    ActivityUtil.startActivity(getContext(), intent);
                }
            }
        });
    }

    @Override
    protected void getList() {
        super.getList();

        if (type == 1) {
            jishouDaishouPage();
        } else if (type == 2) {
            jishouYishouPage();
        }
    }

    /**
     * 待售
     */
    private void jishouDaishouPage() {
        Map<String, Object> p = new HashMap<>();
        // The unsold list has no state filter; only the page number is sent.
        p.put("pageNo", pageNo);

        ObservableUtil.addObservable(RetrofitClient.getApiService().jishouDaishouPage(ObservableUtil.getRequestBody(p)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);

                // Page 1 replaces the rows; later pages append to them.
                totalPage = bean.totalPage;

                if (pageNo == 1) {
                    adapter.loadData(bean.dataList);
                } else {
                    adapter.addData(bean.dataList);
                }
            }
        });
    }

    /**
     * 已售列表
     */
    private void jishouYishouPage() {
        Map p = new HashMap<>();
        p.put("pageNo", pageNo);
        // State 0 is sent as an empty string and any other state as an integer (tab 3 sends 3);
        // the raw Map allows the mixed value types.
        p.put("state", state==0?"":state);

        ObservableUtil.addObservable(RetrofitClient.getApiService().jishouYishouPage(ObservableUtil.getRequestBody(p)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);

                // Same paging rule as the unsold list: page 1 replaces the rows and later pages
                // append.
                totalPage = bean.totalPage;

                if (pageNo == 1) {
                    adapter.loadData(bean.dataList);
                } else {
                    adapter.addData(bean.dataList);
                }
            }
        });
    }

    public void refresh(){
        // The null check lets refresh run before init has created the adapter.
        if(adapter!=null)
        adapter.loadData(null);
        // When the layout is idle, it is asked to auto-refresh; while it is already busy, page 1
        // is requested directly instead.
        if (binding.layout.refreshLayout.getState() == RefreshState.None){
            binding.layout.refreshLayout.autoRefresh();
        }else {
            pageNo = 1;
            getList();
        }
    }
}
