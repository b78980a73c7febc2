/*
 * Lists courses for one of several study sections, chosen by the integer "type" intent extra. That
 * type first fetches the head type list, whose entries become the tab titles, and the first
 * entry's id becomes the active tab id for the first page request. Each page request sends the tab
 * id, search keyword and page number. It goes to suzhijiaoyuPage when type is 5 and to kechengPage
 * otherwise, and then either replaces or extends the adapter's rows. Changing tab, searching, or a
 * PayEvent of type 1 all go through refresh, which clears the rows and restarts from the first
 * page.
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
import com.dorrivik.alldraw.adapter.ExhibitionTrainAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.PayEvent;
import com.dorrivik.alldraw.databinding.ActivityStudyTeachertrainBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.DetailCourseActivity;
import com.dorrivik.alldraw.ui.home.DetailSuzhiActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 示范篇  展览篇 教师培训
 */
public class ExhibitionTrainActivity extends BaseActivity<ActivityStudyTeachertrainBinding> {
    /**
     * Shared by the page callbacks, the item click handler and the empty-view observer.
     */
    private ExhibitionTrainAdapter adapter;
    /**
     * Section selector read once from the intent, 0 when the extra is absent. It picks the head
     * list, the page endpoint and the detail screen.
     */
    private int type;
    private String typeId; // tab id
    private String keyword; // 搜索关键字

    /**
     * Head type entries backing the tabs. A tab position indexes into this list to find its id, so
     * it must keep the same order as the titles given to the tab strip.
     */
    ArrayList<ListBean> list = new ArrayList<>();

    @Override
    protected ActivityStudyTeachertrainBinding getBinding() {
        return ActivityStudyTeachertrainBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.titleLayout.setVisibility(View.GONE);
        binding.rightText.setVisibility(View.GONE);
        binding.tab2.setVisibility(View.GONE);
        type = getIntent().getIntExtra("type", 0);
        adapter = new ExhibitionTrainAdapter();
        binding.layout.recycler.setAdapter(adapter);
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        refresh(binding.layout.refreshLayout);

        // Shows the no-data text whenever the adapter reports a full data change that leaves zero
        // rows, and hides it otherwise.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        Map<String, Object> map = new HashMap<>();
        // The raw integer type goes to the head list request, unlike getList, which maps some
        // types to strings.
        map.put("type", type);
        ObservableUtil.addObservable(RetrofitClient.getApiService().headTypeList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                list = bean.dataList;
                if (bean.dataList.size() > 0) {
                    String[] tabItems = new String[bean.dataList.size()];
                    for (int i = 0; i < bean.dataList.size(); i++) {
                        tabItems[i] = bean.dataList.get(i).name;
                    }
                    // The first tab is the initial selection, so its id is used for the first page
                    // before any tab event fires.
                    typeId = list.get(0).id;
                    binding.tab.setData(tabItems);

                    // The first page is requested only once a tab id exists. With an empty head
                    // list no page is loaded.
                    getList();
                }
            }
        });
    }

    @Override
    public void initListener() {
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object data, int position) {
                 // Section 5 rows open DetailSuzhiActivity with a fixed type of 1. Every other
                 // section opens DetailCourseActivity, with the row's cover passed as "img".
                 if(type==5){
                     Intent intent = new Intent(mContext, DetailSuzhiActivity.class);
                     intent.putExtra("type", 1);
                     intent.putExtra("id", adapter.getData().get(position).id);
                     ActivityUtil.startActivity(mContext, intent);
                 }else{
                     Intent intent = new Intent(mContext, DetailCourseActivity.class);
                     intent.putExtra("id", adapter.getData().get(position).id);
                     intent.putExtra("img", adapter.getData().get(position).cover);
                     ActivityUtil.startActivity(mContext, intent);
                 }
            }
        });

        binding.tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A new tab drops the previous search: keyword and search box are both cleared
                // before reloading.
                typeId = list.get(position).id;
                keyword = null;
                binding.search.setText(null);
                refresh();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // 搜索
        binding.search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getCompoundDrawables returns left, top, right and bottom in that order, so
                    // index 0 is the icon on the field's left edge.
                    Drawable drawable = binding.search.getCompoundDrawables()[0];
                    // The touch counts as a tap on the icon when it lands within the left padding
                    // plus the icon width. With 20px padding and a 48px icon, any x below 68
                    // triggers a search.
                    if (drawable != null && event.getX() < binding.search.getPaddingLeft() + drawable.getIntrinsicWidth()) {
                        KeyboardUtil.hideKeyboard(mContext);
                        keyword = binding.search.getText().toString();
                        refresh();
                    }
                }
                // Returning false lets the text field still handle the touch, so focus and the
                // cursor keep working.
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
                // Returning false leaves the editor action unconsumed, so the field's default
                // handling still runs.
                return false;
            }
        });

    }

    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        // Only sections 3, 4 and 7 send a "type", mapped to "1", "2" and "3". Other sections,
        // including 5, send none.
        if (type == 3) {
            map.put("type", "1");
        } else if (type == 4) {
            map.put("type", "2");
        } else if (type == 7) {
            map.put("type", "3");
        }
        map.put("typeId", typeId);
        // keyword is null until a search is made and again after a tab change.
        map.put("keyword", keyword);
        map.put("pageNo", pageNo);
        if(type==5){
            ObservableUtil.addObservable(RetrofitClient.getApiService().suzhijiaoyuPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
                @Override
                public void onResponse(ResultBean<ListBean> bean) {
                    super.onResponse(bean);
                    totalPage = bean.totalPage;
                    // Page 1 replaces the rows, so a refresh never mixes in stale items. Later
                    // pages append.
                    if (pageNo == 1)
                        adapter.loadData(bean.dataList);
                    else
                        adapter.addData(bean.dataList);
                }
            });
        }else{
            ObservableUtil.addObservable(RetrofitClient.getApiService().kechengPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
                @Override
                public void onResponse(ResultBean<ListBean> bean) {
                    super.onResponse(bean);
                    totalPage = bean.totalPage;
                    if (pageNo == 1)
                        adapter.loadData(bean.dataList);
                    else
                        adapter.addData(bean.dataList);
                }
            });
        }
    }

    public void refresh() {
        // Clearing the rows first empties the list at once while the new data loads.
        adapter.loadData(null);
        // When the refresh layout is idle it is asked to start its own refresh. If it is already
        // busy, the page counter is reset to 1 and the first page is fetched directly.
        if (binding.layout.refreshLayout.getState() == RefreshState.None) {
            binding.layout.refreshLayout.autoRefresh();
        } else {
            pageNo = 1;
            getList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event) {
        // Only PayEvent type 1 reloads the list; other event types are ignored.
        if (event.type == 1) {
            refresh();
        }
    }
}
