/*
 * Shows a search screen for one content type: a history of past keywords kept in shared
 * preferences as JSON under "search" plus the type, and a list of suggested keywords fetched from
 * the server for the same type. Submitting text, by the keyboard's search action or by tapping the
 * edit box's leading drawable, records the keyword in the history, saves it, opens
 * SearchResultActivity with the key and type, and finishes this screen. Tapping a history or
 * suggestion item opens the results directly, without touching the history or finishing. The
 * history list is shared by the clear dialog, both submit paths and the history adapter.
 */
package com.dorrivik.alldraw.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.dorrivik.alldraw.adapter.Search2Adapter;
import com.dorrivik.alldraw.adapter.SearchAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivitySearchBinding;
import com.dorrivik.alldraw.dialog.ComentDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.SearchResultActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.SharePrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity<ActivitySearchBinding> {
    /**
     * Search history for the current type, oldest first; init replaces it with the list parsed
     * from preferences, and both submit paths append to it.
     */
    ArrayList<String> list = new ArrayList<>();
    protected SearchAdapter adapter;
    protected Search2Adapter adapter2;
    /**
     * Intent extra, -1 when absent; it keys the stored history, so type 2 reads and writes
     * "search2", and it is sent with the suggestion request and every results intent.
     */
    private int type;

    @Override
    protected ActivitySearchBinding getBinding() {
        return ActivitySearchBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("搜索");
        type = getIntent().getIntExtra("type", -1);
        // The "[]" default makes a missing history parse to an empty ArrayList, so the size check
        // below and later adds work on first use.
        list = new Gson().fromJson(SharePrefUtil.getString("search" + type, "[]"), list.getClass());
        adapter = new SearchAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new FlexboxLayoutManager(mContext));
        adapter.loadData(list);
        // An empty history hides both the history list and its surrounding section, including the
        // delete button's area.
        if (list.size() <= 0) {
            binding.recycler.setVisibility(View.GONE);
            binding.layout.setVisibility(View.GONE);
        }
        adapter2 = new Search2Adapter();
        binding.recycler2.setAdapter(adapter2);
        binding.recycler2.setLayoutManager(new FlexboxLayoutManager(mContext));
        // Only the first page of suggestions is requested; no further pages are loaded on this
        // screen.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("pageNo", "1");
        ObservableUtil.addObservable(RetrofitClient.getApiService().keywordPage(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>() {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        // Suggestions come from bean.dataList of the response and are only shown,
                        // never stored.
                        adapter2.loadData(bean.dataList);
                    }
                });
    }

    @Override
    public void initListener() {
        binding.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, the history is emptied in memory, in preferences and in the adapter,
                // and the section is hidden again.
                ComentDialog dialog = new ComentDialog(mContext, "清空搜索历史", null, null,
                        "清空", new ComentLister() {
                    @Override
                    public void channgeStr(String comment) {
                        // Clearing the same list object rather than replacing it means later
                        // submits start from an empty history.
                        list.clear();
                        SharePrefUtil.saveString("search" + type, null);
                        adapter.loadData(null);
                        binding.recycler.setVisibility(View.GONE);
                        binding.layout.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        });
        binding.searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only a finger lift counts; the tap is treated as a search when its x falls
                // inside the left padding plus the start drawable's width, e.g. padding 16 px and
                // icon 24 px means x below 40 triggers.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Drawable drawableStart = binding.searchEdit.getCompoundDrawables()[0];
                    if (drawableStart != null &&
                            motionEvent.getX() < binding.searchEdit.getPaddingLeft() + drawableStart.getIntrinsicWidth()) {
                        KeyboardUtil.hideKeyboard(mContext);
                        String key = binding.searchEdit.getText().toString();
                        if (!TextUtils.isEmpty(key)) {
                            // A keyword already in the history is neither re-added nor moved; a
                            // new one, when ten are stored, first drops index 0 (the oldest), so
                            // the list never exceeds ten.
                            if (list.indexOf(key) == -1) {
                                if (list.size() >= 10) {
                                    list.remove(0);
                                }
                                list.add(key);
                            }
                            SharePrefUtil.saveString("search" + type, new Gson().toJson(list));
                            Intent intent = new Intent(mContext, SearchResultActivity.class);
                            intent.putExtra("key", key);
                            intent.putExtra("type", type);
                            ActivityUtil.startActivity(mContext, intent);
                            finish();
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return false;
            }
        });
        //搜索框
        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Any other editor action is ignored and the text stays in the box.
                if (i == EditorInfo.IME_ACTION_SEARCH) {   //点击搜索
                    //隐藏软键盘
                    KeyboardUtil.hideKeyboard(mContext);
                    String key = binding.searchEdit.getText().toString();
                    if (!TextUtils.isEmpty(key)) {
                        if (list.indexOf(key) == -1) {
                            if (list.size() >= 10) {
                                list.remove(0);
                            }
                            list.add(key);
                        }
                        SharePrefUtil.saveString("search" + type, new Gson().toJson(list));
                        Intent intent = new Intent(mContext, SearchResultActivity.class);
                        intent.putExtra("key", key);
                        intent.putExtra("type", type);
                        ActivityUtil.startActivity(mContext, intent);
                        finish();
                    }
                }
                return false;
            }
        });
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object t, int position) {
                Intent intent = new Intent(mContext, SearchResultActivity.class);
                // The key is read from the adapter's own data at the position rather than from the
                // passed item.
                intent.putExtra("key", adapter.getData().get(position));
                intent.putExtra("type", type);
                ActivityUtil.startActivity(mContext, intent);
            }
        });
        adapter2.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object t, int position) {
                Intent intent = new Intent(mContext, SearchResultActivity.class);
                // Same as the history tap, but the key comes from the suggestion adapter's data.
                intent.putExtra("key", adapter2.getData().get(position));
                intent.putExtra("type", type);
                ActivityUtil.startActivity(mContext, intent);
            }
        });
    }

}
