/*
 * Shows a two-column staggered list from the teacherDianpingPage endpoint with state "1" and no
 * teacher filter in the request. Paging uses the inherited pageNo and totalPage. init builds the
 * list and the empty-state label and loads page 1. A page-1 response replaces the items and is
 * also passed to the host CommentZuopinActivity through initView, so any other host would fail the
 * cast. Later pages are appended.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorrivik.alldraw.adapter.CommentingAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.LayoutRefreshBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.mine.CommentZuopinActivity;
import com.dorrivik.alldraw.view.MyItemDecoration;

import java.util.HashMap;
import java.util.Map;

public class CommentingFra extends BaseFragment<LayoutRefreshBinding> {

    private int type;
    private CommentingAdapter adapter;

    public CommentingFra(int type) {
        this.type = type;
    }

    @Override
    protected LayoutRefreshBinding getBinding() {
        return LayoutRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        adapter = new CommentingAdapter();
        binding.recycler.setAdapter(adapter);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Without gap handling, items are never shuffled between columns after layout, so appended
        // pages do not make earlier cards jump.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        binding.recycler.setLayoutManager(layoutManager);
        // Setting the change duration to zero drops the fade that would otherwise play whenever an
        // item is rebound.
        binding.recycler.getItemAnimator().setChangeDuration(0);
        // Only one MyItemDecoration is ever added, even if init runs again on the same
        // RecyclerView.
        if (binding.recycler.getItemDecorationCount() == 0) {
            binding.recycler.addItemDecoration(new MyItemDecoration());
        }
        refresh(binding.refreshLayout);
        // The observer is in place before getList, so the first result sets the no-data label. It
        // reacts only to whole data-set change notifications.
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
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        // The body carries only state "1" and the page number, with no teacherId, unlike the state
        // "2" list.
        map.put("state", "1");
        map.put("pageNo", (Object)pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().teacherDianpingPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> list) {
                super.onResponse(list);
                totalPage = list.totalPage;
                // On page 1 the list is replaced and the host activity gets the response for its
                // header. Every later page is added after the current items.
                if (pageNo == 1) {
                    adapter.loadData(list.dataList);
                    ((CommentZuopinActivity) getActivity()).initView(list);
                } else {
                    adapter.addData(list.dataList);
                }
            }
        });
    }

    @Override
    public void initListener() {

    }
}
