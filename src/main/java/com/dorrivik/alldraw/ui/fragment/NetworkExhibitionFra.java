/*
 * Shows a paged two-column staggered grid of exhibition works fetched for one head id, with
 * keyword search and, when type is 1, a three-tab state filter. init builds the grid and calls
 * refresh(). The tabs, the search field and incoming RefreshEvents all restart the listing, either
 * through refresh() or by setting pageNo to 1 and calling getList(). getList posts keyword, state
 * and pageNo, then replaces or appends the adapter data depending on pageNo. keyword and state are
 * shared between the listeners and getList, and type decides which controls show and whether state
 * is sent.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.HzhOnLineAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.FraNetworkexhibitionBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.mine.UploadZuopinAcivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.view.MyItemDecoration;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络展
 */
public class NetworkExhibitionFra extends BaseFragment<FraNetworkexhibitionBinding> {
    /**
     * Mode flag: 1 shows the filter row and sends the selected state, 3 shows the upload button
     * and reacts to event type 6, and other values show neither.
     */
    private int type;
    private String id;
    private HzhOnLineAdapter adapter;

    public NetworkExhibitionFra(int type, String id) {
        this.type = type;
        this.id = id;
    }

    @Override
    protected FraNetworkexhibitionBinding getBinding() {
        return FraNetworkexhibitionBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        adapter = new HzhOnLineAdapter();
        binding.layout.recycler.setAdapter(adapter);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the staggered layout from reshuffling items between columns to
        // close gaps, so items keep their positions while scrolling.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        binding.layout.recycler.setLayoutManager(layoutManager);
        // A zero change duration keeps items from cross-fading when they are rebound, for example
        // after a page is appended.
        binding.layout.recycler.getItemAnimator().setChangeDuration(0);
        // The guard stops a second decoration being added if init runs again on the same
        // RecyclerView, which would double the spacing.
        if (binding.layout.recycler.getItemDecorationCount() == 0) {
            binding.layout.recycler.addItemDecoration(new MyItemDecoration());
        }
        refresh(binding.layout.refreshLayout);
        // The no-data label is updated only on whole-list onChanged notifications, so it shows
        // when a full reload leaves the adapter empty.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        binding.btnSubmit.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        binding.ll.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        refresh();
    }

    @Override
    public void initListener() {
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getContext(), new Intent(getContext(), UploadZuopinAcivity.class));
            }
        });
        binding.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab handler highlights its own label and resets the other two, so only one
                // tab looks selected; the tabs text, text1 and text2 set state to "1", "2" and
                // "3".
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
            public void onClick(View v) {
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
            public void onClick(View v) {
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
        // An ACTION_UP whose x lies inside the left padding plus the left drawable's width counts
        // as a tap on the search icon. With 12px padding and a 24px icon, any x below 36 searches.
        // Returning false lets the field still handle the touch for focus and the cursor.
        binding.search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    Drawable drawable = binding.search.getCompoundDrawables()[0];
                    if (drawable != null) {
                        if (motionEvent.getX() < binding.search.getPaddingLeft() + drawable.getIntrinsicWidth()) {
                            KeyboardUtil.hideKeyboard(getActivity());
                            keyword = binding.search.getText().toString();
                            refresh();
                        }
                    }
                }
                return false;
            }
        });
        // The keyboard's search action runs the same search as the icon. Returning false leaves
        // the default editor-action handling in place.
        binding.search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideKeyboard(getActivity());
                    keyword = binding.search.getText().toString();
                    refresh();
                }
                return false;
            }
        });
    }

    /**
     * Stays null until the first search, and is sent as null in the request until then.
     */
    private String keyword;

    /**
     * Clears the list first so old results vanish at once. If the layout is idle, autoRefresh
     * starts its refresh. Otherwise a refresh or load is already running and autoRefresh would not
     * start another, so page 1 is fetched directly.
     */
    public void refresh(){
        adapter.loadData(null);
        if (binding.layout.refreshLayout.getState() == RefreshState.None){
            binding.layout.refreshLayout.autoRefresh();
        }else {
            pageNo = 1;
            getList();
        }
    }

    /**
     * Defaults to "1", the value the first tab sets.
     */
    private String state = "1";

    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        map.put("headId", id);
        map.put("keyword", keyword);
        // Only type 1 sends the chosen state; other types send an empty string, so a leftover tab
        // choice never reaches their query.
        if (type == 1){
            map.put("state", state);
        }else {
            map.put("state", "");
        }
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().wangluozhanPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                totalPage = bean.totalPage;
                // Page 1 replaces the list and later pages append. totalPage is kept for the
                // paging logic of the base class.
                if (pageNo == 1) {
                    adapter.loadData(bean.dataList);
                } else {
                    adapter.addData(bean.dataList);
                }
            }
        });
    }

    @Override
    public void onMessageEvent(RefreshEvent event) {
        super.onMessageEvent(event);
        // Event type 6 reloads only the upload mode (type 3) and clears the list first. Event type
        // 11 reloads page 1 in every mode without clearing, so the old items stay visible until
        // the response replaces them.
        if (event.type == 6 && type == 3) {
            refresh();
        } else if (event.type == 11) {
            pageNo = 1;
            getList();
        }
    }
}
