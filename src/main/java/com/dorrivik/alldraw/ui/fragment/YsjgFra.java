/*
 * Shows a paged, searchable list of records from the yishujigouPage endpoint, filtered by the type
 * and id given to the constructor. init wires the adapter, an empty-state observer and the refresh
 * layout, then loads the first page. Search input and RefreshEvent messages both restart the list
 * from page one. getList shares the inherited pageNo and totalPage with the base class: page one
 * replaces the list and later pages are appended. Tapping a row opens DetailJgActivity with that
 * row's id.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.adapter.YsjgAdapter;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.FraHomeYsjgBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.DetailJgActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.Map;

public class YsjgFra extends BaseFragment<FraHomeYsjgBinding> {
    private int type;
    private String id;
    private YsjgAdapter adapter;
    /**
     * Null until the user searches; after that, the latest search text goes out with every page
     * request, including later pages.
     */
    private String keyword;

    public YsjgFra(int type, String id) {
        this.type = type;
        this.id = id;
    }

    @Override
    protected FraHomeYsjgBinding getBinding() {
        return FraHomeYsjgBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        binding.shaixuan.setVisibility(View.GONE);
        adapter = new YsjgAdapter();
        binding.layout.recycler.setAdapter(adapter);
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        refresh(binding.layout.refreshLayout);
        // onChanged fires only for whole-data notifications, not range inserts or removals, so the
        // no-data label updates only when the adapter reports a full change.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        getList();
    }

    @Override
    public void initListener() {
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object item, int position) {
                Intent intent = new Intent(getContext(), DetailJgActivity.class);
                // The id comes from the adapter's data at the tapped position, not from the item
                // argument.
                intent.putExtra("id", adapter.getData().get(position).id);
                ActivityUtil.startActivity(getContext(), intent);
            }
        });
        binding.search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Tapping the left drawable triggers a search
                    Drawable drawableLeft = binding.search.getCompoundDrawables()[0];
                    // A tap counts as a search only if it lands inside the left padding plus the
                    // drawable's width; with 12px padding and a 24px icon, any x below 36
                    // searches.
                    if (drawableLeft != null && event.getX() < (binding.search.getPaddingLeft() + drawableLeft.getIntrinsicWidth())) {
                        KeyboardUtil.hideKeyboard(getActivity());
                        keyword = binding.search.getText().toString();
                        refresh();
                    }
                }
                // Returning false leaves the touch to the EditText's own handling, such as placing
                // the cursor.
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
                return false;
            }
        });
    }

    public void refresh() {
        // Clearing first keeps rows from the previous keyword off screen while the new first page
        // loads.
        adapter.loadData(null);
        // When the layout is idle, autoRefresh runs the layout's own refresh flow; if a refresh is
        // already in progress, the first page is requested directly instead.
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
        map.put("type", type);
        map.put("biaoqianId", id);
        map.put("keyword", keyword);
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().yishujigouPage(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        totalPage = bean.totalPage;
                        // Page one replaces the adapter's data, so a new search or refresh starts
                        // from an empty list; any other page is appended.
                        if (pageNo == 1) {
                            adapter.loadData(bean.dataList);
                        } else adapter.addData(bean.dataList);
                    }
                });
    }

    @Override
    public void onMessageEvent(RefreshEvent event) {
        super.onMessageEvent(event);
        // Event type 9 reloads the first page with the current filters, while type 100 only
        // scrolls back to the top without reloading.
        if (event.type == 9) {
            pageNo = 1;
            getList();
        } else if (event.type == 100) {
            binding.layout.recycler.scrollToPosition(0);
        }
    }
}
