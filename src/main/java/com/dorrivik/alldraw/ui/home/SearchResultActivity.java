/*
 * Shows keyword search results on one screen whose layout and data source depend on the integer
 * "type" extra. Types 1, 3 and 4 fill a single paged list. Type 5 adds three tabs that switch
 * which endpoint feeds an order-style list. Type 2 swaps the list for a non-swipeable pager of six
 * HomeSearchFra pages that run their own search. init picks the adapter or pager for the type,
 * initListener routes tab changes and search actions, refresh() resets to page 1, and getList()
 * dispatches to one request method per type and tab, each replacing rows on page 1 and appending
 * on later pages.
 */
package com.dorrivik.alldraw.ui.home;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.adapter.ExhibitionTrainAdapter;
import com.dorrivik.alldraw.adapter.OrderListAdapter;
import com.dorrivik.alldraw.adapter.SearchSortVideoAdapter;
import com.dorrivik.alldraw.adapter.ViewpagerAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivitySearchResultBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.fragment.HomeSearchFra;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultActivity extends BaseActivity<ActivitySearchResultBinding> {

    /**
     * Screen mode read once from the intent in init; it decides which views are shown, which
     * adapter exists and which request getList() sends. Any value outside 1 to 5, including the
     * default -1, matches no switch case, so no adapter is created and getList() only runs the
     * base logic.
     */
    private int type;

    @Override
    protected ActivitySearchResultBinding getBinding() {
        return ActivitySearchResultBinding.inflate(getLayoutInflater());
    }

    /**
     * Position of the selected tab. With type 5 it picks the request in getList() (0, 1 or 2);
     * with type 2 it is the index of the fragment that searches go to. Starting at 0 matches the
     * first tab and the first fragment.
     */
    private int subType = 0;

    /**
     * Video result adapter, created only for type 1; onMessageEvent also updates rows through it.
     */
    SearchSortVideoAdapter adapter;
    /**
     * Shared by types 3 and 4, which differ only in the endpoint that fills it.
     */
    private ExhibitionTrainAdapter trainAdapter;

    private ViewpagerAdapter viewpagerAdapter;

    /**
     * Current search keyword, taken first from the intent and then replaced by the search field's
     * text whenever a search is triggered; every request and fragment refresh sends this value.
     */
    private String key;

    @Override
    protected void init() {
        baseBinding.title.setText("搜索");
        type = getIntent().getIntExtra("type", -1);
        key = getIntent().getStringExtra("key");
        // The layout manager is set for every type, even type 2, where the list container is
        // hidden.
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        binding.tab.setVisibility(View.GONE);
        switch (type) {
            case 1:
                adapter = new SearchSortVideoAdapter();
                binding.layout.recycler.setAdapter(adapter);
                //监听数据源变化，控制空布局显示
                adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        // Shows the no-data text when the list is empty and hides it otherwise.
                        // Only onChanged is overridden, so item-level notifications such as the
                        // one in onMessageEvent leave the empty view as it is.
                        binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    }
                });
                break;
            case 2:
                binding.tab.setVisibility(View.VISIBLE);
                binding.viewPager.setVisibility(View.VISIBLE);
                // Hiding the list container also makes refresh() return at once for this type,
                // because refresh() runs only while that container is visible; searches here go to
                // the fragments instead.
                binding.layout.getRoot().setVisibility(View.GONE);
                binding.tab.addTab(binding.tab.newTab().setText("作品"));
                binding.tab.addTab(binding.tab.newTab().setText("艺术家"));
                binding.tab.addTab(binding.tab.newTab().setText("机构"));
                binding.tab.addTab(binding.tab.newTab().setText("画廊"));
                binding.tab.addTab(binding.tab.newTab().setText("商品"));
                binding.tab.addTab(binding.tab.newTab().setText("活动"));
                hideToolTipText(binding.tab);
                viewpagerAdapter = new ViewpagerAdapter(mContext);
                binding.viewPager.setAdapter(viewpagerAdapter);
                // Swiping is disabled so that pages change only through the tabs, which keeps
                // subType equal to the page shown.
                binding.viewPager.setUserInputEnabled(false);
                // Fragment order must match the tab order above: tab position n shows
                // fragments.get(n), whose code runs from "2" for position 0 to "7" for position 5.
                fragments.add(new HomeSearchFra("2"));
                fragments.add(new HomeSearchFra("3"));
                fragments.add(new HomeSearchFra("4"));
                fragments.add(new HomeSearchFra("5"));
                fragments.add(new HomeSearchFra("6"));
                fragments.add(new HomeSearchFra("7"));
                // Only the first page searches right away; the others search when onPageSelected
                // fires for them.
                viewpagerAdapter.addData(fragments);
                ((HomeSearchFra) fragments.get(0)).refresh(key);
                break;
            case 3:
            case 4:
                trainAdapter = new ExhibitionTrainAdapter();
                binding.layout.recycler.setAdapter(trainAdapter);
                //监听数据源变化，控制空布局显示
                trainAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        binding.layout.tvNoData.setVisibility(trainAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    }
                });
                break;
            case 5:
                binding.tab.setVisibility(View.VISIBLE);
                binding.tab.addTab(binding.tab.newTab().setText("商品"));
                binding.tab.addTab(binding.tab.newTab().setText("作品"));
                binding.tab.addTab(binding.tab.newTab().setText("活动"));
                hideToolTipText(binding.tab);
                // For type 5 the adapter is built here but attached to the recycler only when a
                // page-1 response arrives, because each response first sets the display type for
                // the current tab.
                orderListAdapter = new OrderListAdapter();
                //监听数据源变化，控制空布局显示
                orderListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        binding.layout.tvNoData.setVisibility(orderListAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    }
                });
                break;
        }
        // Hands the refresh layout to the base class before the first refresh() call below, which
        // reads that layout's state.
        refresh(binding.layout.refreshLayout);
        binding.searchEdit.setText(key);
        // Starts the first page-1 search for types 1, 3, 4 and 5.
        refresh();
    }

    @Override
    public void initListener() {
        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab index is stored before acting so that later searches and getList() use
                // the new tab.
                subType = tab.getPosition();
                if (type == 2) {
                    binding.viewPager.setCurrentItem(subType);
                } else {
                    // For type 5, refresh() clears the current list and loads page 1 from the
                    // endpoint that belongs to the new tab.
                    refresh();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Each time a page becomes current, its fragment re-runs the search with the
                // current keyword, so a keyword changed while another tab was shown reaches this
                // page when the user switches to it.
                super.onPageSelected(position);
                ((HomeSearchFra) fragments.get(position)).refresh(key);
            }
        });
        binding.searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lift counts as a tap. The hit test compares the touch x with the
                // left padding plus the icon width: with 12 px padding and a 48 px icon, any lift
                // at x below 60 starts the search.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 0 of getCompoundDrawables() is the left drawable, which is null when
                    // none is set.
                    Drawable drawableLeft = binding.searchEdit.getCompoundDrawables()[0];
                    // a tap on the left drawable starts the search
                    if (drawableLeft != null && event.getX() < (binding.searchEdit.getPaddingLeft() + drawableLeft.getIntrinsicWidth())) {
                        KeyboardUtil.hideKeyboard(mContext);
                        key = binding.searchEdit.getText().toString();
                        if (type == 2) {
                            ((HomeSearchFra) fragments.get(subType)).refresh(key);
                        } else {
                            refresh();
                        }
                    }
                }
                // Returning false lets the search field still handle the touch, so focus and
                // cursor placement work as usual.
                return false;
            }
        });
        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; other actions pass through
                // untouched.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideKeyboard(mContext);
                    key = binding.searchEdit.getText().toString();
                    // Type 2 sends the keyword only to the fragment of the selected tab; the other
                    // fragments pick it up in onPageSelected when they are shown.
                    if (type == 2) {
                        ((HomeSearchFra) fragments.get(subType)).refresh(key);
                    } else {
                        refresh();
                    }
                }
                // Returning false keeps the default editor-action handling in place.
                return false;
            }
        });
    }

    /**
     * Pager pages for type 2, indexed the same way as the tabs; the list stays empty for other
     * types.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void getList() {
        super.getList();
        switch (type) {
            case 1:
                videoPage();
                break;
            case 2:
                break;
            case 3:
                huixueSousuoPage();
                break;
            case 4:
                huigouSousuoPage();
                break;
            case 5:
                // Tab index 0, 1 or 2 selects the endpoint; each of those methods also sets
                // adapter display type 1, 2 or 4 on a page-1 response.
                switch (subType) {
                    case 0:
                        orderHuigouPage();
                        break;
                    case 1:
                        orderZuopingPage();
                        break;
                    case 2:
                        orderHuodongPage();
                        break;
                }
                break;
        }
    }

    private void refresh() {
        // Guards type 2, whose list container is hidden in init.
        if (binding.layout.getRoot().getVisibility() != View.VISIBLE) {
            return;
        }
        // Clears the order list before reloading so the previous tab's rows do not stay on screen
        // while the new request runs; only type 5 creates this adapter.
        if (orderListAdapter != null)
            orderListAdapter.loadData(null);
        // When the layout is idle, it is asked to start its own refresh. While it is already
        // refreshing or loading, page 1 is requested directly instead.
        if (binding.layout.refreshLayout.getState() == RefreshState.None) {
            binding.layout.refreshLayout.autoRefresh();
        } else {
            pageNo = 1;
            getList();
        }
    }

    /**
     * Requests one page of video results for type 1 and fills adapter.
     */
    private void videoPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("keyword", key);
        ObservableUtil.addObservable(RetrofitClient.getApiService().videoPage(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        // totalPage is kept for the base class's paging. Page 1 replaces the rows
                        // and later pages append: for example, pageNo 2 adds its dataList after
                        // the page-1 rows.
                        totalPage = bean.totalPage;
                        if (pageNo == 1) {
                            adapter.loadData(bean.dataList);
                        } else {
                            adapter.addData(bean.dataList);
                        }
                    }
                }
        );
    }

    /**
     * Type 3 search, following the same paging rules as videoPage but filling trainAdapter.
     */
    private void huixueSousuoPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("keyword", key);
        ObservableUtil.addObservable(RetrofitClient.getApiService().huixueSousuoPage(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        totalPage = bean.totalPage;
                        if (pageNo == 1) {
                            trainAdapter.loadData(bean.dataList);
                        } else {
                            trainAdapter.addData(bean.dataList);
                        }
                    }
                }
        );
    }

    /**
     * Type 4 search; it posts to the huigouPage endpoint and fills the same trainAdapter as type
     * 3.
     */
    private void huigouSousuoPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("keyword", key);
        ObservableUtil.addObservable(RetrofitClient.getApiService().huigouPage(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        totalPage = bean.totalPage;
                        if (pageNo == 1) {
                            trainAdapter.loadData(bean.dataList);
                        } else {
                            trainAdapter.addData(bean.dataList);
                        }
                    }
                }
        );
    }

    //监听ListBean的状态更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListBean bean) {
        // Receives ListBean events on the main thread and finds the matching row with indexOf,
        // which uses ListBean.equals. Only the first match is replaced and only that row is
        // redrawn; an event matching no row is ignored.
        int index = adapter.getData().indexOf(bean);
        if (index != -1) {
            adapter.getData().set(index, bean);
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Order-style adapter for type 5, reused across its three tabs with a different display type
     * per tab.
     */
    private OrderListAdapter orderListAdapter;

    /**
     * Tab 0 of type 5. On page 1 it sets display type 1, attaches the adapter, registers the
     * empty-view observer and loads the rows; later pages append.
     */
    private void orderHuigouPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("keyword", key);
        ObservableUtil.addObservable(RetrofitClient.getApiService().orderHuigouPage(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        totalPage = bean.totalPage;
                        if (pageNo == 1) {
                            orderListAdapter.setType(1);
                            binding.layout.recycler.setAdapter(orderListAdapter);
                            //监听数据源变化，控制空布局显示
                            orderListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                                @Override
                                public void onChanged() {
                                    super.onChanged();
                                    binding.layout.tvNoData.setVisibility(orderListAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                                }
                            });
                            orderListAdapter.loadData(bean.dataList);
                        } else {
                            orderListAdapter.addData(bean.dataList);
                        }
                    }
                }
        );
    }

    /**
     * Tab 1 of type 5 with display type 2; otherwise it follows the same flow as orderHuigouPage.
     */
    private void orderZuopingPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("keyword", key);
        ObservableUtil.addObservable(RetrofitClient.getApiService().orderZuopingPage(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        totalPage = bean.totalPage;
                        if (pageNo == 1) {
                            orderListAdapter.setType(2);
                            binding.layout.recycler.setAdapter(orderListAdapter);
                            //监听数据源变化，控制空布局显示
                            orderListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                                @Override
                                public void onChanged() {
                                    super.onChanged();
                                    binding.layout.tvNoData.setVisibility(orderListAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                                }
                            });
                            orderListAdapter.loadData(bean.dataList);
                        } else {
                            orderListAdapter.addData(bean.dataList);
                        }
                    }
                }
        );
    }

    /**
     * Same flow as the other order requests, using display type 3 and the kechengOrderPage
     * endpoint.
     */
    private void kechengOrderPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("keyword", key);
        ObservableUtil.addObservable(RetrofitClient.getApiService().kechengOrderPage(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        totalPage = bean.totalPage;
                        if (pageNo == 1) {
                            orderListAdapter.setType(3);
                            binding.layout.recycler.setAdapter(orderListAdapter);
                            //监听数据源变化，控制空布局显示
                            orderListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                                @Override
                                public void onChanged() {
                                    super.onChanged();
                                    binding.layout.tvNoData.setVisibility(orderListAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                                }
                            });
                            orderListAdapter.loadData(bean.dataList);
                        } else {
                            orderListAdapter.addData(bean.dataList);
                        }
                    }
                }
        );
    }

    /**
     * Tab 2 of type 5 with display type 4. Unlike the other request methods it is protected, so a
     * subclass can call or override it.
     */
    protected void orderHuodongPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("keyword", key);
        ObservableUtil.addObservable(RetrofitClient.getApiService().orderHuodongPage(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        totalPage = bean.totalPage;
                        if (pageNo == 1) {
                            orderListAdapter.setType(4);
                            binding.layout.recycler.setAdapter(orderListAdapter);
                            //监听数据源变化，控制空布局显示
                            orderListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                                @Override
                                public void onChanged() {
                                    super.onChanged();
                                    binding.layout.tvNoData.setVisibility(orderListAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                                }
                            });
                            orderListAdapter.loadData(bean.dataList);
                        } else {
                            orderListAdapter.addData(bean.dataList);
                        }
                    }
                }
        );
    }

}
