/*
 * Shows a two-column grid of items from zhiboPage, paged through the refresh layout and reloaded
 * from page 1 on every onResume. The type given to the constructor decides the header. Type 1
 * hides layout2 and sends isguanzhu "1". Any other type hides the text view and fills a horizontal
 * list from lookRoomPage; its items can be deleted on the server or opened in TeacherHomeActivity.
 * The grid adapter is set up in init for every type, and an observer shows the no-data text when
 * the grid is empty.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.dorrivik.alldraw.adapter.LiveMore2Adapter;
import com.dorrivik.alldraw.adapter.LiveMoreAdapter;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.FraLiveMoreBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.study.TeacherHomeActivity;
import com.dorrivik.alldraw.util.ActivityUtil;

import java.util.HashMap;
import java.util.Map;

public class LiveMoreFra extends BaseFragment<FraLiveMoreBinding> {
    private LiveMoreAdapter adapter;
    private LiveMore2Adapter adapter2;
    /**
     * Fixed at construction; only the value 1 is tested.
     */
    private int type;
    /**
     * Sent as the isguanzhu filter on every grid request; stays empty unless type is 1.
     */
    private String isguanzhu = "";

    public LiveMoreFra(int type) {
        this.type = type;
    }

    @Override
    protected FraLiveMoreBinding getBinding() {
        return FraLiveMoreBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        if (type == 1) {
            binding.layout2.setVisibility(View.GONE);
            isguanzhu = "1";
        } else {
            binding.text.setVisibility(View.GONE);
            adapter = new LiveMoreAdapter();
            binding.recycler.setAdapter(adapter);
            binding.recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            adapter.setItemListener(new BaseAdapter.onItemListener() {
                @Override
                public void onItem(Object o, int pos) {
                    // A null object from the adapter means delete: the item at pos is removed on
                    // the server and the whole horizontal list is fetched again. Any other object
                    // opens TeacherHomeActivity with type 1 and the item's memberId.
                    if (o == null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("id", adapter.getData().get(pos).id);
                        ObservableUtil.addObservable(RetrofitClient.getApiService().deleteLookRoom(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                            @Override
                            public void onResponse(ResultBean<String> bean) {
                                super.onResponse(bean);
                                lookRoomPage();
                            }
                        });
                    } else {
                        Intent intent = new Intent(getContext(), TeacherHomeActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("id", adapter.getData().get(pos).memberId);
                        ActivityUtil.startActivity(getContext(), intent);
                    }
                }
            });
            lookRoomPage();
        }
        refresh(binding.layout.refreshLayout);
        adapter2 = new LiveMore2Adapter();
        binding.layout.recycler.setAdapter(adapter2);
        binding.layout.recycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The count check keeps a second spacing decoration from being added to a RecyclerView
        // that already has one.
        if (binding.layout.recycler.getItemDecorationCount() == 0) {
            binding.layout.recycler.addItemDecoration(new GridSpacingItemDecoration(2, ActivityUtil.dpToPx(15), true));
        }
        adapter2.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(adapter2.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void lookRoomPage() {
        Map<String, Object> map = new HashMap<>();
        // Asks for page "1" with pageSize Integer.MAX_VALUE, so everything is requested on a
        // single page, and the response replaces the list rather than appending to it.
        map.put("pageNo", "1");
        map.put("pageSize", Integer.MAX_VALUE);
        ObservableUtil.addObservable(RetrofitClient.getApiService().lookRoomPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // adapter exists only when type is not 1, which is also the only case that calls
                // this method.
                adapter.loadData(bean.dataList);
            }
        });
    }


    @Override
    public void initListener() {

    }

    @Override
    protected void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("isguanzhu", isguanzhu);
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().zhiboPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                totalPage = bean.totalPage;
                if (pageNo == 1) {
                    adapter2.loadData(bean.dataList);
                } else {
                    adapter2.addData(bean.dataList);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts at page 1, so coming back to the fragment replaces the grid with a
        // fresh first page.
        pageNo = 1;
        getList();
    }
}
