/*
 * Shows a review listing. A two-column staggered list pages through dianpingPage results filtered
 * by keyword, and a horizontal list shows the first page of dianpingTeacherPage. Paging relies on
 * the inherited pageNo and totalPage: getList replaces the list on page 1 and appends on later
 * pages. A search, started from the field's left icon or the keyboard's search action, sets
 * keyword and calls refresh(). refresh() clears the list and restarts from page 1, either through
 * the refresh layout or directly.
 */
package com.dorrivik.alldraw.ui.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.CommentAdapter;
import com.dorrivik.alldraw.adapter.CommentPersonAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityHomeCommentBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.mine.KeFuActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.view.MyItemDecoration;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * keyword is null until the first search, and that null is sent to dianpingPage.
 */
public class CommentActivity extends BaseActivity<ActivityHomeCommentBinding> {

    private CommentAdapter adapter;
    private CommentPersonAdapter personAdapter;
    private String keyword;

    @Override
    protected ActivityHomeCommentBinding getBinding() {
        return ActivityHomeCommentBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        String commentTitle = getIntent().getStringExtra("title");
        // The "title" extra overrides the default "点评广场" when it is non-empty.
        if (TextUtils.isEmpty(commentTitle)) {
            baseBinding.title.setText("点评广场");
        } else {
            baseBinding.title.setText(commentTitle);
        }
        baseBinding.rightIcon.setVisibility(View.VISIBLE);
        baseBinding.rightIcon.setImageResource(R.mipmap.ic_kefu);

        adapter = new CommentAdapter();
        //初始化瀑布流布局
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // 解决item乱序问题 
        mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns to fill
        // gaps.
        binding.layout.recycler.setLayoutManager(mStaggeredGridLayoutManager);
        // A zero change duration removes the cross-fade when an item is rebound.
        binding.layout.recycler.getItemAnimator().setChangeDuration(0);

        binding.layout.recycler.setAdapter(adapter);
        // Adds the decoration only when none is present, so spacing is never doubled.
        if (binding.layout.recycler.getItemDecorationCount() == 0)
            binding.layout.recycler.addItemDecoration(new MyItemDecoration());

        refresh(binding.layout.refreshLayout);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Only full data-set changes reach onChanged; range insert or remove notifications
                // do not update tvNoData.
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }


        });
        // Requests the first page; keyword is still null here.
        getList();


        //点评老师

        personAdapter = new CommentPersonAdapter();
        binding.recycler.setAdapter(personAdapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        // The teacher list is requested once and is not reloaded by refresh().
        dianpingTeacherPage();

    }

    @Override
    public void initListener() {
        baseBinding.rightIcon.setOnClickListener(view -> ActivityUtil.startActivity(mContext, new Intent(mContext, KeFuActivity.class)));
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UploadDianpingActivity.class);
                ActivityUtil.startActivity(mContext, intent);
            }
        });
        binding.tvMyDp.setOnClickListener(view -> startActivity(new Intent(mContext, MyDianpingActivity.class)));

        binding.search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 0 is the left compound drawable. A tap counts as a search only when x
                    // falls within left padding plus drawable width; with 12px padding and a 40px
                    // icon, x < 52 triggers it.
                    Drawable drawable = binding.search.getCompoundDrawables()[0];
                    if (drawable != null && event.getX() < binding.search.getPaddingLeft() + drawable.getIntrinsicWidth()) {
                        KeyboardUtil.hideKeyboard(mContext);
                        keyword = binding.search.getText().toString();
                        refresh();
                    }
                }
                // Returning false lets the EditText still handle the touch, for focus and cursor
                // placement.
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
                // Returning false keeps the default editor action handling as well.
                return false;
            }
        });


    }


    @Override
    protected void getList() {
        // super.getList() runs first, before the request is built.
        super.getList();

        Map<String, Object> map = new HashMap<>();
        // Sends the current keyword, possibly null or empty, with the numeric pageNo.
        map.put("keyword", keyword);
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(
                RetrofitClient.getApiService().dianpingPage(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
                    @Override
                    public void onResponse(ResultBean<ListBean> resultBean) {
                        super.onResponse(resultBean);

                        // totalPage is stored for the inherited paging logic.
                        totalPage = resultBean.totalPage;
                        if (pageNo == 1) {
                            adapter.loadData(resultBean.dataList);
                        } else {
                            adapter.addData(resultBean.dataList);
                        }
                    }
                }
        );
    }

    private void dianpingTeacherPage() {

        Map<String, Object> map = new HashMap<>();
        // Only the first page is requested, and pageNo is sent here as the string "1".
        map.put("pageNo", "1");
        ObservableUtil.addObservable(
                RetrofitClient.getApiService().dianpingTeacherPage(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(mContext) {
                    @Override
                    public void onResponse(ResultBean<ListBean> resultBean) {
                        super.onResponse(resultBean);
                        personAdapter.loadData(resultBean.dataList);

                    }
                }
        );
    }

    /**
     * Clears the list at once so old results vanish before new ones load.
     */
    public void refresh() {
        adapter.loadData(null);
        // When the layout is idle, autoRefresh starts its own refresh. Otherwise pageNo is reset
        // to 1 and fetched directly.
        if (binding.layout.refreshLayout.getState() == RefreshState.None) {
            binding.layout.refreshLayout.autoRefresh();
        } else {
            pageNo = 1;
            getList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        if (event.type == 18) {
            // Type 18 triggers a layout refresh without first clearing the list, unlike refresh().
            binding.layout.refreshLayout.autoRefresh();
        }
    }
}
