/*
 * Shows a week row or a 30-day grid of dates and, below it, a paged list of the entries for the
 * chosen day, with multi-select deletion and links to detail screens. Tapping a date reads the
 * record id stored as the cell's tag. refresh() then clears the list, loads page one through
 * getList and zujiRecordPage, and reloads the grid's records through zujiPage. The item checkboxes
 * and the select-all box share selectList. The isChange flag tells the select-all listener whether
 * a change came from the user, so the selection is rebuilt, or from code, so it is left alone.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.CollectAdapter;
import com.dorrivik.alldraw.adapter.GridDateAdapter;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.base.DateBean;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.CalenderDataItemBinding;
import com.dorrivik.alldraw.databinding.FraMyZujiBinding;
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
import com.dorrivik.alldraw.util.ActivityUtil;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyZujiFra extends BaseFragment<FraMyZujiBinding> {
    /**
     * Ids of the ticked entries; the item check listener adds an id only when absent, and
     * deleteZujiRecord joins them with commas.
     */
    ArrayList<String> selectList = new ArrayList<>();
    /**
     * Thirty days ending today, oldest first, preceded by empty DateBeans so the oldest day falls
     * in its weekday column of the 7-wide grid.
     */
    ArrayList<DateBean> monthDate = new ArrayList<>();
    /**
     * Seven days of the current week, Sunday to Saturday.
     */
    ArrayList<DateBean> weekDate = new ArrayList<>();

    private GridDateAdapter dateAdapter;
    private CollectAdapter adapter;
    /**
     * Record id of the selected day; when empty or null, getList shows an empty list and makes no
     * request.
     */
    private String id;
    /**
     * When false, the next select-all change was made by code and must not rebuild selectList; the
     * select-all listener sets it back to true after every change.
     */
    private boolean isChange = true;
    /**
     * Sent as "type" in each zujiRecordPage request.
     */
    private String type;
    /**
     * Day records given at construction; init searches them for today's nianYueRi and passes them
     * to the date adapter, whose list zujiPage later replaces.
     */
    ArrayList<ListBean> zujiList;


    public MyZujiFra(String type, ArrayList<ListBean> zujiList) {
        this.type = type;
        this.zujiList = zujiList;
    }

    @Override
    protected FraMyZujiBinding getBinding() {
        return FraMyZujiBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        selectList.clear();
        binding.ckb.setChecked(false);
        adapter = new CollectAdapter(1);
        binding.layout.recycler.setAdapter(adapter);
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        refresh(binding.layout.refreshLayout);
        adapter.notifyDataSetChanged();
        // Only onChanged is overridden, so the no-data text follows whole-data notifications such
        // as notifyDataSetChanged and shows when the list is empty.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        //初始化
        dateAdapter = new GridDateAdapter(zujiList);
        binding.recycler.setAdapter(dateAdapter);
        // Seven columns, one per weekday with Sunday first, which matches the blank padding built
        // in initDateData.
        binding.recycler.setLayoutManager(new GridLayoutManager(getContext(), 7));
        //获取月份数据
        initDateData();

        // 获取当前日期
        Date date = Calendar.getInstance().getTime();
        // 定义日期格式
        String currentDate = new SimpleDateFormat("yyyy-MM-dd")
                .format(date);
        // Today's date in the same yyyy-MM-dd form as the DateBeans and nianYueRi, so plain string
        // equality can match them.
        dateAdapter.setCurrentDate(currentDate);
        // The week row is shown first; arrowSwitch swaps in monthDate.
        dateAdapter.addData(weekDate);
        // If one of the given records is for today, its id is selected and its entries load at
        // once; otherwise the list stays empty until a date is tapped.
        if (zujiList != null)
            for (ListBean zuji : zujiList) {
                if (TextUtils.equals(currentDate, zuji.nianYueRi)) {
                    id = zuji.id;
                    refresh();
                    break;
                }
            }
    }

    private void initDateData() {
        // 获取需要的时间
        Calendar calendar = Calendar.getInstance();
        //获取今天日期
        Date date = calendar.getTime();
        binding.monthTv.setText(new SimpleDateFormat("yyyy-MM")
                .format(date));

        // 最近30天，不足一周的位置用空日期补齐
        monthDate.clear();
        // Each earlier day is inserted at index 0, so after the loop the list runs from 29 days
        // ago up to today.
        monthDate.add(0, new DateBean(new SimpleDateFormat("yyyy-MM-dd")
                .format(calendar.getTime())));
        for (int i = 0; i < 29; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            monthDate.add(0, new DateBean(new SimpleDateFormat("yyyy-MM-dd")
                    .format(calendar.getTime())));
        }
        // calendar now holds the oldest day, and DAY_OF_WEEK runs from 1 for Sunday to 7 for
        // Saturday. A Wednesday (4) therefore gets 3 blanks and lands in the fourth column, while
        // a Sunday gets none.
        for (int i = 0; i < calendar.get(Calendar.DAY_OF_WEEK) - 1; i++) {
            monthDate.add(0, new DateBean(null));
        }
        weekDate.clear();
        Calendar caWeek = Calendar.getInstance();
        // With Sunday as the first day, setting DAY_OF_WEEK to Monday gives this week's Monday.
        // Stepping back one day and then forward six gives a row from Sunday to Saturday,
        // matching the Sunday-first grid.
        caWeek.setFirstDayOfWeek(Calendar.SUNDAY);
        // Starts from the same moment as the month label, so both views agree on today.
        caWeek.setTime(date);
        caWeek.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);// 获取周一
        caWeek.add(Calendar.DAY_OF_MONTH, -1);
        weekDate.add(new DateBean(new SimpleDateFormat("yyyy-MM-dd")
                .format(caWeek.getTime())));
        for (int i = 0; i < 6; i++) {
            caWeek.add(Calendar.DAY_OF_MONTH, 1);
            weekDate.add(new DateBean(new SimpleDateFormat("yyyy-MM-dd")
                    .format(caWeek.getTime())));
        }
    }

    @Override
    public void initListener() {
        dateAdapter.setItemListener(new BaseAdapter.onItemListener<CalenderDataItemBinding>() {
            @Override
            public void onItem(CalenderDataItemBinding binding, int position) {
                // Moves the circle highlight from the previously tapped cell to this one and makes
                // this cell's date the adapter's current date.
                if (dateAdapter.getLastBind() != null) {
                    dateAdapter.getLastBind().dateTv.setBackground(null);
                }
                binding.dateTv.setBackgroundResource(R.mipmap.ic_quan);
                dateAdapter.setLastBind(binding);
                dateAdapter.setCurrentDate(dateAdapter.getData().get(position).date);
                // A cell without a tag has no record for that day, so the list is cleared without
                // a request. With isChange true, unticking select-all also lets its listener clear
                // selectList if it was ticked.
                if (binding.dateTv.getTag() == null) {
                    id = "";
                    pageNo = 1;
                    isChange = true;
                    MyZujiFra.this.binding.ckb.setChecked(false);
                    adapter.loadData(null);
                } else {
                    // The tag holds that day's record id; refresh reloads page one for it.
                    id = (String) binding.dateTv.getTag();
                    refresh();
                }
            }
        });
        binding.arrowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the 30-day grid with its month label and divider; unchecked
                // returns to the week row.
                if (isChecked) {
                    binding.monthTv.setVisibility(View.VISIBLE);
                    binding.line.setVisibility(View.VISIBLE);
                    binding.text.setVisibility(View.VISIBLE);
                    dateAdapter.loadData(monthDate);
                } else {
                    binding.monthTv.setVisibility(View.GONE);
                    binding.line.setVisibility(View.GONE);
                    binding.text.setVisibility(View.GONE);
                    dateAdapter.loadData(weekDate);
                }
            }
        });
        adapter.setCheckListener(new CollectAdapter.onCheckListener() {
            @Override
            public void onItem(int position, ItemCollectBinding itemBinding) {
                // Copies the item's checkbox into its bean so the tick survives rebinding and
                // later notifyDataSetChanged calls.
                adapter.getData().get(position).isCheck = itemBinding.ckb.isChecked();
                if (itemBinding.ckb.isChecked()) {
                    if (selectList.indexOf(adapter.getData().get(position).id) == -1) {
                        selectList.add(adapter.getData().get(position).id);
                    }
                    // When every shown item is ticked, select-all is ticked too. isChange false
                    // keeps its listener from rebuilding the selection, and that listener then
                    // sets isChange back.
                    if (selectList.size() == adapter.getItemCount()) {
                        isChange = false;
                        binding.ckb.setChecked(true);
                    }
                } else {
                    // Unticking one item unticks select-all without clearing the other ticks.
                    // isChange is reset here as well, because setChecked(false) fires no listener
                    // when select-all was already unticked.
                    isChange = false;
                    selectList.remove(adapter.getData().get(position).id);
                    binding.ckb.setChecked(false);
                    isChange = true;
                }
            }
        });
        binding.ckb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a user change rebuilds the selection: ticking selects every loaded item,
                // unticking clears them all.
                if (isChange) {
                    selectList.clear();
                    for (ListBean listBean : adapter.getData()) {
                        listBean.isCheck = isChecked;
                        if (isChecked)
                            selectList.add(listBean.id);
                    }
                    adapter.notifyDataSetChanged();
                }
                isChange = true;
            }
        });
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAD", "btnSubmit:" + selectList.toString());
                deleteZujiRecord();
            }
        });
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object bind, int position) {
                // bean.type picks the detail screen and typeId is the id passed to it. Type 1
                // further splits on huazhanType, and values that match no case open nothing.
                ListBean bean = adapter.getData().get(position);
                switch (bean.type) {
                    case "1":
                        if (TextUtils.equals("1", bean.huazhanType)) {
                            Intent intent = new Intent(getContext(), DetailEventActivity.class);
                            intent.putExtra("id", bean.typeId);
                            intent.putExtra("type", 3);
                            ActivityUtil.startActivity(getContext(), intent);
                        } else if (TextUtils.equals("2", bean.huazhanType)) {
                            Intent intent = new Intent(getContext(), DetailWangluozhanActivity.class);
                            intent.putExtra("id", bean.typeId);
                            intent.putExtra("type", 1);
                            ActivityUtil.startActivity(getContext(), intent);
                        }
                        break;
                    case "2"://课程
                        Intent intent2 = new Intent(getContext(), DetailCourseActivity.class);
                        intent2.putExtra("id", bean.typeId);
                        intent2.putExtra("img", bean.img);
                        ActivityUtil.startActivity(getContext(), intent2);
                        break;
                    case "3"://商品
                        Intent intent3 = new Intent(getContext(), DetailGoodsActivity.class);
                        intent3.putExtra("id", bean.typeId);
                        ActivityUtil.startActivity(getContext(), intent3);
                        break;
                    case "4"://作品
                        Intent intent4 = new Intent(getContext(), DetailZuoPinActivity.class);
                        intent4.putExtra("id", bean.typeId);
                        ActivityUtil.startActivity(getContext(), intent4);
                        break;
                }
            }
        });
    }

    @Override
    public void getList() {
        super.getList();
        // Does nothing until init has created the adapter.
        if (adapter == null)
            return;
        // A first-page load starts with select-all unticked and no old selection.
        if (pageNo == 1) {
            selectList.clear();
            isChange = true;
            binding.ckb.setChecked(false);
        }
        // Without a record id there is nothing to fetch, so the list is emptied and the refresh
        // animation is ended here, since no request is made.
        if (TextUtils.isEmpty(id)) {
            pageNo = 1;
            isChange = true;
            binding.ckb.setChecked(false);
            adapter.loadData(null);
            binding.layout.refreshLayout.finishRefresh();
        } else {
            zujiRecordPage();
        }

    }

    /**
     * Switches the list in or out of selection mode. Either way any earlier selection is dropped
     * and every item unticked, and the delete bar is visible only in selection mode.
     */
    public void setManage(boolean isShow) {
        if (adapter == null)
            return;
        selectList.clear();
        binding.ckb.setChecked(false);
        for (ListBean listBean : adapter.getData()) {
            listBean.isCheck = false;
        }
        adapter.notifyDataSetChanged();
        adapter.setShow(isShow);
        adapter.notifyDataSetChanged();
        if (isShow) {
            binding.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            binding.bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches one page of entries for the selected record id and the fragment's type. Page 1
     * replaces the list and later pages append, while totalPage goes into the inherited field used
     * for paging.
     */
    private void zujiRecordPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("type", type);
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().zujiRecordPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                totalPage = bean.totalPage;
                if (pageNo == 1) {
                    adapter.loadData(bean.dataList);
                } else {
                    adapter.addData(bean.dataList);
                }
            }
        });
    }

    /**
     * Joins the selected ids with commas, so ["5","9"] becomes "5,9", and sends them as ids; on
     * success refresh reloads both the list and the date grid.
     */
    private void deleteZujiRecord() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : selectList) {
            if (stringBuilder.length() > 0)
                stringBuilder.append(",");
            stringBuilder.append(s);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("ids", stringBuilder.toString());
        ObservableUtil.addObservable(RetrofitClient.getApiService().deleteZujiRecord(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(getContext()) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                refresh();
            }
        });
    }

    /**
     * Clears the list first so old entries are not shown while loading. When the refresh layout is
     * idle, autoRefresh starts its own refresh; otherwise pageNo is reset and page one is
     * requested directly. In both cases zujiPage then reloads the date grid's records.
     */
    public void refresh() {
        adapter.loadData(null);
        if (binding.layout.refreshLayout.getState() == RefreshState.None) {
            binding.layout.refreshLayout.autoRefresh();
        } else {
            pageNo = 1;
            getList();
        }
        zujiPage();
    }

    /**
     * Requests the first 30 records whatever date is chosen and hands them to the date adapter,
     * then redraws every cell.
     */
    private void zujiPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", 1);
        map.put("pageSize", "30");
        ObservableUtil.addObservable(RetrofitClient.getApiService().zujiPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                dateAdapter.setZujiList(bean.dataList);
                dateAdapter.notifyDataSetChanged();
            }
        });
    }

}
