/*
 * Lists items in a two-column staggered grid in one of two modes read from the intent. Type 1
 * loads the category tabs first and then pages works by category and keyword. Type 2 hides search
 * and tabs and pages items for the id passed in. getList dispatches on type to one of two request
 * methods, and each replaces the list on page 1 and appends later pages. A ZanEvent patches the
 * matching item's like state in place, and a RefreshEvent of type 18 reloads the grid.
 */
package com.dorrivik.alldraw.ui.home;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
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
import com.dorrivik.alldraw.adapter.Zuopin2Adapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.bean.event.ZanEvent;
import com.dorrivik.alldraw.databinding.ActivityZuopinBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.StringUtil;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作品专区
 */
public class ZuopinActivity extends BaseActivity<ActivityZuopinBinding> {
    private Zuopin2Adapter adapter;
    /**
     * Selected category id, set from the first tab once the category list loads and again on each
     * tab change; only the type 1 request sends it.
     */
    private String typeId;
    /**
     * A missing type extra gives 1; getList sends no request for any value other than 1 and 2.
     */
    private int type;  //1-作品 2-车品
    private String keyword;
    /**
     * Id extra from the intent, sent only by the type 2 request; null when the extra is absent.
     */
    private String carMasterId;
    /**
     * Kept as a field so the like handler can find the on-screen row for a position.
     */
    StaggeredGridLayoutManager mStaggeredLayoutManager;


    @Override
    protected ActivityZuopinBinding getBinding() {
        return ActivityZuopinBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            baseBinding.title.setText("作品专区");
        } else {
            baseBinding.title.setText(title);
        }

        type = getIntent().getIntExtra("type", 1);
        carMasterId = getIntent().getStringExtra("id");

        adapter = new Zuopin2Adapter();
        binding.layout.recycler.setAdapter(adapter);
        mStaggeredLayoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        mStaggeredLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        binding.layout.recycler.setLayoutManager(mStaggeredLayoutManager);
        // With no change animation, a card rebound through notifyItemChanged after a like does not
        // crossfade.
        binding.layout.recycler.getItemAnimator().setChangeDuration(0);
        refresh(binding.layout.refreshLayout);
        // Toggles the empty label on whole-set change notifications only; range notifications
        // leave it as it was.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        // Type 2 has no categories, so the first page is requested straight away instead of after
        // a category fetch.
        if (type == 2) {
            //车品
            binding.search.setVisibility(View.GONE);
            binding.tab.setVisibility(View.GONE);
            getList();
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "4");
            ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanTypeList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
                @Override
                public void onResponse(ResultBean<ListBean> response) {
                    super.onResponse(response);
                    binding.tab.removeAllTabs();
                    // An empty category list leaves typeId null, and the first page is still
                    // requested.
                    if (response.dataList.size() > 0) {
                        for (ListBean listBean : response.dataList) {
                            binding.tab.addTab(binding.tab.newTab().setText(listBean.name).setTag(listBean.id));
                        }
                        typeId = response.dataList.get(0).id;
                    }
                    hideToolTipText(binding.tab);
                    getList();
                }
            });
        }
    }

    @Override
    public void initListener() {

        // When isFastDoubleClick returns true on a title tap, the grid jumps back to the first
        // item.
        baseBinding.title.setOnClickListener(v -> {
            if (ActivityUtil.isFastDoubleClick()) {
                binding.layout.recycler.scrollToPosition(0);
            }
        });

        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
                // A finger-up over the icon counts as a search tap: with 16px left padding and a
                // 24px icon, an x under 40 qualifies. Returning false keeps the normal text-field
                // touch handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // left compound drawable acts as the search button
                    Drawable drawable = binding.search.getCompoundDrawables()[0];
                    if (drawable != null && event.getX() < (binding.search.getPaddingLeft() + drawable.getIntrinsicWidth())) {
                        KeyboardUtil.hideKeyboard(mContext);
                        keyword = binding.search.getText().toString();
                        refresh();
                    }
                }
                return false;
            }
        });
        binding.search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action reloads; returning false lets the editor's
                // default handling continue.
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
     * Restarts the list after a tab or keyword change. loadData gets null first. An idle layout
     * then runs autoRefresh; if a refresh or load is already in progress, pageNo is reset to 1 and
     * getList is called directly.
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

        // For any type other than 1 or 2, neither branch runs and no request is made.
        if (type == 1) {
            //作品
            zuopingPage();
        } else if (type == 2) {
            //车品
            videoZuopingPage();
        }

    }

    private void zuopingPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "7");
        map.put("keyword", keyword);
        map.put("typeId", typeId);
        map.put("pageNo", pageNo);
        // Replies for a category the user has since left are dropped: a request for tab A answered
        // after a switch to tab B sees typeId B and returns early. Two nulls count as equal.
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
                    // Page 1 replaces the list; later pages are appended.
                    adapter.loadData(response.dataList);
                } else {
                    adapter.addData(response.dataList);
                }
            }
        });
    }

    /**
     * Pages items for carMasterId. This mode has no tabs, so the reply gets no category check.
     */
    private void videoZuopingPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", carMasterId);
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().videoZuopingPage2(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> response) {
                super.onResponse(response);
                totalPage = response.totalPage;
                //给予数据
                if (pageNo == 1) {
                    adapter.loadData(response.dataList);
                } else {
                    adapter.addData(response.dataList);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // Only type 18 triggers a reload.
        if (event.type == 18) {
            binding.layout.refreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ZanEvent<ListBean> event) {
        //点赞
        int position = adapter.getData().indexOf(event.data);
        // The position comes from indexOf, which relies on ListBean equality to match the event's
        // item. A result of -1 means the item is not in the list and nothing changes.
        Log.e("TAD", "ZanEvent:" + position);
        if (position != -1) {
            // The stored item is always patched. A row that is laid out has only its count view
            // updated directly, so no rebind runs; otherwise the row is rebound.
            adapter.getData().get(position).ifzan = event.data.ifzan;
            adapter.getData().get(position).dianzan = event.data.dianzan;
            View childAt = mStaggeredLayoutManager.findViewByPosition(position);
            if (childAt == null) {
                adapter.notifyItemChanged(position);
            } else {
                TextView zanCount = childAt.findViewById(R.id.zanCount);
                // The count view is selected when ifzan equals "1", and its text is the like count
                // formatted by StringUtil.formatNumberWithUnit.
                zanCount.setSelected(TextUtils.equals("1", event.data.ifzan));
                zanCount.setText(StringUtil.formatNumberWithUnit(event.data.dianzan));
            }
        }
    }
}
