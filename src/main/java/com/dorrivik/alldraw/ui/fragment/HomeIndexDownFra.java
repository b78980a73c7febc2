/*
 * Shows a paged, two-column staggered list of drawing entries for one tag and category, fetching
 * each page from one of four server endpoints chosen by `type` and `biaoqianId`. `getList` builds
 * the request map from the inherited `pageNo`, picks the endpoint, and each response callback
 * stores `totalPage`, then either replaces the list on page 1 or appends to it on later pages.
 * Both selectors are set only in the constructor, so one instance always uses the same endpoint.
 * The tagged category "1" branch alone switches the RecyclerView to a single-column layout with
 * the second adapter. `refresh()` clears the list and reloads from page 1.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorrivik.alldraw.adapter.HotDraw2Adapter;
import com.dorrivik.alldraw.adapter.HotDrawAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.LayoutRefreshBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.SharePrefUtil;

import java.util.HashMap;
import java.util.Map;

public class HomeIndexDownFra extends BaseFragment<LayoutRefreshBinding> {
    /**
     * Tag id; null or empty means "all" (the 全部 branch), and it is put in the request map as is,
     * possibly null.
     */
    private String biaoqianId;
    private HotDrawAdapter adapter;
    private HotDraw2Adapter hotDraw2Adapter;

    /**
     * Category code that drives the switch in `getList`; it must not be null, since switching on a
     * null String throws.
     */
    private String type;

    public HomeIndexDownFra(String biaoqianId, String type) {
        this.biaoqianId = biaoqianId;
        this.type = type;
    }

    @Override
    protected LayoutRefreshBinding getBinding() {
        return LayoutRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        hotDraw2Adapter = new HotDraw2Adapter();
        adapter = new HotDrawAdapter();
        binding.recycler.setAdapter(adapter);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.recycler.setLayoutManager(manager);
        binding.recycler.getItemAnimator().setChangeDuration(0);//去动画
        // Pull-down refresh is off, so reloading happens only through `refresh()`.
        binding.refreshLayout.setEnableRefresh(false);
        refresh(binding.refreshLayout);
        getList();
    }

    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("biaoqianId", biaoqianId);
        // The adapter normally gets the category code; the untagged category "1" case overrides it
        // with "5" right after.
        adapter.setType(type);
        switch (type) {
            case "1":
                // For example, type "1" with an empty tag sends type "1" to
                // `indexDownHuazhanPage`, while type "1" with tag "7" goes to `huazhanzixunPage`
                // with location fields added.
                if (TextUtils.isEmpty(biaoqianId)) {//全部
                    map.put("type", "1");
                    adapter.setType("5");
                    indexDownHuazhanPage(map);
                } else {
                    huazhanzixunPage(map);
                }

                break;
            case "2":
                yishujiaPage(map);
                break;
            case "3":
                // Categories "3" and "4" share `yishujigouPage` and differ only in the request's
                // type value, "2" versus "1".
                map.put("type", "2");

                yishujigouPage(map);
                break;
            case "4":
                map.put("type", "1");
                yishujigouPage(map);
                break;
            // Any other code uses `indexDownHuazhanPage` without a type field, and the adapter
            // keeps the raw code.
            default:
                indexDownHuazhanPage(map);
                break;
        }

    }

    private void indexDownHuazhanPage(Map<String, Object> map) {
        ObservableUtil.addObservable(RetrofitClient.getApiService().indexDownHuazhanPage(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(binding.refreshLayout) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        HomeIndexDownFra.this.refresh(bean);
                    }
                });
    }

    private void yishujigouPage(Map<String, Object> map) {
        ObservableUtil.addObservable(RetrofitClient.getApiService().yishujigouPage(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(binding.refreshLayout) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        HomeIndexDownFra.this.refresh(bean);
                    }
                });
    }

    private void huazhanzixunPage(Map<String, Object> map) {
        // Saved city and coordinates are sent as empty strings when nothing is stored.
        map.put("city", SharePrefUtil.getString("city", ""));
        map.put("longitude", SharePrefUtil.getString("lng", ""));
        map.put("latitude", SharePrefUtil.getString("lat", ""));
        ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanzixunPage(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(binding.refreshLayout) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        totalPage = bean.totalPage;
                        if (pageNo == 1) {
                            // On page 1 the second adapter and a linear layout replace the
                            // staggered grid; later pages only append.
                            binding.recycler.setAdapter(hotDraw2Adapter);
                            binding.recycler.setLayoutManager(new LinearLayoutManager(HomeIndexDownFra.this.getContext()));
                            hotDraw2Adapter.loadData(bean.dataList);
                        } else {
                            hotDraw2Adapter.addData(bean.dataList);
                        }
                    }
                });
    }

    private void yishujiaPage(Map<String, Object> map) {
        ObservableUtil.addObservable(RetrofitClient.getApiService().yishujiaPage(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(binding.refreshLayout) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        HomeIndexDownFra.this.refresh(bean);
                    }
                });

    }

    /**
     * Shared handler for three of the endpoints; page 1 reattaches the staggered adapter before
     * loading.
     */
    private void refresh(ResultBean bean) {
        totalPage = bean.totalPage;
        if (pageNo == 1) {
            binding.recycler.setAdapter(adapter);
            adapter.loadData(bean.dataList);
        } else {
            adapter.addData(bean.dataList);
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * Clears the visible items before page 1 is fetched, so old entries do not stay on screen
     * while the new request runs.
     */
    public void refresh() {
        adapter.loadData(null);
        pageNo = 1;
        getList();
    }
}
