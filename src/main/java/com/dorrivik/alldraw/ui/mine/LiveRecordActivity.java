/*
 * Lists the user's live-stream records page by page and offers a start-live button in the title
 * bar. Records load from page 1 on each resume, and further pages come through the refresh layout.
 * Each reply is kept in resultBean, which the button needs before it does anything.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.adapter.LiveRecordAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.LayoutRefreshBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.video.LivePushActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveRecordActivity extends BaseActivity<LayoutRefreshBinding> {


    private LiveRecordAdapter adapter;
    /**
     * Holds the last page reply and is null before the first one arrives; the start-live click
     * uses its haveLive and id, and returns early while it is null.
     */
    private ResultBean resultBean;

    @Override
    protected LayoutRefreshBinding getBinding() {
        return LayoutRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("直播管理");
        baseBinding.rightText.setVisibility(View.VISIBLE);
        baseBinding.rightText.setText("开启直播");
        adapter = new LiveRecordAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        refresh(binding.refreshLayout);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Shows the empty-data text when the adapter reports a full change and holds no
                // items.
                binding.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume restarts at page 1, so loadData replaces the list rather than appending to
        // it.
        pageNo = 1;
        getList();
    }

    @Override
    public void initListener() {
        baseBinding.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultBean == null)
                    return;
                // Users without the stored "shiMing" flag go to ShimingActivity; otherwise
                // haveLive "0" opens StartLiveActivity and any other value leads to the push
                // screen.
                if (SharePrefUtil.getBoolean("shiMing", false)) {
                    if (TextUtils.equals("0", resultBean.haveLive)) {
                        ActivityUtil.startActivity(mContext, new Intent(mContext, StartLiveActivity.class));
                    } else {
                        // Only onGranted is wired, so if camera or microphone access is refused
                        // the push screen doesn't open.
                        AndPermission.with(mContext)
                                .runtime()
                                .permission("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        Intent intent = new Intent(mContext, LivePushActivity.class);
                                        // The push screen receives the id from the latest
                                        // record-page reply.
                                        intent.putExtra("id", resultBean.id);
                                        startActivity(intent);
                                    }
                                })
                                .start();
                    }
                } else {
                    ActivityUtil.startActivity(mContext, new Intent(mContext, ShimingActivity.class));
                }
            }
        });
    }

    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        // The request carries only the page number, with no day filter.
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().zhiboRecord(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                resultBean = bean;
                // totalPage is kept for the base class's paging; page 1 replaces the list and
                // later pages are appended.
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
