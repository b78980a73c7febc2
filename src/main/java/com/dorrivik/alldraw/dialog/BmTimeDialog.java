/*
 * Shows a full-width bottom sheet where the user picks a day from a horizontal list and then a
 * time slot for that day from a vertical list. The first day is preselected when the list is
 * non-empty. Tapping a day reloads the slot list and stores that day's label in str. Tapping an
 * open slot dismisses the sheet and reports the slot id plus a "day start-end" label through the
 * listener's two-argument channgeStr. A private request method branches on the response's ifFree
 * flag, either confirming and broadcasting a PayEvent or opening the payment screen.
 */
package com.dorrivik.alldraw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.BmTime1Adapter;
import com.dorrivik.alldraw.adapter.BmTime2Adapter;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.PayEvent;
import com.dorrivik.alldraw.databinding.DialogBmTimeBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.shop.PayTypeActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BmTimeDialog extends Dialog {
    private DialogBmTimeBinding binding;
    private BmTime1Adapter adapter1;
    private BmTime2Adapter adapter2;

    private Context context;
    /**
     * Label of the currently chosen day, prefixed to the slot label sent back. Stays null until a
     * non-empty list supplies a first day.
     */
    private String str;

    public BmTimeDialog(Context context, ArrayList<ListBean> timeList, ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        binding = DialogBmTimeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The cast requires the dialog to be built with an Activity context; any other Context
        // throws ClassCastException here.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        // Full screen width, combined with bottom gravity, makes the dialog span the bottom edge
        // like a sheet.
        p.width = d.getWidth(); //宽度设置为屏幕宽度
        p.dimAmount = 0.5f;
        getWindow().setAttributes(p); //设置生效
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.setCanceledOnTouchOutside(true);

        binding.close.setOnClickListener(view -> dismiss());

        adapter1 = new BmTime1Adapter();
        binding.recycler.setAdapter(adapter1);
        binding.recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        adapter2 = new BmTime2Adapter();
        binding.recycler2.setLayoutManager(new LinearLayoutManager(context));
        binding.recycler2.setAdapter(adapter2);

        adapter1.loadData(timeList);
        // On a null or empty list both adapters stay empty and str stays null, so no slot can be
        // picked.
        if (timeList != null && timeList.size() > 0) {
            str = timeList.get(0).day;
            adapter2.loadData(timeList.get(0).dataList);
        }

        adapter1.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object obj, int position) {
                // The position indexes timeList directly, which works because adapter1 was loaded
                // with the same list in the same order.
                str = timeList.get(position).day;
                adapter2.loadData(timeList.get(position).dataList);
            }
        });

        adapter2.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object obj, int position) {
                // Reads the slot from adapter2's current data, which is the slot list of whichever
                // day was last chosen.
                ListBean listBean = adapter2.getData().get(position);
                // A slot whose isman is "1" cannot be chosen: the tap is ignored and the sheet
                // stays open.
                if (TextUtils.equals("1", listBean.isman)) {
                    return;
                }
                // Dismisses before calling back, so the caller's handler runs with the sheet
                // already closing.
                dismiss();
                if (comentLister != null) {
                    // For example, day "Mon" with slot 09:00 to 10:00 yields "Mon 09:00-10:00".
                    comentLister.channgeStr(listBean.id, str + " " + listBean.startTime + "-" + listBean.endTime);
                }

            }
        });


    }

    private void huazhanzixunBaoming() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", "resultBean.id");
        ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanzixunBaoming(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(context) {
            @Override
            public void onResponse(ResultBean<String> data) {
                super.onResponse(data);
                BmTimeDialog.this.dismiss();
                // When ifFree is "1", it shows a success toast and posts PayEvent(-1). Otherwise
                // it opens PayTypeActivity with the returned orderId and price and type 1.
                if (TextUtils.equals("1", data.ifFree)) {
                    ToastUtil.toastForShort("报名成功，请到个人中心查看报名活动详情");
                    BmTimeDialog.this.dismiss();
                    EventBus.getDefault().post(new PayEvent(-1));
                } else {
                    Intent intent = new Intent(BmTimeDialog.this.context, PayTypeActivity.class);
                    intent.putExtra("orderId", data.orderId);
                    intent.putExtra("price", data.price);
                    intent.putExtra("type", 1);
                    ActivityUtil.startActivity(BmTimeDialog.this.context, intent);
                }

            }
        });
    }


}
