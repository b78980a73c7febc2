/*
 * Shows a tabbed, paged list of entries with a keyword search. On start it requests the category
 * list with type "6", turns the category names into tab titles, takes the first category's id as
 * the filter and loads page one. Tab changes, taps on the search field's left icon and the
 * keyboard's search action all update the filters typeId and keyword, then call refresh(), which
 * empties the list and reloads it. Tapping an item opens DetailSuzhiActivity with type 2 and that
 * item's id.
 */
package com.dorrivik.alldraw.ui.study;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dorrivik.alldraw.adapter.YikaoAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityStudyTeachertrainBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.DetailSuzhiActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YikaoActivity extends BaseActivity<ActivityStudyTeachertrainBinding> {
    private int type;
    /**
     * Categories from headTypeList, in the same order as the tab titles, so tab index i maps to
     * list.get(i).
     */
    ArrayList<ListBean> list = new ArrayList<>();
    private String typeId;
    private String keyword;
    private YikaoAdapter adapter;

    @Override
    protected ActivityStudyTeachertrainBinding getBinding() {
        return ActivityStudyTeachertrainBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.titleLayout.setVisibility(View.GONE);
        binding.tab2.setVisibility(View.GONE);
        type = getIntent().getIntExtra("type", 0);
        adapter = new YikaoAdapter();
        binding.layout.recycler.setAdapter(adapter);
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        refresh(binding.layout.refreshLayout);
        // Only onChanged is overridden, so tvNoData is updated only on full data-change
        // notifications, not on range inserts or removals.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        Map<String, Object> map = new HashMap<>();
        map.put("type", "6");
        ObservableUtil.addObservable(RetrofitClient.getApiService().headTypeList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                list = bean.dataList;
                // On an empty response no tabs are built, typeId stays null and no page request is
                // made.
                if (bean.dataList.size() > 0) {
                    String[] ss = new String[bean.dataList.size()];
                    for (int i = 0; i < bean.dataList.size(); i++) {
                        ss[i] = bean.dataList.get(i).name;
                    }
                    // The first category becomes the filter to match the tab shown first; e.g.
                    // names "A","B" give ss = {"A","B"} and typeId = A's id.
                    typeId = list.get(0).id;
                    binding.tab.setData(ss);
                    getList();
                }
            }
        });

    }

    @Override
    public void initListener() {
        binding.back.setOnClickListener(view -> finish());
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object o, int i) {
                Intent intent = new Intent(mContext, DetailSuzhiActivity.class);
                intent.putExtra("type", 2);
                // The id is read from the adapter's own data at the clicked position, not from the
                // passed object.
                intent.putExtra("id", adapter.getData().get(i).id);
                ActivityUtil.startActivity(mContext, intent);
            }
        });
        binding.tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                typeId = list.get(i).id;
                // Clearing the keyword and the search text keeps an old search from filtering the
                // newly chosen category.
                keyword = null;
                binding.search.setText(null);
                refresh();
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
        binding.search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Index 0 of getCompoundDrawables is the left drawable, which acts as the
                    // search button.
                    Drawable drawable = binding.search.getCompoundDrawables()[0];
                    //如果左边没有图片，不再处理
                    if (drawable == null)
                        return false;
                    //如果不是按在图标范围内，不处理
                    if (motionEvent.getX() >= binding.search.getPaddingLeft() + drawable.getIntrinsicWidth()) {
                    } else {
                        // A tap counts as an icon tap when its x is left of padding plus icon
                        // width; e.g. padding 20 and icon 48 means x below 68 starts a search.
                        KeyboardUtil.hideKeyboard(mContext);
                        keyword = binding.search.getText().toString();
                        refresh();
                    }
                }
                // Returning false leaves the touch to the EditText, so focus and cursor handling
                // still work after a search.
                return false;
            }
        });

        binding.search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideKeyboard(mContext);
                    // The raw text is sent as the keyword, including an empty string when the
                    // field is blank.
                    keyword = binding.search.getText().toString();
                    refresh();
                }

                return false;
            }
        });
    }

    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        map.put("typeId", typeId);
        map.put("keyword", keyword);
        // pageNo is shared with the base class; page 1 replaces the adapter data and any later
        // page is appended.
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().yikaozixunPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // totalPage is kept from each response on the shared field alongside pageNo.
                totalPage = bean.totalPage;
                if (pageNo == 1) {
                    adapter.loadData(bean.dataList);
                } else {
                    adapter.addData(bean.dataList);
                }
            }
        });
    }

    public void refresh() {
        // The adapter is given null before reloading, so old results from another filter aren't
        // shown while the new request runs.
        adapter.loadData(null);
        // When the layout is idle, autoRefresh starts its refresh; if it is already refreshing or
        // loading, the page is reset to 1 and getList runs directly so the new filters still take
        // effect.
        if (binding.layout.refreshLayout.getState() == RefreshState.None)
            binding.layout.refreshLayout.autoRefresh();
        else {
            pageNo = 1;
            getList();
        }

    }
}
