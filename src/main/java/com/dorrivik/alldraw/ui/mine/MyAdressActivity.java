/*
 * Lists the user's shipping addresses page by page. A tap either returns the chosen address to the
 * caller or moves an existing order to it, depending on the integer "type" extra. init wires the
 * adapter and the refresh layout. getList then fetches pages using the inherited pageNo, replacing
 * the list on page 1 and appending after that. The add button opens the address editor, and a
 * RefreshEvent of type 8 reloads from page 1.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.adapter.MyAdressAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityAdressBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.ToastUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//我的收货地址
public class MyAdressActivity extends BaseActivity<ActivityAdressBinding> {

    private MyAdressAdapter adapter;
    /**
     * Read from the "type" extra: 1 means pick and return, and 2 means change an order's address;
     * the default -1 or any other value makes item taps do nothing.
     */
    private int type;

    @Override
    protected ActivityAdressBinding getBinding() {
        return ActivityAdressBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("收货地址");
        type = getIntent().getIntExtra("type", -1);
        adapter = new MyAdressAdapter();
        binding.layout.recycler.setAdapter(adapter);
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        refresh(binding.layout.refreshLayout);
        // Shows the no-data label only when the adapter holds no items, checked again each time
        // the adapter reports a full data change.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(
                        adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        this.getList();
    }

    @Override
    public void initListener() {
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object o, int pos) {
                if (type == 1) { //选择
                    Intent intent = new Intent();
                    // The tapped bean is returned under the key "ListBean" with result code 112,
                    // so it must be Serializable or this cast throws ClassCastException.
                    intent.putExtra("ListBean", (Serializable) adapter.getData().get(pos));
                    setResult(112, intent);
                    finish();
                } else if (type == 2) { //修改订单地址
                    // Only the tapped address id is passed here; orderUpdateAddress takes the
                    // order id from the launching intent.
                    orderUpdateAddress(adapter.getData().get(pos).id);
                }
            }
        });

        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, UpdateAdressActivity.class);
                // Type 1 is handed to the editor screen, and that screen decides what it means.
                intent.putExtra("type", 1);
                ActivityUtil.startActivity(mContext, intent);

            }
        });
    }

    //获取收货地址列表
    @Override
    protected void getList() {
        super.getList();

        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().addressPage(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
                    @Override
                    public void onResponse(ResultBean<ListBean> t) {
                        super.onResponse(t);

                        // Page 1 replaces the whole list so a pull-to-refresh does not duplicate
                        // entries, while later pages append to it.
                        if (pageNo == 1) {
                            adapter.loadData(t.dataList);
                        } else {
                            adapter.addData(t.dataList);
                        }

                    }
                });
    }

    private void orderUpdateAddress(String addressId) {
        Map<String, Object> map = new HashMap<>();
        // The order to change is the "id" string extra of this screen's launching intent; on
        // success a toast is shown and the screen closes.
        map.put("id", getIntent().getStringExtra("id"));
        map.put("addressId", addressId);
        ObservableUtil.addObservable(RetrofitClient.getApiService().orderUpdateAddress(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> t) {
                        super.onResponse(t);

                        ToastUtil.toastForShort("地址修改成功");
                        finish();

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // Only event type 8 triggers a reload, and pageNo is reset first so that getList replaces
        // the list instead of appending to it.
        if (event.type == 8) {
            pageNo = 1;
            getList();
        }
    }
}
