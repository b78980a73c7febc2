/*
 * Shows a two-column staggered list from the teacherDianpingPage endpoint, filtered by the given
 * teacherId and state "2", paged through the inherited pageNo and totalPage. init sets up the list
 * and the no-data label, then loads the first page. A first-page response replaces the list and is
 * also handed to the host activity's initView, so the fragment has to be hosted by
 * CommentZuopinActivity. Any later page is appended.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorrivik.alldraw.adapter.CommentedAdapter;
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

public class CommentedFra  extends BaseFragment<LayoutRefreshBinding> {

    private int type;
    private CommentedAdapter adapter;
    private String teacherId;

    /**
     * teacherId is kept for the fragment's lifetime and goes into every page request body.
     */
    public CommentedFra(int type, String teacherId) {
        this.type = type;
        this.teacherId = teacherId;
    }

    @Override
    protected LayoutRefreshBinding getBinding() {
        return LayoutRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        adapter = new CommentedAdapter();
        binding.recycler.setAdapter(adapter);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the manager from moving items between the two columns to close
        // gaps, so cards stay where they were first placed as pages are appended.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        binding.recycler.setLayoutManager(layoutManager);
        // A zero change duration removes the cross-fade when an item is rebound in place.
        binding.recycler.getItemAnimator().setChangeDuration(0);
        // The count check keeps a second MyItemDecoration from stacking up if init runs again on
        // the same RecyclerView.
        if (binding.recycler.getItemDecorationCount() == 0) {
            binding.recycler.addItemDecoration(new MyItemDecoration());
        }
        refresh(binding.refreshLayout);
        // Registered before the first getList so the first load already sets the no-data label.
        // onChanged fires only for whole data-set change notifications, not for range inserts or
        // removals.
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
        map.put("teacherId", teacherId);
        map.put("state", "2");
        map.put("pageNo", (Object)pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().teacherDianpingPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> list) {
                super.onResponse(list);
                totalPage = list.totalPage;
                // Page 1 replaces the shown items so a reload does not duplicate them, and only
                // then is the header in the host activity updated.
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
