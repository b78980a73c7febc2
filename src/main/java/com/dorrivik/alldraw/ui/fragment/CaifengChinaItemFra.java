/*
 * Loads one paged list for a state value, filtered by keyword, city and dates taken from
 * FilterEvents. init sets up the list and asks for page 1. getList sends the filters with pageNo,
 * stores totalPage, and replaces the rows on page 1 or appends them afterwards. A FilterEvent
 * overwrites the filters and reloads through refresh, and a RefreshEvent of type 1000 reloads page
 * 1 directly.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.adapter.CaifengChinaAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.FilterEvent;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.LayoutRefreshBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 采风中国（全部、进行中、已结束）
 */
public class CaifengChinaItemFra extends BaseFragment<LayoutRefreshBinding> {
    public String selectCity, startTime, endTime, keyword;
    private CaifengChinaAdapter adapter;
    /**
     * Sent as the state field; an empty string is what the first tab's page passes.
     */
    private String type;
    private String typeId;

    public CaifengChinaItemFra(String typeId, String type) {
        this.type = type;
        this.typeId = typeId;
    }

    @Override
    protected LayoutRefreshBinding getBinding() {
        return LayoutRefreshBinding.inflate(getLayoutInflater());
    }


    @Override
    protected void init() {
        adapter = new CaifengChinaAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        refresh(binding.refreshLayout);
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

    }

    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        map.put("typeId", typeId);
        map.put("keyword", keyword);
        map.put("city", selectCity);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("state", type);
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().caifengzhongguoPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                totalPage = bean.totalPage;
                if (pageNo == 1)
                    adapter.loadData(bean.dataList);
                else adapter.addData(bean.dataList);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterEvent event) {
        // All four fields are replaced, so any value the event lacks is cleared rather than kept.
        this.startTime = event.startTime;
        this.endTime = event.endTime;
        this.selectCity = event.selectCity;
        this.keyword = event.keyword;
        refresh();
    }

    public void refresh() {
        // Old rows are cleared before the reload so they don't show under the new filters.
        adapter.loadData(null);
        // When the layout is idle, autoRefresh runs the layout's own refresh with its animation;
        // during a refresh or load, page 1 is fetched directly instead.
        if (binding.refreshLayout.getState() == RefreshState.None) {
            binding.refreshLayout.autoRefresh();
        } else {
            pageNo = 1;
            getList();
        }
    }

    @Override
    public void onMessageEvent(RefreshEvent event) {
        // The base class's handling runs first, then type 1000 adds a reload of page 1 without the
        // refresh animation.
        super.onMessageEvent(event);
        if (event.type == 1000) {
            // The adapter is created in init, so an event that arrives before init finds it null
            // and is skipped.
            if (adapter != null) {
                adapter.loadData(null);
                pageNo = 1;
                getList();
            }
        }
    }
}
