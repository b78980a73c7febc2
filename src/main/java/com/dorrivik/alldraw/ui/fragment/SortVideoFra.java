/*
 * Lists one kind of video page, chosen by type. Types 1, 3 and 4 use a two-column grid with
 * SortVideoAdapter, and type 2 uses a two-column staggered grid with ZuopinAdapter. getList sends
 * one request per type; each response replaces the rows on page 1 and appends them on later pages.
 * A ListBean event either reloads the whole list for type 4 or replaces a matching row in place.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.dorrivik.alldraw.adapter.SortVideoAdapter;
import com.dorrivik.alldraw.adapter.ZuopinAdapter;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.LayoutRefreshBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.video.VideoDetailActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.view.MyItemDecoration;
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SortVideoFra extends BaseFragment<LayoutRefreshBinding> {
    /**
     * Sent as memberId for type 1 and as carMasterId for type 2. Whether it is null also decides
     * what a tap passes to the detail screen.
     */
    private String memberId;
    private int type;//1个人主页 2作品 3我的视频 4收藏
    /**
     * Used for types 1, 3 and 4, while adapter2 is used only for type 2, so whichever one the type
     * does not use stays null.
     */
    private SortVideoAdapter adapter;
    private ZuopinAdapter adapter2;

    /**
     * Both values are fixed at construction and decide the layout, the adapter and the request
     * made in init and getList.
     */
    public SortVideoFra(String memberId, int type) {
        this.memberId = memberId;
        this.type = type;
    }

    @Override
    protected LayoutRefreshBinding getBinding() {
        return LayoutRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        if (type == 1 || type == 3 || type == 4) {
            binding.recycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
            // The guard keeps a repeated init on the same RecyclerView from stacking a second
            // spacing decoration.
            if (binding.recycler.getItemDecorationCount() == 0) {
                binding.recycler.addItemDecoration(new GridSpacingItemDecoration(2, ActivityUtil.dpToPx(15), true));
            }
            adapter = new SortVideoAdapter();
            if (type == 3) {
                // Only type 3 turns on isShowDelete.
                adapter.isShowDelete(true);
            }
            binding.recycler.setAdapter(adapter);
            // Only full data-set change notifications reach onChanged, and they toggle the
            // empty-state text.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    binding.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            });
            adapter.setItemListener(new BaseAdapter.onItemListener() {
                @Override
                public void onItem(Object bean, int position) {
                    Intent intent = new Intent(getContext(), VideoDetailActivity.class);
                    // Without a memberId, only the tapped bean is passed. With one, the whole
                    // loaded list goes as JSON, together with the tapped position and the
                    // memberId.
                    if (memberId == null) {
                        intent.putExtra("ListBean", (Serializable) adapter.getData().get(position));
                    } else {
                        intent.putExtra("json", new Gson().toJson(adapter.getData()));
                        intent.putExtra("pos", position);
                        intent.putExtra("memberId", memberId);
                    }
                    startActivity(intent);
                }
            });
        } else if (type == 2) {
            ((FrameLayout.LayoutParams) binding.refreshLayout.getLayoutParams()).topMargin = ActivityUtil.dpToPx(15);
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            // GAP_HANDLING_NONE keeps items in their columns instead of moving them to fill gaps.
            manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            binding.recycler.setLayoutManager(manager);
            // A zero change duration makes notifyItemChanged redraw rows without the default
            // cross-fade.
            binding.recycler.getItemAnimator().setChangeDuration(0);
            // Same guard as for the grid, so a repeated init adds only one decoration.
            if (binding.recycler.getItemDecorationCount() == 0) {
                binding.recycler.addItemDecoration(new MyItemDecoration());
            }
            adapter2 = new ZuopinAdapter();
            binding.recycler.setAdapter(adapter2);
            adapter2.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    binding.tvNoData.setVisibility(adapter2.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            });
        }
        refresh(binding.refreshLayout);
        // Page 1 is requested directly here instead of through autoRefresh.
        getList();
    }

    @Override
    protected void getList() {
        super.getList();
        // A type outside 1 to 4 sends no request beyond what super.getList does.
        if (type == 1) {
            gerenzhuyeVideoPage();
        } else if (type == 2) {
            videoZuopingPage();
        } else if (type == 3) {
            myVideoPage();
        } else if (type == 4) {
            shoucangVideoPage();
        }
    }

    private void gerenzhuyeVideoPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("memberId", memberId);
        ObservableUtil.addObservable(RetrofitClient.getApiService().gerenzhuyeVideoPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // totalPage is taken from each response. Page 1 replaces the rows, and later pages
                // append; the other three requests follow the same pattern.
                totalPage = bean.totalPage;
                if (pageNo == 1)
                    adapter.loadData(bean.dataList);
                else
                    adapter.addData(bean.dataList);
            }
        });
    }

    private void videoZuopingPage() {
        Map<String, Object> map = new HashMap<>();
        // The same memberId field is sent here under the carMasterId key.
        map.put("carMasterId", memberId);
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().videoZuopingPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                totalPage = bean.totalPage;
                if (pageNo == 1) {
                    adapter2.loadData(bean.dataList);
                } else
                    adapter2.addData(bean.dataList);
            }
        });
    }

    private void myVideoPage() {
        Map<String, Object> map = new HashMap<>();
        // Only the page number is sent, with no memberId; the request in shoucangVideoPage does
        // the same.
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().myVideoPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                totalPage = bean.totalPage;
                if (pageNo == 1)
                    adapter.loadData(bean.dataList);
                else
                    adapter.addData(bean.dataList);
            }
        });
    }

    private void shoucangVideoPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().shoucangVideoPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                totalPage = bean.totalPage;
                if (pageNo == 1)
                    adapter.loadData(bean.dataList);
                else
                    adapter.addData(bean.dataList);
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListBean bean) {
        // Type 4 reloads the whole list instead of patching one row.
        if (type == 4) {
            refresh();
        } else if (adapter != null) {
            // indexOf finds the row through ListBean's equals. If no row matches, nothing changes
            // and no RefreshEvent is posted. For type 2 the adapter is null, so the event is
            // ignored.
            int pos = adapter.getData().indexOf(bean);
            if (pos != -1) {
                adapter.getData().set(pos, bean);
                adapter.notifyItemChanged(pos);
                // RefreshEvent 21 is posted only after a row has actually been replaced.
                EventBus.getDefault().post(new RefreshEvent(21));
            }
        }
    }

    public void refresh() {
        // Reloads through the layout's pull-to-refresh rather than calling getList directly.
        binding.refreshLayout.autoRefresh();
    }
}
