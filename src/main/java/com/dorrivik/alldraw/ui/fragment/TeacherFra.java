/*
 * Shows one of four followed-entity lists, chosen by the constructor's type, in a pull-to-refresh
 * RecyclerView. init wires up the adapter, an empty-state observer and the refresh layout, then
 * calls getList. getList sends type to one of three paged endpoints. Each response stores
 * totalPage, then replaces the adapter's data when pageNo (kept by BaseFragment) is 1 and appends
 * it otherwise. A RefreshEvent of type 4 resets pageNo to 1 and reloads, so the list is rebuilt
 * from its first page.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.adapter.TeacherAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.LayoutRefreshBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：关注列表
 */
public class TeacherFra extends BaseFragment<LayoutRefreshBinding> {
    private TeacherAdapter adapter;
    /**
     * Selects the list. Types 1 and 2 each have their own endpoint, while 3 and 4 share one and
     * differ only in the type string sent. Any other value makes getList send no request.
     */
    private int type;

    public TeacherFra(int type) {
        this.type = type;
    }

    @Override
    protected LayoutRefreshBinding getBinding() {
        return LayoutRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {

        adapter = new TeacherAdapter(type);
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        refresh(binding.refreshLayout);
        // onChanged fires only for whole-data notifications such as notifyDataSetChanged, so only
        // those update the no-data label; range notifications leave it as it was.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.tvNoData.setVisibility(adapter.getItemCount()>0? View.GONE : View.VISIBLE);
            }
        });
        // Loads the first page at once; the adapter and observer set up above must already exist
        // when the response arrives.
        getList();
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void getList() {
        super.getList();
        if (type == 1) {
            guanzhuTeacherPage();
        } else if (type == 2) {
            guanzhuYishujiaPage();
        } else if (type == 3) {
            // Types 3 and 4 become the strings "1" and "2", sent as the request's "type" field.
            // The method parameter hides the int field of the same name.
            guanzhuJigouHualangPage("1");
        } else if (type == 4) {
            guanzhuJigouHualangPage("2");
        }

    }

    // 关注的教师
    private void guanzhuTeacherPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().guanzhuTeacherPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                totalPage = bean.totalPage;
                // On page 1, for example after a refresh, the results replace the list; on page 3
                // they are appended after pages 1 and 2.
                if (pageNo == 1) {
                    adapter.loadData(bean.dataList);
                } else {
                    adapter.addData(bean.dataList);
                }

            }
        });
    }

    // 关注的艺术家
    private void guanzhuYishujiaPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().guanzhuYishujiaPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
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

    // 关注的机构、画廊
    private void guanzhuJigouHualangPage(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("type", type);
        ObservableUtil.addObservable(RetrofitClient.getApiService().guanzhuJigouHualangPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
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

    @Override
    public void onMessageEvent(RefreshEvent event) {
        super.onMessageEvent(event);
        // Resetting pageNo before getList makes the response go through loadData, so the list is
        // replaced instead of extended.
        if (event.type == 4) {
            pageNo = 1;
            getList();
        }
    }
}
