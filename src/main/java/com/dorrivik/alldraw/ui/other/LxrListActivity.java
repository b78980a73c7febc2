/*
 * Shows the saved contacts page by page and lets the user tick several to hand back to the caller.
 * init takes the caller's current picks from the "selectList" extra, sets up the adapter and loads
 * page pageNo. getList marks rows whose id matches a pick. Checkbox taps keep selectList in step
 * with the rows. Confirm returns the list under result code 112. The add button opens
 * LxrCreateActivity in add mode, and its RefreshEvent(20) makes this screen reload from page 1.
 */
package com.dorrivik.alldraw.ui.other;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.adapter.LxrListAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.DianpingMoshiBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityLxrBinding;
import com.dorrivik.alldraw.databinding.ItemLxrBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LxrListActivity extends BaseActivity<ActivityLxrBinding> {

    private LxrListAdapter adapter;
    /**
     * Replaced in init by the caller's list. Rows ticked here are added as the adapter's own item
     * objects.
     */
    ArrayList<DianpingMoshiBean> selectList = new ArrayList<>();

    @Override
    protected ActivityLxrBinding getBinding() {
        return ActivityLxrBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("常用联系人");
        // The caller's earlier picks. getList uses only their ids to pre-tick matching rows on
        // every page it loads.
        selectList = getIntent().getParcelableArrayListExtra("selectList");
        adapter = new LxrListAdapter();
        binding.layout.recycler.setAdapter(adapter);
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        refresh(binding.layout.refreshLayout);
        // The empty-state view is updated only on onChanged, the whole-data-set notification,
        // showing it when the adapter holds no rows.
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
        adapter.setCheckListener(new LxrListAdapter.onCheckListener() {
            @Override
            public void onItem(int position, ItemLxrBinding itemBinding) {
                // Copies the checkbox state into the item's isCheck so the row data matches what
                // the user sees.
                adapter.getData().get(position).isCheck = itemBinding.ckb.isSelected();
                if (itemBinding.ckb.isSelected()) {
                    // indexOf uses DianpingMoshiBean.equals to find an existing entry. A contact
                    // already in the list is not added twice.
                    if (selectList.indexOf(adapter.getData().get(position)) == -1) {
                        selectList.add(adapter.getData().get(position));
                    }
                } else {
                    // Removal also matches by equals, so unticking removes the entry equal to this
                    // row's item.
                    selectList.remove(adapter.getData().get(position));
                }
            }
        });
        binding.cancel.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, LxrCreateActivity.class);
            intent.putExtra("type", 1);
            ActivityUtil.startActivity(mContext, intent);
        });
        binding.confirmTv.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("selectList", selectList);
            // Callers must check for result code 112 and read the "selectList" extra from the
            // returned intent.
            setResult(112, intent);
            finish();
        });
    }

    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        // Only pageNo is sent. pageNo and totalPage are inherited fields that this class does not
        // declare.
        ObservableUtil.addObservable(RetrofitClient.getApiService().changyonglianxirenPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<DianpingMoshiBean>(binding.layout.refreshLayout) {
            @Override
            public void onResponse(ResultBean<DianpingMoshiBean> bean) {
                super.onResponse(bean);
                totalPage = bean.totalPage;
                // For each picked contact, the first row on this page with the same id is marked
                // checked. For example, picks with ids a and c against rows [a, b, c] tick rows 0
                // and 2. Picks that are not on this page are skipped.
                if (selectList.size() > 0) {
                    for (DianpingMoshiBean x : selectList) {
                        for (int i = 0; i < bean.dataList.size(); i++) {
                            if (TextUtils.equals(x.id, bean.dataList.get(i).id)) {
                                bean.dataList.get(i).isCheck = true;
                                break;
                            }
                        }
                    }
                }
                // Page 1 replaces the adapter data, and later pages are appended.
                if (pageNo == 1) {
                    adapter.loadData(bean.dataList);
                } else {
                    adapter.addData(bean.dataList);
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent messageEvent) {
        switch (messageEvent.type) {
            case 20:
                refresh();
                break;
           }
    }

    public void refresh() {
        // The rows are cleared and pageNo is reset before fetching, so the reload starts again
        // from the first page.
        adapter.loadData(null);
        pageNo = 1;
        getList();
    }
}
