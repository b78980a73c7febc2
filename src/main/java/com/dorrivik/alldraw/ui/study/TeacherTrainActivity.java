/*
 * Lists teacher-training courses filtered by a server-supplied category, a two-tab type and an
 * optional keyword. init requests the category list and fills the top tab bar with the names. If
 * any categories come back, it selects the first one with type "1" and calls refresh. Every filter
 * change goes through refresh, which clears the adapter and restarts at page 1. getList sends the
 * current type, typeId, keyword and pageNo; it replaces the rows for page 1 and appends them for
 * later pages.
 */
package com.dorrivik.alldraw.ui.study;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.adapter.TeacherTrainAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityStudyTeachertrainBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TeacherTrainActivity extends BaseActivity<ActivityStudyTeachertrainBinding> {
    private TeacherTrainAdapter adapter;
    /**
     * Categories kept in the same order as the top tab titles, so a tab position indexes straight
     * into this list.
     */
    ArrayList<ListBean> list = new ArrayList<>();
    private String type;//1精选。2免费
    /**
     * Filters read by getList. typeId and type stay null until the category list returns, and
     * keyword stays null until a search runs.
     */
    private String typeId;
    private String keyword;
    @Override
    protected ActivityStudyTeachertrainBinding getBinding() {
        return ActivityStudyTeachertrainBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.titleLayout.setVisibility(View.GONE);
        adapter=new TeacherTrainAdapter();
        binding.layout.recycler.setAdapter(adapter);
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        refresh(binding.layout.refreshLayout);
        // Shows the no-data text whenever a full change notification leaves the adapter empty, for
        // example right after refresh clears it.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(adapter.getItemCount()>0?View.GONE:View.VISIBLE);
            }
        });
        binding.tab2.addTab(binding.tab2.newTab().setText("精选好课"));
        binding.tab2.addTab(binding.tab2.newTab().setText("免费课程"));
        Map<String, Object> map = new HashMap<>();
        map.put("type", "2");
        ObservableUtil.addObservable(RetrofitClient.getApiService().headTypeList(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<ListBean>(mContext) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        list.clear();
                       list.addAll(bean.dataList);
                        // With no categories, typeId and type stay null and no course request
                        // starts here. With three names, ss has length 3, and the first category
                        // becomes the initial filter.
                        if (list.size()>0){
                            String[] ss=new String[list.size()];
                            for (int i=0;i<bean.dataList.size();i++){
                                ss[i]=bean.dataList.get(i).name;
                            }
                            binding.tab.setData(ss);
                            typeId=list.get(0).id;
                            type="1";
                            refresh();
                        }
                    }
                });
    }

    @Override
    public void initListener() {
        binding.back.setOnClickListener(v -> {
            finish();
        });
        binding.tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Switching category clears the keyword and the search box but keeps the type
                // chosen in tab2.
                typeId=list.get(position).id;
                keyword=null;
                binding.search.setText(null);
                refresh();
            }
            @Override
            public void onTabReselect(int position) {
            }
        });
        binding.tab2.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 gives "1" and position 1 gives "2". The keyword and typeId stay as
                // they are.
                type=tab.getPosition()+1+"";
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
                    Drawable drawableLeft = binding.search.getCompoundDrawables()[0];
                    // Only an up event whose x falls within the left padding plus the drawable's
                    // intrinsic width counts as a tap on the search icon. Returning false lets the
                    // EditText still handle the touch as usual.
                    if (drawableLeft != null && event.getX() < binding.search.getPaddingLeft() + drawableLeft.getIntrinsicWidth()) {
                        KeyboardUtil.hideKeyboard(mContext);
                        keyword=binding.search.getText().toString();
                        refresh();
                    }
                }
                return false;
            }
        });
        binding.search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action does the same as the icon tap: it hides the
                // keyboard, takes the box text as keyword, and reloads from page 1.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideKeyboard(mContext);
                    keyword=binding.search.getText().toString();
                    refresh();
                    return false;
                }
                return false;
            }
        });
    }

    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        map.put("type",type);
        map.put("typeId", typeId);
        map.put("keyword", keyword);
        // pageNo is the inherited paging field, which refresh resets to 1 before a new search.
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().jiaoshipeixunPage(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        // The inherited totalPage field is stored from each response.
                        totalPage=bean.totalPage;
                        // Page 1 replaces the rows, so a new filter never mixes with old results;
                        // later pages are appended.
                        if (pageNo==1){
                            adapter.loadData(bean.dataList);
                        }else {
                            adapter.addData(bean.dataList);
                        }

                    }
                });
    }


    public void refresh(){
        // Clearing first shows the no-data text until results arrive. When the layout is idle,
        // autoRefresh starts a refresh; if one is already running, pageNo is reset to 1 and
        // getList is called directly.
        adapter.loadData(null);
        if (binding.layout.refreshLayout.getState() == RefreshState.None) {
            binding.layout.refreshLayout.autoRefresh();
        }else {
            pageNo=1;
            getList();
        }
    }
}
