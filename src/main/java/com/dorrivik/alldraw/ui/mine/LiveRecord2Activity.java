/*
 * Shows the user's live-stream records for one chosen day under a seven-column date grid, with a
 * start-live button in the title bar. init builds a seven-day week row and a padded thirty-day
 * span, sets dateStr to today and requests the grid data, and the grid adapter exists only once
 * that reply arrives. Record pages for dateStr load on resume and on refresh, and the latest one
 * is kept in resultBean for the button. Tapping a date changes dateStr and reloads, while the
 * switch swaps the grid between the row and the span.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.GridDateAdapter;
import com.dorrivik.alldraw.adapter.LiveRecordAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.base.DateBean;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.CalenderDataItemBinding;
import com.dorrivik.alldraw.databinding.FraMyZujiBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.video.LivePushActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveRecord2Activity extends BaseActivity<FraMyZujiBinding> {


    private LiveRecordAdapter adapter;
    /**
     * Stays null until the zhiboRecordAfter reply arrives, so every use outside that callback
     * checks for null first.
     */
    private GridDateAdapter dateAdapter;
    //当前日期
    private String dateStr;
    /**
     * Holds the last record-page reply and is null before the first one, so the start-live click,
     * which reads its haveLive and id, does nothing until a page has loaded.
     */
    private ResultBean resultBean;

    @Override
    protected FraMyZujiBinding getBinding() {
        return FraMyZujiBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("直播管理");
        baseBinding.rightText.setVisibility(View.VISIBLE);
        baseBinding.rightText.setText("开启直播");
        adapter = new LiveRecordAdapter();
        binding.layout.recycler.setAdapter(adapter);
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        refresh(binding.layout.refreshLayout);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Shows the empty-data text whenever the adapter reports a full data change and
                // holds no items.
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        binding.bottomLayout.setVisibility(View.GONE);
        // Must run before zhiboRecordAfter, whose reply feeds monthDate or weekDate into the grid.
        initDateData();
        // Uses the same yyyy-MM-dd pattern as the DateBean strings, so setCurrentDate can match
        // today's cell.
        dateStr = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        zhiboRecordAfter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageNo = 1;
        getList();
    }

    @Override
    public void initListener() {
        baseBinding.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultBean == null)
                    return;
                // Users without the stored "shiMing" flag are sent to ShimingActivity; otherwise
                // haveLive "0" opens StartLiveActivity and any other value leads to the push
                // screen.
                if (SharePrefUtil.getBoolean("shiMing", false)) {
                    if (TextUtils.equals("0", resultBean.haveLive)) {
                        ActivityUtil.startActivity(mContext, new Intent(mContext, StartLiveActivity.class));
                    } else {
                        // Only onGranted is set, so refusing camera or microphone access leaves
                        // the user on this screen.
                        AndPermission.with(mContext)
                                .runtime()
                                .permission("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        Intent intent = new Intent(mContext, LivePushActivity.class);
                                        intent.putExtra("id", resultBean.id);
                                        startActivity(intent);
                                    }
                                })
                                .start();
                    }
                } else {
                    ActivityUtil.startActivity(mContext, new Intent(mContext, ShimingActivity.class));
                }
            }
        });
        // Checked shows the month label, divider and text and loads the thirty-day span; unchecked
        // hides them and loads the seven-day row, with loadData swapping the grid's whole list.
        binding.arrowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    binding.monthTv.setVisibility(View.VISIBLE);
                    binding.line.setVisibility(View.VISIBLE);
                    binding.text.setVisibility(View.VISIBLE);
                    if (dateAdapter != null)
                        dateAdapter.loadData(monthDate);
                } else {
                    binding.monthTv.setVisibility(View.GONE);
                    binding.line.setVisibility(View.GONE);
                    binding.text.setVisibility(View.GONE);
                    if (dateAdapter != null)
                        dateAdapter.loadData(weekDate);
                }
            }
        });
    }

    /**
     * 显示的日期 日历
     */
    ArrayList<DateBean> monthDate = new ArrayList<>();
    /**
     * 显示的日期 日期
     */
    ArrayList<DateBean> weekDate = new ArrayList<>();

    /**
     * 初始化时间数据
     */
    private void initDateData() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        binding.monthTv.setText(new SimpleDateFormat("yyyy-MM").format(date));
        monthDate.clear();
        Calendar next = Calendar.getInstance();
        // Appends the 14 days after today; today then goes in front and the 15 days before it are
        // pushed to the front one by one, giving 30 consecutive days from today-15 to today+14.
        for (int i = 0; i < 14; i++) {
            next.add(Calendar.DAY_OF_MONTH, 1);
            monthDate.add(new DateBean(new SimpleDateFormat("yyyy-MM-dd").format(next.getTime())));
        }
        monthDate.add(0, new DateBean(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime())));
        for (int k = 0; k < 15; k++) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            monthDate.add(0, new DateBean(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime())));
        }
        // calendar now sits on today-15, and DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so
        // DAY_OF_WEEK - 1 null cells push that first date into its weekday column; a Wednesday (4)
        // gets 3 blanks and a Sunday gets none.
        for (int j = 0; j < calendar.get(Calendar.DAY_OF_WEEK) - 1; j++) {
            monthDate.add(0, new DateBean(null));
        }

        weekDate.clear();
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setFirstDayOfWeek(Calendar.SUNDAY);//设置星期日为一周开始的第一天
        calendar1.setTime(date);//把当前时间赋给日历
        // With Sunday as the week start, this lands on the Monday of the Sunday-to-Saturday week
        // holding today, and stepping back one day gives that week's Sunday even when today is
        // itself Sunday.
        calendar1.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);//设置为周一
        calendar1.add(Calendar.DATE, -1);//位移1，保证周日正确
        weekDate.add(new DateBean(new SimpleDateFormat("yyyy-MM-dd").format(calendar1.getTime())));
        // Six more days after the Sunday make seven entries, Sunday through Saturday.
        for (int i1 = 0; i1 < 6; i1++) {
            calendar1.add(Calendar.DATE, 1);
            weekDate.add(new DateBean(new SimpleDateFormat("yyyy-MM-dd").format(calendar1.getTime())));
        }
    }

    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        // Filters the records to the selected day; dateStr starts as today and changes with grid
        // taps.
        map.put("day", dateStr);
        ObservableUtil.addObservable(RetrofitClient.getApiService().zhiboRecord(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                resultBean = bean;
                totalPage = bean.totalPage;
                if (pageNo == 1) {
                    adapter.loadData(bean.dataList);
                } else {
                    adapter.addData(bean.dataList);
                }
            }
        });
    }

    private void zhiboRecordAfter() {
        Map<String, Object> map = new HashMap<>();
        // Asks once for the first 50 entries and hands the reply's list to the grid adapter's
        // constructor; the date cells are added afterwards.
        map.put("pageNo", "1");
        map.put("pageSize", "50");
        ObservableUtil.addObservable(RetrofitClient.getApiService().zhiboRecordAfter(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                dateAdapter = new GridDateAdapter(bean.dataList);
                binding.recycler.setAdapter(dateAdapter);
                // Seven columns match the seven days per week row and the padding built in
                // initDateData.
                binding.recycler.setLayoutManager(new GridLayoutManager(mContext, 7));
                dateAdapter.setCurrentDate(dateStr);
                // The grid starts in the layout the expand switch currently shows.
                dateAdapter.addData(binding.arrowSwitch.isChecked() ? monthDate : weekDate);
                dateAdapter.setItemListener(new BaseAdapter.onItemListener<CalenderDataItemBinding>() {
                    @Override
                    public void onItem(CalenderDataItemBinding itemBinding, int position) {
                        // Keeps a single highlighted cell: the previous cell's background is
                        // cleared before the tapped cell gets the circle image and is stored as
                        // the last bound cell.
                        if (dateAdapter.getLastBind() != null) {
                            dateAdapter.getLastBind().dateTv.setBackground(null);
                        }
                        itemBinding.dateTv.setBackgroundResource(R.mipmap.ic_quan);
                        dateAdapter.setLastBind(itemBinding);
                        // The tapped cell's date becomes both the grid's current date and the
                        // record filter, and autoRefresh then hands the reload to the refresh
                        // layout.
                        dateAdapter.setCurrentDate(dateAdapter.getData().get(position).date);
                        dateStr = dateAdapter.getData().get(position).date;
                        binding.layout.refreshLayout.autoRefresh();
                    }
                });
            }
        });
    }
}
