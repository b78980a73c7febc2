/*
 * Lists artists page by page, with search and, for type 0, category tabs. For type 0, init first
 * fetches the categories, builds one tab per entry tagged with its id and picks the first id
 * before loading; other types hide the tabs and load at once. Tab selection, the search icon and
 * the keyboard search action each update the shared typeId or keyword and call refresh, which
 * clears the list and restarts from page 1. getList sends type, keyword, typeId and pageNo,
 * replaces the list on page 1 and appends after that.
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

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.adapter.ArtistAdapter;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.FraHomeArtistBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.ArtistDetailActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ArtistFra extends BaseFragment<FraHomeArtistBinding> {
    /**
     * Sent to the server as it is, and also decides in init whether category tabs are loaded.
     */
    private int type;
    private ArtistAdapter adapter;
    /**
     * Stays null until a search sets it; typeId likewise stays null until the category fetch or a
     * tab sets it. Null values go into the request map unchanged.
     */
    private String keyword;
    private String typeId;

    public ArtistFra(int type) {
        this.type = type;
    }

    @Override
    protected FraHomeArtistBinding getBinding() {
        return FraHomeArtistBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        adapter = new ArtistAdapter();
        binding.layout.recycler.setAdapter(adapter);
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        refresh(binding.layout.refreshLayout);
        // Only whole-set change notifications update the empty view, which is shown when the
        // adapter holds zero items.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        if (type == 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "2");
            ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanTypeList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(getContext()) {
                @Override
                public void onResponse(ResultBean<ListBean> result) {
                    super.onResponse(result);
                    // Tabs are cleared before rebuilding so that a repeated fetch does not
                    // duplicate them.
                    binding.tab.removeAllTabs();
                    for (ListBean bean : result.dataList) {
                        binding.tab.addTab(binding.tab.newTab().setText(bean.name).setTag(bean.id));
                    }
                    // With an empty category list no tab is added and typeId stays null, but the
                    // page is still loaded.
                    if (!result.dataList.isEmpty()) {
                        typeId = result.dataList.get(0).id;
                    }
                    hideToolTipText(binding.tab);
                    getList();
                }
            });
        } else {
            binding.tab.setVisibility(View.GONE);
            getList();
        }
    }

    @Override
    public void initListener() {
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object data, int position) {
                Intent intent = new Intent(getContext(), ArtistDetailActivity.class);
                // Reads the item by position instead of using the data argument. The item is cast
                // to Serializable for the extra, so the list item type must implement it.
                intent.putExtra("ListBean", (Serializable) adapter.getData().get(position));
                ActivityUtil.startActivity(getContext(), intent);
            }
        });

        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag holds the category id stored when the tab was built.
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
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 0 is the left compound drawable. Only a release left of the drawable's
                    // right edge runs the search. Returning false leaves the touch to the
                    // EditText.
                    Drawable drawableLeft = binding.search.getCompoundDrawables()[0];
                    if (drawableLeft != null) {
                        // Example: with 24 px of left padding and a 48 px wide icon, a release at
                        // x = 60 runs the search, while a release at x = 80 does not.
                        if (event.getX() < binding.search.getPaddingLeft() + drawableLeft.getIntrinsicWidth()) {
                            KeyboardUtil.hideKeyboard(getActivity());
                            keyword = binding.search.getText().toString();
                            refresh();
                        }
                    }
                }
                return false;
            }
        });
        binding.search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 判断是否为搜索操作
                    KeyboardUtil.hideKeyboard(getActivity());
                    keyword = binding.search.getText().toString();
                    refresh();
                    // Both paths return false, so the editor still gets its default handling of
                    // the action.
                    return false;
                }
                return false;
            }
        });
    }

    @Override
    protected void getList() {
        // pageNo and totalPage come from BaseFragment, and totalPage is updated from every
        // response.
        super.getList();
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("keyword", keyword);
        map.put("typeId", typeId);
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().yishujiaPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> result) {
                super.onResponse(result);
                totalPage = result.totalPage;
                // Page 1 replaces the adapter contents and later pages append, so a restart at
                // page 1 never mixes old and new results.
                if (pageNo == 1) {
                    adapter.loadData(result.dataList);
                } else {
                    adapter.addData(result.dataList);
                }
            }
        });
    }

    /**
     * Clears the list first so that the empty view reflects the new query. When the refresh layout
     * is idle, it starts its own refresh. When a refresh or load is already running, pageNo is
     * reset to 1 and the list is fetched directly instead.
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
    public void onMessageEvent(RefreshEvent event) {
        super.onMessageEvent(event);
        // Event type 7 reloads page 1 without clearing the current items first, and type 100 only
        // scrolls back to the top. Other types get only the base handling.
        if (event.type == 7) {
            pageNo = 1;
            getList();
        } else if (event.type == 100) {
            binding.layout.recycler.scrollToPosition(0);
        }
    }
}
