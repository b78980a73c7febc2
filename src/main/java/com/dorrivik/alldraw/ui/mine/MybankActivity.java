/*
 * Lists the member's saved bank cards with paged loading, swipe-to-delete and an add-card button.
 * getList requests the page in pageNo and replaces the adapter data on page 1 or appends on later
 * pages. A delete reloads from page 1, and a returned add screen starts the refresh layout's
 * refresh. When started with type 1, the screen acts as a picker: tapping a card returns it as a
 * Serializable "ListBean" extra with result code 112 and closes. An adapter observer toggles the
 * empty-state text whenever the data set reports a generic change.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.MybankAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityMyBankBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MybankActivity extends BaseActivity<ActivityMyBankBinding> {
    private MybankAdapter adapter;

    /**
     * Set to -1 when the caller passes no type; only 1 makes a tap return the card.
     */
    private int type;

    @Override
    protected ActivityMyBankBinding getBinding() {
        return ActivityMyBankBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {

        baseBinding.title.setText("银行卡");


        type = getIntent().getIntExtra("type", -1);

        adapter = new MybankAdapter();
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        refresh(binding.refreshLayout);

        binding.recycler.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

                // A blank 5dp item that separates the delete button from the card row.
                SwipeMenuItem spacerItem = new SwipeMenuItem(mContext);
                spacerItem.setWidth(ActivityUtil.dpToPx(5.0F));
                rightMenu.addMenuItem(spacerItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setText("删除");
                deleteItem.setBackground(R.drawable.bg_rect_ff7f7f_8);
                deleteItem.setWidth(ActivityUtil.dpToPx(70.0F));
                deleteItem.setHeight(ActivityUtil.dpToPx(100.0F));
                deleteItem.setTextSize(14);
                deleteItem.setTextTypeface(Typeface.DEFAULT_BOLD);
                deleteItem.setTextColor(Color.parseColor("#333333"));
                rightMenu.addMenuItem(deleteItem);
            }
        });

        binding.recycler.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // The menu is closed first for every menu tap, including taps on the spacer that
                // trigger no request.
                menuBridge.closeMenu();

                // menu index 1 is the delete item (index 0 is the spacer)
                if (menuBridge.getPosition() == 1) {
                    Map<String, Object> map = new HashMap<>();
                    // position is the adapter index of the swiped row, so the id is read from the
                    // currently loaded data.
                    map.put("id", adapter.getData().get(position).id);
                    ObservableUtil.addObservable(RetrofitClient.getApiService().deleteMemberBank(ObservableUtil.getRequestBody(map)),
                            new SpotsCallBack<String>() {
                                @Override
                                public void onResponse(ResultBean<String> bean) {
                                    super.onResponse(bean);

                                    // Reset to page 1 so that getList replaces the whole list
                                    // instead of appending to it after the deletion.
                                    pageNo = 1;
                                    getList();
                                }
                            });
                }
            }
        });

        binding.recycler.setAdapter(adapter);
        // Reacts only to the generic onChanged notification; other notifications from the adapter
        // leave the empty label as it was.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // For example, zero items shows tvNoData and one or more items hides it.
                binding.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        // The first load uses the inherited pageNo value.
        getList();
    }

    @Override
    public void initListener() {
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object item, int position) {
                // Without type 1, tapping a card does nothing.
                if (type == 1) {
                    Intent intent = new Intent();
                    // The item is cast to Serializable, so its class must implement it or the cast
                    // throws ClassCastException.
                    intent.putExtra("ListBean", (Serializable) adapter.getData().get(position));
                    setResult(112, intent);
                    finish();
                }
            }
        });

        // Opens the add-card screen with request code 113, which onActivityResult matches by
        // result code.
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddBankActivity.class);
                startActivityForResult(intent, 113);
            }
        });
    }

    @Override
    protected void getList() {
        super.getList();

        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().memberBankPage(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(binding.refreshLayout) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        // The response's totalPage is stored for the base class's paging logic.
                        totalPage = bean.totalPage;
                        // Page 1 replaces the list and later pages append. After a delete, for
                        // example, pageNo is 1, so the removed card drops out instead of the fresh
                        // page being added after stale rows.
                        if (pageNo == 1) {
                            adapter.loadData(bean.dataList);
                        } else {
                            adapter.addData(bean.dataList);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 113) {
            // Starts the refresh layout's refresh instead of calling getList directly, and does so
            // only when the result code is 113.
            binding.refreshLayout.autoRefresh();
        }
    }
}
