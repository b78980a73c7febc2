/*
 * Searches member entries by keyword in a paged, pull-to-refresh list, and links to a
 * member-benefits web page from the title bar. A search runs from the keyboard's search action or
 * from a tap on the left icon inside the search box. Both store the box text in keyword and call
 * refresh(), which empties the list and reloads page 1. getList sends keyword with each page, so
 * later pages keep the same filter.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.adapter.MemberQueryAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityCertificateQueryBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.WebActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.Map;

public class MemberQueryActivity extends BaseActivity<ActivityCertificateQueryBinding> {

    private MemberQueryAdapter adapter;
    /**
     * Null until the first search, so the first load from init sends it as null; afterwards it
     * holds the text as submitted, even when that text is empty.
     */
    private String keyword;

    @Override
    protected ActivityCertificateQueryBinding getBinding() {
        return ActivityCertificateQueryBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("会员查询");
        baseBinding.rightText.setVisibility(View.VISIBLE);
        baseBinding.rightText.setText("会员权益");

        adapter = new MemberQueryAdapter();
        binding.layout.recycler.setAdapter(adapter);
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        refresh(binding.layout.refreshLayout);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Shows the empty-data text on a full data change that leaves no items.
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        refresh();
    }

    @Override
    public void initListener() {
        baseBinding.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "会员介绍");
                intent.putExtra("id", "4");
                ActivityUtil.startActivity(mContext, intent);
            }
        });
        binding.searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Index 0 of getCompoundDrawables is the left drawable, and it may be null
                    // when no icon is set.
                    Drawable[] leftDrawable = binding.searchEdit.getCompoundDrawables();
                    // 左边图片
                    Drawable drawableLeft = leftDrawable[0];
                    if (drawableLeft != null) {
                        // The tappable zone ends at the left padding plus the icon's width; with
                        // 16 px of padding and a 48 px icon, taps with x below 64 start a search.
                        float leftDrawableRight = binding.searchEdit.getPaddingLeft() + drawableLeft.getIntrinsicWidth();
                        if (motionEvent.getX() < leftDrawableRight) {
                            KeyboardUtil.hideKeyboard(mContext);
                            keyword = binding.searchEdit.getText().toString();
                            refresh();
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch, so focus and the
                // cursor behave as usual.
                return false;
            }
        });
        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideKeyboard(mContext);
                    keyword = binding.searchEdit.getText().toString();
                    refresh();
                }
                // Returning false keeps the default editor-action handling running after the
                // search starts.
                return false;
            }
        });

    }

    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("keyword", keyword);
        ObservableUtil.addObservable(RetrofitClient.getApiService().yishujigouPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // totalPage is kept for the base class's paging; page 1 replaces the list and
                // later pages append.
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
        // Empties the list first so stale results disappear while the new search loads.
        adapter.loadData(null);
        // When the refresh layout is idle, autoRefresh runs the reload through it; if it is
        // already busy, page 1 is fetched directly instead.
        if (binding.layout.refreshLayout.getState() == RefreshState.None) {
            binding.layout.refreshLayout.autoRefresh();
        } else {
            pageNo = 1;
            getList();
        }
    }
}
