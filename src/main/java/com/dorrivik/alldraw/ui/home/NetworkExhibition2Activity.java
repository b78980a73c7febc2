/*
 * Shows an online exhibition as a two-column staggered grid of works, loaded page by page from the
 * server. The grid is filtered by a head tab, by a state chosen with three text buttons, and by a
 * search keyword. init first fetches the head list and makes one tab per head, tagged with its id,
 * then loads the first page. Tab, state and search changes write the shared fields id, type, state
 * and keyword, then call refresh, which clears the grid and asks getList for page one. Each reply
 * is checked against the id and state it was sent with, so a late reply for an old filter never
 * reaches the grid.
 */
package com.dorrivik.alldraw.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.HzhOnLineAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityNetworkExhibitionBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.WebActivity;
import com.dorrivik.alldraw.ui.mine.UploadZuopinAcivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//网络展
public class NetworkExhibition2Activity extends BaseActivity<ActivityNetworkExhibitionBinding> {
    private HzhOnLineAdapter adapter;
    /**
     * id is the selected head's id, read from the tab tag. state is "1", "2" or "3", set by the
     * three text buttons, and is sent only while the first tab is selected. keyword stays null
     * until a search is made.
     */
    private String id, state = "1", keyword;
    /**
     * Position 0 is the only tab that shows the state row and sends the state filter.
     */
    private int type = 0;//当前选中tab位置，2时显示投稿按钮

    @Override
    protected ActivityNetworkExhibitionBinding getBinding() {
        return ActivityNetworkExhibitionBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // Falls back to a fixed title when the caller passes no "title" extra or an empty one.
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title))
            baseBinding.title.setText("线上展厅");
        else
            baseBinding.title.setText(title);
        baseBinding.rightIcon.setVisibility(View.VISIBLE);
        baseBinding.rightIcon.setImageResource(R.mipmap.ic_wen);

        adapter = new HzhOnLineAdapter();
        binding.layout.recycler.setAdapter(adapter);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With no gap handling, items keep their columns instead of being shifted to fill gaps.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        binding.layout.recycler.setLayoutManager(manager);
        binding.layout.recycler.getItemAnimator().setChangeDuration(0);
        refresh(binding.layout.refreshLayout);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // onChanged fires on whole-data-set changes, so the empty text follows the item
                // count after such a change; finer-grained notifications leave it as it was.
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        Map<String, Object> map = new HashMap<>();
        map.put("type", "1");
        ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanHeadList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                binding.tab.removeAllTabs();
                // If no heads come back, id keeps its previous value (null on first load) and
                // getList still runs with that headId.
                if (bean.dataList.size() > 0) {
                    for (ListBean listBean1 : bean.dataList) {
                        // The head id is stored as the tab tag so onTabSelected can read it back.
                        binding.tab.addTab(binding.tab.newTab().setText(listBean1.name).setTag(listBean1.id));
                    }
                    // Preset to the first head so the first getList already filters by it.
                    id = bean.dataList.get(0).id;
                }
                hideToolTipText(binding.tab);
                getList();
            }
        });
    }

    @Override
    public void initListener() {
        baseBinding.title.setOnClickListener(view -> {
            // Scrolls the grid back to the top when isFastDoubleClick reports a quick repeat tap
            // on the title.
            if (ActivityUtil.isFastDoubleClick()) binding.layout.recycler.scrollToPosition(0);
        });
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.startActivity(mContext, new Intent(mContext, UploadZuopinAcivity.class));
            }
        });

        baseBinding.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "作品上传规则");
                intent.putExtra("id", "3");
                ActivityUtil.startActivity(mContext, intent);
            }
        });
        binding.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three buttons highlights itself, clears the other two, sets its own
                // state value and reloads. Only the state string differs between them.
                binding.text.setBackgroundResource(R.drawable.rect_1affd5a1_4);
                binding.text.setTextColor(Color.parseColor("#FFD5A1"));

                binding.text1.setBackground(null);
                binding.text1.setTextColor(Color.parseColor("#917A60"));

                binding.text2.setBackground(null);
                binding.text2.setTextColor(Color.parseColor("#917A60"));

                state = "1";
                refresh();
            }
        });
        binding.text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.text1.setBackgroundResource(R.drawable.rect_1affd5a1_4);
                binding.text1.setTextColor(Color.parseColor("#FFD5A1"));

                binding.text.setBackground(null);
                binding.text.setTextColor(Color.parseColor("#917A60"));

                binding.text2.setBackground(null);
                binding.text2.setTextColor(Color.parseColor("#917A60"));
                state = "2";
                refresh();
            }
        });
        binding.text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.text2.setBackgroundResource(R.drawable.rect_1affd5a1_4);
                binding.text2.setTextColor(Color.parseColor("#FFD5A1"));

                binding.text1.setBackground(null);
                binding.text1.setTextColor(Color.parseColor("#917A60"));

                binding.text.setBackground(null);
                binding.text.setTextColor(Color.parseColor("#917A60"));

                state = "3";
                refresh();
            }
        });
        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // type is the tab position, not the head id, so the visibility rules below follow
                // the order in which the server returned the heads.
                id = (String) tab.getTag();
                type = tab.getPosition();
                binding.btnSubmit.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
                binding.ll.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
                binding.line.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
                refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        binding.search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Drawable drawable = binding.search.getCompoundDrawables()[0];
                    // An ACTION_UP whose x lies within the left padding plus the left drawable's
                    // width counts as a tap on the search icon. Touches elsewhere in the field
                    // start no search.
                    if (drawable != null && event.getX() < (binding.search.getPaddingLeft() + drawable.getIntrinsicWidth())) {
                        KeyboardUtil.hideKeyboard(mContext);
                        keyword = binding.search.getText().toString();
                        refresh();
                    }
                }
                // Returning false lets the field still handle the touch, so focus and cursor
                // placement keep working.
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
                return false;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // Type 6 reloads only while the tab at position 2 is selected, and it clears the grid
        // first. Types 11 and 16 reload page one from any tab and leave the current items visible
        // until the reply replaces them.
        if (event.type == 6 && type == 2) {
            refresh();
        } else if (event.type == 11 || event.type == 16) {
            pageNo = 1;
            getList();
        }
    }

    public void refresh() {
        // Clears the grid at once so old results don't show under the new filter.
        adapter.loadData(null);
        // While the refresh layout is idle, the reload goes through its autoRefresh. In any other
        // state autoRefresh would not start, so pageNo is reset and getList is called directly.
        if (binding.layout.refreshLayout.getState() == RefreshState.None) {
            binding.layout.refreshLayout.autoRefresh();
        } else {
            pageNo = 1;
            getList();
        }
    }

    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        map.put("headId", id);
        map.put("keyword", keyword);
        if (type == 0) {
            map.put("state", state);
        } else {
            // Tabs other than position 0 send an empty state.
            map.put("state", "");
        }
        map.put("pageNo", pageNo);
        // The filters are copied when the request is sent, so the reply can be matched against the
        // selection at the time it arrives.
        final String requestId = id;
        final String requestState = state;
        ObservableUtil.addObservable(RetrofitClient.getApiService().wangluozhanPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // Example: page one is requested for head A, then the user taps head B. id is now
                // B, so A's reply returns here unused. The state test applies only on the first
                // tab, because only there was a state sent.
                if (!TextUtils.equals(requestId, id) || (type == 0 && !requestState.equals(state))) {
                    return;
                }
                totalPage = bean.totalPage;
                // Page one replaces the grid contents; any later page is appended.
                if (pageNo == 1) {
                    adapter.loadData(bean.dataList);
                } else
                    adapter.addData(bean.dataList);
            }
        });
    }
}
