/*
 * Shows live rooms in a two-column staggered grid under a pull-to-refresh layout and loads them
 * page by page from zhiboPage. pageNo and totalPage come from BaseFragment: this class reads
 * pageNo to choose between replacing and appending, and writes totalPage from each response.
 * Tapping a room the current user owns asks for microphone and camera permission and opens the
 * push screen. Tapping any other room opens the player. A RefreshEvent of type 12 starts the
 * layout's automatic refresh.
 */
package com.dorrivik.alldraw.ui.video;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorrivik.alldraw.adapter.CommentAdapter;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.LayoutRefreshBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.view.MyItemDecoration;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播列表
 */
public class LiveFra extends BaseFragment<LayoutRefreshBinding> {


    private CommentAdapter adapter;
    private int type;

    public LiveFra(int type) {
        this.type = type;
    }

    public LiveFra() {
        this.type = 3;
    }

    @Override
    protected LayoutRefreshBinding getBinding() {
        return LayoutRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {

        // The cast expects the refresh layout to sit in a FrameLayout. Its top margin is set to 90
        // dp.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.refreshLayout.getLayoutParams();
        layoutParams.topMargin = ActivityUtil.dpToPx(90);

        adapter = new CommentAdapter();
        binding.recycler.setAdapter(adapter);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Items are not moved between columns to close gaps.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        binding.recycler.setLayoutManager(manager);
        // With a change duration of 0, changed items redraw at once instead of cross-fading.
        binding.recycler.getItemAnimator().setChangeDuration(0);
        // The decoration is added only once, so running init again on the same RecyclerView does
        // not double the spacing.
        if (binding.recycler.getItemDecorationCount() == 0) {
            binding.recycler.addItemDecoration(new MyItemDecoration());
        }
        refresh(binding.refreshLayout);
        // tvNoData follows the item count whenever the adapter reports a full data change.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        getList();
    }

    @Override
    public void initListener() {

        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object object, int position) {
                ListBean bean = adapter.getData().get(position);
                // Compares the saved user id with the room owner's memberId. With no saved id, the
                // default "" matches only an empty memberId.
                if (TextUtils.equals(SharePrefUtil.getString("userId", ""), bean.memberId)) {
                    // The push screen opens only from onGranted; if the permissions are denied,
                    // nothing else happens here.
                    AndPermission.with(LiveFra.this.getContext())
                            .runtime()
                            .permission(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA)
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    Intent intent1 = new Intent(LiveFra.this.getContext(), LivePushActivity.class);
                                    intent1.putExtra("title", bean.name);
                                    intent1.putExtra("id", bean.id);
                                    startActivity(intent1);
                                }
                            })
                            .start();
                } else {
                    Intent intent = new Intent(LiveFra.this.getContext(), LivePlayActivity.class);
                    intent.putExtra("title", bean.name);
                    intent.putExtra("miaoshu", bean.miaoshu);
                    intent.putExtra("url", bean.url);
                    intent.putExtra("groupId", bean.id);
                    intent.putExtra("headimg", bean.headimg);
                    intent.putExtra("nickname", bean.nickname);
                    intent.putExtra("memberId", bean.memberId);
                    intent.putExtra("ifGuanzhu", bean.ifGuanzhu);
                    intent.putExtra("joinType", "1");
                    ActivityUtil.startActivity(LiveFra.this.getContext(), intent);
                }
            }
        });
    }


    @Override
    protected void getList() {
        super.getList();
        zhiboPage();
    }

    private void zhiboPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "");
        map.put("pageNo", pageNo);
        // The refresh layout is passed to the callback together with the current pageNo.
        ObservableUtil.addObservable(RetrofitClient.getApiService().zhiboPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> response) {
                super.onResponse(response);
                totalPage = response.totalPage;

                // Page 1 replaces the adapter data; any later page is appended.
                if (pageNo == 1) {
                    adapter.loadData(response.dataList);
                } else {
                    adapter.addData(response.dataList);
                }
            }
        });

    }

    @Override
    public void onMessageEvent(RefreshEvent event) {
        super.onMessageEvent(event);
        // Only type 12 triggers a pull-to-refresh here; every event still reaches the base handler
        // first.
        if (event.type == 12) {
            binding.refreshLayout.autoRefresh();
        }
    }
}
