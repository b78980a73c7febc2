/*
 * Pages a server list into CollectAdapter, using the shoucangPage request when classify is 1 and
 * canzhanPage when it is 2, and opens a detail or follow-up screen when a row is tapped. refresh()
 * resets the adapter and restarts at page one, either through the refresh layout or by calling
 * getList directly. Search input, tab changes, a RefreshEvent of type 16 and a finished delete all
 * lead back to it. In manage mode, which CollectManageEvent switches on and off, the row
 * checkboxes and the select-all box share selectList. That list holds the ids that btnSubmit joins
 * into one delete request, and the isChange flag lets row clicks move the select-all box without
 * its listener rewriting every row.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.adapter.CollectAdapter;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.CollectManageEvent;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.FraMyCollectBinding;
import com.dorrivik.alldraw.databinding.ItemCollectBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.DetailCourseActivity;
import com.dorrivik.alldraw.ui.home.DetailEventActivity;
import com.dorrivik.alldraw.ui.home.DetailGoodsActivity;
import com.dorrivik.alldraw.ui.home.DetailWangluozhanActivity;
import com.dorrivik.alldraw.ui.home.DetailZuoPinActivity;
import com.dorrivik.alldraw.ui.mine.EventBaomingActivity;
import com.dorrivik.alldraw.ui.mine.EventZuopinActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCollectFra extends BaseFragment<FraMyCollectBinding> {

    private CollectAdapter adapter;
    /**
     * Last value received from CollectManageEvent; init reapplies it through setManage so a
     * rebuilt view keeps the current mode.
     */
    private boolean manageState;
    /**
     * Sent as the list's type filter: shoucangPage sends an empty string when this is -1, and
     * canzhanPage sends an empty string when it is 1.
     */
    private int type;
    private int classify;//1收藏 2参展
    private String keyword;
    /**
     * Ids of the ticked rows, kept free of duplicates by the row listener, emptied whenever page
     * one arrives, and joined by shoucangDelete.
     */
    ArrayList<String> selectList = new ArrayList<>();
    /**
     * Status filter sent only by canzhanPage: "1" to "3" while the three tabs are shown, otherwise
     * an empty string.
     */
    private String state = "";
    /**
     * When false, the next select-all change skips the bulk update and only sets this back to
     * true; row clicks clear it just before they change the box themselves.
     */
    private boolean isChange = true;

    /**
     * @param classify 1收藏 2参展
     * @param type     类型
     */
    public MyCollectFra(int classify, int type) {
        this.type = type;
        this.classify = classify;
    }

    @Override
    protected FraMyCollectBinding getBinding() {
        return FraMyCollectBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        binding.searchEdit.setVisibility(classify == 2 ? View.GONE : View.VISIBLE);
        // selectList and the select-all box belong to the fragment, not the view, so each init
        // starts them from an empty selection.
        selectList.clear();
        binding.ckb.setChecked(false);
        adapter = new CollectAdapter(classify);
        binding.layout.recycler.setAdapter(adapter);
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        refresh(binding.layout.refreshLayout);
        // Only onChanged is overridden, so the no-data text is updated after full data-set
        // changes, not after item-range notifications.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        // Only the exhibition list of type 3 gets status tabs; state starts at "1" to match the
        // first tab, since tab position p maps to state p+1.
        if (classify == 2 && type == 3) {
            state = "1";
            binding.tab.setVisibility(View.VISIBLE);
            binding.tab.addTab(binding.tab.newTab().setText("复评"));
            binding.tab.addTab(binding.tab.newTab().setText("入选"));
            binding.tab.addTab(binding.tab.newTab().setText("获奖"));
            hideToolTipText(binding.tab);
        } else {
            state = "";
            binding.tab.setVisibility(View.GONE);
        }
        refresh();
        setManage(manageState);

    }

    @Override
    public void initListener() {
        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0, 1 and 2 become "1", "2" and "3"; for example, the third tab reloads
                // with state "3".
                state = (tab.getPosition() + 1) + "";
                refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        adapter.setCheckListener(new CollectAdapter.onCheckListener() {
            @Override
            public void onItem(int position, ItemCollectBinding binding) {
                // Keeps the row's isCheck in step with its checkbox, then updates selectList and,
                // where needed, the select-all box.
                adapter.getData().get(position).isCheck = binding.ckb.isChecked();
                if (binding.ckb.isChecked()) {
                    // indexOf guard keeps ids unique, so the size check below can compare against
                    // the row count.
                    if (selectList.indexOf(adapter.getData().get(position).id) == -1) {
                        selectList.add(adapter.getData().get(position).id);
                    }

                    // Example: three rows are loaded and two ids are selected; ticking the third
                    // makes the size 3, equal to getItemCount, so the box is ticked with isChange
                    // false and its listener leaves the rows alone.
                    if (selectList.size() == adapter.getItemCount()) {
                        isChange = false;
                        MyCollectFra.this.binding.ckb.setChecked(true);
                    } else {
                        isChange = true;
                    }
                } else {
                    // If the box was ticked, isChange becomes false so the forced untick below
                    // keeps the other selections. If the box was already clear, setChecked(false)
                    // raises no change and isChange stays true.
                    isChange = !MyCollectFra.this.binding.ckb.isChecked();
                    selectList.remove(adapter.getData().get(position).id);
                    MyCollectFra.this.binding.ckb.setChecked(false);
                }

            }
        });

        binding.ckb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A change made by the user rebuilds selectList from every loaded row, holding all
                // ids when ticked and none when cleared, then redraws the list.
                if (isChange) {
                    selectList.clear();
                    for (ListBean bean : adapter.getData()) {
                        bean.isCheck = isChecked;
                        if (isChecked) {
                            selectList.add(bean.id);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                // Reset after every change, so the skip applies only to the one programmatic
                // change a row click triggers.
                isChange = true;
            }
        });

        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAD", "btnSubmit:" + selectList.toString());
                shoucangDelete();
            }
        });
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object item, int position) {
                ListBean bean = adapter.getData().get(position);
                // Collected rows open by bean.type and pass typeId. Type "1" picks its screen by
                // htype and passes a type extra of 3 or 1. Any type or htype not matched here does
                // nothing.
                if (classify == 1) {
                    switch (bean.type) {
                        case "1"://活动
                            if (TextUtils.equals("1", bean.htype)) {
                                Intent intent = new Intent(getContext(), DetailEventActivity.class);
                                intent.putExtra("id", bean.typeId);
                                intent.putExtra("type", 3);
                                ActivityUtil.startActivity(getContext(), intent);
                            } else if (TextUtils.equals("2", bean.htype)) {
                                Intent intent = new Intent(getContext(), DetailWangluozhanActivity.class);
                                intent.putExtra("id", bean.typeId);
                                intent.putExtra("type", 1);
                                ActivityUtil.startActivity(getContext(), intent);
                            }
                            break;
                        case "2":
                            Intent intent = new Intent(getContext(), DetailCourseActivity.class);
                            intent.putExtra("id", bean.typeId);
                            intent.putExtra("img", bean.img);//课程封面
                            ActivityUtil.startActivity(getContext(), intent);
                            break;
                        case "3":
                            intent = new Intent(getContext(), DetailGoodsActivity.class);
                            intent.putExtra("id", bean.typeId);
                            ActivityUtil.startActivity(getContext(), intent);
                            break;
                        case "4":
                            intent = new Intent(getContext(), DetailZuoPinActivity.class);
                            intent.putExtra("id", bean.typeId);
                            ActivityUtil.startActivity(getContext(), intent);
                            break;
                    }
                } else if (classify == 2) {
                    // Exhibition rows pass bean.id. With state "0", a row opens only when
                    // zhanlanState is "1", and ifShangchuanZuoping picks the upload screen or the
                    // sign-up screen; any other state opens the works screen.
                    if (TextUtils.equals("0", bean.state)) {
                        if (TextUtils.equals("1", bean.ifShangchuanZuoping)) {//上传作品
                            if (!TextUtils.equals("1", bean.zhanlanState)) {
                                return;
                            }
                            Intent intent = new Intent(getContext(), EventZuopinActivity.class);
                            intent.putExtra("id", bean.id);
                            ActivityUtil.startActivity(getContext(), intent);
                        } else {//报名
                            if (!TextUtils.equals("1", bean.zhanlanState)) {
                                return;
                            }
                            Intent intent = new Intent(getContext(), EventBaomingActivity.class);
                            intent.putExtra("id", bean.id);
                            ActivityUtil.startActivity(getContext(), intent);
                        }
                    } else {
                        Intent intent = new Intent(getContext(), EventZuopinActivity.class);
                        intent.putExtra("id", bean.id);
                        ActivityUtil.startActivity(getContext(), intent);
                    }
                }
            }
        });
        binding.searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener always returns false, so the EditText still handles the touch
                // normally whether or not a search starts.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 检查是否点击了搜索图标
                    Drawable drawable = binding.searchEdit.getCompoundDrawables()[0];
                    // An ACTION_UP whose x is less than the view's left padding plus the left drawable's
                    // width starts a search. getCompoundDrawables()[0] is the left drawable.
                    if (drawable != null && event.getX() < binding.searchEdit.getPaddingLeft() + drawable.getIntrinsicWidth()) {
                        KeyboardUtil.hideKeyboard(getActivity());
                        keyword = binding.searchEdit.getText().toString();
                        refresh();
                    }
                }
                return false;
            }
        });
        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 检查是否是键盘上的搜索按钮
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideKeyboard(getActivity());
                    // 在这里处理搜索操作
                    keyword = binding.searchEdit.getText().toString();
                    refresh();
                }
                // Returning false leaves the keyboard action to its default handling after the
                // search is started.
                return false;
            }
        });
    }

    @Override
    public void getList() {
        super.getList();
        // Calls made before init has created the adapter request nothing.
        if (adapter == null) {
            return;
        }
        if (classify == 1) {
            // On page one of collections, the select-all box is cleared with isChange true, so its
            // listener also empties selectList and unticks every loaded row before the new
            // request.
            if (pageNo == 1) {
                isChange = true;
                binding.ckb.setChecked(false);
            }
            shoucangPage();
        } else if (classify == 2) {
            canzhanPage();
        }
    }

    public void setManage(boolean manage) {
        if (adapter == null) {
            return;
        }
        // Passes the mode to the adapter and redraws every row; bottomLayout is shown only in
        // manage mode.
        adapter.setShow(manage);
        adapter.notifyDataSetChanged();
        if (manage) {
            binding.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            binding.bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 收藏分页列表
     */
    private void shoucangPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("keyword", keyword);
        // -1 means no type filter and is sent as an empty string.
        if (type == -1) {
            map.put("type", "");
        } else {
            map.put("type", type);
        }
        ObservableUtil.addObservable(RetrofitClient.getApiService().shoucangPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> result) {
                super.onResponse(result);
                // totalPage is stored before the rows are applied.
                totalPage = result.totalPage;
                // Page one replaces the rows and drops the selection, because the old ids may no
                // longer be listed; later pages are appended.
                if (pageNo == 1) {
                    selectList.clear();
                    adapter.loadData(result.dataList);
                } else {
                    adapter.addData(result.dataList);
                }
            }
        });
    }

    /**
     * 活动参展分页列表
     */
    private void canzhanPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("keyword", keyword);
        // Here 1, not -1, is the value sent as an empty type.
        if (type == 1) {
            map.put("type", "");
        } else {
            map.put("type", type);
        }
        // Carries the tab status; it is an empty string when no tabs are shown.
        map.put("state", state);
        ObservableUtil.addObservable(RetrofitClient.getApiService().canzhanPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> result) {
                super.onResponse(result);
                totalPage = result.totalPage;
                if (pageNo == 1) {
                    selectList.clear();
                    adapter.loadData(result.dataList);
                } else {
                    adapter.addData(result.dataList);
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    private void shoucangDelete() {
        // An empty selection shows a toast and sends no request.
        if (selectList.size() <= 0) {
            ToastUtil.toastForShort("请选择");
            return;
        }
        // Joins the ids with commas and no trailing separator; for example, ["5", "9"] becomes
        // "5,9".
        StringBuilder ids = new StringBuilder();
        for (String item : selectList) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(item);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("ids", ids.toString());
        ObservableUtil.addObservable(RetrofitClient.getApiService().shoucangDelete(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(getContext()) {
            @Override
            public void onResponse(ResultBean<String> result) {
                super.onResponse(result);
                // Reloads from page one after the delete, which also empties selectList in
                // shoucangPage.
                binding.layout.refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Stores the keyword, which the next page request sends, before reloading.
     */
    public void refresh(String keyword) {
        this.keyword = keyword;
        refresh();
    }

    public void refresh() {
        if (adapter != null) {
            // Resets the adapter with null data before page one is requested.
            adapter.loadData(null);
        }
        // When the layout is idle the reload goes through autoRefresh; in any other state page one
        // is fetched directly.
        if (binding.layout.refreshLayout.getState() == RefreshState.None) {
            binding.layout.refreshLayout.autoRefresh();
        } else {
            pageNo = 1;
            getList();
        }
    }

    @Override
    public void onMessageEvent(RefreshEvent event) {
        super.onMessageEvent(event);
        // Only RefreshEvents of type 16 reload this list; all types still reach the base handler
        // first.
        if (event.type == 16) {
            refresh();
        }
    }

    /**
     * 是否管理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CollectManageEvent onMessageEvent) {
        // Stored so that init can reapply the mode when the view is built again.
        manageState = onMessageEvent.manageState;
        setManage(manageState);
    }

}
