/*
 * Shows a centered filter dialog with a start date, an end date and a two-column grid of options
 * loaded from the server. Each date TextView stores the full yyyy-MM-dd value in its tag and
 * displays only MM-dd. A single shared date picker writes into whichever field opened it. Confirm
 * dismisses the dialog and posts a FilterEvent over EventBus with both tags, or "" when unset, and
 * the adapter's selected id. Clear resets both dates and the selection. A touch down to the left
 * of the content layout closes the dialog unless the picker is open.
 */
package com.dorrivik.alldraw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.FilterAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.FilterEvent;
import com.dorrivik.alldraw.databinding.DailogCaifengFilterBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:选择条件
 */
public class CaifengFilterDialog extends Dialog {
    /**
     * Replaced by the full server list on each response, even when only part of it is displayed.
     */
    ArrayList<ListBean> list = new ArrayList<>();
    private DailogCaifengFilterBinding binding;
    private Context context;
    /**
     * One picker serves both date fields; the field to write into is passed on each show(v).
     */
    private TimePickerView timePickerView;

    public CaifengFilterDialog(Context context, String startTime, String endTime, String city, ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        binding = DailogCaifengFilterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕宽度
        p.dimAmount = 0.5f;
        getWindow().setAttributes(p); //设置生效
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.setCanceledOnTouchOutside(true);

        if (!TextUtils.isEmpty(startTime)) {
            binding.startTime.setTag(startTime);
            // substring(5) drops the first five characters, which are the year and dash of a
            // yyyy-MM-dd value, leaving MM-dd. The full value stays in the tag. A non-empty value
            // shorter than five characters throws here.
            binding.startTime.setText(startTime.substring(5));
        }
        if (!TextUtils.isEmpty(endTime)) {
            binding.endTime.setTag(endTime);
            binding.endTime.setText(endTime.substring(5));
        }

        // The View passed to onTimeSelect is the one given to show(v), so the chosen date lands in
        // whichever field was tapped. That field's tag gets yyyy-MM-dd and its text gets MM-dd.
        timePickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String strPattern = "MM-dd";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strPattern);
                ((TextView) v).setTag(new SimpleDateFormat("yyyy-MM-dd").format(date));
                ((TextView) v).setText(simpleDateFormat.format(date));
            }
        }).setDecorView(binding.getRoot())
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setBgColor(Color.parseColor("#3b3736"))
                .setTitleBgColor(Color.parseColor("#3b3736"))
                .setTextColorCenter(Color.parseColor("#ffffff"))
                .setTitleColor(Color.parseColor("#ffffff"))
                .build();

        binding.startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is reset before every show because the same picker is reused for the
                // end date.
                timePickerView.setTitleText("开始时间");
                timePickerView.show(v);
            }
        });
        binding.endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerView.setTitleText("结束时间");
                timePickerView.show(v);
            }
        });

        FilterAdapter adapter = new FilterAdapter();
        binding.recycler2.setAdapter(adapter);
        binding.recycler2.setLayoutManager(new GridLayoutManager(context, 2));
        // Adds 15dp grid spacing only when no decoration is present, so the spacing is never
        // stacked twice.
        if (binding.recycler2.getItemDecorationCount() == 0)
            binding.recycler2.addItemDecoration(new GridSpacingItemDecoration(2, ActivityUtil.dpToPx(15.0F), false));

        HashMap<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().caifengzhongguoAddressList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(context) {
            @Override
            public void onResponse(ResultBean<ListBean> data) {
                super.onResponse(data);
                CaifengFilterDialog.this.list = data.dataList;
                ArrayList<ListBean> list = CaifengFilterDialog.this.list;
                // Lists with fewer than 8 items (or null) are shown whole. With 8 or more, only
                // the first 6 are shown plus a "view more" cell. For example, 10 items display
                // items 0 to 5 and the extra cell, 7 cells in total.
                if (list == null || list.size() < 8) {
                    adapter.loadData(list);
                } else {
                    // 只显示前6个，末尾加“查看更多”
                    ArrayList<ListBean> moreList = new ArrayList<>(list.subList(0, 6));
                    // The extra cell is a bare ListBean with only a name set, so it carries no id.
                    ListBean bean = new ListBean();
                    bean.name = "查看更多 >";
                    moreList.add(bean);
                    adapter.loadData(moreList);
                }
                // The incoming city is applied as the selection only after the grid data has
                // loaded.
                adapter.setSelectId(city);
            }
        });

        binding.confirmTv.setOnClickListener(new View.OnClickListener() {
            //确定
            @Override
            public void onClick(View v) {
                dismiss();
                // Uses the tag rather than the text so the event carries the full yyyy-MM-dd date,
                // or "" if no date was picked or it was cleared.
                String startTime = binding.startTime.getTag() != null ? binding.startTime.getTag().toString() : "";
                String endTime = binding.endTime.getTag() != null ? binding.endTime.getTag().toString() : "";
                EventBus.getDefault().post(new FilterEvent(startTime, endTime, adapter.getSelectId()));
            }
        });

        binding.clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//清空
                binding.startTime.setText(null);
                binding.endTime.setText(null);
                // Tags are cleared as well as text, because confirm reads the tags; clearing only
                // the text would still send the old dates.
                binding.startTime.setTag(null);
                binding.endTime.setTag(null);
                adapter.setSelectId(null);
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch down whose x is left of the content layout's left edge counts as an outside
            // tap and dismisses. While the picker is showing it is skipped, because the picker is
            // drawn over the dialog's root view.
            if (ev.getX() < binding.layout.getX()) {
                if (!timePickerView.isShowing())
                    dismiss();
            }
        }
        // The event is always passed on, so the dialog's views still get the touch after any
        // dismiss.
        return super.dispatchTouchEvent(ev);
    }
}
