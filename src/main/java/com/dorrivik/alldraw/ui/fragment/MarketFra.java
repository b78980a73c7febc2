/*
 * Shows items from zuopingPage in a two-column staggered grid, filtered by the typeId of the
 * selected tab, the keyword from the search box and the headId given to the constructor. init
 * first loads the tab list from huazhanTypeList and adds one tab per entry, tagged with its id. It
 * takes the first entry's id as typeId and only then calls getList for the first page. Selecting a
 * tab, tapping the search field's left icon or pressing the keyboard's search action each update
 * the filter and call refresh(), which resets the adapter and reloads from page 1.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.adapter.ZuopinAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.FraHomeArtistBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.view.MyItemDecoration;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.Map;

public class MarketFra extends BaseFragment<FraHomeArtistBinding> {
    private int type;
    private String keyword;
    /**
     * Id of the selected tab; null until the tab list arrives, and still null if that list comes
     * back empty.
     */
    private String typeId;
    /**
     * Sent as headId with every zuopingPage request.
     */
    private String id;
    private ZuopinAdapter adapter;

    public MarketFra(int type, String id) {
        this.type = type;
        this.id = id;
    }

    @Override
    protected FraHomeArtistBinding getBinding() {
        return FraHomeArtistBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        adapter = new ZuopinAdapter();
        binding.layout.recycler.setAdapter(adapter);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the staggered layout from moving items between columns to fill
        // gaps, and the zero change duration below keeps item updates from animating.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        binding.layout.recycler.setLayoutManager(manager);
        binding.layout.recycler.getItemAnimator().setChangeDuration(0);
        if (binding.layout.recycler.getItemDecorationCount() == 0) {
            binding.layout.recycler.addItemDecoration(new MyItemDecoration());
        }
        refresh(binding.layout.refreshLayout);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        Map<String, Object> map = new HashMap<>();
        map.put("type", "5");
        ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanTypeList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(getActivity()) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // Old tabs are cleared first, so a repeated response does not duplicate them.
                binding.tab.removeAllTabs();
                // With an empty list no tabs are added and typeId keeps its value, but getList
                // still runs below.
                if (bean.dataList.size() > 0) {
                    for (ListBean bean1 : bean.dataList) {
                        binding.tab.addTab(binding.tab.newTab().setText(bean1.name).setTag(bean1.id));
                    }
                    typeId = bean.dataList.get(0).id;
                }
                hideToolTipText(binding.tab);
                getList();
            }
        });
    }

    @Override
    public void initListener() {
        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag was set from the entry's id when the tab was built, which is also the
                // type typeId takes in init, so the cast holds.
                typeId = (String) tab.getTag();
                refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        binding.search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lift whose x lies within the left padding plus the left compound
                // drawable's width counts as a tap on the search icon. For example, with 12 px
                // padding and a 48 px icon, an x below 60 starts a search.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Drawable drawable = binding.search.getCompoundDrawables()[0];
                    if (drawable != null) {
                        if (event.getX() < binding.search.getPaddingLeft() + drawable.getIntrinsicWidth()) {
                            KeyboardUtil.hideKeyboard(getActivity());
                            keyword = binding.search.getText().toString();
                            refresh();
                        }
                    }
                }
                // Returning false leaves the touch to the EditText's own handling.
                return false;
            }
        });
        binding.search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideKeyboard(getActivity());
                    keyword = binding.search.getText().toString();
                    refresh();
                }
                // Returning false lets the default editor action handling run as well.
                return false;
            }
        });
    }

    public void refresh() {
        // The list is reset first. Then the layout's auto-refresh is started if it is idle, or
        // page 1 is fetched directly while a refresh is already running.
        adapter.loadData(null);
        if (binding.layout.refreshLayout.getState() == RefreshState.None) {
            binding.layout.refreshLayout.autoRefresh();
        } else {
            pageNo = 1;
            getList();
        }
    }

    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        // type "8" is a constant sent with every request, separate from the constructor's type.
        map.put("type", "8");
        map.put("keyword", keyword);
        map.put("headId", id);
        map.put("typeId", typeId);
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().zuopingPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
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
