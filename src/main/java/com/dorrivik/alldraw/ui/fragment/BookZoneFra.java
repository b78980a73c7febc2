/*
 * Lists book-zone goods for one type id, with three sort buttons, a filter dialog and a search box
 * that together decide the query sent for each page. Sort taps change sortType and restart from
 * page 1 through refresh. Search text goes out as a FilterEvent on the default EventBus, and any
 * FilterEvent received overwrites every filter field before a reload. getList sends all fields
 * with pageNo, records totalPage, and replaces or appends rows; a PayEvent of type 1 also triggers
 * a reload.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.adapter.ExhibitionTrainAdapter;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.FilterEvent;
import com.dorrivik.alldraw.bean.event.PayEvent;
import com.dorrivik.alldraw.databinding.FraBookZoneBinding;
import com.dorrivik.alldraw.dialog.ShopFilterDialog;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.DetailGoodsActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图书专区列表
 */
public class BookZoneFra extends BaseFragment<FraBookZoneBinding> {
    private ExhibitionTrainAdapter adapter;
    /**
     * Starts at 1, the same value the first sort button sets.
     */
    public String sortType = "1";
    /**
     * Left null until a FilterEvent fills them; each goes into the request map as it stands.
     */
    public String price1, price2, xilieId, pinpaiId, keyword;
    private String typeId;

    public BookZoneFra(String typeId) {
        this.typeId = typeId;
    }

    @Override
    protected FraBookZoneBinding getBinding() {
        return FraBookZoneBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        adapter = new ExhibitionTrainAdapter();
        binding.layout.recycler.setAdapter(adapter);
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        refresh(binding.layout.refreshLayout);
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
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object o, int position) {
                Intent intent = new Intent(getContext(), DetailGoodsActivity.class);
                intent.putExtra("id", adapter.getData().get(position).id);
                ActivityUtil.startActivity(getContext(), intent);
            }
        });
        binding.shaixuan.setOnClickListener(view -> {
            // The dialog receives pinpaiId, xilieId and sortType, and a null callback.
            new ShopFilterDialog(getContext(), pinpaiId, xilieId, sortType, null).show();
        });
        binding.btn1.setOnClickListener(view -> {
            initBtn();
            binding.btn1.setTextColor(Color.parseColor("#FFD5A1"));
            sortType = "1";
            refresh();
        });
        binding.btn2.setOnClickListener(view -> {
            // Repeated taps flip between 3 and 2: coming from any other sort, the first tap gives
            // 3, a second gives 2, and a third gives 3 again.
            initBtn();
            binding.btn2.setTextColor(Color.parseColor("#FFD5A1"));
            if (TextUtils.equals("3", sortType)) {
                sortType = "2";
            } else {
                sortType = "3";
            }
            refresh();
        });
        binding.btn3.setOnClickListener(view -> {
            // Same toggle on the other pair: the first tap gives 4, the next gives 5, then 4
            // again.
            initBtn();
            binding.btn3.setTextColor(Color.parseColor("#FFD5A1"));
            if (TextUtils.equals("4", sortType)) {
                sortType = "5";
            } else {
                sortType = "4";
            }
            refresh();
        });
        binding.search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the release counts. It hits the left icon when its view-local x is below
                // the field's left padding plus the icon width, e.g. a 20 px padding with a 48
                // px icon accepts x below 68.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    final int Drawable_LEFT = 0;
                    Drawable drawable = binding.search.getCompoundDrawables()[Drawable_LEFT];
                    if (drawable != null) {
                        float x = motionEvent.getX();
                        if (x < binding.search.getPaddingLeft() + drawable.getIntrinsicWidth()) {
                            KeyboardUtil.hideKeyboard(getActivity());
                            EventBus.getDefault().post(new FilterEvent(binding.search.getText().toString()));
                        }
                    }
                }
                // Returning false leaves the touch to the field itself, so it still takes focus
                // and moves the cursor.
                return false;
            }
        });
        binding.search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        KeyboardUtil.hideKeyboard(getActivity());
                        // The text is not stored here; it reaches keyword only through a
                        // FilterEvent handler such as onMessageEvent below.
                        EventBus.getDefault().post(new FilterEvent(binding.search.getText().toString()));
                        break;
                    default:
                        break;
                }
                // Returning false lets the editor run its default handling for the action as well.
                return false;
            }
        });
    }

    /**
     * Puts all three sort buttons back to the unselected color before a click marks one of them as
     * selected.
     */
    private void initBtn() {
        binding.btn1.setTextColor(Color.parseColor("#917A60"));
        binding.btn2.setTextColor(Color.parseColor("#917A60"));
        binding.btn3.setTextColor(Color.parseColor("#917A60"));
    }

    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        map.put("typeId", typeId);
        map.put("keyword", keyword);
        map.put("pinpaiId", pinpaiId);
        map.put("xilieId", xilieId);
        map.put("sortType", sortType);
        map.put("price1", price1);
        map.put("price2", price2);
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().tushuzhuanquPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // Stores the server's page count in the inherited totalPage field.
                totalPage = bean.totalPage;
                if (pageNo == 1)
                    adapter.loadData(bean.dataList);
                else adapter.addData(bean.dataList);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterEvent event) {
        this.price1 = event.price1;
        this.price2 = event.price2;
        this.sortType = event.sortType;
        this.xilieId = event.xilieId;
        this.pinpaiId = event.pinpaiId;
        this.keyword = event.keyword;
        refresh();
    }

    public void refresh() {
        // The list is emptied first so old rows never show under new filters.
        adapter.loadData(null);
        // When the layout is idle, autoRefresh plays the pull-down animation and lets the layout's
        // own refresh handling load page 1. If a refresh or load is already running, the page is
        // reset and fetched directly.
        if (binding.layout.refreshLayout.getState() == RefreshState.None) {
            binding.layout.refreshLayout.autoRefresh();
        } else {
            pageNo = 1;
            getList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event) {
        // Only type 1 reloads the list; other PayEvent types are ignored.
        if (event.type == 1) {
            refresh();
        }
    }
}
