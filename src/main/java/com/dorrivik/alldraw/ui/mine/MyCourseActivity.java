/*
 * Shows the user's bought courses by date, with a 7-column date grid on top and two lists below.
 * One list is fed from the response's dataList and the other from its luboList, and both are
 * filtered to the selected day. init fills the week and month date lists first and then sends the
 * request. The response creates the grid adapter, preselects today and wires date taps to refilter
 * both lists. The arrow switch swaps the grid between the week and month lists, taps on list items
 * open LiveCourseActivity, and a RefreshEvent of type 12 repeats the request.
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
import com.dorrivik.alldraw.adapter.MyCourse3Adapter;
import com.dorrivik.alldraw.adapter.MyCourseAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.base.DateBean;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityMyCourseBinding;
import com.dorrivik.alldraw.databinding.CalenderDataItemBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.video.LiveCourseActivity;
import com.dorrivik.alldraw.util.ToastUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCourseActivity extends BaseActivity<ActivityMyCourseBinding> {
    private MyCourseAdapter adapter;
    private MyCourse3Adapter adapter3;
    private GridDateAdapter dateAdapter;
    ArrayList<ListBean> courseList;
    ArrayList<ListBean> luboList;
    /**
     * Seven "yyyy-MM-dd" dates, Sunday through Saturday of the week that holds today, filled by
     * initDateData.
     */
    ArrayList<DateBean> weekDate = new ArrayList<>();//一周
    /**
     * Blank DateBeans that pad the first grid row, then 30 consecutive dates from 15 days before
     * today to 14 days after, in ascending order.
     */
    ArrayList<DateBean> monthDate = new ArrayList<>();//一个多月

    @Override
    protected ActivityMyCourseBinding getBinding() {
        return ActivityMyCourseBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("我的课程");

        adapter = new MyCourseAdapter(2);
        binding.layout.recycler.setAdapter(adapter);
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        // Sets up the refresh layout through the base class, then turns off both pull-to-refresh
        // and load-more, so the lists change only through buyKechengPage.
        refresh(binding.layout.refreshLayout);
        binding.layout.refreshLayout.setEnableRefresh(false);
        binding.layout.refreshLayout.setEnableLoadMore(false);
        // On each whole-set change notification, shows the no-data text when the first list has
        // zero items and hides it otherwise.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        // Must run before the request, so weekDate and monthDate are already filled when the
        // response hands one of them to the grid.
        initDateData();
        adapter3 = new MyCourse3Adapter(2);
        binding.recycler2.setAdapter(adapter3);
        binding.recycler2.setLayoutManager(new LinearLayoutManager(mContext));
        buyKechengPage();
    }

    private void buyKechengPage() {
        HashMap<String, Object> map = new HashMap<>();
        // Sends an empty request body; onResponse receives a result that carries both course
        // lists.
        ObservableUtil.addObservable(RetrofitClient.getApiService().buyKechengPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> resultBean) {
                super.onResponse(resultBean);
                courseList = resultBean.dataList;
                luboList = resultBean.luboList;
                // Without dataList nothing is rebuilt, so the grid and both lists keep whatever
                // they showed before.
                if (null != courseList) {
                    dateAdapter = new GridDateAdapter(courseList);
                    binding.recycler.setAdapter(dateAdapter);
                    binding.recycler.setLayoutManager(new GridLayoutManager(mContext, 7));
                    // Today's date in the same "yyyy-MM-dd" form as each bean's monthDay, because
                    // the matching below is exact string equality.
                    String date = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                    dateAdapter.setCurrentDate(date);
                    // The grid opens in the layout the arrow switch currently shows: the one-week
                    // row, or the month grid.
                    dateAdapter.addData(binding.arrowSwitch.isChecked() ? monthDate : weekDate);
                    // The first list starts with only the entries whose monthDay equals today's
                    // string.
                    ArrayList<ListBean> dayList = new ArrayList<>();
                    for (ListBean bean : courseList) {
                        if (TextUtils.equals(date, bean.monthDay)) {
                            dayList.add(bean);
                        }
                    }
                    adapter.loadData(dayList);

                    // The same today filter, applied to luboList for the second list.
                    ArrayList<ListBean> daList = new ArrayList<>();
                    for (ListBean bean : luboList) {
                        if (TextUtils.equals(date, bean.monthDay)) {
                            daList.add(bean);
                        }
                    }
                    adapter3.loadData(daList);

                    // On a date tap, moves the ring background from the last tapped cell to this
                    // one, records the tapped cell's date, then refilters both lists for that
                    // date.
                    dateAdapter.setItemListener(new BaseAdapter.onItemListener<CalenderDataItemBinding>() {
                        @Override
                        public void onItem(CalenderDataItemBinding calenderDataItemBinding, int position) {
                            if (dateAdapter.getLastBind() != null) {
                                dateAdapter.getLastBind().dateTv.setBackground(null);
                            }
                            calenderDataItemBinding.dateTv.setBackgroundResource(R.mipmap.ic_quan);
                            dateAdapter.setLastBind(calenderDataItemBinding);
                            // Padding cells in the month grid carry a null date, so tapping one
                            // leaves the current date empty.
                            dateAdapter.setCurrentDate(dateAdapter.getData().get(position).date);
                            if (!TextUtils.isEmpty(dateAdapter.getCurrentDate())) {
                                ArrayList<ListBean> dayList = new ArrayList<>();
                                for (ListBean bean : courseList) {
                                    if (TextUtils.equals(dateAdapter.getCurrentDate(), bean.monthDay)) {

                                        dayList.add(bean);
                                    }
                                }
                                adapter.loadData(dayList);

                            } else {
                                // An empty date clears the list that was built for today and loads
                                // it, so the first list shows nothing.
                                dayList.clear();
                                adapter.loadData(dayList);
                            }


                            // The second list follows the same rule: entries matching the tapped
                            // date, or nothing for a padding cell.
                            if (!TextUtils.isEmpty(dateAdapter.getCurrentDate())) {
                                ArrayList<ListBean> daList = new ArrayList<>();
                                for (ListBean bean : luboList) {
                                    if (TextUtils.equals(dateAdapter.getCurrentDate(), bean.monthDay)) {

                                        daList.add(bean);
                                    }
                                }
                                adapter3.loadData(daList);

                            } else {
                                daList.clear();
                                adapter3.loadData(daList);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initListener() {
        // When checked, shows the month header, divider and text and loads the month grid; when
        // unchecked, hides them and loads the week row.
        binding.arrowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    binding.monthTv.setVisibility(View.VISIBLE);
                    binding.line.setVisibility(View.VISIBLE);
                    binding.text.setVisibility(View.VISIBLE);
                    // Swaps the grid only once the response has created dateAdapter.
                    if (dateAdapter != null) {
                        dateAdapter.loadData(monthDate);
                    }

                } else {
                    binding.monthTv.setVisibility(View.GONE);
                    binding.line.setVisibility(View.GONE);
                    binding.text.setVisibility(View.GONE);
                    if (dateAdapter != null) {
                        dateAdapter.loadData(weekDate);
                    }
                }
            }
        });
        // Needs adapter3 and adapter, which init creates. The tapped entry is passed whole under
        // the "ListBean" extra, so ListBean must be Serializable or the cast fails at runtime.
        adapter3.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object object, int position) {
                Intent intent = new Intent(mContext, LiveCourseActivity.class);
                intent.putExtra("ListBean",(Serializable) adapter3.getData().get(position));
                startActivity(intent);
            }
        });
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object object, int position) {
                // An entry with no url only shows a short toast and stays on this screen; any
                // other entry opens the course the same way the second list does.
                if (TextUtils.isEmpty(adapter.getData().get(position).url)) {
                    ToastUtil.toastForShort("待开播");
                    return;
                }
                Intent intent = new Intent(mContext, LiveCourseActivity.class);
                intent.putExtra("ListBean",(Serializable) adapter.getData().get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化日期数据
     */
    private void initDateData() {

        // calendar starts at today and is later walked 15 days back, so it ends on the first date
        // of the month grid.
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // The header shows today's year and month, even when the grid reaches into the
        // neighbouring month.
        binding.monthTv.setText(new SimpleDateFormat("yyyy-MM").format(date));

        //初始化多月数据
        monthDate.clear();
        Calendar cal2 = Calendar.getInstance();
        //把以后14天的日期拿到集合
        for (int i = 0; i < 14; i++) {
            // Steps one day forward before formatting, so the 14 added dates start tomorrow.
            cal2.add(Calendar.DATE, 1);
            DateBean bean = new DateBean(new SimpleDateFormat("yyyy-MM-dd").format(cal2.getTime()));
            monthDate.add(bean);
        }
        // Today goes to the front, ahead of the 14 future dates.
        monthDate.add(0, new DateBean(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime())));
        //把以前15天日期拿到集合
        for (int i = 0; i < 15; i++) {
            // Each earlier day is inserted at index 0, so after 15 steps the list runs from oldest
            // to newest.
            calendar.add(Calendar.DATE, -1);
            DateBean bean = new DateBean(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
            monthDate.add(0, bean);
        }
        //获取第一天的day是一周的第x天 再往集合第1位插入x-1个空对象
        int x = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK counts Sunday as 1, so x-1 blanks place the oldest date in its weekday
        // column; for example, a Wednesday (4) gets three blanks and sits in the fourth column of
        // the 7-wide grid.
        for (int i = 0; i < x - 1; i++) {
            monthDate.add(0, new DateBean(null));
        }

        //初始化一周数据
        weekDate.clear();
        Calendar c = Calendar.getInstance();
        // The step below moves to the Monday right after the Sunday that starts the current
        // Sunday–Saturday week.
        c.setFirstDayOfWeek(Calendar.MONDAY);

        c.setTime(date);
        // DAY_OF_WEEK stays Sunday=1 through Saturday=7 whatever the first-day setting. For a
        // Wednesday (4) this adds 2-4 = -2 days and reaches Monday; for a Sunday (1) it adds one
        // day.
        c.add(Calendar.DATE, Calendar.MONDAY - c.get(Calendar.DAY_OF_WEEK));
        // One day back lands on the Sunday that starts the week, which becomes the first of the
        // seven entries.
        c.add(Calendar.DATE, -1);
        DateBean before = new DateBean(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
        weekDate.add(before);



        // Six more single-day steps add Monday through Saturday.
        for (int i = 0; i < 6; i++) {
            c.add(Calendar.DATE, 1);
            DateBean after = new DateBean(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
            weekDate.add(after);
        }

    }
    /**
     * Runs on the main thread for each RefreshEvent. Only type 12 reloads, which builds a new grid
     * adapter and replaces both lists and the date highlight.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        if(event.type==12){
            buyKechengPage();
        }
    }
}
