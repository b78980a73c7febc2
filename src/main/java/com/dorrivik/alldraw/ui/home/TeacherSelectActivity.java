/*
 * Shows a searchable, paged list of teachers fetched from the server and hands the tapped entry
 * back to the caller under result code 112 with the extra "ListBean". Search text comes from a tap
 * on the field's leading drawable or from the keyboard's search action. Either way it is stored in
 * keyword and refresh() runs. refresh() either hands off to the refresh layout's auto refresh or
 * resets pageNo to 1 and calls getList directly. getList sends pageNo and keyword; page 1 replaces
 * the adapter's data and later pages append to it.
 */
package com.dorrivik.alldraw.ui.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.adapter.TeacherSelectAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityTeacherSelectBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description 选择老师
 */
public class TeacherSelectActivity extends BaseActivity<ActivityTeacherSelectBinding> {

    /**
     * Shared by list loading and the item click handler, which reads the picked row by position
     * from adapter.getData().
     */
    private TeacherSelectAdapter adapter;
    /**
     * Stays null until the first search, so the first load from init sends a null keyword.
     */
    private String keyword;

    @Override
    protected ActivityTeacherSelectBinding getBinding() {
        return ActivityTeacherSelectBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("选择老师");
        adapter = new TeacherSelectAdapter();
        binding.layout.recycler.setAdapter(adapter);
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(mContext));

        refresh(binding.layout.refreshLayout);
        // Only onChanged is overridden, so the empty-state view is updated on whole-data-set
        // notifications and left as it is for other kinds of notification.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // With 0 items tvNoData becomes VISIBLE; with 1 or more it is GONE.
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        getList();
    }

    @Override
    public void initListener() {
        binding.search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The search is fired only on finger lift, and only when x falls short of the
                // right edge of compound drawable index 0.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Drawable drawableLeft = binding.search.getCompoundDrawables()[0];
                    // Example: with paddingLeft 20 and a drawable 40 wide, a lift at x = 55
                    // searches and one at x = 70 does not.
                    if (drawableLeft != null && event.getX() < binding.search.getPaddingLeft() + drawableLeft.getIntrinsicWidth()) {
                        KeyboardUtil.hideKeyboard(mContext);
                        keyword = binding.search.getText().toString();
                        refresh();
                    }
                }
                // Returning false leaves the touch to the EditText's own handling, so focus and
                // cursor placement still work.
                return false;
            }
        });
        binding.search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideKeyboard(mContext);
                    keyword = binding.search.getText().toString();
                    refresh();
                }
                // Returning false lets the default editor-action handling still run after the
                // search.
                return false;
            }
        });

        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object o, int position) {
                Intent intent = new Intent();
                // The item must be Serializable or this cast throws; the key "ListBean" is the one
                // UploadDianpingActivity reads back.
                intent.putExtra("ListBean", (Serializable) adapter.getData().get(position));
                // A custom result code 112 rather than RESULT_OK; the caller checks resultCode ==
                // 112.
                setResult(112, intent);
                finish();

            }
        });


    }


    /**
     * 获取数据
     */
    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("keyword", keyword);
        ObservableUtil.addObservable(RetrofitClient.getApiService().dianpingTeacherPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // After refresh() sets pageNo to 1 the list is replaced; any other page number
                // appends its rows.
                if (pageNo == 1) {
                    adapter.loadData(bean.dataList);
                } else {
                    adapter.addData(bean.dataList);
                }
            }
        });
    }

    /**
     * refresh
     */
    public void refresh() {
        // When the layout is idle the fetch goes through its auto refresh. Otherwise a refresh or
        // load is already in progress, so the page is reset and fetched directly.
        if (binding.layout.refreshLayout.getState() == RefreshState.None) {
            binding.layout.refreshLayout.autoRefresh();
        } else {
            pageNo = 1;
            getList();
        }
    }
}
