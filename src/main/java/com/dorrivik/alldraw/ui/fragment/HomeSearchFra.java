/*
 * Shows search results for one category chosen by the type string, which picks the endpoint, the
 * adapter and the layout. The caller passes the search text through refresh(String). getList puts
 * the page number and keyword into a request map and dispatches on type to one of the paging
 * methods. Each response stores totalPage; on page 1 it installs its adapter and layout manager on
 * the shared recycler and loads the list, and later pages append. Types 3, 4 and 5 share
 * refresh(ResultBean) and the HotDrawAdapter, which also carries the only item click handler.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorrivik.alldraw.adapter.ExhibitionTrainAdapter;
import com.dorrivik.alldraw.adapter.GoodsAdapter;
import com.dorrivik.alldraw.adapter.HotDrawAdapter;
import com.dorrivik.alldraw.adapter.HzhzxAdapter;
import com.dorrivik.alldraw.adapter.ZuopinAdapter;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.LayoutRefreshBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.DetailJgActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.view.MyItemDecoration;

import java.util.HashMap;
import java.util.Map;

public class HomeSearchFra extends BaseFragment<LayoutRefreshBinding> {
    /**
     * Category code fixed at construction. getList switches on it, so it must be non-null, because
     * a switch on a null String throws NullPointerException. Codes other than 2 to 8 send no
     * request at all.
     */
    private String type;
    /**
     * Search text set by refresh(String). It stays null until then and is sent as keyword on every
     * request.
     */
    private String key;

    public HomeSearchFra(String type) {
        this.type = type;
    }

    /**
     * All five adapters are built in init, but each type installs exactly one of them on the
     * recycler. This one serves types 3, 4 and 5.
     */
    private HotDrawAdapter adapter;
    private HzhzxAdapter hotDraw2Adapter;
    private ZuopinAdapter zuopinAdapter;
    private ExhibitionTrainAdapter exhibitionTrainAdapter;
    private GoodsAdapter goodsAdapter;

    @Override
    protected LayoutRefreshBinding getBinding() {
        return LayoutRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // Every adapter gets an observer that toggles the shared no-data label from its own item
        // count. onChanged fires only for whole-set change notifications, not for range inserts,
        // so the label follows whichever notification loadData and addData send.
        hotDraw2Adapter = new HzhzxAdapter();
        hotDraw2Adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.tvNoData.setVisibility(hotDraw2Adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        goodsAdapter = new GoodsAdapter();
        goodsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.tvNoData.setVisibility(goodsAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        exhibitionTrainAdapter = new ExhibitionTrainAdapter();
        exhibitionTrainAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.tvNoData.setVisibility(exhibitionTrainAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        zuopinAdapter = new ZuopinAdapter();
        zuopinAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.tvNoData.setVisibility(zuopinAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        adapter = new HotDrawAdapter();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        // Type 7 gets 5dp side margins on the refresh layout. The cast requires its layout params
        // to be FrameLayout.LayoutParams, or a ClassCastException is thrown.
        if (TextUtils.equals("7", type)) {
            ((FrameLayout.LayoutParams) binding.refreshLayout.getLayoutParams()).leftMargin = ActivityUtil.dpToPx(5f);
            ((FrameLayout.LayoutParams) binding.refreshLayout.getLayoutParams()).rightMargin = ActivityUtil.dpToPx(5f);
        }
        // Starting from page 1 makes the first response install the adapter and layout manager.
        // key may already hold text if refresh(String) was called before init.
        pageNo = 1;
        getList();
    }

    @Override
    public void initListener() {
        // Only HotDrawAdapter items open details, and only for types 4 and 5. The item's id is
        // read from the adapter's list at the clicked position and passed as the id extra.
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object item, int position) {
                if (TextUtils.equals("4", type) || TextUtils.equals("5", type)) {
                    Intent intent = new Intent(getContext(), DetailJgActivity.class);
                    intent.putExtra("id", adapter.getData().get(position).id);
                    ActivityUtil.startActivity(getContext(), intent);
                }

            }
        });
    }

    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("keyword", key);
        Log.e("TAD", "type:" + type + "  key:" + key);
        // Types 4 and 5 call the same endpoint and are told apart by the type field, "1" or "2".
        // Type 2 sends the text as both keyword and title.
        switch (type) {
            case "2":
                map.put("title", key);
                sousuozuopinPage(map);
                break;
            case "3":
                yishujiaPage(map);
                break;
            case "4":
                map.put("type", "1");
                yishujigouPage(map);
                break;
            case "5":
                map.put("type", "2");
                yishujigouPage(map);
                break;
            case "6":
                huigouPage(map);
                break;
            case "7":
                adapter.setType("1");
                huazhanzixunPage(map);
                break;
            //培训课程
            case "8":
                huixueSousuoPage(map);
                break;
        }
    }

    private void yishujigouPage(Map<String, Object> map) {

        // Types 4 and 5 both land here, and the grid setup and paging happen in
        // refresh(ResultBean).
        ObservableUtil.addObservable(RetrofitClient.getApiService().yishujigouPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                refresh(bean);
            }
        });

    }

    private void huigouPage(Map<String, Object> map) {

        ObservableUtil.addObservable(RetrofitClient.getApiService().huigouPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // On page 1 the goods adapter and a new two-column staggered grid replace whatever
                // was set, which also resets the scroll position. Later pages only append.
                totalPage = bean.totalPage;
                if (pageNo == 1) {
                    binding.recycler.setAdapter(goodsAdapter);
                    final StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    // GAP_HANDLING_NONE keeps items in their spans instead of moving them to fill
                    // gaps.
                    gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                    binding.recycler.setLayoutManager(gridLayoutManager);
                    // A zero change duration stops change animations from cross-fading items when
                    // they update.
                    binding.recycler.getItemAnimator().setChangeDuration(0);
                    // Page 1 loads again on each new search. The count check keeps a second
                    // MyItemDecoration from being stacked onto the recycler.
                    if (binding.recycler.getItemDecorationCount() == 0) {
                        binding.recycler.addItemDecoration(new MyItemDecoration());
                    }
                    goodsAdapter.loadData(bean.dataList);
                } else {
                    goodsAdapter.addData(bean.dataList);
                }
            }
        });

    }

    private void huixueSousuoPage(Map<String, Object> map) {

        ObservableUtil.addObservable(RetrofitClient.getApiService().huixueSousuoPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // Training search results use a single-column linear list.
                totalPage = bean.totalPage;
                if (pageNo == 1) {
                    binding.recycler.setAdapter(exhibitionTrainAdapter);
                    binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                    exhibitionTrainAdapter.loadData(bean.dataList);
                } else {
                    exhibitionTrainAdapter.addData(bean.dataList);
                }
            }
        });

    }

    private void kechengPage(Map<String, Object> map) {

        // Same flow as huixueSousuoPage, with the course endpoint and the same
        // exhibitionTrainAdapter and linear list.
        ObservableUtil.addObservable(RetrofitClient.getApiService().kechengPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                totalPage = bean.totalPage;
                if (pageNo == 1) {
                    binding.recycler.setAdapter(exhibitionTrainAdapter);
                    binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                    exhibitionTrainAdapter.loadData(bean.dataList);
                } else {
                    exhibitionTrainAdapter.addData(bean.dataList);
                }
            }
        });

    }

    private void huazhanzixunPage(Map<String, Object> map) {
        // Adds the stored city and coordinates. Each is sent as an empty string when nothing is
        // saved under city, lng or lat.
        map.put("city", SharePrefUtil.getString("city", ""));
        map.put("longitude", SharePrefUtil.getString("lng", ""));
        map.put("latitude", SharePrefUtil.getString("lat", ""));
        ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanzixunPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                totalPage = bean.totalPage;
                if (pageNo == 1) {
                    // These results go to the HzhzxAdapter in a linear list.
                    binding.recycler.setAdapter(hotDraw2Adapter);
                    binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                    hotDraw2Adapter.loadData(bean.dataList);
                } else {
                    hotDraw2Adapter.addData(bean.dataList);
                }
            }
        });

    }

    private void sousuozuopinPage(Map<String, Object> map) {

        ObservableUtil.addObservable(RetrofitClient.getApiService().sousuozuopinPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                totalPage = bean.totalPage;
                if (pageNo == 1) {
                    // Works results use the same two-column staggered grid, decoration guard and
                    // zero change duration as goods.
                    binding.recycler.setAdapter(zuopinAdapter);
                    final StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                    binding.recycler.setLayoutManager(gridLayoutManager);
                    binding.recycler.getItemAnimator().setChangeDuration(0);
                    if (binding.recycler.getItemDecorationCount() == 0) {
                        binding.recycler.addItemDecoration(new MyItemDecoration());
                    }
                    zuopinAdapter.loadData(bean.dataList);
                } else {
                    zuopinAdapter.addData(bean.dataList);
                }
            }
        });

    }


    private void yishujiaPage(Map<String, Object> map) {

        ObservableUtil.addObservable(RetrofitClient.getApiService().yishujiaPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                refresh(bean);
            }
        });

    }

    /**
     * Shared page handler for the HotDrawAdapter. It takes the raw ResultBean, so dataList is
     * untyped here. For example, with pageNo 1 and 20 items it installs the grid and replaces the
     * list with those 20; with pageNo 2 the new items are appended after them.
     */
    private void refresh(ResultBean bean) {
        totalPage = bean.totalPage;
        if (pageNo == 1) {
            binding.recycler.setAdapter(adapter);
            final StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            binding.recycler.setLayoutManager(gridLayoutManager);
            binding.recycler.getItemAnimator().setChangeDuration(0);
            if (binding.recycler.getItemDecorationCount() == 0) {
                binding.recycler.addItemDecoration(new MyItemDecoration());
            }
            adapter.loadData(bean.dataList);
        } else {
            adapter.addData(bean.dataList);
        }
    }

    /**
     * The key is stored before the check, so a call made before init has created the adapter, or
     * while the fragment is not added, still applies: init resets pageNo to 1 and requests with
     * that key. Otherwise page 1 is requested at once.
     */
    public void refresh(String key) {
        this.key = key;
        if (!isAdded() || adapter == null) {
            return;
        }
        pageNo = 1;
        getList();
    }
}
