/*
 * Shows a two-column staggered grid of items filtered by a category tab and an optional search
 * keyword. init first fetches the category list, adds one tab per category tagged with its id,
 * takes the first category as typeId and then calls getList. Selecting a tab or triggering a
 * search changes typeId or keyword and goes through refresh. getList sends typeId, keyword and the
 * inherited pageNo, replaces the list on page 1 and appends on later pages, and drops replies
 * whose typeId no longer matches the selected tab.
 */
package com.dorrivik.alldraw.ui.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.GoodsAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityJshjBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.view.MyItemDecoration;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 艺术合辑
 */
public class YshjActivity extends BaseActivity<ActivityJshjBinding> {
    private GoodsAdapter adapter;
    /**
     * Id of the selected category, null until the category list arrives; it is sent with every
     * page request and compared in getList to drop replies for a tab that was left in the
     * meantime.
     */
    private String typeId;
    /**
     * Search text captured only when a search is triggered, not while typing; it stays null until
     * the first search.
     */
    private String keyword;

    @Override
    protected ActivityJshjBinding getBinding() {
        return ActivityJshjBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // An absent or empty title extra falls back to the default heading.
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            baseBinding.title.setText("艺术合辑");
        } else {
            baseBinding.title.setText(title);
        }

        baseBinding.rightIcon.setVisibility(View.GONE);
        baseBinding.rightIcon.setImageResource(R.mipmap.ic_wen);

        adapter = new GoodsAdapter();
        binding.layout.recycler.setAdapter(adapter);
        // Two vertical columns; GAP_HANDLING_NONE stops the manager from moving items between
        // columns to close gaps, so each card keeps its column.
        StaggeredGridLayoutManager mStaggeredLayoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        mStaggeredLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        binding.layout.recycler.setLayoutManager(mStaggeredLayoutManager);
        // A zero change duration makes notifyItemChanged redraw a card without the default
        // crossfade.
        binding.layout.recycler.getItemAnimator().setChangeDuration(0);
        // The count check keeps a second MyItemDecoration from being added if init runs again on
        // the same RecyclerView, which would apply it twice.
        if (binding.layout.recycler.getItemDecorationCount() == 0) {
            binding.layout.recycler.addItemDecoration(new MyItemDecoration());
        }
        refresh(binding.layout.refreshLayout);
        // Only whole-set change notifications reach onChanged, so the empty label follows those
        // and not range inserts or removals.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        Map<String, Object> map = new HashMap<>();
        map.put("type", "3");
        ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanTypeList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> response) {
                super.onResponse(response);
                binding.tab.removeAllTabs();
                // With an empty category list no tab is added, typeId stays null, and getList
                // still runs once without a category.
                if (response.dataList.size() > 0) {
                    for (ListBean listBean : response.dataList) {
                        binding.tab.addTab(binding.tab.newTab().setText(listBean.name).setTag(listBean.id));
                    }
                    typeId = response.dataList.get(0).id;
                }
                hideToolTipText(binding.tab);
                // Runs after typeId is set, so the first page request already carries the first
                // category.
                getList();
            }
        });

    }

    @Override
    public void initListener() {
        // Opens the detail screen for the clicked card, passing the id read from the adapter's
        // data at that position.
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object tag, int position) {
                Intent intent = new Intent(mContext, DetailZuoPinActivity.class);
                intent.putExtra("id", adapter.getData().get(position).id);
                ActivityUtil.startActivity(mContext, intent);
            }
        });

        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is the category id stored when init built the tab, so the cast matches
                // what was stored.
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
                // Only the finger-up of a touch is checked, and only a tap over the icon counts:
                // with 12px left padding and a 24px icon, an x below 36 triggers a search.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // left compound drawable acts as the search button
                    Drawable drawable = binding.search.getCompoundDrawables()[0];
                    if (drawable != null && event.getX() < (binding.search.getPaddingLeft() + drawable.getIntrinsicWidth())) {
                        KeyboardUtil.hideKeyboard(mContext);
                        keyword = binding.search.getText().toString();
                        refresh();
                    }
                }
                // Returning false lets the text field still handle the touch, so focus and cursor
                // placement keep working.
                return false;
            }
        });
        binding.search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action reloads; returning false leaves the action to
                // the default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideKeyboard(mContext);
                    keyword = binding.search.getText().toString();
                    refresh();
                }
                return false;
            }
        });
    }

    /**
     * Starts the list over after a tab or keyword change. loadData gets null first; if the refresh
     * layout is idle, its autoRefresh takes over, otherwise a refresh or load is already running,
     * so pageNo is reset to 1 and getList is called directly.
     */
    public void refresh() {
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
        map.put("type", "6");
        map.put("keyword", keyword);
        map.put("typeId", typeId);
        map.put("pageNo", pageNo);
        // Captures the category this request is for. If the user moves from tab A to tab B before
        // A's reply arrives, typeId is B, the check below fails and A's rows are not shown; two
        // nulls compare equal, so the no-category case passes.
        final String requestTypeId = typeId;
        ObservableUtil.addObservable(RetrofitClient.getApiService().zuopingPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> response) {
                super.onResponse(response);
                if (!TextUtils.equals(requestTypeId, typeId)) {
                    return;
                }
                totalPage = response.totalPage;
                //给予数据
                if (pageNo == 1) {
                    // Page 1 replaces the whole list; later pages are appended.
                    adapter.loadData(response.dataList);
                } else {
                    adapter.addData(response.dataList);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // Only RefreshEvent type 18 reloads this screen; other types are ignored.
        if (event.type == 18) {
            binding.layout.refreshLayout.autoRefresh();
        }
    }
}
