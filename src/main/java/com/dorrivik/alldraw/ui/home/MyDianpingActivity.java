/*
 * Lists the user's reviews in three tabs, and each tab sends its own state value to a paged server
 * query. Selecting a tab sets state and calls refresh, which clears the adapter and loads page 1
 * through getList. The inherited pageNo and totalPage fields hold paging progress. An adapter
 * observer shows the no-data text whenever the list is empty after a full data-set change.
 */
package com.dorrivik.alldraw.ui.home;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.adapter.DpZpAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityMyDianpingBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.Map;

//我的点评
public class MyDianpingActivity extends BaseActivity<ActivityMyDianpingBinding> {

    private DpZpAdapter adapter;
    /**
     * State sent to the server. Tab index 0, 1 and 2 map to "1", "2" and "3", so the first tab is
     * selected at start.
     */
    private String state = "1";

    @Override
    protected ActivityMyDianpingBinding getBinding() {
        return ActivityMyDianpingBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("我的点评");
        binding.tab.addTab(binding.tab.newTab().setText("待点评"));
        binding.tab.addTab(binding.tab.newTab().setText("已点评"));
        binding.tab.addTab(binding.tab.newTab().setText("未点评"));
        // Called after all three tabs are added so that it applies to each of them.
        hideToolTipText(binding.tab);

        adapter = new DpZpAdapter();
        binding.layout.recycler.setAdapter(adapter);
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        refresh(binding.layout.refreshLayout);

        adapter.notifyDataSetChanged();
        // Only whole-list notifications reach onChanged, so the empty text is updated after full
        // data-set changes but not after changes to single items.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        getList();
    }

    @Override
    public void initListener() {
        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any position other than 0 to 2 leaves state unchanged and still triggers a
                // refresh.
                switch (tab.getPosition()) {
                    case 0:
                        state = "1";
                        break;
                    case 1:
                        state = "2";
                        break;
                    case 2:
                        state = "3";
                        break;
                }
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
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("state", state);
        // Captures the state this request was made for. If the user switches tabs before the
        // response arrives, the response is dropped, so rows from one tab never land in another
        // tab's list.
        final String requestState = state;
        ObservableUtil.addObservable(RetrofitClient.getApiService().myApplyDianpingPage(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
                    @Override
                    public void onResponse(ResultBean<ListBean> response) {
                        super.onResponse(response);
                        if (!requestState.equals(state)) {
                            return;
                        }

                        // totalPage is stored only for responses that match the current tab.
                        totalPage = response.totalPage;
                        if (pageNo == 1) {
                            adapter.loadData(response.dataList);
                        } else {
                            adapter.addData(response.dataList);
                        }
                    }
                });
    }

    /**
     * Clears the list first. If the refresh layout is idle, autoRefresh starts its refresh and the
     * layout's callback reloads. Otherwise a refresh is already running, so pageNo is reset and
     * page 1 is fetched directly.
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
}
