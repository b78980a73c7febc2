/*
 * Lists entries fetched from kchengMulvPage for a given id and opens a live-push or course screen
 * when one is tapped. Rows come from that request, loaded in init and on RefreshEvents 12 or 14,
 * or from a list passed to setDate. setDate also supplies the id and the ifBuy flag that each tap
 * checks.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.adapter.MyCourse3Adapter;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.LayoutRefreshBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.video.LiveCourseActivity;
import com.dorrivik.alldraw.ui.video.LivePushActivity;
import com.dorrivik.alldraw.util.ToastUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCourseFra extends BaseFragment<LayoutRefreshBinding> {

    private MyCourse3Adapter adapter;
    private String id;
    /**
     * Copy of the last non-null list passed to setDate.
     */
    ArrayList<ListBean> list = new ArrayList<>();
    /**
     * Purchase flag set only by setDate; while it is null the tap check passes, and only "0"
     * blocks taps.
     */
    private String ifBuy;

    public MyCourseFra(String id) {
        this.id = id;
    }

    @Override
    protected LayoutRefreshBinding getBinding() {
        return LayoutRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        adapter = new MyCourse3Adapter(1);
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        refresh(binding.refreshLayout);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        // Page one is requested straight away instead of through the refresh layout.
        pageNo = 1;
        getList();
    }

    @Override
    public void initListener() {
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object item, int position) {
                // Blocks every tap with a toast while the flag is "0".
                if (TextUtils.equals("0", ifBuy)) {
                    ToastUtil.toastForShort("请先购买课程");
                    return;
                }
                ListBean listBean = adapter.getData().get(position);
                // Type "1" rows stop with a toast when state or studyState is "0". With state "1"
                // they request microphone and camera and open LivePushActivity with roomId only if
                // both are granted. Every other case falls through to LiveCourseActivity with the
                // whole bean.
                if (TextUtils.equals("1", listBean.type)) {//直播
                    if (TextUtils.equals("0", listBean.state) || TextUtils.equals("0", listBean.studyState)) {
                        ToastUtil.toastForShort("直播未开始");
                        return;
                    }
                    if (TextUtils.equals("1", listBean.state)) {
                        AndPermission.with(getContext())
                                .runtime()
                                .permission("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {
                                        Intent intent = new Intent(getContext(), LivePushActivity.class);
                                        intent.putExtra("id", listBean.roomId);
                                        startActivity(intent);
                                    }
                                }).start();
                        return;
                    }
                }
                Intent intent = new Intent(getContext(), LiveCourseActivity.class);
                intent.putExtra("ListBean", listBean);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().kchengMulvPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> result) {
                super.onResponse(result);
                totalPage = result.totalPage;
                // Load-more is turned off when the server reports exactly one page and on for any
                // other count.
                binding.refreshLayout.setEnableLoadMore(totalPage != 1);
                if (pageNo == 1) {
                    adapter.loadData(result.dataList);
                } else {
                    adapter.addData(result.dataList);
                }
            }
        });
    }

    /**
     * Updates the id and purchase flag, then shows the given list in place of server paging.
     */
    public void setDate(ArrayList<ListBean> list, String id, String ifBuy) {
        this.id = id;
        this.ifBuy = ifBuy;
        // id and ifBuy are kept even when list is null; only the row update is skipped.
        if (list == null) {
            return;
        }
        this.list.clear();
        this.list.addAll(list);
        // Before the fragment is added, the list is only stored. Once it is added, the list
        // replaces the shown rows with load-more off. An empty list falls back to fetching page
        // one for the new id.
        if (isAdded()) {
            binding.refreshLayout.setEnableLoadMore(false);
            adapter.loadData(list);
            if (this.list.size() == 0) {
                pageNo = 1;
                getList();
            }
        }
    }

    @Override
    public void onMessageEvent(RefreshEvent event) {
        super.onMessageEvent(event);
        // RefreshEvents of type 12 or 14 reload page one from the server.
        if (event.type == 12 || event.type == 14) {
            pageNo = 1;
            getList();
        }
    }

}
