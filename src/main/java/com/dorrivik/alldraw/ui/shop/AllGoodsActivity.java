/*
 * Shows a searchable, sortable two-column product grid that is loaded page by page from the
 * huigouPage endpoint. The filter state lives in public fields that several inputs set: the
 * intent, the sort buttons, the hidden tab strip, the search box and FilterEvent messages. Each of
 * these inputs ends in refresh(), which clears the list and starts again at page one. getList
 * sends the whole filter state with the current page number, and the response either replaces the
 * list or is added to it. A PayEvent of type 1 also reloads the list.
 */
package com.dorrivik.alldraw.ui.shop;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.adapter.GoodsAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.FilterEvent;
import com.dorrivik.alldraw.bean.event.PayEvent;
import com.dorrivik.alldraw.databinding.ActivityShopAllgoodsBinding;
import com.dorrivik.alldraw.dialog.ShopFilterDialog;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.mine.ShopCartActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.view.MyItemDecoration;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品列表
 */
public class AllGoodsActivity extends BaseActivity<ActivityShopAllgoodsBinding> {

    private GoodsAdapter adapter;
    /**
     * A sort code sent as-is to the server; the four buttons set it to "1" or toggle it between
     * the pairs "3"/"2", "4"/"5" and "6"/"7".
     */
    public String sortType = "1";
    /**
     * Every one of these goes into the request, unset ones as null; pinpaiId2 keeps the brand id
     * from the intent so it can be restored when a filter event clears the brand.
     */
    public String keyword, price1, price2, jingangquId, pinpaiId, xilieId, pinpaiId2;

    @Override
    protected ActivityShopAllgoodsBinding getBinding() {
        return ActivityShopAllgoodsBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.titleLayout.setVisibility(View.GONE);
        binding.tab.setVisibility(View.GONE);
        jingangquId = getIntent().getStringExtra("id");
        // Both brand fields start from the same extra; only pinpaiId is later overwritten by
        // filters.
        pinpaiId = pinpaiId2 = getIntent().getStringExtra("pinpaiId");


        adapter = new GoodsAdapter();
        binding.recycler.setAdapter(adapter);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the staggered grid does not move items between columns after
        // scrolling, so items keep their column positions.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        binding.recycler.setLayoutManager(staggeredGridLayoutManager);
        // A zero change duration removes the cross-fade when an item is rebound after a change
        // notification.
        binding.recycler.getItemAnimator().setChangeDuration(0);
        // The guard stops a second divider being added if init runs again on the same
        // RecyclerView.
        if (binding.recycler.getItemDecorationCount() == 0) {
            binding.recycler.addItemDecoration(new MyItemDecoration()); //添加分割线
        }

        refresh(binding.refreshLayout);

        // Only onChanged is overridden, so the no-data view is updated only after whole-data-set
        // change notifications, not after range inserts or removals.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        // The first load goes through refresh(), so the first request uses page 1 and the filters
        // taken from the intent.
        refresh();
    }

    @Override
    public void initListener() {
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        binding.rightIcon.setOnClickListener(v -> {
            ActivityUtil.startActivity(mContext, new Intent(mContext, ShopCartActivity.class));
        });

        //筛选
        binding.shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the current brand, series and sort code so it can open with the
                // active filters selected.
                new ShopFilterDialog(mContext, pinpaiId, xilieId, sortType, null).show();
            }
        });

        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab must carry its series id as a tag; the tag is converted to a string and
                // becomes the series filter.
                xilieId = tab.getTag().toString();
                refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        //搜索框
        binding.search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Drawable drawable = binding.search.getCompoundDrawables()[0];
                    //点击左侧图标时搜索
                    if (drawable != null && event.getX() < binding.search.getPaddingLeft() + drawable.getIntrinsicWidth()) {
                        KeyboardUtil.hideKeyboard(mContext);
                        // The search goes out as a FilterEvent instead of calling refresh
                        // directly, and the handler below copies every filter field from that
                        // event, not only the keyword.
                        EventBus.getDefault().post(new FilterEvent(binding.search.getText().toString()));
                    }

                }
                // Returning false leaves the EditText's own touch handling, such as focus and
                // cursor placement, in place.
                return false;
            }
        });


        binding.search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideKeyboard(mContext);
                    EventBus.getDefault().post(new FilterEvent(binding.search.getText().toString()));
                }
                // Returning false lets the editor carry out its default handling of the action as
                // well.
                return false;
            }
        });

        binding.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBtn();
                binding.btn1.setTextColor(Color.parseColor("#FFD5A1"));
                sortType = "1";
                refresh();
            }
        });

        binding.btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBtn();
                binding.btn2.setTextColor(Color.parseColor("#FFD5A1"));
                // The button toggles the direction: from any other sort code a click gives "3", a
                // second click gives "2", and a third gives "3" again.
                if (TextUtils.equals("3", sortType)) {
                    sortType = "2";
                } else {
                    sortType = "3";
                }
                refresh();
            }
        });

        binding.btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBtn();
                binding.btn3.setTextColor(Color.parseColor("#FFD5A1"));
                // The same toggle with the pair "4" (first click) and "5" (repeat click).
                if (TextUtils.equals("4", sortType)) {
                    sortType = "5";
                } else {
                    sortType = "4";
                }
                refresh();
            }
        });

        binding.btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBtn();
                binding.btn4.setTextColor(Color.parseColor("#FFD5A1"));
                // The same toggle with the pair "6" (first click) and "7" (repeat click).
                if (TextUtils.equals("6", sortType)) {
                    sortType = "7";
                } else {
                    sortType = "6";
                }
                refresh();
            }
        });
    }

    /**
     * Resets all four sort buttons to white before the clicked one is highlighted, so only one
     * button looks active at a time.
     */
    private void initBtn() {
        binding.btn1.setTextColor(Color.parseColor("#ffffff"));
        binding.btn2.setTextColor(Color.parseColor("#ffffff"));
        binding.btn3.setTextColor(Color.parseColor("#ffffff"));
        binding.btn4.setTextColor(Color.parseColor("#ffffff"));

        binding.btn3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        binding.btn4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }


    @Override
    protected void getList() {
        // The base implementation runs first; pageNo and totalPage, used below, are fields of the
        // base class.
        super.getList();
        huigouPage();
    }

    //商品列表
    private void huigouPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("jingangquId", jingangquId);
        params.put("pinpaiId", pinpaiId);
        params.put("xilieId", xilieId);
        params.put("keyword", keyword);
        params.put("sortType", sortType);
        params.put("price1", price1);
        params.put("price2", price2);
        // pageNo is 1 for a fresh load and higher for later pages.
        params.put("pageNo", pageNo);

        ObservableUtil.addObservable(RetrofitClient.getApiService().huigouPage(ObservableUtil.getRequestBody(params)),
                new SpotsCallBack<ListBean>(binding.refreshLayout) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        // totalPage is stored for the base class's paging; page 1 replaces the
                        // adapter's contents, and later pages are added to the end.
                        totalPage = bean.totalPage;
                        if (pageNo == 1) {
                            adapter.loadData(bean.dataList);
                        } else {
                            adapter.addData(bean.dataList);
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterEvent message) {
        pinpaiId = message.pinpaiId;
        price2 = message.price2;
        price1 = message.price1;
        sortType = message.sortType;
        keyword = message.keyword;
        xilieId = message.xilieId;
        // When the filter clears the brand, the brand from the intent comes back, so a product
        // list opened for a brand always stays limited to that brand.
        if (TextUtils.isEmpty(pinpaiId)) {
            pinpaiId = pinpaiId2;
        }

        refresh();
    }


    public void refresh() {
        // The list is cleared before reloading so that no rows from the old filters are shown
        // while the request runs.
        adapter.loadData(null);
        // When the layout is idle, autoRefresh starts its refresh animation and refresh callback;
        // when it is already refreshing or loading, page 1 is requested directly.
        if (binding.refreshLayout.getState() == RefreshState.None) {
            binding.refreshLayout.autoRefresh();
        } else {
            pageNo = 1;
            getList();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent message) {
        //付款成功刷新
        if (message.type == 1) {
            // Only type 1 reloads the list, through the refresh layout, with the current filters.
            binding.refreshLayout.autoRefresh();
        }
    }
}
