/*
 * Shows orders of one kind, chosen by the constructor's type (1 to 4), as a paged list under a row
 * of status tabs, plus a two-column goods grid loaded once from the search endpoint. The type
 * picks both the tab set and the order endpoint that getList calls. The selected tab becomes the
 * state string sent with every order request. Paging uses the inherited pageNo and totalPage: tab
 * changes, pull-to-refresh and the two events restart at page 1, the load-more button advances one
 * page, and refreshUI replaces or appends rows from each reply.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.adapter.GoodsAdapter;
import com.dorrivik.alldraw.adapter.OrderListAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.PayEvent;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.FraOrderListBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单
 */
public class OrderListFra extends BaseFragment<FraOrderListBinding> {

    private OrderListAdapter adapter;
    /**
     * Feeds the staggered goods grid in recycler; it is loaded once in init and never paged.
     */
    private GoodsAdapter goodsAdapter;

    // state value sent with the list request; "" means all
    private String state = "";
    /**
     * Fixed for the fragment's life; a value outside 1 to 4 adds only the first tab and makes
     * getList send no request.
     */
    private int type;//	1绘稿 2作品 3课程 4活动

    public OrderListFra(int type) {
        this.type = type;
    }

    @Override
    protected FraOrderListBinding getBinding() {
        return FraOrderListBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // Gives the goods grid 5dp side margins; the cast requires recycler's parent in the layout
        // to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) binding.recycler.getLayoutParams();
        layoutParams.leftMargin=layoutParams.rightMargin= ActivityUtil.dpToPx(5);

        goodsAdapter = new GoodsAdapter();
        goodsAdapter.setType(2);
        binding.recycler.setAdapter(goodsAdapter);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.recycler.setLayoutManager(staggeredGridLayoutManager);

        adapter = new OrderListAdapter();
        adapter.setType(type);
        binding.recycler2.setAdapter(adapter);
        binding.recycler2.setLayoutManager(new LinearLayoutManager(getContext()));

        // Only onChanged is overridden: after a full data change, tvNoData shows when the order
        // list is empty and hides otherwise.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        // The first tab always means all states; the tabs added after it depend on type, and their
        // positions are what onTabSelected turns into state values.
        binding.tab.addTab(binding.tab.newTab().setText("全部"));

        if(type==1){
            binding.tab.addTab(binding.tab.newTab().setText("待付款"));
            binding.tab.addTab(binding.tab.newTab().setText("待发货"));
            binding.tab.addTab(binding.tab.newTab().setText("待收货"));
            binding.tab.addTab(binding.tab.newTab().setText("售后"));
            binding.tab.addTab(binding.tab.newTab().setText("已完成"));
        }else if(type==2){
            binding.tab.addTab(binding.tab.newTab().setText("待付款"));
            binding.tab.addTab(binding.tab.newTab().setText("待发货"));
            binding.tab.addTab(binding.tab.newTab().setText("待收货"));
            binding.tab.addTab(binding.tab.newTab().setText("已完成"));
        }else if(type==3){
            binding.tab.addTab(binding.tab.newTab().setText("待付款"));
            binding.tab.addTab(binding.tab.newTab().setText("待开课"));
            binding.tab.addTab(binding.tab.newTab().setText("上课中"));
            binding.tab.addTab(binding.tab.newTab().setText("已结束"));
            binding.tab.addTab(binding.tab.newTab().setText("已过期"));
        }else if(type==4){
            binding.tab.addTab(binding.tab.newTab().setText("待付款"));
            binding.tab.addTab(binding.tab.newTab().setText("待开始"));
            binding.tab.addTab(binding.tab.newTab().setText("进行中"));
            binding.tab.addTab(binding.tab.newTab().setText("已结束"));
        }

        hideToolTipText(binding.tab);

        // The first load uses the initial empty state, so it asks for orders of this type in every
        // state.
        getList();

        // Independent of type and tab; it runs once per init.
        huixueSousuoPage();
    }

    @Override
    public void initListener() {
        binding.loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual pager: with totalPage 3, clicks on pages 1 and 2 load pages 2 and 3;
                // refreshUI hides the button after page 3, and this branch hides it if it is
                // clicked on the last page.
                if (pageNo >= totalPage) {
                    binding.loadMore.setVisibility(View.GONE);
                } else {
                    pageNo++;
                    getList();
                }
            }
        });

        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarts at page 1 without calling refresh, so the adapter is not reset before
                // refreshUI replaces the rows.
                pageNo = 1;
                getList();
            }
        });

        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Type 1 uses the tab position itself as the state (position 3 gives "3"); other
                // types are offset by one (position 3 gives "2"); position 0 gives "" for all.
                if(OrderListFra.this.type==1){
                    if (tab.getPosition() == 0) {
                        state = "";
                    } else if (tab.getPosition() == 1) {
                        state = "1";
                    } else if (tab.getPosition() == 2) {
                        state = "2";
                    } else if (tab.getPosition() == 3) {
                        state = "3";
                    } else if (tab.getPosition() == 4) {
                        state = "4";
                    } else if (tab.getPosition() == 5) {
                        state = "5";
                    }
                }else{
                    if (tab.getPosition() == 0) {
                        state = "";
                    } else if (tab.getPosition() == 1) {
                        state = "0";
                    } else if (tab.getPosition() == 2) {
                        state = "1";
                    } else if (tab.getPosition() == 3) {
                        state = "2";
                    } else if (tab.getPosition() == 4) {
                        state = "3";
                    } else if (tab.getPosition() == 5) {
                        state = "4";
                    }
                }

                // Every tab change restarts paging at page 1 with the new state; reselecting the
                // current tab does nothing.
                refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void getList() {
        // Each type has its own endpoint; the four request methods differ only in which one they
        // call, and each sends pageNo and state.
        super.getList();

        if (type == 1) {
            orderHuigouPage();
        } else if (type == 2) {
            orderZuopingPage();
        } else if (type == 3) {
            kechengOrderPage();
        }else if (type == 4) {
            orderHuodongPage();
        }
    }

    public void refresh() {
        // Hands the adapter a null list before the page-1 request, unlike pull-to-refresh.
        adapter.loadData(null);

        pageNo = 1;
        getList();
    }

    /**
     * 绘稿订单列表
     */
    private void orderHuigouPage() {
        // pageNo and state are copied into the body when the request is built, so a later tab
        // change does not alter a request already sent.
        Map<String, Object> p = new HashMap();
        p.put("pageNo", pageNo);
        p.put("state", state);
        ObservableUtil.addObservable(RetrofitClient.getApiService().orderHuigouPage(ObservableUtil.getRequestBody(p)), new SpotsCallBack<ListBean>(getContext()) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);

                // All four order requests end here, so paging and the load-more button behave the
                // same for every type.
                refreshUI(bean);
            }
        });
    }

    /**
     * 作品订单列表
     */
    private void orderZuopingPage() {
        Map<String, Object> p = new HashMap();
        p.put("pageNo", pageNo);
        p.put("state", state);
        ObservableUtil.addObservable(RetrofitClient.getApiService().orderZuopingPage(ObservableUtil.getRequestBody(p)), new SpotsCallBack<ListBean>(getContext()) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);

                refreshUI(bean);
            }
        });
    }

    /**
     * 活动订单列表
     */
    private void orderHuodongPage() {
        Map<String, Object> p = new HashMap();
        p.put("pageNo", pageNo);
        p.put("state", state);
        ObservableUtil.addObservable(RetrofitClient.getApiService().orderHuodongPage(ObservableUtil.getRequestBody(p)), new SpotsCallBack<ListBean>(getContext()) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);

                refreshUI(bean);
            }
        });
    }

    /**
     * 课程订单列表
     */
    private void kechengOrderPage() {
        Map<String, Object> p = new HashMap();
        p.put("pageNo", pageNo);
        p.put("state", state);
        ObservableUtil.addObservable(RetrofitClient.getApiService().kechengOrderPage(ObservableUtil.getRequestBody(p)), new SpotsCallBack<ListBean>(getContext()) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);

                refreshUI(bean);
            }
        });
    }

    private void refreshUI(ResultBean<ListBean> bean) {
        // Both finish calls run on every reply, however the load was started.
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();

        // Taken from each reply; the load-more click compares pageNo against it.
        totalPage = bean.totalPage;

        // Page 1 replaces the rows and decides the button from scratch: totalPage 1 hides it, 2 or
        // more shows it.
        if (pageNo == 1) {
            if (totalPage > 1) {
                binding.loadMore.setVisibility(View.VISIBLE);
            } else {
                binding.loadMore.setVisibility(View.GONE);
            }

            adapter.loadData(bean.dataList);
        } else {
            // Later pages append, and reaching the last page (page 2 of 2, say) hides the button.
            adapter.addData(bean.dataList);

            if (pageNo >= totalPage) {
                binding.loadMore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 搜索列表
     */
    private void huixueSousuoPage() {
        Map<String, Object> p = new HashMap<>();
        // Fixed request for the first ten results with type "1", sent as strings, whereas the
        // order requests send pageNo as an integer.
        p.put("pageNo", "1");
        p.put("pageSize", "10");
        p.put("type", "1");

        ObservableUtil.addObservable(RetrofitClient.getApiService().huixueSousuoPage(ObservableUtil.getRequestBody(p)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);

                // Only the grid changes here; the order list and paging fields are untouched.
                goodsAdapter.loadData(bean.dataList);
            }
        });
    }

    @Override
    public void onMessageEvent(RefreshEvent event) {
        super.onMessageEvent(event);

        // super runs for every RefreshEvent, and only type 10 also reloads the order list.
        if (event.type == 10) {
            refresh();
        }
    }

    /**
     * Runs on the main thread because refresh touches views; PayEvent type 1 reloads whatever
     * order type this fragment shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event) {
            if(event.type==1)
        refresh();
    }
}
