/*
 * Shows one paged list in a RecyclerView, picking one of four remote page endpoints from the two
 * positions given to setCurrentPos and filtering every request by the keyword from setKeyword.
 * Both setters store their value and call refresh(), which resets the adapter and then either
 * starts the refresh layout's auto-refresh or, if a refresh is already running, sets pageNo to 1
 * and calls getList() directly. Each response callback stores totalPage and replaces the adapter
 * data for page 1 or appends it for later pages. An adapter observer shows the no-data text
 * whenever the item count is zero.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.adapter.KefuOrderAdapter;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.LayoutRefreshBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.Map;

public class KefuOrderFra extends BaseFragment<LayoutRefreshBinding> {
    /**
     * pos1 picks the group of endpoints (0 or any other value) and pos2 picks the endpoint or type
     * within that group; both start at 0.
     */
    private int pos1, pos2;
    /**
     * Request type for zujiRecordPage, written only in getList from pos2 when pos1 is non-zero.
     */
    private String type;
    /**
     * Search text sent with every request; it is null until setKeyword is called and goes into the
     * map as it is.
     */
    private String keyword;
    private KefuOrderAdapter adapter;

    @Override
    protected LayoutRefreshBinding getBinding() {
        return LayoutRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        adapter = new KefuOrderAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Hands the refresh layout to the base class before the first refresh() below, which reads
        // that layout's state.
        refresh(binding.refreshLayout);
        // Only onChanged is overridden, so the no-data text follows whole-data change
        // notifications and not item-range ones.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        refresh();
    }

    @Override
    public void initListener() {
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object o, int pos) {

            }
        });
    }

    @Override
    protected void getList() {
        super.getList();
        // Example: pos1=0, pos2=1 calls orderZuopingPage; pos1=1, pos2=2 sets type to "1" and
        // calls zujiRecordPage. With pos1=0 and pos2 above 2, no request is sent.
        if (pos1 == 0) {
            if (pos2 == 0) {
                orderHuigouPage();
            } else if (pos2 == 1) {
                orderZuopingPage();
            } else if (pos2 == 2) {
                orderHuodongPage();
            }
        } else {
            if (pos2 == 0) {
                type = "3";
            } else if (pos2 == 1) {
                type = "4";
            } else if (pos2 == 2) {
                type = "1";
            }
            zujiRecordPage();
            // The adapter learns pos1 only on this branch, right after the request is queued and
            // before its response arrives.
            adapter.setPos(pos1);
        }
    }

    public void refresh() {
        // Returns early while the fragment is not added, because the public setters can call this
        // from outside and adapter is only created in init().
        if (!isAdded()) {
            return;
        }
        adapter.loadData(null);
        // When the layout is idle, the reload is handed to its auto-refresh; otherwise the page is
        // reset to 1 and fetched right away.
        if (binding.refreshLayout.getState() == RefreshState.None) {
            binding.refreshLayout.autoRefresh();
        } else {
            pageNo = 1;
            getList();
        }
    }

    public void setCurrentPos(int pos1, int pos2) {
        this.pos1 = pos1;
        this.pos2 = pos2;
        refresh();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        refresh();
    }

    private void orderHuigouPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        // state is always sent as an empty string, and keyword may be null.
        map.put("state", "");
        map.put("keyword", keyword);
        ObservableUtil.addObservable(RetrofitClient.getApiService().orderHuigouPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // A response for pageNo 1 replaces the list and any later page is appended, so the
                // first page after a filter change drops the old rows.
                totalPage = bean.totalPage;
                if (pageNo == 1) {
                    adapter.loadData(bean.dataList);
                } else {
                    adapter.addData(bean.dataList);
                }
            }
        });
    }

    private void orderZuopingPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("state", "");
        map.put("keyword", keyword);
        ObservableUtil.addObservable(RetrofitClient.getApiService().orderZuopingPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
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

    protected void orderHuodongPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        // Unlike the two requests above, this one sends no state field.
        map.put("keyword", keyword);
        ObservableUtil.addObservable(RetrofitClient.getApiService().orderHuodongPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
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

    private void zujiRecordPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        // type comes from the field that getList sets just before calling this method.
        map.put("type", type);
        map.put("id", "");
        map.put("keyword", keyword);
        ObservableUtil.addObservable(RetrofitClient.getApiService().zujiRecordPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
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
}
