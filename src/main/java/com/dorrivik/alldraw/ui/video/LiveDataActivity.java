/*
 * Shows the statistics of one live room whose id arrives in the "id" intent extra. init styles the
 * pie chart, reads the id and requests the room details. The response is kept in resultBean and
 * fills the time line, the counters, the traffic-source percentages and the pie chart. The three
 * buttons then work from that shared state: one opens a report screen for the same id, one saves a
 * picture of the whole screen and closes, and one opens playback of the recording.
 */
package com.dorrivik.alldraw.ui.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityLiveDataBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.ReportActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.StringUtil;
import com.dorrivik.alldraw.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 直播数据
 */
public class LiveDataActivity extends BaseActivity<ActivityLiveDataBinding> {


    /**
     * Room id from the intent; it is used both as the request body and as the extra for the report
     * screen.
     */
    private String id;
    /**
     * Last details response; it stays null until the request succeeds, and btn1 depends on it.
     */
    private ResultBean resultBean;

    @Override
    protected ActivityLiveDataBinding getBinding() {
        return ActivityLiveDataBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("直播数据");

        // The chart is styled before the request is sent, so setData only has to supply the
        // slices.
        initPieChar();
        id = getIntent().getStringExtra("id");
        liveRoomDetails();
    }

    @Override
    public void initListener() {
        binding.btn2.setOnClickListener(v -> {

            Intent intent = new Intent(mContext, ReportActivity.class);
            // Opens the report screen for this same room with the fixed type value 5.
            intent.putExtra("type", 5);
            intent.putExtra("id", id);
            ActivityUtil.startActivity(mContext, intent);
        });

        binding.btn3.setOnClickListener(v -> {
            View view = binding.getRoot();
            // Renders the whole layout, pie chart included, into the root view's drawing cache and
            // builds a bitmap from it.
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            // The file name is the current time in milliseconds, so saves made in different
            // milliseconds get different names.
            String path = ActivityUtil.saveImg2(mContext, bitmap, System.currentTimeMillis() + ".jpg");
            // The screen closes only when saveImg2 returns a non-empty path; on a null or empty
            // path no toast appears and the screen stays open.
            if (!TextUtils.isEmpty(path)) {
                ToastUtil.toastForShort("保存成功");
                finish();
            }
        });

        binding.btn1.setOnClickListener(v -> {
            // Taps are ignored until the details have arrived.
            if (resultBean == null) return;
            // Type "1" opens LiveCourseActivity with a ListBean whose id, roomId and groupId all
            // take the room id and whose url is the playback address huifang. Any other type, null
            // included, opens LivePlayActivity with joinType "3".
            if (TextUtils.equals("1", resultBean.type)) {
                Intent intent = new Intent(mContext, LiveCourseActivity.class);
                ListBean itemBean = new ListBean();
                itemBean.title = resultBean.title;
                itemBean.url = resultBean.huifang;
                itemBean.roomId = resultBean.id;
                itemBean.groupId = resultBean.id;
                itemBean.id = resultBean.id;
                itemBean.teacherId = resultBean.teacherId;
                itemBean.type = "2";
                intent.putExtra("ListBean", itemBean);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LivePlayActivity.class);
                intent.putExtra("title", resultBean.name);
                intent.putExtra("miaoshu", resultBean.miaoshu);
                intent.putExtra("url", resultBean.huifang);
                intent.putExtra("groupId", resultBean.id);
                intent.putExtra("headimg", resultBean.headimg);
                intent.putExtra("nickname", resultBean.nickname);
                intent.putExtra("memberId", resultBean.memberId);
                intent.putExtra("ifGuanzhu", resultBean.ifGuanzhu);
                intent.putExtra("joinType", "3");
                ActivityUtil.startActivity(mContext, intent);
            }

        });
    }

    private void initPieChar() {
        // Percent values make each slice show its share of the total rather than the raw number.
        binding.pieChart.setUsePercentValues(true);
        binding.pieChart.getDescription().setEnabled(false);
        binding.pieChart.setDragDecelerationFrictionCoef(0.95f);
        binding.pieChart.setDrawHoleEnabled(false);
        binding.pieChart.setDrawCenterText(false);
        binding.pieChart.setRotationAngle(0);
        binding.pieChart.setRotationEnabled(false);

        // 设置点击饼状图区域不高亮
        binding.pieChart.setHighlightPerTapEnabled(false);
        Legend legend = binding.pieChart.getLegend();
        // The legend is hidden because the three percentages are also written into text5, text7
        // and text9.
        legend.setEnabled(false);
    }


    /**
     * Wraps the given entries in one unlabeled data set. Colours are handed out by entry index, so
     * the three entries from the response use the first three colours.
     */
    private void setData(ArrayList<PieEntry> entries) {

        PieDataSet dataSet = new PieDataSet(entries, "");

        ArrayList<Integer> color = new ArrayList<>();
        color.add(Color.parseColor("#FF7F7F"));
        color.add(Color.parseColor("#FFD5A1"));
        color.add(Color.parseColor("#A1DBFF"));
        color.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(color);

        //在饼图里面展示标签
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        PieData data = new PieData(dataSet);
        data.setValueTextSize(1f);
        binding.pieChart.setData(data);
        // Clears any highlight left from earlier data; invalidate then redraws the chart with the
        // new data.
        binding.pieChart.highlightValues(null);
        binding.pieChart.invalidate();

    }


    /**
     * Posts the room id and fills the whole screen from the single response.
     */
    private void liveRoomDetails() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().liveRoomDetails(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> response) {
                super.onResponse(response);
                resultBean = response;
                StringBuilder str = new StringBuilder();
                str.append("直播时间：");
                if (!TextUtils.isEmpty(response.startTime)) {
                    // Expects the form yyyy-MM-dd HH:mm:ss. Replacing "-" with "." keeps the
                    // length, so cutting the original length minus 3 drops the seconds and leaves
                    // yyyy.MM.dd HH:mm.
                    str.append(response.startTime.replace("-", ".").substring(0, response.startTime.length() - 3));
                    // The end time only contributes HH:mm, characters 11 up to the seconds, giving
                    // for example "yyyy.MM.dd HH:mm-HH:mm      共N分钟". Without a start time,
                    // neither the end time nor the duration is shown.
                    if (!TextUtils.isEmpty(response.endTime)) {

                        str.append("-");
                        str.append(response.endTime.substring(11, response.endTime.length() - 3));
                    }
                    str.append("      共");
                    str.append(response.time);
                    str.append("分钟");
                }

                binding.text.setText(str);

                // With no next-stream text, text1 is removed from the layout.
                if (TextUtils.isEmpty(response.xiachang)) {
                    binding.text1.setVisibility(View.GONE);
                } else {
                    binding.text1.setText("下场直播：" + response.xiachang);
                }
                // Only the like count is formatted with a unit; the other counters are shown
                // exactly as returned.
                binding.tvNum1.setText(StringUtil.formatNumberWithUnit(response.dianzan));
                binding.tvNum2.setText(response.people);
                binding.tvNum3.setText(response.peoplefensi);
                binding.tvNum4.setText(response.peoplefensinew);
                binding.tvNum5.setText(response.pinglun);
                binding.tvNum6.setText(response.peoplebuy);
                binding.tvNum7.setText(response.shouyi);

                // An empty first percentage hides the whole source block. Otherwise the other two
                // are expected to be present as well.
                if (TextUtils.isEmpty(response.shouyetuijian)) {
                    binding.cl.setVisibility(View.GONE);
                } else {
                    // Only an exact ".00" is stripped, so "35.00" shows as "35%" but "35.50" stays
                    // "35.50%".
                    binding.text5.setText(response.shouyetuijian.replace(".00", "") + "%");
                    binding.text7.setText(response.fenxianglianjie.replace(".00", "") + "%");
                    binding.text9.setText(response.qita.replace(".00", "") + "%");
                    ArrayList pieEntries = new ArrayList();
                    // The slices use the parsed numbers; because the chart uses percent values,
                    // each slice is drawn as its share of the sum of the three.
                    pieEntries.add(new PieEntry(Float.parseFloat(response.shouyetuijian)));
                    pieEntries.add(new PieEntry(Float.parseFloat(response.fenxianglianjie)));
                    pieEntries.add(new PieEntry(Float.parseFloat(response.qita)));
                    setData(pieEntries);
                }
                // With no playback address, the replay button and its divider line are hidden.
                if (TextUtils.isEmpty(response.huifang)) {
                    binding.btn1.setVisibility(View.GONE);
                    binding.line1.setVisibility(View.GONE);
                }
            }
        });
    }
}
