/*
 * Lists one category's items from huazhanzixunPage, filtered by category id, keyword and the
 * stored city and coordinates. Page 1 replaces the list and later pages append to it. The parent
 * sets the keyword through refresh(String), and RefreshEvent messages can scroll the list to the
 * top or clear and reload it.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.adapter.HzhzxAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.LayoutRefreshBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.Map;

public class HzhzxItemFra extends BaseFragment<LayoutRefreshBinding> {

    private String id;
    private HzhzxAdapter adapter;
    /**
     * Null until refresh(String) sets it, and sent as keyword on each request.
     */
    String keyword;
    private int type;

    public HzhzxItemFra(int type, String id) {
        this.id = id;
        this.type = type;
    }

    @Override
    protected LayoutRefreshBinding getBinding() {
        return LayoutRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        adapter = new HzhzxAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passes the refresh layout to the inherited refresh overload, not the keyword overload
        // below.
        refresh(binding.refreshLayout);
        // Registered before the first request, so the first whole-set change shows or hides the
        // no-data label.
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
        // An empty click listener still makes the root clickable, so taps on it stop at this page.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        map.put("typeId", id);
        map.put("keyword", keyword);
        map.put("pageNo", pageNo);
        map.put("city", SharePrefUtil.getString("city", ""));
        map.put("longitude", SharePrefUtil.getString("lng", ""));
        map.put("latitude", SharePrefUtil.getString("lat", ""));
        ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanzixunPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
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

    /**
     * The keyword is stored first so the next request sends it. When the layout is idle,
     * autoRefresh starts its refresh. If it is already refreshing or loading, page 1 is requested
     * directly.
     */
    public void refresh(String keyword) {
        this.keyword = keyword;
        if (binding.refreshLayout.getState() == RefreshState.None) {
            binding.refreshLayout.autoRefresh();
        } else {
            pageNo = 1;
            getList();
        }
    }

    @Override
    public void onMessageEvent(RefreshEvent event) {
        super.onMessageEvent(event);
        // Type 100 scrolls to the top. Type 1000 passes null to loadData and requests page 1
        // again; that branch checks the adapter because the event can arrive before init has
        // created it.
        if (event.type == 100) {
            binding.recycler.scrollToPosition(0);
        } else if (event.type == 1000) {
            if (adapter != null) {
                adapter.loadData(null);
                pageNo = 1;
                getList();
            }
        }
    }


}
